/*
 * Prints one line per call to standard error: local time to the second, then level, tenant, user,
 * module.method and the message, separated by spaces.
 */
package common.log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes the error log lines of the business classes to standard error.
 */
public class Logger {

	public void writeLog(String level, String tenantID, String usrID, String module, String method, String message) {
		System.err.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + level + " "
				+ tenantID + " " + usrID + " " + module + "." + method + ": " + message);
	}
}
