/*
 * Lists the tenant's currencies under partRecord through the shared UsrPrmSesEJBBean.rows on the
 * "usr" pool.
 */
package foreignbean;

import enterepknl.UsrPrmSesEJBBean;

import java.util.HashMap;

/**
 * The currencies (tba_cursys).
 */
public class Cursys {
	/**
	 * The tenant that getCursysList reads; the no-argument constructor leaves it "".
	 */
	private String tenantID = "";

	public Cursys() {
	}

	public Cursys(String tenantID) {
		this.tenantID = tenantID;
	}

	/** "partRecord": rows of currency, name, English name, symbol and exchange rate (1 when unset). */
	public HashMap getCursysList() {
		HashMap hm = new HashMap();
		// A failed query yields an empty list, not an exception.
		hm.put("partRecord", UsrPrmSesEJBBean.rows("usr", tenantID,
				"select c_cursys,c_cursysnam,c_ecursysnam,c_symbol,isnull(c_exrate,1) from tba_cursys order by c_cursys", 5));
		return hm;
	}
}
