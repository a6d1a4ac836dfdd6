/*
 * Stores, lists and deletes rows of ts_mailrefuseUID in one tenant's "enter" database. Each row
 * ties a user and a mailbox to a message id and a refused-mail id. Each method opens its own
 * DBManipulation1 connection, runs one statement and disconnects in finally, so no connection
 * outlives a call. The user name "Admin" is folded to "admin" on insert, list and delete alike, so
 * the rows written and the rows matched later agree. The insert and delete methods report "1" or
 * "0" rather than throwing.
 */
package renlaVo;

import common.db.DBManipulation1;
import common.utils.Utils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

public class MailrefuseUID {

	// 缓存所属用户的租户ID
	private String tenantID = "";

	// 构造函数
	public MailrefuseUID() {
	}

	// 构造函数
	public MailrefuseUID(String tenantID) {
		this.tenantID = tenantID;
	}

	/**
	 * 成功/失败/退回的邮件的唯一ID获得邮件唯一ID列表
	 * 
	 * @return ArrayList 邮件唯一ID列表
	 */
	public ArrayList getMailrefuseUIDList(String tenantID) {
		ArrayList al_Tmp = new ArrayList();
		HashMap hm;
		DBManipulation1 dbManipulation = null;
		ResultSet rs = null;
		String strSql = "";
		String user = "";
		String mailboxId = "";
		String msg_id = "";
		String refusemail = "";
		String senddate = "";
		try {
			// 链接主数据库
			dbManipulation = new DBManipulation1("enter",
					tenantID);
			strSql = "select c_user,c_mailadd,c_msg_id,c_refusemail from ts_mailrefuseUID";
			rs = dbManipulation.execSQL(strSql);

			while (rs.next()) {
				hm = new HashMap();
				if (rs.getString("c_user") == null) {
					user = "";
				} else {
					user = rs.getString("c_user").toString().trim();
				}
				// This is the same folding the insert and delete methods apply, so a row stored as
				// "Admin" is reported as "admin", the value delete compares against.
				if (user.equals("Admin")) {
					user = "admin";
				}

				if (rs.getString("c_mailadd") == null) {
					mailboxId = "";
				} else {
					mailboxId = rs.getString("c_mailadd").toString().trim();
				}
				if (rs.getString("c_msg_id") == null) {
					msg_id = "";
				} else {
					msg_id = rs.getString("c_msg_id").toString().trim();
				}

				if (rs.getString("c_refusemail") == null) {
					refusemail = "";
				} else {
					refusemail = rs.getString("c_refusemail").toString().trim();
				}
				hm.put("user", user);
				hm.put("mailboxId", mailboxId);
				hm.put("msg_id", msg_id);
				hm.put("refusemail", refusemail);
				al_Tmp.add(hm);
			}
		} catch (Exception ex) {
			System.out.println("Error!!!!!! "
					+ "MailrefuseUID-->getMailrefuseUIDList() catch Exception： "
					+ ex.getMessage());
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
				System.out
						.println("Error!!!!!! "
								+ "MailrefuseUID-->getMailrefuseUIDList() finally catch Exception： "
								+ e.getMessage());
			}
		}

