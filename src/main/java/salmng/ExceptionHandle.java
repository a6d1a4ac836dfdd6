/*
 * Prefixes a message according to its level. For example, exceptionHandle(3, null) gives "database
 * error: unknown", and level 1 with "x" gives "error: x".
 */
package salmng;

/**
 * Turns an exception's message into the error text handed to the caller.
 */
public class ExceptionHandle {

	/** level 3 is a database error. */
	public static String exceptionHandle(int level, String message) {
		String kind = level == 3 ? "database error" : "error";
		return kind + ": " + (message == null ? "unknown" : message);
	}
}
