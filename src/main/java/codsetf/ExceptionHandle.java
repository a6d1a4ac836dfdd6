/*
 * Passes the level and message unchanged to salmng.ExceptionHandle and returns its text.
 */
package codsetf;

/**
 * Turns an exception's message of the product classes into the error text handed to the caller.
 */
public class ExceptionHandle {

	public static String exceptionHandle(int level, String message) {
		return salmng.ExceptionHandle.exceptionHandle(level, message);
	}
}
