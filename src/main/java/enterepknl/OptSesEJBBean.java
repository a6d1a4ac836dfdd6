package enterepknl;

import common.db.DBManipulation1;
import common.utils.Utils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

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

	/** The value of a user's own setting, or null when it is not set. */
	public String getOptUsrSet(String tenantID, String usr_id, String optName) {
		return value(tenantID, "select c_optval from ts_optusr where c_optnam=? and c_usr_id=?", optName, usr_id);
	}

	private String value(String tenantID, String sql, String... params) {
		DBManipulation1 dbManipulation = null;
		try {
			dbManipulation = new DBManipulation1("enter", Utils.getTenantID(tenantID));
			PreparedStatement ps = dbManipulation.prepareSQL(sql);
			for (int i = 0; i < params.length; i++)
				ps.setString(i + 1, params[i]);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} catch (Exception e) {
			System.out.println("OptSesEJBBean-->" + sql + ": " + e.getMessage());
			return null;
		} finally {
			try {
				if (dbManipulation != null)
					dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("OptSesEJBBean: " + e.getMessage());
			}
		}
	}
}