		return al_Tmp;
	}
	
	/**
	 * 插入mail的唯一ID
	 * 
	 * @param strUser 登录人user
	 * @param strMailadd 邮箱地址mailadd
	 * @param strMsg_id mail的唯一ID
	 * @param strRefusemail 退回mail的唯一ID
	 * @param strSenddate 发送日期
	 * @return String 执行结果（成功或失败）
	 */
	public String addOneMailrefuseUID(String strUser, String strMailadd,String strMsg_id, String strRefusemail,String strSenddate) {
		DBManipulation1 dbManipulation = null;
		PreparedStatement pstmt = null;
		String strSql = "";

		try {
			strUser = Utils.nullToSpace(strUser);
			if (strUser.equals("Admin")) {
				strUser = "admin";
			}
			strMailadd = Utils.nullToSpace(strMailadd);
			
			strMsg_id = Utils.nullToSpace(strMsg_id);
			
			strRefusemail = Utils.nullToSpace(strRefusemail);
			strSenddate = Utils.nullToSpace(strSenddate);
			Timestamp senddate;
            // An empty date is bound as SQL NULL. Otherwise slashes become dashes, because
            // Timestamp.valueOf accepts only the yyyy-[m]m-[d]d hh:mm:ss[.f] form. So "yyyy/mm/dd
            // hh:mm:ss" passes, but a date without a time throws IllegalArgumentException, which
            // the generic catch turns into "0".
            if(strSenddate.equals("")){
            	senddate=null;
            }else{
            	strSenddate = strSenddate.replaceAll("/", "-");
				senddate = Timestamp.valueOf(strSenddate);
            }
						
			// 链接主数据库
			dbManipulation = new DBManipulation1("enter",
					tenantID);

			// 执行添加数据表中一条记录
			strSql = "insert into ts_mailrefuseUID"+ "(c_user,c_mailadd,c_msg_id,c_refusemail,c_senddate)"
					+ " values (?,?,?,?,?)";
			pstmt = dbManipulation.prepareSQL(strSql);
			pstmt.setString(1, strUser);
			pstmt.setString(2, strMailadd);
			pstmt.setString(3, strMsg_id);
			pstmt.setString(4, strRefusemail);
			pstmt.setTimestamp(5,senddate);
			pstmt.executeUpdate();
		} catch (SQLException e) {
			System.out.println("Error!!!!!! "
					+ "MailrefuseUID-->addOneMailrefuseUID(() catch SQLException： "
					+ e.getMessage() + " strSql=" + strSql);
			// Both catch blocks return "0", but finally still runs first, so the statement and the
			// connection are released on every path.
			return "0";
		} catch (Exception ex) {
			System.out
					.println("Error!!!!!! "
							+ "MailrefuseUID-->addOneMailrefuseUID(() catch Exception： "
							+ ex.getMessage());
			return "0";
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
				}
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
				System.out
						.println("Error!!!!!! "
								+ "MailrefuseUID-->addOneMailrefuseUID(() finally catch Exception： "
								+ e.getMessage());
				// A failure while closing returns "0" from here, which replaces the "1" the method
				// would otherwise return even though the insert already ran.
				return "0";
			}
		}

		return "1";
	}

	/**
	 * 删除mail的唯一ID
	 * 
	 * @param strUser 登录人user
	 * @param strRefusemail 退回mail的唯一ID
	 * @return String 执行结果（成功或失败）
	 */
	public String delMailrefuseUID(String strUser, String strRefusemail) {
		DBManipulation1 dbManipulation = null;
		PreparedStatement pstmt = null;
		String strSql = "";
		try {
			// 参数非空判断
			strUser = Utils.nullToSpace(strUser);
			if (strUser.equals("Admin")) {
				strUser = "admin";
			}
			strRefusemail = Utils.nullToSpace(strRefusemail);
			// 链接主数据库
			dbManipulation = new DBManipulation1("enter",
					tenantID);
			// After folding, "admin" deletes every row with that refused-mail id, whichever user
			// stored it; any other user deletes only their own rows. The method reports "1" even
			// when no row matched, since the update count is not checked.
			if(strUser.equals("admin")){
				strSql = "delete ts_mailrefuseUID where c_refusemail=?";
				pstmt = dbManipulation.prepareSQL(strSql);
				pstmt.setString(1, strRefusemail);
			}else{
				strSql = "delete ts_mailrefuseUID where c_user=? and c_refusemail=?";
				pstmt = dbManipulation.prepareSQL(strSql);
				pstmt.setString(1, strUser);
				pstmt.setString(2, strRefusemail);
			}
			pstmt.executeUpdate();
		} catch (Exception ex) {
			System.out
					.println("Error!!!!!! "
							+ "MailrefuseUID-->delMailrefuseUID(() catch Exception： "
							+ ex.getMessage());
			return "0";
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
				}
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
				System.out
						.println("Error!!!!!! "
								+ "MailrefuseUID-->delMailrefuseUID(() finally catch Exception： "
								+ e.getMessage());
				return "0";
			}
		}
		return "1";
	}
	
}
