/*
 * Reads the customs codes matching a condition the caller supplies and returns one page of them.
 */
package foreignbean;

import common.db.DBManipulation1;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/** Customs (HS) codes and product categories for customs (tba_hscod). */
public class Hscod {

	/** "partRecord": one page of rows [c_hscod, c_hsnam, c_stockflg] of the codes where the where clause holds. */
	public HashMap getHscodList(int pageSize, int pageIndex, String where) throws SQLException {
		// where follows the where keyword as it stands, so it must be a full condition such as
		// 1=1. The tenant is passed as "", and SQLException propagates.
		ArrayList rows = DBManipulation1.query("usr", "", "select c_hscod,c_hsnam,c_stockflg from tba_hscod where "
				+ where + " order by c_hscod", 3);
		HashMap hm = new HashMap();
		// Every matching row is read first, and then page cuts out the requested one.
		hm.put("partRecord", DBManipulation1.page(rows, pageSize, pageIndex));
		return hm;
	}
}
