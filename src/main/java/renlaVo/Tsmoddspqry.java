/*
 * Syncs the display settings of a module's "_ed" copy in ts_moddspqry with the input types of the
 * module itself, for one class number. Three UPDATE ... FROM statements join each "_ed" row to the
 * base module's row with the same column and class. Each statement sets c_setflg and c_length
 * according to that base row's c_inputtyp. All three run on one pooled connection from
 * DBConnectionManager, and any failure is thrown as an EJBException.
 */
package renlaVo;

import common.db.DBConnectionManager;
import common.log.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.ejb.EJBException;

/*
 * 修改moddsp_ed登录环境
 */
public class Tsmoddspqry {
	 static DBConnectionManager manager = DBConnectionManager.getInstance();
	 static Logger log = new Logger();
	/**
	 * 修改对应模板moddsp_ed在线环境
	 * @param tenantID
	 * @param modnum
	 * @param clsnum
	 */
    public void upModnumEd(String tenantID,String modnum,String clsnum){
    	String modnumed=modnum+"_ed";
    	Connection con = null;
		PreparedStatement cs = null;
		String sql="";
		try {
			// An empty tenant falls back to "DBA", which is also the key suffix used when freeing
			// the connection.
			if(tenantID.equals("")){
				tenantID="DBA";
			}
			con = manager.getConnection("enter", tenantID);
			sql="update ts_moddspqry as t1 set t1.c_setflg = 'Y',t1.c_length='0' from ts_moddspqry as t2 where t2.c_modnum=? and t1.c_modnum = ? and t2.c_inputtyp in ('S','R','C','D') and "
					+" t1.c_colnum=t2.c_colnum and isnull(t1.c_clsnum,'')=isnull(t2.c_clsnum,'') and isnull(t2.c_clsnum,'')=?";
			cs = con.prepareStatement(sql);
			cs.setString(1, modnum);
			cs.setString(2, modnumed);
			cs.setString(3, clsnum);
			   cs.executeUpdate();
			cs.close();
			 //更新converseinputstatue
			sql="update ts_moddspqry as t1 set t1.c_setflg = 'Y',t1.c_length='1' from ts_moddspqry as t2 where t2.c_modnum=? and t1.c_modnum = ? and t2.c_inputtyp ='T' and "
					+" t1.c_colnum=t2.c_colnum and isnull(t1.c_clsnum,'')=isnull(t2.c_clsnum,'') and isnull(t2.c_clsnum,'')=?";
			cs = con.prepareStatement(sql);
			cs.setString(1, modnum);
			cs.setString(2, modnumed);
			cs.setString(3, clsnum);
			   cs.executeUpdate();
			cs.close();
			//更新字段为不可见
			sql="update ts_moddspqry as t1 set t1.c_setflg = 'N',t1.c_length='0' from ts_moddspqry as t2 where t2.c_modnum=? and t1.c_modnum = ? and isnull(t2.c_inputtyp,'')='' and "
					+" t1.c_colnum=t2.c_colnum and isnull(t1.c_clsnum,'')=isnull(t2.c_clsnum,'') and isnull(t2.c_clsnum,'')=?";
			cs = con.prepareStatement(sql);
			cs.setString(1, modnum);
			cs.setString(2, modnumed);
			cs.setString(3, clsnum);
			   cs.executeUpdate();
			cs.close();
			// Clearing con after freeing it keeps finally from freeing the same connection a
			// second time.
			manager.freeConnection("enter" + tenantID, con);
			con = null;
		}catch (Exception e) {
			System.out.println("Cdsdtl-->upModnumEd(): error sql=" + sql);
			e.printStackTrace();
			throw new EJBException(e.getMessage());
		}finally{
			try {
				if (cs != null)
					cs.close();
				if (con != null) {
					manager.freeConnection("enter" + tenantID, con);
				}
			} catch (Exception ee) {
				throw new EJBException(ee.getMessage());
			}
		}
    }
}
