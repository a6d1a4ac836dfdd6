package foreignbean;

import common.db.DBManipulation1;
import common.utils.Utils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * The tenant's configuration of its outside interfaces (ts_interfaceconfig), one entry per interface code.
 */
public class Interfaceconfig {

	public Interfaceconfig() {
	}

	/** The configuration of an interface (such as QUOTEEXPOR, the quotation export), or null when none is set. */
	public String GetInterfaceconfig(String tenantID, String code) {
		DBManipulation1 dbManipulation = null;
		try {
			dbManipulation = new DBManipulation1("usr", Utils.getTenantID(tenantID));
			PreparedStatement ps = dbManipulation.prepareSQL("select c_config from ts_interfaceconfig where c_code=?");
			ps.setString(1, code);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} catch (Exception e) {
			System.out.println("Interfaceconfig-->GetInterfaceconfig: " + e.getMessage());
			return null;
		} finally {
			try {
				if (dbManipulation != null)
					dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("Interfaceconfig: " + e.getMessage());
			}
		}
	}
}
