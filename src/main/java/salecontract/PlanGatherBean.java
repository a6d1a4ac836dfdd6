/*
 * Carries one collection-plan row in four package-private text fields.
 * SaleConSesBean.getPlanGatherBeans fills these fields directly, and only getters are offered
 * outside the package.
 */
package salecontract;

/** One entry of a contract's collection plan: type, planned date, planned amount, remark. */
public class PlanGatherBean {
	String gathertype;
	String plandate;
	String planamt;
	String remark;

	public String getGathertype() {
		return gathertype;
	}

	public String getPlandate() {
		return plandate;
	}

	public String getPlanamt() {
		return planamt;
	}

	public String getRemark() {
		return remark;
	}
}
