/*
 * Looks up one interface's stored configuration text by its code, for the given tenant.
 */
package foreignbean;

import common.db.DBManipulation1;

import java.util.ArrayList;

/**
 * The tenant's configuration of its outside interfaces (ts_interfaceconfig), one entry per interface code.
 */
public class Interfaceconfig {

	public Interfaceconfig() {
	}

	/** The configuration of an interface (such as QUOTEEXPOR, the quotation export), or null when none is set. */
	public String GetInterfaceconfig(String tenantID, String code) {
		try {
			// Queries the "usr" pool with tenantID as given.
			ArrayList rows = DBManipulation1.query("usr", tenantID, "select c_config from ts_interfaceconfig where c_code=?", 1, code);
			// If the code is stored more than once, only the first row is used.
			return rows.isEmpty() ? null : (String) ((ArrayList) rows.get(0)).get(0);
		} catch (Exception e) {
			// The error is printed and null returned, the same as for a missing configuration.
			System.out.println("Interfaceconfig-->GetInterfaceconfig: " + e.getMessage());
			return null;
		}
	}
}
