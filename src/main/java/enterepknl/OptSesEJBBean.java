/*
 * Looks up single option values by name, either tenant-wide or per user, through one private
 * helper. That helper returns the first column of the first row, or null when the query finds
 * nothing or fails.
 */
package enterepknl;

import common.db.DBManipulation1;

import java.util.ArrayList;

/**
 * The tenant's system options (ts_opt) and each user's own settings (ts_optusr).
 */
public class OptSesEJBBean {
	private String tenantID = "";

	public OptSesEJBBean() {
	}

	public OptSesEJBBean(String tenantID) {
		this.tenantID = tenantID;
	}

	/** The value of a system option, or null when it is not set. */
	public String getOptVal(String tenantID, String optName) {
		return value(tenantID, "select c_optval from ts_opt where c_optnam=?", optName);
	}

	/** The value of a user's own setting, or "" when it is not set. */
	public String getOptUsrSet(String tenantID, String usr_id, String optName) {
		String val = value(tenantID, "select c_optval from ts_optusr where c_optnam=? and c_usr_id=?", optName, usr_id);
		// A missing row and a failed query both become "", so callers cannot tell them apart.
		return val == null ? "" : val;
	}

	private String value(String tenantID, String sql, String... params) {
		try {
			// Uses the "enter" pool and passes tenantID as given, without Utils.getTenantID.
			ArrayList rows = DBManipulation1.query("enter", tenantID, sql, 1, (Object[]) params);
			// Only the first row counts if the name is stored more than once.
			return rows.isEmpty() ? null : (String) ((ArrayList) rows.get(0)).get(0);
		} catch (Exception e) {
			// The error is printed and swallowed, and the caller gets null, the same as for an
			// unset option.
			System.out.println("OptSesEJBBean-->" + sql + ": " + e.getMessage());
			return null;
		}
	}
}
