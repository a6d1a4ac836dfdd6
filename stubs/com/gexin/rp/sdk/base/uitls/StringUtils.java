/*
 * Stand-in for the Getui push SDK's StringUtils, which no registry here serves.
 * Hands on to commons-lang3.
 */
package com.gexin.rp.sdk.base.uitls;

public class StringUtils {

	public static boolean isBlank(String s) {
		return org.apache.commons.lang3.StringUtils.isBlank(s);
	}

	public static boolean isNotBlank(String s) {
		return org.apache.commons.lang3.StringUtils.isNotBlank(s);
	}
}
