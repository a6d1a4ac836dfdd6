/*
 * Turns a stored HTML mail fragment into plain one-line text for previews.
 */
package enterphone.phonecrm;

import common.utils.Utils;

/**
 * Mail text as the phone pages show it.
 */
public class MailBean {

	public MailBean() {
	}

	/** A stored body fragment as a preview shows it: tags (a cut one at the end too) dropped, entities and spaces plain. */
	public String getmailBody(String body) {
		if (body == null)
			return "";
		// "Hi<b>there</b><im" gives "Hi there": each tag becomes a space, then whitespace
		// collapses.
		return Utils.specialReal(body.replaceAll("<[^>]*(>|$)", " ").replace("&nbsp;", " ")).replaceAll("\\s+", " ").trim();
	}
}
