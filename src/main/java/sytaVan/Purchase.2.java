package sytaVan;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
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

import salmng.ExceptionHandle;

public class Purchase {
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;
	DBConnectionManager manager = DBConnectionManager.getInstance();

	
	private Map<String, Object> getListManu(String tenantID, String modNum, String[] colnum_sql,
			String strwhere, int pageCount, int pageIndex, String colid, String strorder, String usrId) {
		Map<String, Object> hm = new HashMap<String, Object>();
		tenantID = Utils.getTenantID(tenantID);
		strwhere = Utils.nullToDefault(strwhere, " and 1=1");
		int count = 0;
		Connection connUsr = null;
		Vector vt = new Vector();
		List<List<String>> list = new ArrayList<List<String>>();
		String strSql = "";
		String strSql1 = "";
		String colnum = "";
		colid = Utils.nullToSpace(colid);
		strorder = Utils.nullToSpace(strorder);
		String c_billtype = ""; // 类型 /*M 为销售合同 S 为采购合同*/ 
		usrId = Utils.nullToSpace(usrId);
		modNum = Utils.nullToSpace(modNum);
		if (modNum != null && !"".equals(modNum) && !"T0115".equals(modNum)) {
			c_billtype = "M"; //是销售合同
		}else{
			c_billtype = "S"; //不是销售合同
		}
		UsrPrmSesEJBBean usrprmsesejbbean = null;
        List<List<Map<String,Object>>> purchaseList = new ArrayList<List<Map<String,Object>>>();
		try {
			String language = optSesEJB.getOptUsrSet(tenantID, usrId, "LANGUAGEFLG"); // 获得语言
			language = Utils.nullToDefault(language, "zh-cn");
			usrprmsesejbbean = new UsrPrmSesEJBBean();
			connUsr = manager.getConnection("usr", tenantID); 
			modSes.getVisibilityInfoByCol(tenantID, "ALL", usrId, "splnam"); // 供应商名称
			modSes.getVisibilityInfoByCol(tenantID, "ALL", usrId, "gesnam"); // 客户名称
			
			if(colnum_sql!=null){
				for (int i = 0; i < colnum_sql.length; i++) {
					colnum += colnum_sql[i] + ",";
				}
			}

			if (colid != null && colid.matches("[A-Za-z0-9_]+")) {
				if (colid.equals("c_manunum")) {
					colid = " mh.c_manunum";
				} else if (colid.equals("c_leavedate")) {
					colid = " leavedate";
				} else if (colid.equals("c_billdate")) {
					colid = " billdate";
				} else if (colid.equals("c_shipdate")) {
					colid = " shipdate";
				} else if (colid.equals("c_gesnam")) {
					colid = " sh.c_gesnam";
				} else if (colid.equals("c_splnam")) {
					colid = " s.c_splnam";
				} else if (colid.equals("c_stfnam")) {
					colid = " c_stfnam";
				} else if (colid.equals("c_splnam2")) {
					colid = "c_splnam2";
				} else {
					colid = " mh." + colid;
				}
			} else {
				String optVal = optSesEJB.getOptVal("", "ORDERTIME");
				if (optVal == null) {
					optVal = "Z";
				} else {
					optVal = optVal.trim();
				}
				if (optVal.equals("Z")) {
					colid = "mh.c_billdate desc,mh.c_manunum";
				} else {
					colid = " mh.c_leavedate desc,mh.c_manunum";
				}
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
			
		    int startCount = pageCount*(pageIndex-1)+1;
			if ("T0110".equals(modNum)) {
				strSql = "select top "+pageCount+" start at "+startCount+" "+colnum
						+ "mh.c_leavedate,mh.c_manunum from tbt_manufactureh as mh,tbt_salecontracth as sh,ta_stfcod as st  where mh.c_billtype='"
						+ c_billtype + "' and mh.c_contractnum=sh.c_contractnum and mh.c_followman*=st.c_stfnum  "
						+ strwhere + " order by " + colid + strorder;
				strSql1 = "select count(*) from tbt_manufactureh as mh,tbt_salecontracth as sh,ta_stfcod as st  where mh.c_billtype='"
						+ c_billtype + "' and mh.c_contractnum=sh.c_contractnum and mh.c_followman*=st.c_stfnum  " + strwhere;
			}else if("Phone".equals(modNum)){
				if (colid.equals(" billdate")) {
					colid = " mh.c_billdate";
				} else if (colid.equals(" shipdate")) {
					colid = " mh.c_shipdate";
				} else if (colid.equals(" mh.c_amt")) {
					colid = " mh.c_amt";
				}
				c_billtype = "S"; //采购合同
				strSql = "select top "+pageCount+" start at "+startCount+" "
						+"mh.c_manunum as manunum,s.c_splnam as splnam,mh.c_amt as amt ,mh.c_cursys as cursys,st.c_stfnam as followman,mh.c_billdate as billdate,mh.c_status as c_status from tbt_manufactureh as mh,tbt_salecontracth as sh,tba_splcod as s,ta_stfcod as st  where mh.c_billtype='"
						+ c_billtype
						+ "' and mh.c_contractnum*=sh.c_contractnum and mh.c_splnum=s.c_splnum  and mh.c_followman*=st.c_stfnum "
						+ strwhere + " order by " + colid + strorder;
				strSql1 = "select count(*) from tbt_manufactureh as mh,tbt_salecontracth as sh,tba_splcod as s,ta_stfcod as st  where mh.c_billtype='"
						+ c_billtype
						+ "' and mh.c_contractnum*=sh.c_contractnum and mh.c_splnum=s.c_splnum  and mh.c_followman*=st.c_stfnum "
						+ strwhere;
				
			}else{
				strSql = "select top "+pageCount+" start at "+startCount+" "
						+"mh.c_manunum as manunum,s.c_splnam as splnam,mh.c_amt as amt ,mh.c_cursys as cursys,st.c_stfnam as followman,mh.c_billdate as billdate,mh.c_status as c_status from tbt_manufactureh as mh,tbt_salecontracth as sh,tba_splcod as s,ta_stfcod as st  where mh.c_billtype='"
						+ c_billtype
						+ "' and mh.c_contractnum*=sh.c_contractnum and mh.c_splnum=s.c_splnum  and mh.c_followman*=st.c_stfnum "
						+ strwhere + " order by " + colid + strorder;
				strSql1 = "select count(*) from tbt_manufactureh as mh,tbt_salecontracth as sh,tba_splcod as s,ta_stfcod as st  where mh.c_billtype='"
						+ c_billtype
						+ "' and mh.c_contractnum*=sh.c_contractnum and mh.c_splnum=s.c_splnum  and mh.c_followman*=st.c_stfnum "
						+ strwhere;
			}
			Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = st.executeQuery(strSql);
			int line = 0;
			while (rs.next() && line < pageCount){
				List<Map<String,Object>> purchase = new ArrayList<Map<String,Object>>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("manunum", rs.getString("manunum"));
				map.put("splnam", rs.getString("splnam"));
				map.put("amt", rs.getString("amt"));//金额
				map.put("cursys", rs.getString("cursys")); //币种
				map.put("followman", rs.getString("followman"));//业务员
				map.put("billdate", rs.getString("billdate").toString().substring(0, 10));
				map.put("c_status", rs.getString("c_status"));//是否生效
				purchase.add(map);
				purchaseList.add(purchase);
				line++;
				count++;
			}
			ResultSet rs1 = st.executeQuery(strSql1);
			while (rs1.next()) {
				count = rs1.getInt(1);
			}
			rs.close();
			st.close();
		} catch (Exception e) {
			System.out.println("ERROR-->Purchase-->getListManu::strSql=" + strSql);
			log.writeLog("ERROR", "", "", "Purchase", "getListManu", e.getMessage());
			throw new javax.ejb.EJBException(e.getMessage());
		} finally {
			try {
				if (connUsr != null) {
					manager.freeConnection("usr" + tenantID, connUsr);
				}
			} catch (Exception e) {
				throw new javax.ejb.EJBException(e.getMessage());
			}
		}
		hm.put("purchaseList", purchaseList);
		hm.put("allCount", count+"");
		return hm;
	}

	
	/* （采购合同）审批流程定制中“审批”功能。 */
	public Map<String, Object> getApprovePurchaseList(Map<String, Object> hmp) throws EJBException {
		List<Object> arraylist = new ArrayList();
		DBManipulation1 dbManipulation = null;
		String usr_id = (String) hmp.get("usr_id"); // 获得操作者
		String flowcode = (String) hmp.get("flowcode"); // 获得审批流程编号
		String flowcodeLit = quoteLiteral(flowcode);
		String usrIdLit = quoteLiteral(usr_id);
		Map<String, Object> hm = new HashMap<String, Object>();
		int num = 0;
		ArrayList al_Tmp = new ArrayList();
		ArrayList<String> al_Tmp2 = new ArrayList();
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			modSes.getVisibilityInfoByCol("", "ALL", usr_id, "splnam"); // 供应商名称
			modSes.getVisibilityInfoByCol("", "ALL", usr_id, "gesnam"); // 客户名称
			// 要显示的信息
			strSql = "select "
					+ " mh.c_manunum as manunum,s.c_splnam as splnam,mh.c_amt as amt ,mh.c_cursys as cursys,st.c_stfnam as followman,mh.c_billdate as billdate,"
					+ "if(isnull(tm.c_dptcod,'')<>'') then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else String(tm.c_tacheseqno) endif,"
					+ "tm.c_flownum,tm.c_flowflag" + // 应该显示成 序号*部门代码
					" from tbt_manufactureh as mh,tbt_tradeflowmove as tm "
					+ " ,tbt_tradeflowreg as tw,tbt_salecontracth as sh,tba_splcod as s,ta_stfcod as st where isnull(mh.c_status,'')<>0 and tm.c_flowcode=tw.c_flowcode and "
					+ "mh.c_manunum=tm.c_billno and tm.c_flowcode='" + flowcodeLit
					+ "' and isnull(tm.c_flowflag,'')<>2 and "
					+ "(tm.c_pendingappman like '"
					+ usrIdLit
					+ "' or " // 是处于待审核人员列表第一位
					+ "tm.c_pendingappman like '"
					+ usrIdLit
					+ ",%'"
					+ " or "
					+ "tm.c_pendingappman like '%,"
					+ usrIdLit
					+ ",%' or "
					+ "tm.c_pendingappman like '%,"
					+ usrIdLit
					+ "')"
					+ " and c_appstatus is null and mh.c_contractnum*=sh.c_contractnum and mh.c_splnum=s.c_splnum  and mh.c_followman*=st.c_stfnum";
			// 求总条数
			String allSql = "select "
					+ " count(*) as count " +
					" from tbt_manufactureh as mh,tbt_tradeflowmove as tm "
					+ " ,tbt_tradeflowreg as tw,tbt_salecontracth as sh,tba_splcod as s,ta_stfcod as st where isnull(mh.c_status,'')<>0 and tm.c_flowcode=tw.c_flowcode and "
					+ "mh.c_manunum=tm.c_billno and tm.c_flowcode='" + flowcodeLit
					+ "' and isnull(tm.c_flowflag,'')<>2 and "
					+ "(tm.c_pendingappman like '"
					+ usrIdLit
					+ "' or " // 是处于待审核人员列表第一位
					+ "tm.c_pendingappman like '"
					+ usrIdLit
					+ ",%'"
					+ " or "
					+ "tm.c_pendingappman like '%,"
					+ usrIdLit
					+ ",%' or "
					+ "tm.c_pendingappman like '%,"
					+ usrIdLit
					+ "')"
					+ " and c_appstatus is null and mh.c_contractnum*=sh.c_contractnum and mh.c_splnum=s.c_splnum  and mh.c_followman*=st.c_stfnum";
			// 执行
			ResultSet rs = dbManipulation.execSQL(allSql);
			if (rs.next()) {
				num = rs.getInt("count");
			}
			al_Tmp = dbManipulation.execSQL(strSql, 9);
			Iterator<ArrayList> it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = it.next();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("manunum", al_Tmp2.get(0));
				map.put("splnam", al_Tmp2.get(1));
				map.put("amt", al_Tmp2.get(2));
				map.put("cursys", al_Tmp2.get(3));
				map.put("followman", al_Tmp2.get(4));
				map.put("billdate", al_Tmp2.get(5).toString().substring(0, 10));
				map.put("tacheseqno", al_Tmp2.get(6));
				map.put("flownum", al_Tmp2.get(7));
				map.put("flowflag", al_Tmp2.get(8));
				arraylist.add(map);
			}

		} catch (Exception ex) {
			System.out.println("Purchase-->getApprovePurchaseList-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "Purchase", "getApprovePurchaseList", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new javax.ejb.EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		hm.put("purchaseList", arraylist);
		hm.put("allCount", String.valueOf(num));
		return hm;
	}

	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
