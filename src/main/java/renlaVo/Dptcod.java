/*
 * Reads department rows from ta_dptcod on the tenant's "usr" database, with the query described by
 * the caller's map. The map supplies the tenant, the select list, the number of columns to read
 * and an optional raw tail, and these are joined into one SQL string for DBManipulation1.execSQL.
 * Any failure is printed with its SQL and rethrown as an EJBException.
 */
package renlaVo;

import common.db.DBManipulation1;
import common.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

public class Dptcod {

	public ArrayList getDptData(HashMap hs) {
		DBManipulation1 dbManipulation = null;
		ArrayList al = new ArrayList();
		String strSql = "";
		String tenantID = (String) hs.get("tenantID");
		tenantID = Utils.getTenantID(tenantID);

		String strWhere = hs.get("strWhere") == null ? "" : hs.get("strWhere")
				.toString();
		// "colnum" holds the column text and "colNum" the column count; the keys differ only in
		// case.
		String colnum = hs.get("colnum") == null ? "" : hs.get("colnum")
				.toString();
		String colNum = hs.get("colNum") == null ? "" : hs.get("colNum")
				.toString();

		// A missing "colNum" gives "", and parseInt then throws outside the try, so nothing is
		// logged.
		int colCount = Integer.parseInt(colNum);
		try {

			dbManipulation = new DBManipulation1("usr", tenantID);
			
			// For example, colnum "a,b" with strWhere "where a=1" builds "select a,b from
			// ta_dptcod  where a=1"; the tail must carry its own keyword.
			strSql = "select " + colnum
					+ " from ta_dptcod  " + strWhere;
			
			al = dbManipulation.execSQL(strSql, colCount);

		} catch (Exception e) {
		 		System.out.println("Dptcod-->getDptData(): error sql="+strSql);
		 		e.printStackTrace();
		 		throw new EJBException(e.getMessage());
		} finally {
			try {
				if (dbManipulation != null)
					dbManipulation.disConnect();

			} catch (Exception e) {
				throw new EJBException(e.getMessage());
			}
		}
		return al;
	}
}
