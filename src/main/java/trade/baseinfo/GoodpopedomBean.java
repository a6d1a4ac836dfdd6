/*
 * Decides a user's product right by membership in a permission group, looked up under this bean's
 * tenant.
 */
package trade.baseinfo;

import enterepknl.UsrPrmSesEJBBean;

/**
 * A user's right over the products.
 */
public class GoodpopedomBean {
	private String tenantID = "";

	public GoodpopedomBean(String tenantID) {
		this.tenantID = tenantID;
	}

	/** "Y" when the user may see every product (a member of the group productadmin), else "N". */
	public String getgoodpop(String usr_id) {
		// A new UsrPrmSesEJBBean is made on every call. The result depends only on whether usr_id
		// is an exact element of the returned collection.
		return new UsrPrmSesEJBBean(tenantID).getSubPrmGrpOrUsrDtl(tenantID, "productadmin", 'U').contains(usr_id) ? "Y" : "N";
	}
}
