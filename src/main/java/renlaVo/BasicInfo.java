/*
 * Checks whether another code in the same code list of one tenant's ts_cdsdtl table already uses a
 * given name, so a caller can catch a duplicate name before saving. Each call borrows an "enter"
 * connection for the tenant, runs one parameterised query and returns the first clashing code, or
 * an empty string when none clashes or the query fails.
 */
package renlaVo;

import common.db.DBConnectionManager;
import common.log.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.ejb.EJBException;

public class BasicInfo {
	static DBConnectionManager manager = DBConnectionManager.getInstance();
	static Logger log = new Logger();

/**
 * The c_cod <> ? condition leaves out the row being edited, so giving a code its own name again is
 * not reported as a clash.
 */
public String checkCdsDtlNam(String tenantID, String cdslst_id, String cod,
			String nam) {
		Connection con = null;
		String sql = "";
		String strCod = "";
		PreparedStatement pst= null;
		
		try {
			// An empty tenant becomes DBA, which is also the schema prefix; a null tenant throws
			// inside the try, so it is printed and the call returns "".
			if (tenantID.equals(""))
			tenantID="DBA";
			con = manager.getConnection( "enter",tenantID);
			sql = "select c_cod from " + tenantID
					+ ".ts_cdsdtl where c_cdslst_id = ? and c_cod <> ?  and c_nam= ? ";
			 pst=con.prepareStatement(sql);
			pst.setString(1, cdslst_id);
			pst.setString(2, cod);
			pst.setString(3, nam);

			ResultSet rs = pst.executeQuery();
			if (rs.next()) {
				strCod = rs.getString("c_cod");
			}
			rs.close();
			pst.close();
			manager.freeConnection("enter"+tenantID, con);
			// Clearing con after freeing it keeps the finally block from freeing the same
			// connection a second time.
			con = null;
		} catch (Exception e) {
		 		System.out.println("Cdsdtl-->CheckCdsDtlNam(): error sql="+sql);
				e.printStackTrace();
		}finally
		{	try{	
				if(pst != null) pst.close();
				if(con != null) manager.freeConnection("enter"+tenantID, con);
			}catch(Exception e){
				throw new EJBException(e.getMessage());
			}	 
			return strCod;}
		
	}

}
