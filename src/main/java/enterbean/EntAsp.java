/*
 * Reads the installation root from the setting sys.entsoftpath, trimmed, or "" when it is unset;
 * the tenant argument does not change the result.
 */
package enterbean;

import common.db.DBConnectionManager;

/**
 * Installation settings, read from the settings file.
 */
public class EntAsp {

	/** The installation's root folder, ending with a separator. */
	public static String getEntsoftPath(String tenantID) {
		String path = DBConnectionManager.getInstance().getSetting("sys.entsoftpath");
		return path == null ? "" : path.trim();
	}
}
