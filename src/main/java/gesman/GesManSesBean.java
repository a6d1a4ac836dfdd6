package gesman;

import maillib.MailInfSesBean;
import renlaVo.Mail;

/**
 * Customers' follow-up records (tbr_gestrk) and where their detail bodies are kept.
 */
public class GesManSesBean {

	public GesManSesBean() {
	}

	/** c_dtlid of follow-up record gestrkId: the key of its detail body in tbr_gestrkdtl. */
	public String getDtlidById(String tenantID, int gestrkId) {
		return new Mail(tenantID).getBodyIdbytrId(String.valueOf(gestrkId));
	}

	/**
	 * The id of the follow-up record whose detail body is the first of bodyIds, which locates the
	 * partition of tbr_gestrkdtl holding it; "" when there is none. bodyIds is an SQL IN list already
	 * quoted: d1','d2.
	 */
	public String getDBManipulationByBodyID(String tenantID, String bodyIds) {
		return MailInfSesBean.ownerOfFirstBody("usr", tenantID, "select c_id from tbr_gestrk where c_dtlid=?", bodyIds);
	}
}
