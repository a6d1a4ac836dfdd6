/*
 * Reads each value from DBConnectionManager's settings, trimmed, with a default when the key is
 * missing; the registration flag is fixed.
 */
package enterbean;

import common.db.DBConnectionManager;

/**
 * System settings, read from the settings file (sys.*).
 */
public class EntSys {

	private static String setting(String key, String def) {
		String value = DBConnectionManager.getInstance().getSetting(key);
		return value == null ? def : value.trim();
	}

	/** "E": mail bodies are stored as .eml files; anything else: in the database. */
	public static String getMailStorage() {
		// Defaults to "D", so bodies go to the database unless the setting is "E".
		return setting("sys.mailstorage", "D");
	}

	/** true when the system runs hosted (online), with the shared database "enterentsoft". */
	public static boolean getSysOnline() {
		// Only "Y" after trimming counts; "y" or a missing setting gives false.
		return "Y".equals(setting("sys.online", "N"));
	}

	/**
	 * The registration flag, "Y" when the maker's licence registers this installation. That licence
	 * can't be had here, so the system answers not registered.
	 */
	public static String getSysRegister() {
		return "N";
	}

	/** The application server's root folder, ending with a separator. */
	public static String getJbossPath() {
		return setting("sys.jbosspath", "");
	}
}
