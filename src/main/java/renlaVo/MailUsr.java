/*
 * Maintains ts_mailusr, which links mail addresses to a customer name and user ids, on the
 * tenant's "enter" connection with auto-commit off. modfiytsmailusr deletes and/or inserts address
 * rows according to a state flag, and changetsmailusr moves addresses from one user to another.
 * Each method runs all its statements in one transaction and returns true after commit, or rolls
 * back and returns false. Address and user lists arrive as semicolon-separated strings. The
 * session-bean callbacks do nothing.
 */
package renlaVo;

import common.db.DBConnectionManager;
import common.log.Logger;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class MailUsr  implements SessionBean{

	static DBConnectionManager manager = DBConnectionManager.getInstance();
	static Logger log = new Logger();
	/**
	 * "del" deletes, "add" inserts, and "upd" does both, so old "a;b", new "b;c" and users "u1;u2"
	 * delete a, b and c, then insert four rows for b and c. Any other state commits nothing and
	 * returns true.
	 */
	public boolean modfiytsmailusr(String tenantID,String  oldEml,  String newEml ,String cstnam , String strusrid, String state){
		Connection con = null;
		PreparedStatement  pst1= null;
		PreparedStatement  pst2= null;
		String sql = "";
		boolean flg = false;
		try {
			if (tenantID.equals(""))
				tenantID = "DBA";
			con = manager.getConnection("enter", tenantID);
			con.setAutoCommit(false);
			// The delete runs when either list is non-empty, and it compares addresses
			// case-insensitively.
			if (("del".equals(state) ||  "upd".equals(state)) && (!"".equals(newEml)||!"".equals(oldEml)) ) {
				sql = "delete from " + tenantID + ".ts_mailusr where lower(c_mailadd)=lower(?)";
				pst1 = con.prepareStatement(sql);
				// Joining both lists with ";" lets one tokenizer walk them; blank tokens are
				// skipped.
				java.util.StringTokenizer st = new java.util.StringTokenizer(oldEml+";"+newEml,";");
				while(st.hasMoreTokens()){
					String strTmpMail = (String)st.nextElement();
					if(strTmpMail!=null&&!strTmpMail.trim().equals("")){
						pst1.setString(1, strTmpMail );
						pst1.addBatch();
					}
				}
				pst1.executeBatch();
			}
			if (( "add".equals(state) ||"upd".equals(state)) && !"".equals(newEml) ) {
				java.util.StringTokenizer st2 = new java.util.StringTokenizer(newEml,";");
				while(st2.hasMoreTokens()){
					String strTmpMail = (String)st2.nextElement();
					// An empty user list means no rows are inserted for any address.
					if(strTmpMail!=null&&!strTmpMail.trim().equals("") && !"".equals(strusrid)&&!"".equals(strTmpMail)){
						sql = "insert into "+tenantID+".ts_mailusr(c_mailadd,c_cstnam,c_usr) values(?,?,?)";
						// A statement is prepared per address and the previous one closed, so only
						// the last remains for the finally block.
						if (pst2 != null)
							pst2.close();
						pst2 = con.prepareStatement(sql);
						// Each address gets one row per user id in strusrid.
						java.util.StringTokenizer st1 = new java.util.StringTokenizer(strusrid,";");
						while(st1.hasMoreTokens()){
							String tmp_usrid = (String)st1.nextElement();
							pst2.setString(1,strTmpMail);
							pst2.setString(2,cstnam);
							pst2.setString(3,tmp_usrid);
							pst2.addBatch();
						}	
						pst2.executeBatch();
					}
				}
			}
				// Nothing is committed until every batch has run; an exception in any of them
				// rolls back the deletes and inserts together.
				con.commit();	
				con.setAutoCommit(true);
				flg = true;	
		}catch (Exception e) {
			System.out.println("error sql=" + sql);
			try {
				if(con!=null){
					con.rollback();
					con.setAutoCommit(true);
				}					
			} catch (SQLException se1) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (pst1 != null)
					pst1.close();
				if (pst2 != null)
					pst2.close();
				if (con != null)
					manager.freeConnection("enter" + tenantID, con);
			} catch (Exception e) {
				throw new EJBException(e.getMessage());
			}
			// Because the return is in finally, flg is returned unless freeing the connection
			// throws the EJBException above.
			return flg;	
		}
	}		
	/**
	 * For each address, rows owned by oldUsr move to newUsr and take the new customer name. An
	 * empty address list commits nothing and returns true, and an empty newUsr adds no updates.
	 */
	public boolean changetsmailusr(String tenantID , String  strEml , String cstnam, String oldUsr , String newUsr){
		Connection con = null;
		PreparedStatement  pst1= null;
		String sql = "";
		boolean flg = false;
		try {
			if (tenantID.equals("")) tenantID = "DBA";
			con = manager.getConnection("enter", tenantID);
			
			con.setAutoCommit(false);				

			if ( !"".equals(strEml)) {
				// c_mailadd is set to the address it was matched on, so only the name and user
				// change.
				sql = "update "+tenantID+".ts_mailusr set c_mailadd=?,c_cstnam=?,c_usr=? where c_mailadd=? and c_usr=? ";
				pst1 = con.prepareStatement(sql);
				java.util.StringTokenizer st2 = new java.util.StringTokenizer(strEml,";");
				while(st2.hasMoreTokens()){
					String strTmpMail = (String)st2.nextElement();
					if(strTmpMail!=null&&!strTmpMail.trim().equals("")&& !"".equals(newUsr)&&!"".equals(strTmpMail)){
						pst1.setString(1,strTmpMail);
						pst1.setString(2,cstnam);
						pst1.setString(3,newUsr);
						pst1.setString(4,strTmpMail);
						pst1.setString(5,oldUsr);
						pst1.addBatch();
					}
				}
				pst1.executeBatch();
			}
			con.commit();	
			con.setAutoCommit(true);
			flg = true;	
		}catch (Exception e) {
			System.out.println("error sql=" + sql);
			try {
				if(con!=null){
						con.rollback();
						con.setAutoCommit(true);
				}					
						
			} catch (SQLException se1) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (pst1 != null)
					pst1.close();
				if (con != null)
					manager.freeConnection("enter" + tenantID, con);
			} catch (Exception e) {
				throw new EJBException(e.getMessage());
			}
			return flg;	
		}
	}
	
	public void ejbActivate() throws EJBException, RemoteException {

	}

	public void ejbPassivate() throws EJBException, RemoteException {

	}

	public void ejbRemove() throws EJBException, RemoteException {

	}


	public void setSessionContext(SessionContext ctx) throws EJBException,
			RemoteException {
		
	}
	
}
