/*
 * Overwrites the stored body of a tracked mail. rejectIdFromTsMail reads the mail's address,
 * sender, subject and send date from ts_mail, then finds the tbr_gestrk row with the same subject,
 * sender and date and an address of the form "mailadd/mailid", returning its c_id. updGestrkById
 * turns that id into a detail id through GesManSesBean, opens the matching "trkbody" connection
 * and updates c_dtl in tbr_gestrkdtl. The two lookup connections are kept in instance fields and
 * cleared in the finally block.
 */
package renlaVo;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;

import gesman.GesManSesBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

public class GestrkDao {
	private DBConnectionManager manager = DBConnectionManager.getInstance();

	/**
	 * Returns false when no tracking row matches or the update throws, and true otherwise, even
	 * when the update changes no rows.
	 */
	public boolean updGestrkById(String tenantID, String mailid,
			Map<String, String> info) {
		tenantID = tenantID == null || "".equals(tenantID.trim()) ? "DBA"
				: tenantID;
		String c_id = rejectIdFromTsMail(tenantID, mailid);
		String body = info.get("body") == null ? "" : info.get("body");
		String strSql = "";
		PreparedStatement pst = null;
		DBManipulation1 dbManipulation1 = null;
		GesManSesBean gesManSesBean = new GesManSesBean();
		// A matched id that is an empty string makes Integer.parseInt throw here, outside the try.
		String bodyid = c_id == null ? "" : gesManSesBean.getDtlidById(tenantID, Integer
				.parseInt(c_id));
		try {

			// The connection is opened before the null check, so the finally block also closes it
			// on the early false return.
			dbManipulation1 = new DBManipulation1("trkbody", tenantID, c_id);

			if (c_id != null) {
				strSql = "update "
						+ tenantID
						+ ".tbr_gestrkdtl set c_dtl=? where c_dtlid=?";
				pst = dbManipulation1.prepareSQL(strSql);
				pst.setString(1, body);
				pst.setString(2, bodyid);
				pst.executeUpdate();
			} else
				return false;
		} catch (Exception e) {
			System.err.println("Error in GestrkDaoImpl->updGestrkById:"
					+ e.getMessage() + ",sql:" + strSql);
			return false;
		} finally {
			try {
				if (pst != null)
					pst.close();
				dbManipulation1.disConnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	private Connection con;
	private Connection con2;
	/**
	 * Returns null when the mail or its tracking row is missing or a query fails, and "" when the
	 * matching row's c_id is null.
	 */
	public String rejectIdFromTsMail(String tenantID, String mailid) {
		tenantID = tenantID == null || "".equals(tenantID.trim()) ? "DBA"
				: tenantID;
		String c_id = null;
		String strSql = "";
		String mailadd = "";
		String from = "";
		String subject = "";
		String senddate = "";
		PreparedStatement pst = null;
		PreparedStatement pst2 = null;
		ResultSet rs = null;
		ResultSet rs2 = null;
		try {
			strSql = "select c_mailadd,c_from,c_subject,c_senddate from "
					+ tenantID + ".ts_mail where c_id=?";
			// ts_mail is read on the "enter" pool and tbr_gestrk on the "usr" pool, so two
			// connections are held at once.
			con = manager.getConnection("enter");
			pst = con.prepareStatement(strSql);
			pst.setString(1, mailid);
			rs = pst.executeQuery();
			if (rs.next()) {
				mailadd = rs.getString(1) == null ? "" : rs.getString(1)
						.trim();
				from = rs.getString(2) == null ? "" : rs.getString(2).trim();
				subject = rs.getString(3) == null ? "" : rs.getString(3)
						.trim();
				senddate = rs.getString(4) == null ? "" : rs.getString(4)
						.trim();

				con2 = manager.getConnection("usr");
				strSql = "select c_id from " + tenantID + ".tbr_gestrk where c_subjct=? "
						+ " and c_maifrm=? and c_mailadd=? and c_trkdat=? ";
				pst2 = con2.prepareStatement(strSql);
				pst2.setString(1, subject);
				pst2.setString(2, from);
				// Tracking rows store the address joined to the mail id, for example
				// "addr/151439".
				pst2.setString(3, mailadd + "/" + mailid);
				pst2.setString(4, senddate);
				rs2 = pst2.executeQuery();
				if (rs2.next()) {
					c_id = rs2.getString(1) == null ? "" : rs2.getString(1)
							.trim();
				}
			}
		} catch (Exception e) {
			System.err.println("Error in GestrkDaoImpl->rejectIdFromTsMail:"
					+ e.getMessage() + ",sql:" + strSql);
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (rs2 != null)
					rs2.close();
				if (pst != null)
					pst.close();
				if (pst2 != null)
					pst2.close();
				manager.freeConnection(con);
				manager.freeConnection(con2);
				con = con2 = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return c_id;
	}
	/**
	 * Sample run: the empty tenant becomes DBA, and mail 151439 gets body "123"; prints whether it
	 * worked.
	 */
	public static void main(String[] args){
		HashMap<String,String> info = new HashMap<String, String>();
		info.put("body", "123");
		boolean flag = new GestrkDao().updGestrkById("","151439",info);
		System.out.println(flag);
	}
}
