package sytaVan;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;

public class Purchase {

	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
    DBConnectionManager manager = DBConnectionManager.getInstance();

	private Map<String, Object> getListStockin(String tenantID, String modNum, String[] colnum_sql, String strwhere, int pageCount, int pageIndex, String colid, String strorder, String usrId) {
        Map hm = new HashMap();
        tenantID = Utils.getTenantID(tenantID);
        strwhere = Utils.nullToDefault(strwhere, " and 1=1 ");
        int count = 0;//计算总记录条数
        Connection connUsr = null;
        Vector rec = new Vector();
        List paramList = new ArrayList();
        String strSql = "";
        String colnum = "";
        colid = Utils.nullToSpace(colid);
        strorder = Utils.nullToSpace(strorder);
        List<List<Map<String, Object>>> instockList = new ArrayList<List<Map<String, Object>>>();
		try {
			String language = optSesEJB.getOptUsrSet(tenantID, usrId, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			//根据tenantID，获取客户连接
			connUsr = manager.getConnection("usr", tenantID);

			//具体的业务实现
			//字段
			if (colnum_sql != null) {
				for (int i = 0; i < colnum_sql.length; i++) {
					colnum += colnum_sql[i] + ",";
				}
			}
			if (colnum.lastIndexOf(",") != -1) {
				colnum = colnum.substring(0, colnum.lastIndexOf(","));
			}
			
			if (colid != null && !"".equals(colid)) {
				if (colid.equals("c_instocknum")) {
					colid = " mh.c_instocknum";
				} else if (colid.equals("c_billdate")) {
					colid = " mh.c_billdate";
				} else if (colid.equals("c_splnam")) {
					colid = " s.c_splnam";
				} else if (colid.equals("c_operator")) {
					colid = " stfnam ";
				} else if (colid.matches("\\w+")) {
					colid = " mh." + colid;
				} else {
					colid = " mh.c_billdate desc,mh.c_instocknum";
				}
			} else {
				colid = " mh.c_billdate desc,mh.c_instocknum";
			}
			if (strorder != null && !"".equals(strorder)) {
				if (strorder.equals("des") || strorder.equals("dsc")) {
					strorder = " desc";
				} else {
					strorder = " asc";
				}
			} else {
				strorder = " asc";
			}

			strSql = "select mh.c_instocknum as instocknum," +
					"s.c_splnam as splnam," +
					"mh.c_amt as amt ," +
					"mh.c_cursys as cursys," +
					"st.c_stfnam as operator," +
					"mh.c_billdate as billdate," +
					"mh.c_status as c_status from tbt_instockh as mh," +
					"tba_splcod as s," +
					"ta_stfcod as st " +
					" where 1=1 and mh.c_operator*=st.c_stfnum  and " +
					strwhere + 
					" order by " + colid + strorder;

			Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = st.executeQuery(strSql);
			if (pageIndex > 1 && pageCount > 0) 
				rs.absolute(pageCount * (pageIndex-1));
			
			while (rs.next()) {
				String strTmp = "";
				
				if (count >= pageCount) break;
				
				List<Map<String, Object>> instock = new ArrayList<Map<String,Object>>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("instocknum", rs.getString("instocknum"));
				map.put("splnam", rs.getString("splnam"));
				map.put("amt", rs.getString("amt"));
				map.put("cursys", rs.getString("cursys"));
				map.put("operator", rs.getString("operator"));
				map.put("billdate", rs.getString("billdate").toString().substring(0, 10));
				map.put("c_status", rs.getString("c_status"));
				
				instock.add(map);
				instockList.add(instock);
				count++;
			}
			
			rs.last();
			count = rs.getRow();
			rs.close();
			st.close();		
			
		} catch (Exception e) {
			System.out.println("ERROR-->Purchase-->getListStockin::strSql=" + strSql);
			log.writeLog("ERROR", "", "", "Purchase", "getListStockin", e.getMessage());
			throw new EJBException(e.getMessage());
		} finally {
			try {
				if (connUsr != null) {
					manager.freeConnection("usr" + tenantID, connUsr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		hm.put("instockList", instockList);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}

	/**该方法用于获得审批单据的首页
	 * @param param 入参
	 * @return 返回的HashMap，分两块：
	 *         insotckList为单据信息的列表，每条记录为一个Map；
	 *         allCount为列表的记录数
	 */
	public Map<String, Object> getApproveInstockList(Map<String, Object> param){
		//获得入参信息
		String strappman = param.get("usr_id") == null ? "" : param.get("usr_id").toString().trim().replace("'", "''");
		String strwhere = param.get("where") == null ? "" : param.get("where").toString().trim();
		Integer pageCount = Integer.valueOf(param.get("pageCount") == null ? "50" : param.get("pageCount").toString());
		Integer pageIndex = Integer.valueOf(param.get("pageIndex") == null ? "1" : param.get("pageIndex").toString());
		
		HashMap<String, Object> hm = new HashMap<String, Object>();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		int count = 0; //单据记录数
		try {
			dbManipulation = new DBManipulation1("usr");

			//分页查询待当前用户审批的进货单，取22个字段
			int startCount = pageCount * (pageIndex - 1) + 1;
			strSql = "select  top " + pageCount + " start at " + startCount + " " +
					" ih.c_instocknum,ih.c_manunum,ih.c_splnum," +
					"(SELECT c_splnam FROM tba_splcod where c_splnum=ih.c_splnum) as c_splnam," +
					"ih.c_operator,(SELECT c_stfnam FROM ta_stfcod where c_stfnum=ih.c_operator) as c_stfnam," +
					"ih.c_creatdate,ih.c_billdate,ih.c_baladate,ih.c_cursys,ih.c_amt,ih.c_rmbamt," +
					"tm.c_flowcode,if(isnull(tm.c_dptcod,'')<>'') then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else " +
					"String(tm.c_tacheseqno) endif,tm.c_tachename," +
					"tm.c_pendingappman,tm.c_movemsg,tm.c_appstatus,tw.c_appurl,tm.c_referdate," +
					"tm.c_flownum,tm.c_flowflag" +
					" from DBA.tbt_instockh as ih,DBA.tbt_tradeflowmove as tm,DBA.tbt_tradeflowreg as tw" +
					" where tm.c_flowcode=tw.c_flowcode and ih.c_instocknum=tm.c_billno" +
					" and tm.c_flowcode='instockflow' and isnull(tm.c_flowflag,'')<>2" +
					" and (tm.c_pendingappman like '" + strappman + "' or tm.c_pendingappman like '" + strappman + ",%'" +
					" or tm.c_pendingappman like '%," + strappman + ",%' or tm.c_pendingappman like '%," + strappman + "') " + strwhere;

			al_Tmp = dbManipulation.execSQL(strSql, 22);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext()){
				ArrayList arraylist_Tmp = new ArrayList();
				al_Tmp2 = (ArrayList)it.next();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("c_instocknum", al_Tmp2.get(0));
				map.put("c_manunum", al_Tmp2.get(1));
				map.put("c_splnum", al_Tmp2.get(2));
				map.put("c_splnam", al_Tmp2.get(3));
				map.put("c_operator", al_Tmp2.get(4));
				map.put("c_stfnam", al_Tmp2.get(5));
				map.put("c_creatdate", al_Tmp2.get(6).toString().substring(0, 10));
				map.put("c_billdate", al_Tmp2.get(7).toString().substring(0, 10));
				map.put("c_baladate", al_Tmp2.get(8).toString().substring(0, 10));
				map.put("c_cursys", al_Tmp2.get(9));
				map.put("c_amt", al_Tmp2.get(10));
				map.put("c_rmbamt", al_Tmp2.get(11));
				map.put("c_flowcode", al_Tmp2.get(12));
				map.put("c_tacheseqno", al_Tmp2.get(13));
				map.put("c_tachename", al_Tmp2.get(14));
				map.put("c_pendingappman", al_Tmp2.get(15));
				map.put("c_movemsg", al_Tmp2.get(16));
				map.put("c_appstatus", al_Tmp2.get(17));
				map.put("c_appurl", al_Tmp2.get(18));
				map.put("c_referdate", al_Tmp2.get(19));
				map.put("c_flownum", al_Tmp2.get(20));
				map.put("c_flowflag", al_Tmp2.get(21));
				arraylist.add(map);
				count++;
			}
		} catch (Exception ex) {
			System.out.println("出现异常：Purchase getApproveInstockList():" + ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try{
				dbManipulation.disConnect();
			}catch(Exception e){}
		}
		hm.put("insotckList", arraylist);
		hm.put("allCount", String.valueOf(count));
		return hm;
		
	}
}
