/*
 * Reads company numbers and names with an empty tenant. Callers get either the numbers alone or
 * one page of full rows.
 */
package trade.baseinfo;

import common.db.DBManipulation1;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The companies (account sets) of the tenant DBA (tba_compinfo). */
public class CompInfoBean {

	/** The company numbers, in order. */
	public ArrayList getAllCompNum() throws SQLException {
		ArrayList nums = new ArrayList();
		for (Object row : companies())
			nums.add(((List) row).get(0));
		return nums;
	}

	/** "partRecord": one page of rows [c_compnum, c_compnam]. */
	public HashMap getAllCompCod(int pageSize, int pageIndex) throws SQLException {
		HashMap hm = new HashMap();
		hm.put("partRecord", DBManipulation1.page(companies(), pageSize, pageIndex));
		return hm;
	}

	/**
	 * Both public methods query the table again on every call rather than caching. getAllCompCod
	 * then pages the full list in memory, with the page size as the first argument.
	 */
	private ArrayList companies() throws SQLException {
		return DBManipulation1.query("usr", "", "select c_compnum,c_compnam from tba_compinfo order by c_compnum", 2);
	}
}
