/*
 * Serves the sales-contract screens. It builds a paged contract list with a permission-filtered
 * query, a list of contracts waiting for one user's approval, and a full single-contract view.
 * getContractList normalises the request filters, collects permission flags and the page size, and
 * assembles an " and ..." where-fragment. It then hands a permission map to getOneListMissCon,
 * which adds an ownership clause and pages through a scrollable result set. getOneContractInfo
 * reads the header through configurable column settings and packs every section into lists of
 * name/value/colnum maps; it uses getContractDCount, getGrid1ForCon and getBycontractBom for the
 * detail line grid and the parts grid. All methods share the session beans and tenant id set by
 * the constructors, and the pooled connection manager.
 */
package sytaVan;

import codsetf.CodSetSesFBean;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.utils.Thumbnail;
import common.utils.Utils;

import enterbean.EntSys;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import foreignbean.Cursys;
import foreignbean.Hscod;

import gesman.GesManSesBean;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

import postsample.PostSampleSesBean;

import salecontract.PlanGatherBean;
import salecontract.SaleConSesBean;
import salecontract.SaleCostcalculatorData;

import salmng.ExceptionHandle;

import trade.baseinfo.CompInfoBean;
import trade.baseinfo.TradeDocumentsPlan;
import trade.baseinfo.TradeflowregBean;

/**
 * Every method goes through the bean fields below, so an instance must come from one of the two
 * constructors, and each call uses the tenant those beans were built with.
 */
public class Contract {
	
	/**
	 * Source of option switches (getOptVal) and per-user settings (getOptUsrSet) such as page
	 * sizes, language and folder paths.
	 */
	OptSesEJBBean optSesEJB = null;
	/**
	 * Gives permission groups, module rights and the flat active-user list that several methods
	 * walk in steps of four.
	 */
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	/**
	 * Used for department lookups: the departments a person manages, the department of a staff
	 * number, and the staff codes of a department.
	 */
	EntUsrSesBean entUsrSes = null;
	/**
	 * Returns the column-setting rows for a module number; their positions 1, 2, 3, 12, 21 and so
	 * on are read as labels, display flags and column names.
	 */
	ModSesBean modSes=null;
	/**
	 * Supplies contract header vectors, detail pages, cost data, payment plans, alerts and
	 * modification history.
	 */
	SaleConSesBean saleConSes = null;
	CodSetSesFBean codSetSesF = null;
	/**
	 * Set only by the tenant constructor. getOneContractInfo and getGrid1ForCon read this field
	 * rather than their dbURL argument for custom formulas and document plans, so with the
	 * no-argument constructor those calls receive "".
	 */
	private String tenantID  = "";
	/**
	 * Singleton pool; getOneListMissCon borrows a "usr" connection from it and hands it back in
	 * its finally block.
	 */
	DBConnectionManager manager = DBConnectionManager.getInstance();
	
	/**
	 * Builds the beans without a tenant. If one constructor throws, that bean and every bean after
	 * it stay null, and later calls that use them fail.
	 */
	public Contract() {
		try {
			optSesEJB = new OptSesEJBBean();
			usrPrmSesEJB = new UsrPrmSesEJBBean();
			entUsrSes = new EntUsrSesBean();
			modSes=new ModSesBean();
			saleConSes=new SaleConSesBean();
			codSetSesF=new CodSetSesFBean();
		}catch(Exception e) {
			System.out.println("Goocod:"+e.getMessage());
			
		}
	}
	
	/**
	 * Stores the tenant first, so the field keeps its value even when one of the bean constructors
	 * below throws.
	 */
	public Contract(String tenantID) {
		try{
			 	this.tenantID = tenantID;
				optSesEJB = new OptSesEJBBean(tenantID);
				usrPrmSesEJB = new UsrPrmSesEJBBean(tenantID);
				entUsrSes = new EntUsrSesBean(tenantID);
				modSes=new ModSesBean(tenantID);
				saleConSes=new SaleConSesBean(tenantID);
				codSetSesF=new CodSetSesFBean(tenantID);
		}catch(Exception e){
			System.out.println("Goocod:"+e.getMessage());
		}
	}

	/**
	 * Turns the raw request map into a where-fragment plus permission flags and delegates the
	 * query and paging to getOneListMissCon. Returns null when anything inside the try fails,
	 * because hm is only assigned by that last call.
	 */
	public Map<String, Object> getContractList(Map<String, Object> contractMap) {
		String tenantID = (String) contractMap.get("tenantID");
		String usr_id = (String) contractMap.get("usr_id");
		String contractnum = (String) contractMap.get("contractnum");
		String gesnum = (String) contractMap.get("gesnum");
		String gesnam = (String) contractMap.get("gesnam");
		String bdate = (String) contractMap.get("bdate");
		String edate = (String) contractMap.get("edate");
		String stat = (String) contractMap.get("stat");
		String goonum = (String) contractMap.get("goonum");
		String ex1 = (String) contractMap.get("ex1");
		String helpmark = (String) contractMap.get("helpmark");
		String helpmarkd = (String) contractMap.get("helpmarkd");
		// These two lines run before the try, so a non-numeric pageCount or pageIndex throws
		// NumberFormatException to the caller instead of returning null. A missing pageCount
		// becomes 0 and is replaced further down by the user's default page size.
		int pageCount = Integer.parseInt((contractMap.get("pageCount") == null ? "0" :contractMap.get("pageCount")).toString());
		int pageIndex = Integer.parseInt((contractMap.get("pageIndex") == null ? "1" :contractMap.get("pageIndex")).toString());
		String colid = (String) contractMap.get("colid");
		String strorder = (String) contractMap.get("strorder");
		String sales = (String) contractMap.get("sales");
		String stf_nam = (String) contractMap.get("stf_nam");
		// An absent name becomes "", so the ownership clause built later still has a value to
		// compare c_stfnam with.
		if(stf_nam == null){
			stf_nam = "";
		}
		Map<String, Object> hm = null;
		Map<String,Object> perMission = new HashMap<String, Object>();
		try{
			if(bdate==null){
				bdate="";	
			}else{
				bdate=bdate.trim();
			}
			if(edate==null){
				edate="";
			}else{
				edate=edate.trim();
			}
			// The default window applies only when no begin date is given, and it then overwrites
			// any end date the caller sent. Called on day D, the search runs from D minus 365 days
			// to D plus 90 days, both as yyyy-MM-dd.
			if(bdate.equals("")){
				Date date = new Date();
				long end = date.getTime();
				Date dateEnd = new Date(end + 7776000000l); // 90天的毫秒数
				SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
				edate = ffEnd.format(dateEnd);
				
				Date dates = new Date(end - 31536000000l); // 365天的毫秒数
				SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
				bdate = ffs.format(dates);
			}
			
			// Text filters go through nullToDefault, specialReal and pasteStr in that order.
			// Status, customer number, sort column and sort order only get a null default.
			stat = Utils.nullToDefault(stat, "");
			gesnum = Utils.nullToDefault(gesnum, "");
			gesnam = Utils.nullToDefault(gesnam, "");
			gesnam = Utils.specialReal(gesnam);
			gesnam = Utils.pasteStr(gesnam);
			contractnum = Utils.nullToDefault(contractnum, "");
			contractnum = Utils.specialReal(contractnum);
			contractnum = Utils.pasteStr(contractnum);
			ex1 = Utils.nullToDefault(ex1, "");
			ex1 = Utils.specialReal(ex1);
			ex1 = Utils.pasteStr(ex1);
			goonum = Utils.nullToDefault(goonum, "");
			goonum = Utils.specialReal(goonum);
			goonum = Utils.pasteStr(goonum);
			helpmark = Utils.nullToDefault(helpmark, "");
			helpmark = Utils.specialReal(helpmark);
			helpmark = Utils.pasteStr(helpmark);
			helpmarkd = Utils.nullToDefault(helpmarkd, "");
			helpmarkd = Utils.specialReal(helpmarkd);
			helpmarkd = Utils.pasteStr(helpmarkd);
			colid = Utils.nullToDefault(colid, "");
			strorder = Utils.nullToDefault(strorder, "");
			sales = Utils.nullToSpace(sales);
			// From here on tenantID holds the value Utils.getTenantID returns, and every lookup
			// below uses it.
			tenantID = Utils.getTenantID(tenantID);
			
			//判断是否有可特殊权限:是否可查看陆续发货（通关锁定）的业务函
			String flag = "N";
			// The vector is flat with three entries per member, and only positions 0, 3, 6, … are
			// compared with usr_id. A match sets flag to "Y", which later lifts the ownership
			// restriction in getOneListMissCon.
			Vector v = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", 'U');
			for (int h=0; h<v.size(); h++){
				if(h%3==0){
					if(v.get(h).toString().trim().equals(usr_id)){
						flag = "Y";
						break;
					}
				}
			}
			//用户名称
			String stfnam = "";
			// The active-user list is flat with four entries per user: position i is the user id,
			// i+1 the name and i+2 the staff number. For example [u1, Ann, 007, x, …] gives stfnam
			// "Ann" for usr_id u1.
			List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID)); 
			if(!"".equals(usr_id)){
				for(int i=0;i<usrLst1.size();i+=4){
					if(((String)usrLst1.get(i+0)).equals(usr_id)){
						stfnam = ((String)usrLst1.get(i+1)).trim();
						break;
					}
				}
			}
			//按组织分配管理参数是否可用 M 业务函
			String dptadminflag = optSesEJB.getOptVal(tenantID,"PURADMINMODE");	//获取按组织分配的开关状态
			if (dptadminflag == null) dptadminflag = "";
			
			HashMap hmDptcod = new HashMap();
			ArrayList alDptcod = new ArrayList();
			String dptcod = "";
			// Only in mode "M" are the departments managed by this user fetched. Their rows, with
			// the department code at position 0, travel to getOneListMissCon as alDptcod; in any
			// other mode that list stays empty.
			if(dptadminflag.equals("M")){
				hmDptcod = entUsrSes.getDptmanager(tenantID, stfnam);
				alDptcod = (ArrayList)hmDptcod.get("Record");
			}
			
			//业务函编辑权限
			Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id,"T0105",tenantID);	//获取对业务函编辑的权限
			/*查询登录人员的模块权限*/
			String isDsp = "";	//是否可查询
			String isDspdpt = "";//需要查订单的业务员 管理部门是否在使用
			String isAdd = "";					//否新建
			String isDel = "";					//否删除
			String isDeldpt = "";				//需要删除明细的业务员 管理部门是否在使用
			String amtflag = "";
			// Positions read from the T0105 permission vector: 0 add, 2 department query, 3
			// department delete, 5 query, 6 delete, 8 amount. When the vector is empty every flag
			// stays "", which getOneListMissCon treats the same as not "T".
			if(vectorModprm.size()>0 && vectorModprm != null){
				isDsp = vectorModprm.get(5).toString();				//否查询
				if(isDsp == null)isDsp = "";
				isDspdpt = vectorModprm.get(2).toString();		//查询部门
				isDspdpt = Utils.nullToDefault(isDspdpt, "");
				isAdd = vectorModprm.get(0).toString();				//否新建
				isAdd = Utils.nullToDefault(isAdd, "");
				isDel = vectorModprm.get(6).toString();				//否删除
				isDel = Utils.nullToDefault(isDel, "");
				isDeldpt = vectorModprm.get(3).toString();		//查询部门
				isDeldpt = Utils.nullToDefault(isDeldpt, "");
				amtflag = vectorModprm.get(8).toString();				//否金额
				amtflag = Utils.nullToDefault(amtflag, "");
			}
			
			//设置每页显示的记录数
			String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");		//用户缺省每页行数设定（默认记录数量）
			optValue = Utils.nullToDefault(optValue,"20");
			
			String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");	//用户每页行数设定
			optValue2 = Utils.nullToDefault(optValue2,"5;10;20;50;100");
			StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
	        ArrayList al1 = new ArrayList();				//记录翻页的所有选项
	        //将数字加入数列al
	        while (stToken2.hasMoreTokens()) {
	        	al1.add(stToken2.nextToken());	
	        }
	        int Pflag = 0;
	    	for(int k=0;k<al1.size();k++){
	    		if(al1.get(k).toString().trim().equals(optValue)){
						Pflag = 1;
						break;
	    		}
	    	}
	    	// When the default is not among the choices, the first choice wins. For example a
	    	// default of "25" with choices "5;10;20" gives a page size of 5.
	    	if(Pflag == 0){
	    		stToken2 = new StringTokenizer(optValue2, ";");
	    		optValue = stToken2.nextToken();
	    	}	
			/*获取是否与其他模块接口关闭*/
			String interClose = optSesEJB.getOptVal(tenantID,"INTERFACECLOSED");
			interClose = Utils.nullToDefault(interClose, "N");
			
			//判断是否系统管理员
			String sysflag = "N";
			Vector vt = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", 'U');
			for (int h=0; h<vt.size(); h++){
				if(h%3==0){
					if(vt.get(h).toString().trim().equals(usr_id)){
						sysflag = "Y";
						break;
					}
				}
			}
			// Looks up the caller's staff number at position i+2 of the same user list.
			// getOneListMissCon matches it against c_followman and uses it to find the caller's
			// department.
			String stfnum="";
			for(int i=0;i<usrLst1.size();i+=4){
				if(((String)usrLst1.get(i)).equals(usr_id)){
					stfnum = ((String)usrLst1.get(i+2)).trim();
					break;
				}
			}
			
			// The date condition is always appended first, so strwhere is never empty, and every
			// later condition is appended with a leading " and".
			String strwhere="";//查询条件
			String stfnumS="''";//查询的人员信息
			
			// The range is inclusive on both ends. Rows whose c_subdate is exactly 1900-01-01 pass
			// the date filter whatever the range is.
			strwhere +=" and (sh.c_subdate between '"+ Utils.specCharInSQL(bdate) + "' and '" + Utils.specCharInSQL(edate) + "'"
					+ " or sh.c_subdate = '1900-01-01')";
			// Combined status codes: "268" means 2, 6 or 8; "3A" means 3 or A; "4B" means 4 or B;
			// any other value is matched as a single code. With no status given, only status '0'
			// is excluded.
			if (!"".equals(stat)){
				if("268".equals(stat)){
					strwhere += " and sh.c_status in ('2','6','8')";
				}else if("3A".equals(stat)){
					strwhere += " and sh.c_status in ('3','A')";
				}else if("4B".equals(stat)){
					strwhere += " and sh.c_status in ('4','B')";
				}else {
					strwhere += " and sh.c_status='"+ Utils.specCharInSQL(stat)+"'";
				}
			}else{				
				strwhere += " and sh.c_status <>'0'";
			}
			if (!"".equals(contractnum)){
				// Case-insensitive substring match on the contract number, after the value is
				// passed through Utils.replaceFuzzy.
				strwhere += " and lower(sh.c_contractnum) like lower('%" + Utils.replaceFuzzy(contractnum) + "%')";
			}
			//产品条码
			String strHelpMark="";
			// Product code and second code go into one subquery over the detail table. When both
			// are given, a single detail row must carry both values.
			if (!"".equals(goonum) || !"".equals(ex1)){
				String s = "";
				if (!"".equals(goonum)){
					s += " and sd.c_goonum = '"+ Utils.specCharInSQL(goonum) +"'";
				}
				if (!"".equals(ex1)){
					s += " and sd.c_ciqgoonum = '"+ Utils.specCharInSQL(ex1) +"'";
				}
				strwhere += " and sh.c_contractnum in (select sd.c_contractnum from tbt_salecontractd as sd where 1=1 "
						+ s + ") ";
			}
			//客户名称或编号
			if(!gesnum.equals("")){
				strwhere += " and sh.c_gesnum ='" +Utils.specCharInSQL(gesnum)+ "' ";
			}else if(!gesnam.equals("")){
				strwhere += " and lower(isnull(sh.c_gesnam,'')) like lower('%"+Utils.specCharInSQL(gesnam)+"%') ";
			}
			//快速检索p_o_p 
			if(helpmark.equals("")){
				strHelpMark ="";
			}else{
				strHelpMark=" and (lower(isnull(sh.c_contractnum,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%')" +
						" or lower(sh.c_gesnam) like lower('%"+Utils.specCharInSQL(helpmark)+"%')" +
						" or lower(sh.c_stfnam) like lower('%"+Utils.specCharInSQL(helpmark)+"%')" +
						" or lower(isnull(sh.c_amt,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%')" +
						" or lower(isnull(sh.c_remark,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%')" +
						" or lower(isnull(sh.c_ordernum,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') " +
						" or lower(isnull(sh.c_cursys,'')) like lower('%"+Utils.specCharInSQL(helpmark) + "%')"+
						" or sh.c_contractnum in (select sd.c_contractnum from tbt_salecontractd as sd where 1=1 "+
						" and (lower(isnull(sd.c_gooname,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') "+
						" or lower(isnull(sd.c_gooengname,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%')" +
						" or lower(isnull(sd.c_gesgoonum,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%')))"+
						") ";
			}
			strwhere += strHelpMark;
			//快速检索明细
			String strHelpMarkd = "";
			// The detail quick search is passed through specCharInSQL once and then matched
			// against the product code, names, standards, file name and the extension columns
			// c_ex31 through c_ex60 of the detail rows.
			if(helpmarkd.equals("")){
				strHelpMarkd="";
			}else{
				helpmarkd = Utils.specCharInSQL(helpmarkd);
				strHelpMarkd=
						" and (isnull(sh.c_contractnum,'') in (select sd.c_contractnum from tbt_salecontractd as sd where lower(sd.c_goonum) like lower('%"+helpmarkd+"%')"+
						" or lower(sd.c_gooname) like lower('%"+helpmarkd+"%') or lower(sd.c_gooengname) like lower('%"+helpmarkd+"%') "+
						"or lower(sd.c_standard) like lower('%"+helpmarkd+"%') or lower(sd.c_estandard) like lower('%"+helpmarkd+"%') "+
						"or lower(sd.c_filename) like lower('%"+helpmarkd+"%') or lower(sd.c_ex31) like lower('%"+helpmarkd+"%') "+
						"or lower(sd.c_ex32) like lower('%"+helpmarkd+"%') or lower(sd.c_ex33) like lower('%"+helpmarkd+"%') "+
						"or lower(sd.c_ex34) like lower('%"+helpmarkd+"%') or lower(sd.c_ex35) like lower('%"+helpmarkd+"%') "+
						"or lower(sd.c_ex36) like lower('%"+helpmarkd+"%') or lower(sd.c_ex37) like lower('%"+helpmarkd+"%') "+
						"or lower(sd.c_ex38) like lower('%"+helpmarkd+"%') or lower(sd.c_ex39) like lower('%"+helpmarkd+"%') "+
						"or lower(sd.c_ex40) like lower('%"+helpmarkd+"%') or lower(sd.c_ex41) like lower('%"+helpmarkd+"%') "+
						"or lower(sd.c_ex42) like lower('%"+helpmarkd+"%') or lower(sd.c_ex43) like lower('%"+helpmarkd+"%') "+
						"or lower(sd.c_ex44) like lower('%"+helpmarkd+"%') or lower(sd.c_ex45) like lower('%"+helpmarkd+"%') "+
						"or lower(sd.c_ex46) like lower('%"+helpmarkd+"%') or lower(sd.c_ex47) like lower('%"+helpmarkd+"%') "+
						"or lower(sd.c_ex48) like lower('%"+helpmarkd+"%') or lower(sd.c_ex49) like lower('%"+helpmarkd+"%') "+
						"or lower(sd.c_ex50) like lower('%"+helpmarkd+"%') or lower(sd.c_ex51) like lower('%"+helpmarkd+"%') "+
						"or lower(sd.c_ex52) like lower('%"+helpmarkd+"%') or lower(sd.c_ex53) like lower('%"+helpmarkd+"%') "+
						"or lower(sd.c_ex54) like lower('%"+helpmarkd+"%') or lower(sd.c_ex55) like lower('%"+helpmarkd+"%') "+
						"or lower(sd.c_ex56) like lower('%"+helpmarkd+"%') or lower(sd.c_ex57) like lower('%"+helpmarkd+"%') "+
						"or lower(sd.c_ex58) like lower('%"+helpmarkd+"%') or lower(sd.c_ex59) like lower('%"+helpmarkd+"%') "+
						"or lower(sd.c_ex60) like lower('%"+helpmarkd+"%')))";
			}
			if(!strwhere.equals("")){
				strwhere+=strHelpMarkd;
			}
			
			// Restricts to the salesperson whose staff number is stored in c_stfnum.
			if(!"".equals(sales)){
				strwhere += " and sh.c_stfnum ='" + Utils.specCharInSQL(sales) + "'";
			}
			if (strwhere == null || strwhere =="") strwhere = " and 1=1 ";
			
			// Here the chosen default page size is parsed. A non-numeric setting throws, is caught
			// below, and the method returns null.
			if(pageCount == 0) {
				pageCount = Integer.parseInt(optValue);
			}
			// The keys must match the ones getOneListMissCon reads, including the spelling
			// "dptadminfalg". Renaming a key on one side only silently drops that setting.
			perMission.put("flag", flag);
			perMission.put("isDsp", isDsp);
			perMission.put("dptadminfalg", dptadminflag);
			perMission.put("alDptcod", alDptcod);
			perMission.put("isDspdpt", isDspdpt);
			perMission.put("usr_id", usr_id);
			perMission.put("stfnum", stfnum);
			perMission.put("strwhere", strwhere);
			perMission.put("pageCount", pageCount);
			perMission.put("pageIndex", pageIndex);
			perMission.put("colid", colid);
			perMission.put("strorder", strorder);
			perMission.put("stf_nam", stf_nam);
			hm = getOneListMissCon(tenantID,perMission);
		}catch(Exception e){
			System.out.println("Contract--->getContractList:"+e.getMessage());
		}
		return hm;
	}

	/**
	 * Lists contracts in the "contractflow" approval flow that still name usr_id as a pending
	 * approver, with their flow step and approval URL. The caller's where text is appended
	 * unchanged after the fixed conditions.
	 */
	public Map<String, Object> getApproveContractList(Map<String, Object> hmpa) {
		Map<String, Object> hm = new HashMap<String, Object>();
		ArrayList arraylist = new ArrayList();
		int count = 0;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arrServer = new ArrayList();
		String usr_id = (String) hmpa.get("usr_id");
		String where = (String) hmpa.get("where");
		// The user id is null-defaulted and passed through specCharInSQL once, then reused in all
		// four LIKE patterns.
		String usrIdSql = Utils.specCharInSQL(Utils.nullToDefault(usr_id, ""));

		try {
			dbManipulation = new DBManipulation1("usr");
			// The four LIKE patterns cover the user as the only, first, middle or last entry of
			// the comma-separated c_pendingappman list. For "a,b,c", user b matches '%,b,%'. The
			// eighth column is the step number, followed by '*' and the department code when one
			// is set.
			String strSql = "select sh.c_contractnum,sh.c_gesnam,sh.c_amt,sh.c_cursys,sh.c_stfnam,sh.c_createdate, "
							+ " tw.c_appurl,if(isnull(tm.c_dptcod,'')<>'') then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else String(tm.c_tacheseqno) endif,tm.c_flownum,tm.c_flowflag  "
							+ "from DBA.tbt_salecontracth as sh,DBA.tbt_tradeflowmove as tm,DBA.tbt_tradeflowreg as tw "
							+ "where isnull(sh.c_status,'')<>'0' and tm.c_flowcode=tw.c_flowcode and sh.c_contractnum=tm.c_billno "
							+ "and tm.c_flowcode='contractflow' "
							+ "and isnull(tm.c_flowflag,'')<>2 and (tm.c_pendingappman like '"
							+ usrIdSql
							+ "' " + "or tm.c_pendingappman like '"
							+ usrIdSql
							+ ",%'"
							+ " or tm.c_pendingappman like '%,"
							+ usrIdSql
							+ ",%' or tm.c_pendingappman like '%,"
							+ usrIdSql + "') " + where;
			// The 10 must equal the number of selected columns, because each row list is read by
			// position 0 to 9 below.
			al_Tmp = dbManipulation.execSQL(strSql, 10);

			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				al_Tmp2 = (ArrayList)it.next();
				Map<String, Object> map = new HashMap<String, Object>();		
				map.put("c_contractnum", al_Tmp2.get(0));
				map.put("c_gesnam", al_Tmp2.get(1));
				map.put("c_amt", al_Tmp2.get(2));
				map.put("c_cursys", al_Tmp2.get(3));
				map.put("c_stfnam", al_Tmp2.get(4));
				// Only the first ten characters of the creation timestamp are kept, which is its
				// date part.
				map.put("c_createdate", al_Tmp2.get(5) == null ? "" : al_Tmp2.get(5).toString().substring(0,10));
				map.put("appurl", al_Tmp2.get(6));
				map.put("tacheseqno", al_Tmp2.get(7));
				map.put("flownum", al_Tmp2.get(8));
				map.put("flowflag", al_Tmp2.get(9));
				arraylist.add(map);
				count++;
			}
		} catch (Exception ex) {
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			System.out.println("Stockindepot-->getStockindfee():" + error);
		} finally {
			// If the DBManipulation1 constructor threw, dbManipulation is null; the
			// NullPointerException from disConnect is swallowed here.
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
		hm.put("contractList", arraylist);
		// count equals the number of rows returned, because this query has no paging; it is
		// returned as a String.
		hm.put("allCount", String.valueOf(count));
		return hm;
	}
	
	
	/**
	 * 获取业务函列表
	 * @param tenantID
	 *            租户
	 * @param perMission
	 *            权限及查询条件
	 * @return Map 一页的业务函集合及总记录数,实现了分页功能
	 */
	private Map<String, Object> getOneListMissCon(String tenantID,Map<String,Object> perMission) {
		HashSet tempR = new HashSet();
		Connection connUsr = null;
		Statement st = null;
		String dptcod ="";
		String stfnumS="''";
		List usrLst1 = null;
		String strSql = "";
		String colidOrder = "";
		String strWhere = "";
		// Used in every ownership clause as an extra "or c_stfnam = ..." condition, so contracts
		// whose creator name equals this name are always visible.
		String stf_nam = Utils.specCharInSQL(Utils.nullToDefault((String) perMission.get("stf_nam"), ""));
		int count = 0;
		List<List<Map<String,Object>>>	contractList = new ArrayList<List<Map<String,Object>>>();
		HashMap<String, Object>	hm = new HashMap<String, Object>();		
		try {
			GesManSesBean gesManSes = null;
			gesManSes = new GesManSesBean();
			// The customer-ownership bean is pointed at a service before the lookups below.
			gesManSes.setService("","","");// 设置服务器地址
			//是否可查看陆续发货（通关锁定）的业务函
			String flag = perMission.get("flag")==null || "".equals(perMission.get("flag").toString().trim()) ? "N" : perMission.get("flag").toString().trim();
			String isDsp = perMission.get("isDsp") == null ? "" : perMission.get("isDsp").toString().trim();	//是否查询
			// An absent or empty mode becomes "T". Because getContractList sends "" when
			// PURADMINMODE is unset, the "T" branch is the path taken by default.
			String dptadminflag = perMission.get("dptadminfalg")==null || "".equals(perMission.get("dptadminfalg").toString().trim()) ? "T" : perMission.get("dptadminfalg").toString().trim();
			ArrayList alDptcod = (ArrayList)perMission.get("alDptcod");
			String isDspdpt = perMission.get("isDspdpt") == null ? "" : perMission.get("isDspdpt").toString().trim();		//查询部门
			String usr_id = perMission.get("usr_id") == null ? "" : perMission.get("usr_id").toString().trim();
			String stfnum = perMission.get("stfnum") == null ? "" : perMission.get("stfnum").toString().trim();
			String strWhereW = perMission.get("strwhere") == null ? "" : perMission.get("strwhere").toString().trim();
			// Here a missing page size means 1. getContractList always sends a positive value
			// unless its default setting is zero.
			int pageCount = perMission.get("pageCount") == null ? 1 : Integer.parseInt(perMission.get("pageCount").toString());
			int pageIndex = perMission.get("pageIndex") == null ? 1 : Integer.parseInt(perMission.get("pageIndex").toString());
			String colid = perMission.get("colid") == null ? "" : perMission.get("colid").toString().trim();
			String strorder = perMission.get("strorder") == null ? "" : perMission.get("strorder").toString().trim();


			//获取语言设置
			String language = optSesEJB.getOptUsrSet(tenantID,usr_id, "LANGUAGEFLG");//获取用户语言设置
			language = Utils.nullToDefault(language, "zh-cn");
			//设置每个业务员查看自己的业务函（否记录）
			String isolate = optSesEJB.getOptVal(tenantID,"GESTRKORDBYSALEFLG");
			usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
			//取得用户所对应的部门号
			Vector vectorDptcod = null;
			// The department found for the caller's staff number is used when the department-query
			// right adds that department's staff.
			vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum("",stfnum);		//通过工号取得部门
			if(vectorDptcod != null && vectorDptcod.size() > 0){
				dptcod = (String)vectorDptcod.get(0);
			}
			dptcod = Utils.nullToDefault(dptcod,"");
			//生成查询字符串
			strSql = "select distinct sh.c_contractnum,sh.c_gesnam,sh.c_amt,sh.c_cursys,sh.c_stfnam,sh.c_createdate,sh.c_shipdate,sh.c_status "
					+ "from tbt_salecontracth as sh where 1=1 ";
			
			// A sort column is accepted only if it consists of word characters; otherwise the list
			// sorts by newest creation date and then contract number. For example "c_amt" with
			// "dsc" gives " order by sh.c_amt desc".
			if("".equals(colid) || !colid.matches("\\w+")){
				colid = " sh.c_createdate desc,sh.c_contractnum";
			}else{
				colid = " sh." + colid ;
			}
			// Only "dsc", "des" and "desc" mean descending; an empty or any other value means
			// ascending.
			if(strorder == null || "".equals(strorder)){
				strorder = " asc";
			}else if(strorder.equals("dsc")||strorder.equals("des")||strorder.equals("desc")){
					strorder = " desc";
			}else{
				strorder = " asc";
			}
			
			colidOrder = " order by "+colid + strorder;
			//判断是否有可特殊权限:是否可查看陆续发货（通关锁定）的业务函
			if("Y".equals(flag) || "T".equals(isDsp)){
				strWhere = "";
			}else{
				// In mode "T", without the department-query right a user sees only their own
				// contracts; with it they see those of their department's staff.
				if("T".equals(dptadminflag)){
					if(!"T".equals(isDspdpt)){
						if("Y".equals(isolate)){
							// Builds a one-element JSON array holding the user id, the format both
							// customer lookups take.
							String strJson1 = "[{\"usrid\":\""+usr_id+"\"}]";
							HashSet gesmanNameA = gesManSes.getUsrAloneGesById("",strJson1);
							String aloneGes = "";
							// Turns the customer set into a quoted, comma-separated list and drops
							// the final comma. For example {G1, G2} becomes "'G1','G2'" and then "
							// or sh.c_gesnum in ('G1','G2')". An empty set adds nothing.
							if(!gesmanNameA.isEmpty()){
								for (Iterator itA = gesmanNameA.iterator(); itA.hasNext();) {
									String gesnumA = itA.next().toString().trim();
									aloneGes += "'" + gesnumA + "',";
								}
								if (aloneGes.length() > 0) {
									aloneGes = aloneGes.substring(0,aloneGes.length() - 1);
								}
							}
							if(!"".equals(aloneGes.trim())){
								aloneGes = " or sh.c_gesnum in (" + aloneGes + ")";
							}
							// A row is visible when its c_stfnum equals the user id, its follower
							// equals the caller's staff number, its customer is in the list, or
							// its creator name equals stf_nam.
							strWhere += " and ((sh.c_stfnum='"+ usr_id  +  "' or sh.c_followman='"+ stfnum +"' "+ aloneGes +") or c_stfnam = '"+ stf_nam +"')";
						}else if("N".equals(isolate)){
							String strJson = "[{\"usrid\":\""+usr_id+"\"}]";
							HashSet gesmanName = gesManSes.getGesnumByUsrid("",strJson);
							String strIn = "";
							if(!gesmanName.isEmpty()){
								for(Iterator it = gesmanName.iterator(); it.hasNext();){
									String gesnum = it.next().toString().trim();
									strIn += "'" + gesnum + "',";
								}
								if (strIn.length() > 0) {
									strIn = strIn.substring(0, strIn.length() - 1);
								}
							}
							if(!"".equals(strIn.trim())){
								strIn = " or sh.c_gesnum in ("+strIn+")";
							}
							strWhere += " and ((sh.c_stfnum='"+ usr_id  +  "' or sh.c_followman='"+ stfnum +"' " + strIn +") or c_stfnam = '"+ stf_nam +"')";
						}
					}else if("T".equals(isDspdpt)){//查询部门
						if("Y".equals(isolate)){
							String strJson1 = "[{\"usrid\":\""+usr_id+"\"}]";
							HashSet gesmanNameA = gesManSes.getUsrAloneGesById("",strJson1);
							String aloneGes = "";
							if(!gesmanNameA.isEmpty()){
								for (Iterator itA = gesmanNameA.iterator(); itA.hasNext();) {
									String gesnumA = itA.next().toString().trim();
									aloneGes += "'" + gesnumA + "',";
								}
								if (aloneGes.length() > 0) {
									aloneGes = aloneGes.substring(0,aloneGes.length() - 1);
								}
							}
							if(!"".equals(aloneGes.trim())){
								aloneGes = " or sh.c_gesnum in (" + aloneGes + ")";
							}
							
							// stfnumS starts as "''", so the in (...) list is never empty. The
							// department's staff codes are inserted unchanged, so getStfcode must
							// return a ready-made quoted, comma-separated list.
							if(!dptcod.equals("") && !entUsrSes.getStfcode(dptcod,usrLst1).trim().equals("")){
								stfnumS = stfnumS +","+ entUsrSes.getStfcode(dptcod,usrLst1);
							}
							// Same shape as the own-contract clause, but c_stfnum may be any staff
							// number of the caller's department.
							strWhere += " and ((sh.c_stfnum in (" +  stfnumS +") or sh.c_followman='"+ stfnum +"' " + aloneGes+") or c_stfnam = '"+ stf_nam +"')";
						}else if("N".equals(isolate)){
							String strJson = "[{\"usrid\":\""+usr_id+"\"}]";
							HashSet gesmanName = gesManSes.getGesnumByUsrid("",strJson);
							String strIn = "";
							if(!gesmanName.isEmpty()){
								for(Iterator it = gesmanName.iterator(); it.hasNext();){
									String gesnum = it.next().toString().trim();
									strIn += "'" + gesnum + "',";
								}
								if (strIn.length() > 0) {
									strIn = strIn.substring(0, strIn.length() - 1);
								}
							}
							if(!"".equals(strIn.trim())){
								strIn = " or sh.c_gesnum in ("+strIn+")";
							}
							dptcod = Utils.nullToDefault(dptcod, "");
							if(!dptcod.equals("") && !entUsrSes.getStfcode(dptcod,usrLst1).trim().equals("")){
								stfnumS = stfnumS +","+ entUsrSes.getStfcode(dptcod,usrLst1);
							}
							strWhere += " and ((sh.c_stfnum in ("+ stfnumS +") or sh.c_followman='"+ stfnum +"' " + strIn +") or c_stfnam = '"+ stf_nam +"')";
						}
					}
				}else if("M".equals(dptadminflag)){
					// Managing no department and lacking the department right gives the plain
					// own-contract clause.
					if(alDptcod.size()==0 && !"T".equals(isDspdpt)){
						if("Y".equals(isolate)){
							String strJson1 = "[{\"usrid\":\""+usr_id+"\"}]";
							HashSet gesmanNameA = gesManSes.getUsrAloneGesById("",strJson1);
							String aloneGes = "";
							if(!gesmanNameA.isEmpty()){
								for (Iterator itA = gesmanNameA.iterator(); itA.hasNext();) {
									String gesnumA = itA.next().toString().trim();
									aloneGes += "'" + gesnumA + "',";
								}
								if (aloneGes.length() > 0) {
									aloneGes = aloneGes.substring(0,aloneGes.length() - 1);
								}
							}
							if(!"".equals(aloneGes.trim())){
								aloneGes = " or sh.c_gesnum in (" + aloneGes + ")";
							}
							strWhere += " and ((sh.c_stfnum='"+ usr_id  +  "' or sh.c_followman='"+ stfnum +"' " + aloneGes+") or c_stfnam = '"+ stf_nam +"')";
						}else if("N".equals(isolate)){
							String strJson = "[{\"usrid\":\""+usr_id+"\"}]";
							HashSet gesmanName = gesManSes.getGesnumByUsrid("",strJson);
							String strIn = "";
							if(!gesmanName.isEmpty()){
								for(Iterator it = gesmanName.iterator(); it.hasNext();){
									String gesnum = it.next().toString().trim();
									strIn += "'" + gesnum + "',";
								}
								if (strIn.length() > 0) {
									strIn = strIn.substring(0, strIn.length() - 1);
								}
							}
							if(!"".equals(strIn.trim())){
								strIn = " or sh.c_gesnum in ("+strIn+")";
							}
							strWhere += " and ((sh.c_stfnum='"+ usr_id  +  "' or sh.c_followman='"+ stfnum +"' " + strIn+") or c_stfnam = '"+ stf_nam +"')";
						}
					}else if(alDptcod.size()>0){
						if("Y".equals(isolate)){
							String strJson1 = "[{\"usrid\":\""+usr_id+"\"}]";
							HashSet gesmanNameA = gesManSes.getUsrAloneGesById("",strJson1);
							String aloneGes = "";
							if(!gesmanNameA.isEmpty()){
								for (Iterator itA = gesmanNameA.iterator(); itA.hasNext();) {
									String gesnumA = itA.next().toString().trim();
									aloneGes += "'" + gesnumA + "',";
								}
								if (aloneGes.length() > 0) {
									aloneGes = aloneGes.substring(0,aloneGes.length() - 1);
								}
							}
							if(!"".equals(aloneGes.trim())){
								aloneGes = " or sh.c_gesnum in (" + aloneGes + ")";
							}
							boolean conDpt = false;
							// Each managed-department row carries its code at position 0.
							// getStfcode is called once per department and the results are
							// appended to stfnumS.
							for(int i=0;i<alDptcod.size();i++){
								String pdCode=((ArrayList)alDptcod.get(i)).get(0).toString().trim();
								String strStfnumTemp = entUsrSes.getStfcode(pdCode,usrLst1);
								if(strStfnumTemp != null && !strStfnumTemp.equals("")){
									stfnumS += "," +strStfnumTemp;
								}
								int nI = stfnumS.indexOf(usr_id);
								if(nI == -1){	//不包含
									stfnumS += ",'"+ usr_id + "'";
									conDpt = true;
								}
							}
							// With the department right as well, and once the caller's id had to
							// be added, the staff of the caller's own department are appended too.
							if("T".equals(isDspdpt)){
								if(conDpt){
									dptcod = Utils.nullToDefault(dptcod, "");
									if(!dptcod.equals("") && !entUsrSes.getStfcode(dptcod,usrLst1).trim().equals("")){
										stfnumS = stfnumS +","+ entUsrSes.getStfcode(dptcod,usrLst1);
									}
								}
							}
							strWhere += " and ((sh.c_stfnum in ("+ stfnumS +") or sh.c_followman='"+ stfnum +"'  " + aloneGes +") or c_stfnam = '"+ stf_nam +"')";
						}if("N".equals(isolate)){
							// In this branch the managed departments only decide conDpt. It stays
							// true unless some department's staff-code string equals the user id
							// exactly.
							boolean conDpt = true;
							for(int i=0;i<alDptcod.size();i++){
								String pdCode=((ArrayList)alDptcod.get(i)).get(0).toString().trim();
								String strStfnumTemp = entUsrSes.getStfcode(pdCode,usrLst1);
								if(strStfnumTemp != null && !strStfnumTemp.equals("")){
									if(usr_id.equals(strStfnumTemp)){
										conDpt = false;
									}
								}
							}
							String strJson = "[{\"usrid\":\""+usr_id+"\"}]";
							HashSet gesmanName = gesManSes.getGesnumByUsrid("",strJson);
							String strIn = "";
							if(!gesmanName.isEmpty()){
								for(Iterator it = gesmanName.iterator(); it.hasNext();){
									String gesnum = it.next().toString().trim();
									strIn += "'" + gesnum + "',";
								}
								if (strIn.length() > 0) {
									strIn = strIn.substring(0, strIn.length() - 1);
								}
							}
							if(!"".equals(strIn.trim())){
								strIn = " or sh.c_gesnum in ("+strIn+")";
							}
							// With the department right and conDpt still true, the caller's own
							// department staff are allowed. Otherwise the plain own-contract
							// clause is used.
							if("T".equals(isDspdpt)){
								if(conDpt){
									dptcod = Utils.nullToDefault(dptcod, "");
									if(!dptcod.equals("") && !entUsrSes.getStfcode(dptcod,usrLst1).trim().equals("")){
										stfnumS = stfnumS +","+ entUsrSes.getStfcode(dptcod,usrLst1);
									}
									strWhere += " and ((sh.c_stfnum in ("+ stfnumS +") or sh.c_followman='"+ stfnum +"' " + strIn +") or c_stfnam = '"+ stf_nam +"')";
								}else{
									strWhere += " and ((sh.c_stfnum='"+ usr_id  +"' or sh.c_followman='"+ stfnum +"' " + strIn +") or c_stfnam = '"+ stf_nam +"')";
								}
							}else{
								strWhere += " and ((sh.c_stfnum='"+ usr_id  +"' or sh.c_followman='"+ stfnum +"' " + strIn +") or c_stfnam = '"+ stf_nam +"')";
							}
						}
					}else if("T".equals(isDspdpt)){
						if("Y".equals(isolate)){
							String strJson1 = "[{\"usrid\":\""+usr_id+"\"}]";
							HashSet gesmanNameA = gesManSes.getUsrAloneGesById("",strJson1);
							String aloneGes = "";
							if(!gesmanNameA.isEmpty()){
								for (Iterator itA = gesmanNameA.iterator(); itA.hasNext();) {
									String gesnumA = itA.next().toString().trim();
									aloneGes += "'" + gesnumA + "',";
								}
								if (aloneGes.length() > 0) {
									aloneGes = aloneGes.substring(0,aloneGes.length() - 1);
								}
							}
							if(!"".equals(aloneGes.trim())){
								aloneGes = " or sh.c_gesnum in (" + aloneGes + ")";
							}
							if(!dptcod.equals("") && !entUsrSes.getStfcode(dptcod,usrLst1).trim().equals("")){
								stfnumS = stfnumS +","+ entUsrSes.getStfcode(dptcod,usrLst1);
							}
							strWhere += " and ((sh.c_stfnum in (" + stfnumS + ") or sh.c_followman='"+ stfnum +"' " + aloneGes +") or c_stfnam = '"+ stf_nam +"')";
						}else if("N".equals(isolate)){
							String strJson = "[{\"usrid\":\""+usr_id+"\"}]";
							HashSet gesmanName = gesManSes.getGesnumByUsrid("",strJson);
							String strIn = "";
							if(!gesmanName.isEmpty()){
								for(Iterator it = gesmanName.iterator(); it.hasNext();){
									String gesnum = it.next().toString().trim();
									strIn += "'" + gesnum + "',";
								}
								if (strIn.length() > 0) {
									strIn = strIn.substring(0, strIn.length() - 1);
								}
							}
							if(!"".equals(strIn.trim())){
								strIn = " or sh.c_gesnum in ("+strIn+")";
							}
							if(!dptcod.equals("") && !entUsrSes.getStfcode(dptcod,usrLst1).trim().equals("")){
								stfnumS = stfnumS +","+ entUsrSes.getStfcode(dptcod,usrLst1);
							}
							strWhere += " and ((sh.c_stfnum in ("+ stfnumS +") or sh.c_followman='"+ stfnum +"' " + strIn +") or c_stfnam = '"+ stf_nam +"')";
						}
					}
				}
			}
			// Order of assembly: base select, ownership clause, the caller's filters from
			// getContractList, then the order by. strWhereW was trimmed when read, which is why a
			// space is inserted before it.
			strSql += strWhere + " " + strWhereW + colidOrder ;
			//执行查询,计算总记录数
			connUsr = manager.getConnection("usr",tenantID);
			// A scrollable result set is needed because paging uses absolute() and the total count
			// uses last().
			st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,  ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = st.executeQuery(strSql);
			
			// Moves the cursor onto the last row of the previous page, so the first next() returns
			// the first row of the requested page. With 20 rows per page and page 3, absolute(40)
			// is called and the loop starts at row 41. Past the end, next() returns false and the
			// page is empty.
			if(pageIndex>1&&pageCount>0){
		    	rs.absolute(pageCount*(pageIndex-1));
			}
			 while(rs.next()){
				String strTmp = "";
				String status = "";
		        // Stops after pageCount rows; the remaining rows are only counted below.
		        if(count < pageCount) {
					// Each row is wrapped in its own one-element list, so contractList is a list
					// of lists of maps.
					List<Map<String,Object>> contract = new ArrayList<Map<String,Object>>();
					Map<String, Object> map = new HashMap<String, Object>();
					//业务函编号
					map.put("c_contractnum", rs.getString("c_contractnum"));
					//客户名称
					map.put("c_gesnam", rs.getString("c_gesnam"));
					//金额
					map.put("c_amt", rs.getString("c_amt"));
					//币制
					map.put("c_cursys", rs.getString("c_cursys"));	
					//开单人
					map.put("c_stfnam",  rs.getString("c_stfnam"));	
					//开单日期
					String createDate = rs.getString("c_createdate") == null ? "" : rs.getString("c_createdate").toString().substring(0, 10);
					map.put("c_createdate",  createDate);		
					//状态
					map.put("c_status",  rs.getString("c_status"));		
					contract.add(map);
					contractList.add(contract);
					count ++;
		        }else {
		            break;
		        }
		    }
			//记录总计数
			rs.last();
			count=rs.getRow();
			rs.close();
			st.close();
			
		} catch(Exception e) {
			System.out.println("SaleConSesBean-->getOneListMissCon-->error-->strSql:" + strSql);
			e.printStackTrace();
		} finally {
			try {
				if (st != null) st.close();
				// The connection goes back to the "usr" pool even after an error. The statement
				// may be closed a second time here.
				if (connUsr != null) manager.freeConnection("usr",connUsr);
			} catch (Exception ex) {}
		}
		hm.put("contractList", contractList);
		hm.put("allCount", (count + "").toString());
		return hm;
	}
	
	/**
	 * 取得单个业务函
	 * @param contractMap 查询参数
	 * @return Map 业务函各部分信息
	 */
	public Map<String, Object> getOneContractInfo(Map<String, Object> contractMap) {
		// Gathers one contract for display. Header fields come from the T0105_Set column settings;
		// other, term and cost sections are read by fixed positions from the header vector and the
		// cost record; detail, payment, parts, history, fee, alert and plan grids are added. Any
		// failure becomes an EJBException.
		Map<String, Object> resultMap = new HashMap<String, Object>();
		String dbURL = contractMap.get("tenantID") == null ? "" : contractMap.get("tenantID").toString().trim();
		// The module number selects the column set for the detail-line grid and defaults to
		// "T0105_edit".
		String modNum = contractMap.get("modNum") == null ? "T0105_edit" : contractMap.get("modNum").toString().trim();
		String contractnum = contractMap.get("contractnum") == null ? "" : contractMap.get("contractnum").toString().trim();
		String usr_id = contractMap.get("usr_id") == null ? "" : contractMap.get("usr_id").toString().trim();
		String usrName = contractMap.get("stf_nam") == null ? "" : contractMap.get("stf_nam").toString().trim();//用户名

		String flowcode = contractMap.get("flowcode") == null ? "" : contractMap.get("flowcode").toString().trim();
		String tacheseqno = contractMap.get("tacheseqno") == null ? "" : contractMap.get("tacheseqno").toString().trim();
		// A non-empty flow number switches the approver text built further down to the step name
		// plus message form.
		String flownum = contractMap.get("flownum") == null ? "" : contractMap.get("flownum").toString().trim();
		
		DBManipulation1 dbManipulation =null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		//审核人
		String examineFlag = "N";
		//权限
		String purflag = "N";
		String[] colnum_sql=null;//存放需要查询的字段名数组
		String readflag= "N";//审核状态标记
		String stockdatasource = "S";	//库存数据来源
		String syspath = "";
		String showclsnum = "N";//显示商品分类
		String prompt = "";
		String increasedproduct = "N";	//是否增加商品
		String showQSProPanel = "Y";//是否快速检索
		String updCompleteContract = "N";//是否修改发货完成的业务函N
		String isGatherPlan = "N";
		HashMap hm = null;
		SaleCostcalculatorData costcalculatorData = null;
		String root = "";
		String isgoonum= "N";//是否修改明细
		String value = "";
		String status = "";//业务函状态
		String middleman = "";//中间商名称
		String c_filename = "";//填充文本
		String strSql = "";//查询字符串表达式
		List<Object> grid3 = new ArrayList<Object>();
		try{
			TradeflowregBean tradeflowregBean = new TradeflowregBean();
			modNum = Utils.nullToDefault(modNum,"T0105_edit");
			dbURL = Utils.getTenantID(dbURL);
			usr_id = Utils.nullToDefault(usr_id,"");
			// The staff id of the user is later used to find the user's department when department
			// editing is allowed in mode "M".
			String usenum = usrPrmSesEJB.getUsrinfByusrid("", usr_id).get("c_stf_id").toString();
			usrName = Utils.nullToDefault(usrName,"");//用户名
			dbManipulation = new DBManipulation1("usr",dbURL);
			
			//取得表头字段设置
			arraylist = modSes.getColPrpViaModNum(dbURL,"T0105_Set","c_ord","total"," and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1')","");
			// 取得表头列名
			String tabnam="";
			String colnum = "";
			ArrayList listValue=new ArrayList();
			int stfnumnum = 0;
			int gesnumnum = 0;
			String strLine = "";
			String tabname = "";//表名称
			String c_colenam = "";
			Vector vt = new Vector();
			for(int i=0;i<arraylist.size();i++){
				tabnam = ((ArrayList)arraylist.get(i)).get(11) == null ? "" : ((ArrayList)arraylist.get(i)).get(11).toString().trim();
				colnum = ((ArrayList)arraylist.get(i)).get(12) == null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
				// These rate columns are read as percentages with null treated as zero. For
				// example a stored 0.05 is shown as 5.
				if(colnum.equals("c_overrate") || colnum.equals("c_prepayrate") || colnum.equals("c_commisionrate") || colnum.equals("c_discrate")){
					strLine += "isnull("+tabnam+"."+colnum + ",0)*100,";
				}else{
					strLine += tabnam+"."+colnum + ",";
				}
				// Collects each distinct table name once, so the from clause lists every table the
				// configured columns come from.
				if(!vt.contains(tabnam)){
					vt.add(tabnam);
				}
				// Remembers where the staff-number and customer-number columns sit among the
				// configured columns; either stays 0 when the column is not configured.
				if("c_stfnum".equals(colnum)){
					stfnumnum = i;
				}else if("c_gesnum".equals(colnum)){
					gesnumnum = i;
				}
			}
			// Removes the final comma. If no column is open, this substring call throws and the
			// method ends in an EJBException.
			strLine = strLine.substring(0, strLine.length()-1);
			// Vector.toString gives "[a, b]"; stripping the brackets leaves "a, b" for the from
			// clause.
			tabname = vt.toString();
			tabname = tabname.substring(1, tabname.length() - 1);
			// Seven fixed columns follow the configured ones: status, fill-in text, middleman
			// name, then the two mark pictures and their paths.
			strSql = "select " + strLine + ",tbt_salecontracth.c_status,tbt_salecontracth.c_filename,(select c_gesnam from tba_gescod where c_gesnum = tbt_salecontracth.c_middlemun),c_picturemark,c_picturemarkpath,c_picturesidemark,c_picturesidemarkpath from " + tabname + " where tbt_salecontracth.c_contractnum = '"+ Utils.specCharInSQL(Utils.pasteStr(contractnum)) +"'";
			al_Tmp =dbManipulation.execSQL(strSql,arraylist.size()+7);
			// All returned values are flattened into listValue. With one header row, position i
			// matches configured column i and position size+k matches fixed column k. With no row,
			// the reads below throw.
			for (Iterator it = al_Tmp.iterator(); it.hasNext();){
				al_Tmp2 =(ArrayList)it.next();
				for(int i=0;i<al_Tmp2.size();i++){
					listValue.add(al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString().trim());
				}
			}
			String c_stfnum = listValue.get(stfnumnum).toString();
			// The fixed columns start right after the configured ones: size is the status, size+1
			// the fill-in text, size+2 the middleman name.
			status = listValue.get(arraylist.size()).toString();
			c_filename = listValue.get(arraylist.size()+1).toString();//填充文本
			middleman = listValue.get(arraylist.size()+2).toString();//中间商名称
			String c_picturemark = listValue.get(arraylist.size() + 3) == null ? "" : listValue.get(arraylist.size() + 3).toString();
			String c_picturemarkpath = listValue.get(arraylist.size() + 4) == null ? "" : listValue.get(arraylist.size() + 4).toString();
			String c_picturesidemark = listValue.get(arraylist.size() + 5) == null ? "" : listValue.get(arraylist.size() + 5).toString();
			String c_picturesidemarkpath = listValue.get(arraylist.size() + 6) == null ? "" : listValue.get(arraylist.size() + 6).toString();
			
			// The full header vector. Fixed positions are read from it: 3 staff number, 25 status,
			// 67 class number, 70 and 4 for dates, 54–60 terms, 39–41 and 73–77 fees.
			Vector vector = (Vector)saleConSes.getOneSalecontracth(contractnum);
			String clsnum = vector.get(67).toString().trim();
			String stfnum = vector.get(3).toString().trim();
			//分页设置
			String isSplitPage = optSesEJB.getOptVal(dbURL, "GRIDSPLITPAGESET");
			if(isSplitPage == null || "".equals(isSplitPage)){
				isSplitPage = "N";
			}
			//设置每页记录数
			int pageCount = 10000;//每页记录数
			int pageCountList = 10000;
			int pageIndex = 1;//当前页
			if("Y".equals(isSplitPage)){
				pageCount = 50;
				pageCountList = 50;
				pageIndex = 1;
			}
			//计算商品条数
			int allcont = getContractDCount(dbURL,contractnum);
			//获取开关
			stockdatasource = optSesEJB.getOptVal(dbURL,"STOCKDATASOURCE");//取得库存数据来源
			stockdatasource = Utils.nullToDefault(stockdatasource, "S");
						
			showclsnum = optSesEJB.getOptVal(dbURL,"CATEGORYGROUPFLAG"); //是否用商品分类
			showclsnum = Utils.nullToDefault(showclsnum, "N");
			// With category grouping on, the header's class number is passed as the last argument
			// when the detail columns are fetched.
			if(showclsnum.equals("Y")){
				root = clsnum.trim();
			}
			modSes.getclsList(dbURL);
			//用户可用的审批流程数
			String flowlength = "";
	        List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id, "contractflow");
	        if(list_flow != null && list_flow.size() > 0){
	        	if(list_flow.size() == 1){
	        		flowlength = "1";
	        	}else{
	        		flowlength = "N";
	        	}
	        }else{
	        	flowlength = "0";
	        }
			//取磁盘路径
			syspath = optSesEJB.getOptVal(dbURL,"DOCINFFILSYSDFTPTH");
			String addflag = usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_add");	//获取对业务函编辑时候的权限
			addflag = Utils.nullToSpace(addflag);
			String updflag = usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_upd");	//获取对业务函编辑时候的权限
			updflag = Utils.nullToSpace(updflag);
			String isUpddpt = usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_upddpt");	//获取对业务函编辑时候的权限
			isUpddpt = Utils.nullToSpace(isUpddpt);
			// Unless this is "T", the amount-type header fields are marked as password inputs in
			// the layout loop below.
			String amtflag = usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_amt");	//获取对业务函编辑时候的权限
			amtflag = Utils.nullToSpace(amtflag);
			
			//权限
			String procflag = usrPrmSesEJB.getOneModprm(usr_id,"T0115","c_amt");	//获取对产品编辑时候的金额的权限
			procflag = Utils.nullToSpace(procflag);
			if("".equals(procflag) || procflag == null){
				//查看该用户是否对该商品编辑时有金额权限
				procflag = saleConSes.getGoodJurisdiction( usr_id, "T0115", dbURL);
			}
			//业务员误差开关,dzyflag:业务员误差否开单时使用该业务员指定范围内的商品
			usrPrmSesEJB.getUsrLstByWhere(dbURL, "  and c_dzyflg = 'Y' ");
			//需要开单时选择BOM 的选项
			String bomexistencs = optSesEJB.getOptVal(dbURL,"BOMEXISTENCS");
			bomexistencs = Utils.nullToDefault(bomexistencs, "N");
 
			//按组织分配管理参数是否可用 M 业务函
			
			String dptadminflag = "";
			String dptFlag = "";
			String isUpdptNum = "N";
			Vector vectorDptcod = new Vector();
			HashMap hmDptcod = new HashMap();
			ArrayList alDptcod = new ArrayList();
			//用户语言设置
			String language=optSesEJB.getOptUsrSet(dbURL,usr_id, "LANGUAGEFLG");//获取用户语言设置
			//是否可修改部门
			if(isUpddpt.equals("T")){	//允许修改部门的时候
				String stfnumS = "''";
				dptadminflag = optSesEJB.getOptVal(dbURL,"PURADMINMODE");	//获取按组织分配的开关状态
				dptadminflag = Utils.nullToDefault(dptadminflag, "");
				//取得用户所对应的部门号
				String dptcod = "";
				vectorDptcod = null;
				if(dptadminflag.equals("M")){
					hmDptcod = entUsrSes.getDptmanager(dbURL, usrName);
					alDptcod = (ArrayList)hmDptcod.get("Record");
					//取得用户所对应的部门号
					vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum("",usenum);		//通过工号取得部门
					if(vectorDptcod != null && vectorDptcod.size() > 0){
						dptcod = (String)vectorDptcod.get(0);
					}
					dptcod = Utils.nullToDefault(dptcod,"");
				}
				List usrLst = new ArrayList();
				usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
				if("M".equals(dptadminflag)){
					if(!dptcod.equals("") && !entUsrSes.getStfcode(dptcod,usrLst).trim().equals("")){
						stfnumS = stfnumS +","+ entUsrSes.getStfcode(dptcod,usrLst);
					}
				}
				int nI = stfnumS.indexOf(stfnum);
				if(nI==-1){
					isUpdptNum = "N";
				}else{
					isUpdptNum = "Y"; 
				}
			}
		
			//取得业务函费用计算
			hm = saleConSes.getoneCostcalculator(contractnum);
			if(hm != null){//费用计算存在时的处理
				costcalculatorData = (SaleCostcalculatorData)hm.get("costRecord");
			}
			
			if(readflag.equals("H")){
				readflag = "Y";
			}else{
				readflag = "N";
			}
			Vector vec_audit = tradeflowregBean.getTradeappterm("contractflow", "0");
			if(vec_audit != null){
				examineFlag = "Y";
			}
			// Same every-third-entry membership test as in getContractList. It sets purflag, which
			// controls isgoonum below.
			Vector v = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "watalltrk", 'U');
			for (int h=0; h<v.size(); h++){
				if(h%3==0){
					if(v.get(h).toString().trim().equals(usr_id)){
						purflag = "Y";
						break;
					}
				}
			} 
			CompInfoBean company = new CompInfoBean();//多公司账套对象
			ArrayList al1 = null;//公司账套集合
			al1 = company.getAllCompNum();
			String printflag = optSesEJB.getOptVal(dbURL,"NOAUDITPASSCONTRACTRESTRICTPRINT");	//获取是否可以审批后再打印
			printflag = Utils.nullToDefault(printflag,"N");
			
			if(!printflag.equals("Y")){
				printflag = "N";
			}
			String isupdateapprove =optSesEJB.getOptVal("","ISUPDATEAPPROVE");	//获取是否修改审批后修改单据
			isupdateapprove = Utils.nullToDefault(isupdateapprove,"N");
			//是否增加商品
			increasedproduct = optSesEJB.getOptVal(dbURL,"INCREASEDPRODUCT");
			increasedproduct = Utils.nullToDefault(increasedproduct,"N");
			//是否快速检索
			showQSProPanel = optSesEJB.getOptVal(dbURL,"QUICKPROSEARCH");
			showQSProPanel = Utils.nullToDefault(showQSProPanel,"Y");
			//不允许发货完成业务函修改
			updCompleteContract = optSesEJB.getOptVal(dbURL,"SHIPCONFCON");
			updCompleteContract = Utils.nullToDefault(updCompleteContract,"N");
			//获取服务器用户名称信息
			ArrayList usrLst = new ArrayList();
			usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
			//通过会话信息取得用户所有的授权菜单
			Vector vectorRight = null;
			// The module ids the user holds are joined with ";", for example "T0105;T0110".
			vectorRight = new Vector(usrPrmSesEJB.getHavRgtMod(dbURL,usr_id));
			String strModid = "";
			if(vectorRight != null){
				for(int i=0;i<vectorRight.size();i++){
					if(i == 0){
						strModid = ((String)vectorRight.get(i)).trim();
					}else{
						strModid += ";"+((String)vectorRight.get(i)).trim();
					}
				}
			}
			
			
			String dspflag = "N";	//是否有记录客户跟踪权限
			//判断是否有记录客户跟踪权限
			if(strModid.indexOf(";")>=0 ){
				if(strModid.indexOf("T0110;") == 0 || strModid.indexOf(";T0110;")>0 || strModid.indexOf(";T0110")>0){
					dspflag = "Y";
				}else{
					dspflag = "N";
				}
			}else if(strModid.indexOf("T0110")>=0 ){
				dspflag = "Y";
			}else{
				dspflag = "N";
			}
			
			String dspCflag = "N";	//是否有对商品编辑权限
			//判断是否有对商品编辑权限
			if(strModid.indexOf(";")>=0 ){
				if(strModid.indexOf("T0115;") == 0 || strModid.indexOf(";T0115;")>0 || strModid.indexOf(";T0115")>0){
					dspCflag = "Y";
				}else{
					dspCflag = "N";
				}
			}else if(strModid.indexOf("T0115")>=0 ){
				dspCflag = "Y";
			}else{
				dspCflag = "N";
			}
			
			String dspSflag = "N";	//是否可以对业务函打印
			if(strModid.indexOf(";")>=0 ){
				if(strModid.indexOf("T0135;") == 0 || strModid.indexOf(";T0135;")>0 || strModid.indexOf(";T0135")>0){
					dspSflag = "Y";
				}else{
					dspSflag = "N";
				}
			}else if(strModid.indexOf("T0115")>=0 ){
				dspSflag = "Y";
			}else{
				dspSflag = "N";
			}
			
			String ITEMPRICEDECDIGITS = optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");//FOB价小数位数
			ITEMPRICEDECDIGITS = Utils.nullToDefault(ITEMPRICEDECDIGITS,"2");
			
			//获取自定义条款名称
			String contractnamecustom = optSesEJB.getOptVal(dbURL,"CONTRACTNAMECUSTOM");
			contractnamecustom = Utils.nullToSpace(contractnamecustom);
			
			//取得各模块的新建权限
			HashMap hmAllmodprm = null;
			HashMap hmModprm = null;
			String isMAdd = "";					//否新建
			String isIAdd = "";					//否新建
			String isSAdd = "";					//否新建

			hmAllmodprm = usrPrmSesEJB.getAllModprm(usr_id);
			if(hmAllmodprm != null){
				hmModprm = (HashMap)hmAllmodprm.get("T0110");
			}
			if(hmModprm != null){
				isMAdd = (String)hmModprm.get("c_add");		//否新建
				if(isMAdd == null)isMAdd = "F";
			}
			
			//业务函明细权限
			if(hmAllmodprm != null){
				hmModprm = (HashMap)hmAllmodprm.get("T0115");
			}
			if(hmModprm != null){
				isIAdd = (String)hmModprm.get("c_add");		//否新建
				if(isIAdd == null)isIAdd = "F";
			}
			
			//业务函打印模板权限
			if(hmAllmodprm != null){
				hmModprm = (HashMap)hmAllmodprm.get("T0135");
			}
			if(hmModprm != null){
				isSAdd = (String)hmModprm.get("c_add");		//否新建
				if(isSAdd == null)isSAdd = "F";
			}
			String sysflag = "N";
			//判断是否系统管理员
			v = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "systemadmin", 'U');
			for (int h=0; h<v.size(); h++){
				if(h%3==0){
					if(v.get(h).toString().trim().equals(usr_id)){
						sysflag = "Y";
						break;
					}
				}
			}
			
			String saleContractFlag = optSesEJB.getOptVal(dbURL,"SALECONTRACTCOSTCALCULATOR");
			saleContractFlag = Utils.nullToDefault(saleContractFlag,"");
			if(!saleContractFlag.equals("Y")){
				saleContractFlag = "N";
			}
			String billreworkset = optSesEJB.getOptVal(dbURL,"BILLREWORKSET");
			billreworkset = Utils.nullToDefault(billreworkset,"");
			if(!billreworkset.equals("C")){
				billreworkset = "R";
			}
			// The status comes from header position 25 and defaults to "1". Without the special
			// right, status B, 2, 5, 6 or 8 sets isgoonum to "Y", which is handed to
			// getGrid1ForCon.
			String isstatus = Utils.specialCharForXml(vector.get(25) == null ? "1" : vector.get(25).toString().trim());
			if("N".equals(purflag)){
				if("B".equals(isstatus) || "2".equals(isstatus) || "5".equals(isstatus) || "6".equals(isstatus) || "8".equals(isstatus)){
					isgoonum = "Y";
				}
			}
			String T0105_Set_ROW = optSesEJB.getOptVal(dbURL,"T0105_Set_ROW");
			
			
			PostSampleSesBean postSample = new PostSampleSesBean();
			dbURL = Utils.getTenantID(dbURL);
			postSample.getConnamArr(dbURL,listValue.get(gesnumnum).toString());	//获取关联公司信息
			
			//获取在该单据上节点审核人
			HashMap appMap = saleConSes.getAppmanAndTachename(dbURL,contractnum,"contractflow");
			String appman = appMap.get("appman") == null ? "" : (String)appMap.get("appman");	//当前审核人员
			String tachename = appMap.get("tachename") == null ? "" : (String)appMap.get("tachename");	//当前环节名称
			String msg = appMap.get("msg") == null ? "" : (String)appMap.get("msg");
			String strappman = "";
			if(!"".equals(flownum)){
				 strappman = tachename+"&nbsp;&nbsp;"+msg;
			 }else{
			if(!"".equals(appman)){
				if(language.equals("en-us")){
					strappman = tachename+"(Waiting for&nbsp;" + appman + "&nbsp;Approval)";
				}else{
					strappman = tachename+"(正在等待&nbsp;" + appman + "&nbsp;审批)";
				}
			 }
			}
			
			//币制 对应汇率JSON
			Cursys cursysC = new Cursys();//国际代码
			HashMap hmC = new HashMap();//币制记录集
			ArrayList alcursys = null;//币制信息
			hmC = cursysC.getCursysList();
			if(hmC != null){
				alcursys = (ArrayList)hmC.get("partRecord");
			}
			String ExRatestr = "{value:'1'}|";//币制信息
			if(alcursys != null){
				for(int k=0;k<alcursys.size();k++){
					ExRatestr += ((ArrayList)alcursys.get(k)).get(0).toString().trim()+"{value:'"+((ArrayList)alcursys.get(k)).get(4).toString().trim()+"'}|";
				}
			}
			ExRatestr = ExRatestr.substring(0,ExRatestr.length() - 1);
			//业务员信息
			String UsrList = "{value:''}|";//业务员信息
			if(usrLst.size()>0){
				for(int i=0;i<usrLst.size();i+=4){
					UsrList += Utils.specialCharForXml(usrLst.get(i + 1).toString().trim()) + "{value:'" + Utils.specialChar(((String)usrLst.get(i+0)).trim()) + "'" ;
					UsrList += "}|";
				}
			}
			UsrList = UsrList.substring(0, UsrList.length() - 1);
			
			//arraylist:获取用户自定义的前台表格列信息 
			arraylist = null;
			//前台表格项
			String coldftnam = "";
			String colcurnam = "";
			c_colenam = "";
			String dsplbl = "";
			String editflg= "";
			colnum = "";
			String length = "";
			String inputtyp = "";
			String datatyp = "";
			String mainflg = "";
			String tag = "";
			String vType = "";
			String sysmustselflg = "";
			String required = "";
			String areasid = "";
			String editable = "";
			String cdslstid = "";
			String type = "";
			
			//基本信息 
			language=optSesEJB.getOptUsrSet(dbURL,usr_id, "LANGUAGEFLG");//获取用户语言设置
			language = Utils.nullToDefault(language,"zh-cn");
			// Requests the same column set as at the start of the method, ordered and filtered the
			// same way. listValue position i is assumed to belong to row i here, so the two
			// requests must stay identical.
			arraylist = modSes.getColPrpViaModNum(dbURL,"T0105_Set","c_ord","total"," and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1')","");//获取用户自定义的前台表格列信息
			
			Map<String, Object> baseMap = null;
			List<Map<String,Object>>	baseList = new ArrayList<Map<String,Object>>();
			for(int i=0;i<arraylist.size();i++){
				coldftnam = ((ArrayList)arraylist.get(i)).get(1) == null ? "" : ((ArrayList)arraylist.get(i)).get(1).toString().trim();
				colcurnam = ((ArrayList)arraylist.get(i)).get(2) == null ? "" : ((ArrayList)arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList)arraylist.get(i)).get(21) == null ? "" : ((ArrayList)arraylist.get(i)).get(21).toString().trim();
				dsplbl = ((ArrayList)arraylist.get(i)).get(3) == null ? "" : ((ArrayList)arraylist.get(i)).get(3).toString().trim();
				colnum = ((ArrayList)arraylist.get(i)).get(12) == null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
				sysmustselflg = ((ArrayList)arraylist.get(i)).get(14) == null ? "" : ((ArrayList)arraylist.get(i)).get(14).toString().trim();
				inputtyp = ((ArrayList)arraylist.get(i)).get(15) == null ? "" : ((ArrayList)arraylist.get(i)).get(15).toString().trim();
				datatyp = ((ArrayList)arraylist.get(i)).get(16) == null ? "" : ((ArrayList)arraylist.get(i)).get(16).toString().trim();
				editflg = ((ArrayList)arraylist.get(i)).get(17) == null ? "" : ((ArrayList)arraylist.get(i)).get(17).toString().trim();
				length = ((ArrayList)arraylist.get(i)).get(18) == null ? "0" : ((ArrayList)arraylist.get(i)).get(18).toString().trim();
				mainflg = ((ArrayList)arraylist.get(i)).get(20) == null ? "A" : ((ArrayList)arraylist.get(i)).get(20).toString().trim();
				cdslstid = ((ArrayList)arraylist.get(i)).get(22) == null ? "" : ((ArrayList)arraylist.get(i)).get(22).toString().trim();
				//类型：多选
				if(inputtyp.equals("C")){
					type = " type=\"checkbox\"";
				}else{
					if(!amtflag.equals("T") && (colnum.equals("c_amt") || colnum.equals("c_rmbamt") || colnum.equals("c_commisionrate") || colnum.equals("c_ex10"))){//没有金额权限时隐藏金额
						type = " type=\"password\"";
					}else{
						type = " type=\"text\"";
					}
				}
				//input框 下拉表 HTML内容 S 文本域 T
				if(inputtyp.equals("S")){
					if(length.equals("1")){
						tag = " tag=\"select\" classname=\"select-long\"";
					}else{
						tag = " tag=\"select\" classname=\"select\"";
					}
				}else if(inputtyp.equals("T")){
					tag = " tag=\"textarea\" classname=\"editable area\"";
				}else if(inputtyp.equals("C")){
					tag = " tag=\"input\"" + type;
				}else if(inputtyp.equals("H")){
					if(length.equals("1")){
						tag = " tag=\"muttextarea\" classname=\"editable area\"";
					}else{
						tag = " tag=\"muttextarea\" classname=\"editable text\"";
					}
				}else{
					if(length.equals("1")){
						tag = " tag=\"input\" "+ type +" classname=\"editable text-long\"";
					}else{
						tag = " tag=\"input\" "+ type +" classname=\"editable text\"";
					}
				}
				
				//数据类型 数值 整数验证
				if(datatyp.equals("N")){
					//周期天数
					if(colnum.equals("c_periods")){
						vType = " vType=\"integerz\"";
					}else{
						vType = " vType=\"numberz\""; 
					}
				}else{
					vType = ""; 
				}
				
				//是否必须
				if(sysmustselflg.equals("Y")){
					required = " required=\"true\""; 
				}else{
					required = " required=\"false\""; 
				}
				
				//显示区区域
				if(!dsplbl.equals("Y")){
					areasid = " areasid=\"H\"";
				}else{
					areasid = " areasid=\"0\"";
				}
				
				//是否可编辑
				if(!editflg.equals("Y")){
					editable = " editable=\"false\"";
				}else{
					editable = "";
				}
				
				//英文栏
				if(language.equals("en-us") && !"".equals(c_colenam)){
					colcurnam = c_colenam;//如果是英文的列名
				}		
				value = listValue.get(i).toString();
				//判断是否显示，显示是否为基本信息
				if(dsplbl.equals("Y")){
					if("c_subdate".equals(colnum) || "c_shipdate".equals(colnum)){
						value = value.replace("00:00:00.0", "").trim();
					}
					baseMap = new HashMap<String, Object>();
					baseMap.put("name", Utils.replaceStrForJSON(colcurnam));
					baseMap.put("value", Utils.replaceStrForJSON(value));
					baseMap.put("colnum", Utils.replaceStrForJSON(colnum));
					baseList.add(baseMap);
				}
			}
			
			// This is the first use of the cost record: an empty discount rate counts as 0 and the
			// rate is multiplied by 100.
			Float agiorate =Float.parseFloat(costcalculatorData.getAgiorate() == null ? "0":costcalculatorData.getAgiorate().trim()) * 100;
			BigDecimal bigagiorate = new BigDecimal(agiorate);    
			bigagiorate = bigagiorate.setScale(2, BigDecimal.ROUND_HALF_DOWN);
			
			
			//其他信息
			Map<String, Object> otherMap = null;
			List<Map<String,Object>>	otherList = new ArrayList<Map<String,Object>>();
			// The bill date is the first ten characters of header position 70 when it is set.
			// Otherwise it is position 4, and "1900-01-01" when position 4 is empty too.
			String billdate = vector.get(70) != null && !"".equals(vector.get(70)) ? vector.get(70).toString().trim().substring(0, 10) : "".equals(vector.get(4) == null ? "" : vector.get(4).toString().trim()) ? "1900-01-01" : vector.get(4).toString().trim();
			otherMap = new HashMap<String, Object>();
			otherMap.put("name", "制单日期");
			otherMap.put("value", billdate);
			otherMap.put("colnum", "billdate");
			otherList.add(otherMap);
			otherMap = new HashMap<String, Object>();
			otherMap.put("name", "签约地点");
			// Each other-form entry takes a fixed header position passed through
			// specialCharForXml, with null shown as "".
			otherMap.put("value", Utils.specialCharForXml(vector.get(5) == null ? "" : vector.get(5).toString().trim()));
			otherMap.put("colnum", "subadd");
			otherList.add(otherMap);
			otherMap = new HashMap<String, Object>();
			otherMap.put("name", "唛头");
			otherMap.put("value", Utils.specialCharForXml(vector.get(14) == null ? "" : vector.get(14).toString().trim()));
			otherMap.put("colnum", "mark");
			otherList.add(otherMap);
			otherMap = new HashMap<String, Object>();
			otherMap.put("name", "备注");
			otherMap.put("value", Utils.specialCharForXml(vector.get(26) == null ? "" : vector.get(26).toString().trim()));
			otherMap.put("colnum", "remark");
			otherList.add(otherMap);
			otherMap = new HashMap<String, Object>();
			otherMap.put("name", "侧唛");
			otherMap.put("value", Utils.specialCharForXml(vector.get(49) == null ? "" : vector.get(49).toString().trim()));
			otherMap.put("colnum", "sidemark");
			otherList.add(otherMap);
			otherMap = new HashMap<String, Object>();
			otherMap.put("name", "标签");
			otherMap.put("value", Utils.specialCharForXml(vector.get(27) == null ? "" : vector.get(27).toString().trim()));
			otherMap.put("colnum", "ex1");
			otherList.add(otherMap);
			
			//文本信息
			Map<String, Object> articleMap = null;
			List<Map<String,Object>>	articleList = new ArrayList<Map<String,Object>>();
			articleMap = new HashMap<String, Object>();
			articleMap.put("name", "质量条款");
			// Each term's text comes from a fixed header position: quality 54, check 19, pack 18,
			// shipping 55, insurance 20, transport 21, payment 22, claim 23, special 56.
			articleMap.put("value", Utils.specialCharForXml(vector.get(54) == null ? "" : vector.get(54).toString().trim()));
			articleMap.put("colnum", "qualityterms");
			articleList.add(articleMap);
			articleMap = new HashMap<String, Object>();
			articleMap.put("name", "检验条款");
			articleMap.put("value", Utils.specialCharForXml(vector.get(19) == null ? "" : vector.get(19).toString().trim()));
			articleMap.put("colnum", "checkterms");
			articleList.add(articleMap);
			articleMap = new HashMap<String, Object>();
			articleMap.put("name", "包装条款");
			articleMap.put("value", Utils.specialCharForXml(vector.get(18) == null ? "" : vector.get(18).toString().trim()));
			articleMap.put("colnum", "packterms");
			articleList.add(articleMap);
			articleMap = new HashMap<String, Object>();
			articleMap.put("name", "发运条款");
			articleMap.put("value", Utils.specialCharForXml(vector.get(55) == null ? "" : vector.get(55).toString().trim()));
			articleMap.put("colnum", "consiterms");
			articleList.add(articleMap);
			articleMap = new HashMap<String, Object>();
			articleMap.put("name", "保险条款");
			articleMap.put("value", Utils.specialCharForXml(vector.get(20) == null ? "" : vector.get(20).toString().trim()));
			articleMap.put("colnum", "inseterms");
			articleList.add(articleMap);
			articleMap = new HashMap<String, Object>();
			articleMap.put("name", "运输条款");
			articleMap.put("value", Utils.specialCharForXml(vector.get(21) == null ? "" : vector.get(21).toString().trim()));
			articleMap.put("colnum", "tranterms");
			articleList.add(articleMap);
			articleMap = new HashMap<String, Object>();
			articleMap.put("name", "支付条款");
			articleMap.put("value", Utils.specialCharForXml(vector.get(22) == null ? "" : vector.get(22).toString().trim()));
			articleMap.put("colnum", "payterms");
			articleList.add(articleMap);
			articleMap = new HashMap<String, Object>();
			articleMap.put("name", "索赔条款");
			articleMap.put("value", Utils.specialCharForXml(vector.get(23) == null ? "" : vector.get(23).toString().trim()));
			articleMap.put("colnum", "claimterms");
			articleList.add(articleMap);
			articleMap = new HashMap<String, Object>();
			articleMap.put("name", "特殊条款");
			articleMap.put("value", Utils.specialCharForXml(vector.get(56) == null ? "" : vector.get(56).toString().trim()));
			articleMap.put("colnum", "exprterms");
			articleList.add(articleMap);
		    // At most five custom term names are taken from the ";"-separated option. Name i pairs
		    // with header position 57+i; for example "A;B" gives customterm1 from 57 and
		    // customterm2 from 58.
		    String [] contractnamecustoms = "".equals(contractnamecustom) ? new String[0] : contractnamecustom.split(";");
		    int len=0;
		    if(contractnamecustoms.length>5){
		    	len=5;
		    }else{
		    	len = contractnamecustoms.length;
		    }
		    if(len>0){
				for(int i=0;i<len;i++){
					articleMap = new HashMap<String, Object>();
					articleMap.put("name", contractnamecustoms[i]);
					articleMap.put("value", Utils.specialCharForXml(vector.get(57+i) == null ? "" : vector.get(57+i).toString().trim()));
					articleMap.put("colnum", "customterm"+String.valueOf(i+1));
					articleList.add(articleMap);
				}
			}
	
			//费用信息
			Map<String, Object> costMap = null;
			List<Map<String,Object>>	costList = new ArrayList<Map<String,Object>>();
			costMap = new HashMap<String, Object>();
			costMap.put("name", "增值税率");
			// VAT rate, refund rate, profit rate and the two total rates are multiplied by 100 for
			// display, so a stored 0.5 shows "50.0". The other rates are shown as stored.
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getVataxrate() == null ? "" : Float.toString(Float.parseFloat(costcalculatorData.getVataxrate().trim()) * 100)));
			costMap.put("colnum", "bc_vataxrate");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "增值税");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getVataxamt() == null ? "" : costcalculatorData.getVataxamt().trim()));
			costMap.put("colnum", "bc_vataxamt");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "退税率");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getUntreadtaxrate() == null ? "" : Float.toString(Float.parseFloat(costcalculatorData.getUntreadtaxrate().trim()) * 100)));
			costMap.put("colnum", "bc_untreadtaxrate");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "退税");
			costMap.put("value", costcalculatorData.getUntreadtaxamt() == null ? "" : costcalculatorData.getUntreadtaxamt().trim());
			costMap.put("colnum", "bc_untreadtaxamt");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "运杂费率");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getFee1rate() == null ? "" : costcalculatorData.getFee1rate().trim()));
			costMap.put("colnum", "bc_fee1rate");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "运杂费");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getFee1amt() == null ? "" : costcalculatorData.getFee1amt().trim()));
			costMap.put("colnum", "bc_fee1amt");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "港杂费率");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getFee2rate() == null ? "" : costcalculatorData.getFee2rate().trim()));
			costMap.put("colnum", "bc_fee2rate");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "港杂费");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getFee2amt() == null ? "" : costcalculatorData.getFee2amt().trim()));
			costMap.put("colnum", "bc_fee2amt");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "商检费率");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getFee3rate() == null ? "" : costcalculatorData.getFee3rate().trim()));
			costMap.put("colnum", "bc_fee3rate");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "商检费");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getFee3amt() == null ? "" : costcalculatorData.getFee3amt().trim()));
			costMap.put("colnum", "bc_fee3amt");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "报关费率");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getFee4rate() == null ? "" : costcalculatorData.getFee4rate().trim()));
			costMap.put("colnum", "bc_fee4rate");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "报关费");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getFee4amt() == null ? "" : costcalculatorData.getFee4amt().trim()));
			costMap.put("colnum", "bc_fee4amt");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "其他费率");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getOtherfeeFrate() == null ? "" : costcalculatorData.getOtherfeeFrate().trim()));
			costMap.put("colnum", "bc_otherfeeFrate");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "其他费");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getOtherfeeFamt() == null ? "" : costcalculatorData.getOtherfeeFamt().trim()));
			costMap.put("colnum", "bc_otherfeeFamt");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "总费率");
			// The total rate is blank when empty or zero. A stored "0" therefore shows "", and
			// "0.1" shows about "10.0".
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getAllfeeFrate() != null && !costcalculatorData.getAllfeeFrate().equals("") && Float.parseFloat(costcalculatorData.getAllfeeFrate()) != 0 ? Float.toString(Float.parseFloat(costcalculatorData.getAllfeeFrate().trim()) * 100) : ""));
			costMap.put("colnum", "bc_allfeeFrate");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "总费用");
			// Same rule for the total amount, but parsed as a double, so "0.00" also shows blank.
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getAllfeeFamt() != null && !costcalculatorData.getAllfeeFamt().equals("") && Double.parseDouble(costcalculatorData.getAllfeeFamt()) != 0 ? costcalculatorData.getAllfeeFamt().trim() : ""));
			costMap.put("colnum", "bc_allfeeFamt");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "备注");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getRemarkF() == null ? "" : costcalculatorData.getRemarkF().trim()));
			costMap.put("colnum", "remarkF");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "国内总成本");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getAllcostamt() == null ? "" : costcalculatorData.getAllcostamt().trim()));
			costMap.put("colnum", "bc_allcostamt");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "总销售收入");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getAllsellamt() == null ? "" : costcalculatorData.getAllsellamt().trim()));
			costMap.put("colnum", "bc_allsellamt");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "利润");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getGainrate() == null ? "" : Float.toString(Float.parseFloat(costcalculatorData.getGainrate().trim()) * 100)));
			costMap.put("colnum", "bc_gainrate");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "外币");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getGainUSDamt() == null ? "" : costcalculatorData.getGainUSDamt().trim()));
			costMap.put("colnum", "bc_gainUSDamt");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "人民币");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getGainRMBamt() == null ? "" : costcalculatorData.getGainRMBamt().trim()));
			costMap.put("colnum", "bc_gainRMBamt");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "海运费率");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getShipfeerate() == null ? "" : costcalculatorData.getShipfeerate().trim()));
			costMap.put("colnum", "bc_shipfeerate");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "海运费");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getShipfeeamt() == null ? "" : costcalculatorData.getShipfeeamt().trim()));
			costMap.put("colnum", "bc_shipfeeamt");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "银行扣费率");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getBankfeerate() == null ? "" : costcalculatorData.getBankfeerate().trim()));
			costMap.put("colnum", "bc_bankfeerate");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "银行扣费");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getBankfeeamt() == null ? "" : costcalculatorData.getBankfeeamt().trim()));
			costMap.put("colnum", "bc_bankfeeamt");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "保险费率");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getInsurefeerate() == null ? "" : costcalculatorData.getInsurefeerate().trim()));
			costMap.put("colnum", "bc_insurefeerate");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "保险费");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getInsurefeeamt() == null ? "" : costcalculatorData.getInsurefeeamt().trim()));
			costMap.put("colnum", "bc_insurefeeamt");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "佣金费率");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getCommisionrate() == null ? "" : costcalculatorData.getCommisionrate().trim()));
			costMap.put("colnum", "bc_commisionrate");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "佣金费");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getCommisionamt() == null ? "" : costcalculatorData.getCommisionamt().trim()));
			costMap.put("colnum", "bc_commisionamt");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "折扣率");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getAgiorate() == null ? "" : costcalculatorData.getAgiorate().trim()));
			costMap.put("colnum", "bc_agiorate");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "折扣");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getAgioamt() == null ? "" : costcalculatorData.getAgioamt().trim()));
			costMap.put("colnum", "bc_agioamt");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "其他费率");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getOtherfeeSrate() == null ? "" : costcalculatorData.getOtherfeeSrate().trim()));
			costMap.put("colnum", "bc_otherfeeSrate");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "其他费用");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getOtherfeeSamt() == null ? "" : costcalculatorData.getOtherfeeSamt().trim()));
			costMap.put("colnum", "bc_otherfeeSamt");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "总费率");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getAllfeeSrate() != null && !costcalculatorData.getAllfeeSrate().equals("") && Float.parseFloat(costcalculatorData.getAllfeeSrate()) != 0 ? Float.toString(Float.parseFloat(costcalculatorData.getAllfeeSrate().trim()) * 100) : ""));
			costMap.put("colnum", "bc_allfeeSrate");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "总费用");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getAllfeeSamt() != null && !costcalculatorData.getAllfeeSamt().equals("") && Float.parseFloat(costcalculatorData.getAllfeeSamt()) != 0 ? costcalculatorData.getAllfeeSamt().trim() : ""));
			costMap.put("colnum", "bc_allfeeSamt");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "备注");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getRemarkS() == null ? "" : costcalculatorData.getRemarkS().trim()));
			costMap.put("colnum", "remarkS");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "汇率");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getExchangerate() == null ? "" : costcalculatorData.getExchangerate().trim()));
			costMap.put("colnum", "bc_exchangerate");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "管理费");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getManagefeeamt() == null ? "" : costcalculatorData.getManagefeeamt().trim()));
			costMap.put("colnum", "bc_managefeeSamt");
			costList.add(costMap);
			costMap = new HashMap<String, Object>();
			costMap.put("name", "信保费");
			costMap.put("value", Utils.specialCharForXml(costcalculatorData.getSinosurefeeamt() == null ? "" : costcalculatorData.getSinosurefeeamt().trim()));
			costMap.put("colnum", "bc_sinosurefeeSamt");
			costList.add(costMap);
			
			Hscod hscod = new Hscod();
			HashMap hm1 = new HashMap();
			hm1 = hscod.getHscodList(1000,1," 1=1 and isnull(c_stockflg,'') = 'Y'");//查询状态为启用的商品类别
			ArrayList al3 = null;//存放商品类别多语言
			if(hm1 != null){
				al3 = (ArrayList)hm1.get("partRecord");
			}
			
			//商品明细
			arraylist = modSes.getColPrpViaModNum(dbURL,modNum,"c_qryord","", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",root);//所有字段信息
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			c_colenam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			cdslstid = "";
			int pic_num = 0;//图片
			int picmark_num = 0;//唛头图片
			int picmarkc_num = 0;//侧唛图片
			int goonum_num = 0;//商品条码
			String total_column = "";
			// The detail-line grid is built separately with the paging chosen above; it returns
			// one list of name/value/colnum maps per line.
			List<Object> grid1 = getGrid1ForCon(dbURL,usr_id,contractnum,pageCount,pageIndex,modNum,isgoonum);

			//收款计划
			hm = saleConSes.getPlanGatherBeans(dbURL, contractnum);
			ArrayList planGathers = new ArrayList();
			PlanGatherBean planGatherBean = new PlanGatherBean();
			if (hm != null) {
				planGathers = (ArrayList) hm.get("record");
			}
			Map<String, Object> grid2Map = null;
			List<Map<String, Object>> grid2List = new ArrayList<Map<String, Object>>();
			List<Object> grid2 = new ArrayList<Object>();
			if (planGathers.size() > 0) {
				for (int i = 0; i < planGathers.size(); i++) {
					grid2List = new ArrayList<Map<String, Object>>();
					planGatherBean = (PlanGatherBean) planGathers.get(i);
					if(planGatherBean != null){
						grid2Map = new HashMap<String, Object>();
						grid2Map.put("name", "收款类型");
						grid2Map.put("value", Utils.specialCharForXml(planGatherBean.getGathertype() == null ? "" : planGatherBean.getGathertype()));
						grid2Map.put("colnum", "c_gathertype");
						grid2List.add(grid2Map);
						grid2Map = new HashMap<String, Object>();
						grid2Map.put("name", "预计收款日期");
						grid2Map.put("value", Utils.specialCharForXml(planGatherBean.getPlandate() == null ? "" : planGatherBean.getPlandate()));
						grid2Map.put("colnum", "c_plandate");
						grid2List.add(grid2Map);
						grid2Map = new HashMap<String, Object>();
						grid2Map.put("name", "预计收款金额");
						grid2Map.put("value", Utils.specialCharForXml(planGatherBean.getPlanamt() == null ? "" : planGatherBean.getPlanamt()));
						grid2Map.put("colnum", "c_planamt");
						grid2List.add(grid2Map);
						grid2Map = new HashMap<String, Object>();
						grid2Map.put("name", "备注");
						grid2Map.put("value", Utils.specialCharForXml(planGatherBean.getRemark() == null ? "" : planGatherBean.getRemark()));
						grid2Map.put("colnum", "c_remark");
						grid2List.add(grid2Map);
						grid2.add(grid2List);
					}
				}
			}
			// These part-line column settings are also what getBycontractBom selects by. Column
			// j-1 of this list therefore labels value j of each part row.
			arraylist = modSes.getColPrpViaModNum(dbURL,"T0105_edit_songoo","c_qryord","", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ","");
			colnum_sql=new String[arraylist.size()];
			int picflag = 0;
			int goonumflag = 0;
			int filename_num = 0;
			total_column = "";
			if(language.equals("en-us")){
				total_column = "total"+",&nbsp;"+",";
			}else{
				total_column = "合计"+",&nbsp;"+",";
			}
			
			for(int i=0;i<arraylist.size();i++){
				c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
				if(c_colnum.equals("c_pcs") || c_colnum.equals("c_amt") || c_colnum.equals("c_cubage") || c_colnum.equals("c_netweight") || c_colnum.equals("c_grossweight") || c_colnum.equals("c_untreadtaxamt")){
					total_column += "#stat_total"+",";
				}else if(c_colnum.equals("c_otherqty")){
					total_column += "#stat_total"+",";
				}else{
					total_column += "&nbsp;"+",";
				}
			}
			total_column = total_column.substring(0, total_column.length() - 1);
			HashMap hmm = new HashMap();
			hmm = modSes.getCustomFormulasByModnum(tenantID,modNum);
			//配件明细
			if(colnum_sql != null){
				// Parts rows carry the original sequence number at position 0 and the configured
				// columns after it. The count arrives as a String.
				hm = getBycontractBom(contractnum,dbURL);//取得配件明细
				Vector vcd = null;
				if(hm != null){
					vcd = (Vector)hm.get("vct");
				}
				int cnt = Integer.parseInt((String)hm.get("allCount"));
				if(cnt > 0){
					Map<String, Object> grid3Map = new HashMap<String, Object>();
					List<Map<String,Object>>	grid3List = new ArrayList<Map<String,Object>>();
					String grid3value = "";
					for (int i=0; i<vcd.size(); i++) {
						ArrayList grid3al = (ArrayList)vcd.get(i);	//取得一行明细
						if(grid3al != null){
							grid3List = new ArrayList<Map<String, Object>>();
							// Starts at 1 to skip the sequence number, so value j is labelled by
							// settings row j-1.
							for (int j=1; j<grid3al.size(); j++){
								c_colnum = ((ArrayList)arraylist.get(j-1)).get(12) == null ? "" : ((ArrayList)arraylist.get(j-1)).get(12).toString().trim();
								c_coldftnam = ((ArrayList)arraylist.get(j-1)).get(1) == null ? "" : ((ArrayList)arraylist.get(j-1)).get(1).toString().trim();
								c_colcurnam = ((ArrayList)arraylist.get(j-1)).get(2) == null ? "" : ((ArrayList)arraylist.get(j-1)).get(2).toString().trim();
								c_colenam = ((ArrayList)arraylist.get(j-1)).get(21) == null ? "" : ((ArrayList)arraylist.get(j-1)).get(21).toString().trim();
								c_dsplbl = ((ArrayList)arraylist.get(j-1)).get(3) == null ? "" : ((ArrayList)arraylist.get(j-1)).get(3).toString().trim();
								c_inputtyp = ((ArrayList)arraylist.get(j-1)).get(15) == null ? "" : ((ArrayList)arraylist.get(j-1)).get(15).toString().trim();
								c_datatyp = ((ArrayList)arraylist.get(j-1)).get(16) == null ? "" : ((ArrayList)arraylist.get(j-1)).get(16).toString().trim();
								c_editflg = ((ArrayList)arraylist.get(j-1)).get(17) == null ? "" : ((ArrayList)arraylist.get(j-1)).get(17).toString().trim();
								c_length = ((ArrayList)arraylist.get(j-1)).get(18) == null ? "120" : ((ArrayList)arraylist.get(j-1)).get(18).toString().trim();
								cdslstid = ((ArrayList)arraylist.get(j-1)).get(22) == null ? "" : ((ArrayList)arraylist.get(j-1)).get(22).toString().trim();
								grid3value = (String)grid3al.get(j);
								// Only columns marked for display reach the parts grid.
								if(c_dsplbl.equals("Y")){
									grid3Map = new HashMap<String, Object>();
									grid3Map.put("name", Utils.replaceStrForJSON(c_colcurnam));
									grid3Map.put("value", Utils.replaceStrForJSON(grid3value));
									grid3Map.put("colnum", Utils.replaceStrForJSON(c_colnum));
									grid3List.add(grid3Map);
								}
							}
						    grid3.add(grid3List);
						}
					}
				}
			}
			
			//历史记录信息
			Map<String, Object> grid4Map = null;
			List<Map<String,Object>>	grid4List = null;
			List<Object> grid4 = new ArrayList<Object>();
			String[] colnams = new String[]{"版本号","修改人","修改备注","修改时间"};
			String[] colnums = new String[]{"c_version","c_user","c_content","c_modifydate"};
			hm = saleConSes.getmodify("t0105",contractnum,dbURL);
			Vector vcd = null;
			if(hm != null){
				vcd = (Vector)hm.get("vct");
			}
			// The loop runs allCount times over vct, so the history call must return a count that
			// equals the number of rows.
			int cnt = Integer.parseInt((String)hm.get("allCount"));
			if(cnt > 0){
				for (int i=0; i<cnt; i++) {
					grid4List = new ArrayList<Map<String, Object>>();
					ArrayList all = (ArrayList)vcd.get(i);	//取得一条修改记录
					// Positions 0 to 3 of each history record fill version, user, note and time,
					// in the order of the two fixed arrays above.
					for(int j=0;j<colnums.length;j++){
						grid4Map = new HashMap<String, Object>();
						grid4Map.put("name", Utils.replaceStrForJSON(colnams[j]));
						grid4Map.put("value", Utils.replaceStrForJSON(Utils.specialCharForXml(all.get(j)==null ? "":all.get(j).toString().trim())));
						grid4Map.put("colnum", Utils.replaceStrForJSON(colnums[j]));
						grid4List.add(grid4Map);
					}
					grid4.add(grid4List);
				}
			}
							
			//其他费用信息
			ArrayList arraylistf = modSes.getColPrpViaModNum(dbURL,"T0105_fees","c_qryord");//所有字段信息 含费用名称

			Map<String, Object> grid5Map = null;
			List<Map<String,Object>>	grid5List = null;
			List<Object> grid5 = new ArrayList<Object>();
			if(arraylistf.size()>0){
				for(int i=0;i<arraylistf.size();i++){
					String grid5Value ="";
					String colID = ((ArrayList)arraylistf.get(i)).get(12).toString().trim();
					// Position 19 of a fee setting row must be "Y" for the fee to be listed.
					// Position 12 names the fee column, which selects the header position holding
					// the amount.
					String strFlg = ((ArrayList)arraylistf.get(i)).get(19).toString().trim();
					if("Y".equals(strFlg)){
						if("c_shipfee".equals(colID)){
							grid5Value = Utils.specialCharForXml(vector.get(39) == null ? "" : vector.get(39).toString().trim());
						}else if ("c_insurefee".equals(colID)){
							grid5Value = Utils.specialCharForXml(vector.get(40) == null ? "" : vector.get(40).toString().trim());
						}else if ("c_otherfee".equals(colID)){
							grid5Value = Utils.specialCharForXml(vector.get(41) == null ? "" : vector.get(41).toString().trim());
						}else if ("c_customfees1".equals(colID)){
							grid5Value = Utils.specialCharForXml(vector.get(73) == null ? "" : vector.get(73).toString().trim());
						}else if ("c_customfees2".equals(colID)){
							grid5Value = Utils.specialCharForXml(vector.get(74) == null ? "" : vector.get(74).toString().trim());
						}else if ("c_customfees3".equals(colID)){
							grid5Value = Utils.specialCharForXml(vector.get(75) == null ? "" : vector.get(75).toString().trim());
						}else if ("c_customfees4".equals(colID)){
							grid5Value = Utils.specialCharForXml(vector.get(76) == null ? "" : vector.get(76).toString().trim());
						}else if ("c_customfees5".equals(colID)){
							grid5Value = Utils.specialCharForXml(vector.get(77) == null ? "" : vector.get(77).toString().trim());
						}
						grid5List = new ArrayList<Map<String, Object>>();
						grid5Map = new HashMap<String, Object>();
						grid5Map.put("name", Utils.replaceStrForJSON("费用名称"));
						// The fee label is the current name at position 2, or the default name at
						// position 1 when position 2 is null.
						grid5Map.put("value", Utils.replaceStrForJSON(Utils.specialCharForXml(((ArrayList)arraylistf.get(i)).get(2) == null ? ((ArrayList)arraylistf.get(i)).get(1).toString().trim() :((ArrayList)arraylistf.get(i)).get(2).toString().trim())));
						grid5Map.put("colnum", Utils.replaceStrForJSON("c_feesname"));
						grid5List.add(grid5Map);
						grid5Map = new HashMap<String, Object>();
						grid5Map.put("name", Utils.replaceStrForJSON("支付金额"));
						grid5Map.put("value", grid5Value);
						grid5Map.put("colnum", Utils.replaceStrForJSON("c_cost"));
						grid5List.add(grid5Map);
						grid5.add(grid5List);
					}
				}
			}
			
			//提醒信息
			Map<String, Object> grid6Map = null;
			List<Map<String,Object>>	grid6List = null;
			List<Object> grid6 = new ArrayList<Object>();
			hm = saleConSes.getAlertsBeans(dbURL, contractnum);
			ArrayList alertMsg = new ArrayList();
			// Each alert row supplies its subject, run date, content, reminder date, remark and
			// sharing flag at positions 1 to 6.
			alertMsg = (ArrayList) hm.get("record");
			if(alertMsg != null){
				for (int i = 0; i < alertMsg.size(); i++){
					grid6List = new ArrayList<Map<String, Object>>();
					grid6Map = new HashMap<String, Object>();
					ArrayList mss = (ArrayList) alertMsg.get(i);
					grid6Map = new HashMap<String, Object>();
					grid6Map.put("name", Utils.replaceStrForJSON("主题"));
					grid6Map.put("value", Utils.specialCharForXml(mss.get(1).toString()));
					grid6Map.put("colnum", Utils.replaceStrForJSON("topics"));
					grid6List.add(grid6Map);
					grid6Map = new HashMap<String, Object>();
					grid6Map.put("name", Utils.replaceStrForJSON("执行日期"));
					grid6Map.put("value", Utils.specialCharForXml(mss.get(2).toString()));
					grid6Map.put("colnum", Utils.replaceStrForJSON("Impdate"));
					grid6List.add(grid6Map);
					grid6Map = new HashMap<String, Object>();
					grid6Map.put("name", Utils.replaceStrForJSON("内容及要求"));
					grid6Map.put("value", Utils.specialCharForXml(mss.get(3).toString()));
					grid6Map.put("colnum", Utils.replaceStrForJSON("coare"));
					grid6List.add(grid6Map);
					grid6Map = new HashMap<String, Object>();
					grid6Map.put("name", Utils.replaceStrForJSON("提示日期"));
					grid6Map.put("value", Utils.specialCharForXml(mss.get(4).toString()));
					grid6Map.put("colnum", Utils.replaceStrForJSON("Tipdate"));
					grid6List.add(grid6Map);
					grid6Map = new HashMap<String, Object>();
					grid6Map.put("name", Utils.replaceStrForJSON("备注"));
					grid6Map.put("value", Utils.specialCharForXml(mss.get(5).toString()));
					grid6Map.put("colnum", Utils.replaceStrForJSON("remark"));
					grid6List.add(grid6Map);
					grid6Map = new HashMap<String, Object>();
					grid6Map.put("name", Utils.replaceStrForJSON("采购共享"));
					grid6Map.put("value", Utils.specialCharForXml(mss.get(6).toString()));
					grid6Map.put("colnum", Utils.replaceStrForJSON("SharPur"));
					grid6List.add(grid6Map);
					grid6.add(grid6List);
				}
			}
			
			//工作计划信息
			Map<String, Object> grid7Map = null;
			List<Map<String,Object>>	grid7List = null;
			List<Object> grid7 = new ArrayList<Object>();		
	        TradeDocumentsPlan tradeDocumentsPlan = new TradeDocumentsPlan();
			// The work plans are read with the field tenantID rather than dbURL, for document type
			// "C".
			Vector hmPlan = tradeDocumentsPlan.getDocumentPlan(tenantID,contractnum, "C");
			if(hmPlan != null){
				for(int i = 0; i < hmPlan.size(); i++){
					ArrayList plan = new ArrayList();
					plan = (ArrayList)hmPlan.get(i);
					grid7List = new ArrayList<Map<String, Object>>();
					grid7Map = new HashMap<String, Object>();
					grid7Map.put("name", Utils.replaceStrForJSON("序号"));
					grid7Map.put("value", Utils.specialCharForXml(plan.get(0).toString()));
					grid7Map.put("colnum", Utils.replaceStrForJSON("seqno"));
					grid7List.add(grid7Map);
					grid7Map = new HashMap<String, Object>();
					grid7Map.put("name", Utils.replaceStrForJSON("任务号"));
					grid7Map.put("value", Utils.specialCharForXml(plan.get(1).toString()));
					grid7Map.put("colnum", Utils.replaceStrForJSON("sernum"));
					grid7List.add(grid7Map);
					grid7Map = new HashMap<String, Object>();
					grid7Map.put("name", Utils.replaceStrForJSON("主题"));
					grid7Map.put("value", Utils.specialCharForXml(plan.get(2).toString()));
					grid7Map.put("colnum", Utils.replaceStrForJSON("title"));
					grid7List.add(grid7Map);
					grid7Map = new HashMap<String, Object>();
					grid7Map.put("name", Utils.replaceStrForJSON("描述"));
					grid7Map.put("value", Utils.specialCharForXml(plan.get(3).toString()));
					grid7Map.put("colnum", Utils.replaceStrForJSON("body"));
					grid7List.add(grid7Map);
					grid7Map = new HashMap<String, Object>();
					grid7Map.put("name", Utils.replaceStrForJSON("开始日期"));
					grid7Map.put("value", Utils.specialCharForXml(plan.get(4).toString()));
					grid7Map.put("colnum", Utils.replaceStrForJSON("bday"));
					grid7List.add(grid7Map);
					grid7Map = new HashMap<String, Object>();
					grid7Map.put("name", Utils.replaceStrForJSON("结束日期"));
					grid7Map.put("value", Utils.specialCharForXml(plan.get(5).toString()));
					grid7Map.put("colnum", Utils.replaceStrForJSON("eday"));
					grid7List.add(grid7Map);
					grid7Map = new HashMap<String, Object>();
					grid7Map.put("name", Utils.replaceStrForJSON("负责人"));
					grid7Map.put("value", Utils.specialCharForXml(plan.get(6).toString()));
					grid7Map.put("colnum", Utils.replaceStrForJSON("stfnam"));
					grid7List.add(grid7Map);
					grid7Map = new HashMap<String, Object>();
					grid7Map.put("name", Utils.replaceStrForJSON("负责人工号"));
					grid7Map.put("value", Utils.specialCharForXml(plan.get(7).toString()));
					grid7Map.put("colnum", Utils.replaceStrForJSON("stfnum"));
					grid7List.add(grid7Map);
					grid7Map = new HashMap<String, Object>();
					grid7Map.put("name", Utils.replaceStrForJSON("处理情况"));
					grid7Map.put("value", Utils.specialCharForXml(plan.get(8).toString()));
					grid7Map.put("colnum", Utils.replaceStrForJSON("ex4"));
					grid7List.add(grid7Map);
					String c_finista = Utils.specialCharForXml(plan.get(9).toString());
					String ex1 = "";
					// Status codes 2 to 7 map to in progress, done, cancelled, paused, waiting and
					// postponed; any other code shows as not started.
					if(c_finista.equals("2")){
						ex1 = "进行中";
					}else if (c_finista.equals("3")){
						ex1 = "已完成";
					}else if (c_finista.equals("4")){
						ex1 = "撤消";
					}else if (c_finista.equals("5")){
						ex1 = "暂停";
					}else if (c_finista.equals("6")){
						ex1 = "在等待";
					}else if (c_finista.equals("7")){
						ex1 = "已推迟";
					}else{
						ex1 = "未开始";
					}
					grid7Map = new HashMap<String, Object>();
					grid7Map.put("name", Utils.replaceStrForJSON("任务状态"));
					grid7Map.put("value", Utils.specialCharForXml(ex1));
					grid7Map.put("colnum", Utils.replaceStrForJSON("ex1"));
					grid7List.add(grid7Map);
					grid7.add(grid7List);
				}
			}
						
			// The key names are what the page reads. Each grid value is a list of rows, and each
			// row is a list of name/value/colnum maps.
			resultMap.put("baseForm", baseList);

			resultMap.put("otherForm", otherList);
			resultMap.put("articleForm", articleList);
			resultMap.put("costForm", costList);
			
			resultMap.put("grid1", grid1);
			resultMap.put("grid2", grid2);
			resultMap.put("grid3", grid3);
			resultMap.put("grid4", grid4);
			resultMap.put("grid5", grid5);
			resultMap.put("grid6", grid6);
			resultMap.put("grid7", grid7);
			return resultMap;
		}catch(Exception ex){
			ex.printStackTrace();
			throw new EJBException(ex.getMessage());
		}finally{
			try {
				if(dbManipulation != null)dbManipulation.disConnect();
			} catch (Exception e) {}
		}
	}

	/**
	 * Counts the detail lines of one contract. A null or empty count gives 0, and a database error
	 * becomes an EJBException.
	 */
	private int getContractDCount(String dbURL, String contractnum) {
		Map<String, Object> hm = new HashMap<String, Object>();
		DBManipulation1 dbManipulation = null;
		Vector vector = new Vector();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int result = 0;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr",dbURL);
			strSql = "select count(*)  from tbt_salecontractd  where c_contractnum = '"+Utils.specCharInSQL(contractnum)+"'";
			al_Tmp =dbManipulation.execSQL(strSql,1);
			for (Iterator it = al_Tmp.iterator(); it.hasNext();){
				al_Tmp2 =(ArrayList)it.next();
				if (al_Tmp2 != null){
					// The first value of the row is parsed; with a single count row this is the
					// whole result.
					result = al_Tmp2.get(0) == null ? 0 : Integer.parseInt("".equals(al_Tmp2.get(0)) ? "0" : al_Tmp2.get(0).toString().trim());
				}else{
					result = 0;
				}
			}
		} catch(Exception ex) {
			System.out.println("strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try {
				// If the DBManipulation1 constructor threw, the NullPointerException from
				// disConnect is swallowed here, and the EJBException from the catch block is still
				// thrown.
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Builds the detail-line grid for one page of a contract: one list of displayed
	 * name/value/colnum maps per line, plus a final c_pic entry holding a thumbnail URL or "". An
	 * empty contract number gives an empty list.
	 */
	private List<Object> getGrid1ForCon(String dbURL, String usr_id, String contractnum, int pageCount, int pageIndex, String modNum, String isgoonum) {
		 List<Object> grid1 = new ArrayList<Object>();
		 String[] colnum_sql = null;
		 HashMap hm = null;
		 String root = "";
		 String isstatus = "";
		 
		 try {
			modNum = Utils.nullToDefault(modNum,"T0105_edit");
			
			Vector vector =(Vector) saleConSes.getOneSalecontracth(contractnum);
			//获取业务函单据头信息
			if(vector != null && vector.size() != 0){
				String clsnum = vector.get(67).toString().trim();
				String showclsnum = optSesEJB.getOptVal(dbURL,"CATEGORYGROUPFLAG"); //是否用商品分类
				showclsnum = Utils.nullToDefault(showclsnum, "N");
				if(showclsnum.equals("Y")){
					root = clsnum.trim();
				}
				isstatus = Utils.specialCharForXml(vector.get(25) == null ? "1" : vector.get(25).toString().trim());
			}
			usr_id = Utils.nullToDefault(usr_id,"");
			
			//权限
			String amtflag = usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_amt");	//获取对业务函编辑时候的权限
			amtflag = Utils.nullToSpace(amtflag);
			
			Hscod hscod = new Hscod();
			HashMap hm1 = new HashMap();
			ArrayList al3 = null;//存放商品类别多语言
			
			hm1 = hscod.getHscodList(1000,1," 1=1 and isnull(c_stockflg,'') = 'Y'");
			if(hm1 != null){
				al3 = (ArrayList)hm1.get("partRecord");
			}
			
			Cursys cursysC = new Cursys();//国际代码
			ArrayList alcursys =null;//币制信息
			HashMap hmC  = null;//币制记录集
			hmC = cursysC.getCursysList();
			if(hmC != null){
				alcursys = (ArrayList)hmC.get("partRecord");
			}
			
			//取服务器的路径
			String syspath = optSesEJB.getOptVal("DBA","DOCINFFILSYSDFTPTH");
			ArrayList arraylist = modSes.getColPrpViaModNum(dbURL,modNum,"c_qryord","", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",root);//所有字段信息
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_colenam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String cdslstid = "";
			int pic_num = 0;//图片
			int picmark_num = 0;//唛头图片
			int picmarkc_num = 0;//侧唛图片
			int goonum_num = 0;//商品条码
			int filename_num = 0;	//填充品名
			int packpic_num = 0;	//包装图片
			optSesEJB.getOptUsrSet(dbURL,usr_id, "LANGUAGEFLG");//获取用户语言设置
			// The configured columns fill positions 0 to size-1, and "c_pic" is always appended
			// last. Every detail row returned therefore ends with the picture value.
			colnum_sql = new String[arraylist.size()+1];
			for(int i=0;i<arraylist.size();i++){
				c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
				colnum_sql[i] = c_colnum;
			}
			colnum_sql[arraylist.size()] = "c_pic";
			
			HashMap hmm = new HashMap();
			hmm = modSes.getCustomFormulasByModnum(tenantID,modNum);//自定义计算公式
			
			// Nothing is queried for a null or empty contract number.
			if(!(contractnum == null || "".equals(contractnum))){
				HashMap pageMSG = new HashMap();
				// Paging travels in a map with the keys "pageCount" and "pageIndex" to
				// getContractDNew.
				pageMSG.put("pageCount", pageCount);
				pageMSG.put("pageIndex", pageIndex);
				if(colnum_sql != null){
					hm = saleConSes.getContractDNew(dbURL,contractnum,colnum_sql,pageMSG);//取得订单明细
					Vector vcd = null;
					if(hm != null){
						vcd = (Vector)hm.get("vct");
					}
					int cnt = Integer.parseInt((String)hm.get("allCount"));
					if(cnt > 0){
						String goonum = "";
						Map<String, Object> grid1Map = new HashMap<String, Object>();
						List<Map<String,Object>>	grid1List = new ArrayList<Map<String,Object>>();
						String value = "";
						for (int i=0; i<vcd.size(); i++) {
							ArrayList al = (ArrayList)vcd.get(i);	//取得一行明细
							if(al != null){
								grid1List = new ArrayList<Map<String, Object>>();
								// Position 0 and the final picture position are skipped, so value
								// j is labelled by settings row j-1.
								for (int j=1; j<al.size()-1; j++){
									c_colnum = ((ArrayList)arraylist.get(j-1)).get(12) == null ? "" : ((ArrayList)arraylist.get(j-1)).get(12).toString().trim();
									c_coldftnam = ((ArrayList)arraylist.get(j-1)).get(1) == null ? "" : ((ArrayList)arraylist.get(j-1)).get(1).toString().trim();
									c_colcurnam = ((ArrayList)arraylist.get(j-1)).get(2) == null ? "" : ((ArrayList)arraylist.get(j-1)).get(2).toString().trim();
									c_colenam = ((ArrayList)arraylist.get(j-1)).get(21) == null ? "" : ((ArrayList)arraylist.get(j-1)).get(21).toString().trim();
									c_dsplbl = ((ArrayList)arraylist.get(j-1)).get(3) == null ? "" : ((ArrayList)arraylist.get(j-1)).get(3).toString().trim();
									c_inputtyp = ((ArrayList)arraylist.get(j-1)).get(15) == null ? "" : ((ArrayList)arraylist.get(j-1)).get(15).toString().trim();
									c_datatyp = ((ArrayList)arraylist.get(j-1)).get(16) == null ? "" : ((ArrayList)arraylist.get(j-1)).get(16).toString().trim();
									c_editflg = ((ArrayList)arraylist.get(j-1)).get(17) == null ? "" : ((ArrayList)arraylist.get(j-1)).get(17).toString().trim();
									c_length = ((ArrayList)arraylist.get(j-1)).get(18) == null ? "120" : ((ArrayList)arraylist.get(j-1)).get(18).toString().trim();
									cdslstid = ((ArrayList)arraylist.get(j-1)).get(22) == null ? "" : ((ArrayList)arraylist.get(j-1)).get(22).toString().trim();
									value = (String)al.get(j);
									// The product code of the line is kept for the image lookups
									// after the column loop.
									if("c_goonum".equals(c_colnum)){
										goonum = value;
									}
									// The picture column is left out here because its own entry is
									// added after the loop.
									if(!"c_pic".equals(c_colnum) && c_dsplbl.equals("Y")){
										grid1Map = new HashMap<String, Object>();
										grid1Map.put("name", Utils.replaceStrForJSON(c_colcurnam));
										grid1Map.put("value", Utils.replaceStrForJSON(value));
										grid1Map.put("colnum", Utils.replaceStrForJSON(c_colnum));
										grid1List.add(grid1Map);
									}
								}
								// A picture value of "1" means the product's catalogue image; any
								// other non-empty value is a contract-specific file list; an empty
								// value gives img "".
								String strImg =  codSetSesF.getOneGooImg(goonum);
								if(strImg == null) strImg = "";
								String pic = al.get(al.size()-1).toString();
								String img = "";
								if(!pic.trim().equals("")){
									if(pic.equals("1")){
										if(!strImg.equals("")){
											String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
											if(imgpathsign == null){
												imgpathsign = "";
											}
											imgpathsign = imgpathsign.trim();
											String path = "";
											String ext = "";
											// Only the first entry of the ";"-separated list is
											// used. Its extension, lowercased, must be jpg, gif,
											// png or bmp, or img stays "".
											String[] strA=strImg.split(";");
  											ext=strA[0].substring(strA[0].lastIndexOf(".")+1, strA[0].length());
  											if(ext == null){
	  											ext = "";
	  										}
	  										ext=ext.trim();
	  										ext = ext.toLowerCase();
	  										if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("png")
											||ext.equalsIgnoreCase("bmp")){
												// With path sign "D" the image lives under the
												// document root in goocodimg/<product>. Otherwise it
												// lives in the application's image/goocodimg folder,
												// and the URL form changes with it.
												if(imgpathsign.equals("D")){
													// The thumbnail name is the base name plus "_" plus
													// the extension, then ".jpg". For example "a.png"
													// becomes "a_png.jpg".
													String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
													path = syspath + "/goocodimg/"+ goonum +"/";
													File srcFile=new File(path+strA[0]);
													if(srcFile.exists()){
														File destFile = new File(path+destFilename);
														// A 94×94 thumbnail is made only when none exists
														// yet. The name resizeFix returns is the one used in
														// the URL.
														if(!destFile.exists()){
															Thumbnail thum=new Thumbnail(path,strA[0]);
															destFilename=thum.resizeFix(94, 94);
														}
														img = "/enterdoc/goocodimg/"+ goonum +"/"+destFilename;
													}
												}else{
													String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
													path = EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
													File srcFile=new File(path+strA[0]);
													if(srcFile.exists()){
														File destFile = new File(path+destFilename);
														if(!destFile.exists()){
															Thumbnail thum=new Thumbnail(path,strA[0]);
															destFilename=thum.resizeFix(94, 94);
														}
														img = "../image/goocodimg/"+ destFilename;
													}
												}
											}
										}
									}else{
										// Contract-specific pictures live under
										// Salecontract/<contract>/<product> in the document root.
										// The file is looked for with its extension lowercased, so
										// "X.PNG" is checked as "X.png" with thumbnail
										// "X_png.jpg".
										String[] strA=pic.split(";");
	  									String ext=strA[0].substring(strA[0].lastIndexOf(".")+1, strA[0].length());
	  									if(ext==null)ext="";
	  									ext=ext.trim();
	  									ext = ext.toLowerCase();
	  									if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("png")
										||ext.equalsIgnoreCase("bmp")){
											String pic1 = strA[0].substring(0,strA[0].lastIndexOf("."))+"."+ext;
											String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
											String path = syspath + "/Salecontract/"+ contractnum +"/"+goonum+"/";
											File srcFile=new File(path+pic1);
											if(srcFile.exists()){
												File destFile = new File(path+destFilename);
												if(!destFile.exists()){
													Thumbnail thum=new Thumbnail(path,strA[0]);
													destFilename=thum.resizeFix(94, 94);
												}
												img = "/enterdoc/Salecontract/"+ contractnum +"/"+goonum+"/"+destFilename;
												
											}
										}
									}
								}
								// Every line gets a picture entry, with "" when no usable image
								// was found.
								grid1Map = new HashMap<String, Object>();
								grid1Map.put("name", "产品图片");
								grid1Map.put("value", img);
								grid1Map.put("colnum","c_pic");
								grid1List.add(grid1Map);
								grid1.add(grid1List);
							}
						}
					}
				}
			 }
		 } catch(Exception e) {
			 // Any failure, including missing column settings or a bad picture name, becomes an
			 // EJBException carrying only the message.
			 throw new EJBException(e.getMessage());
		 }
		return grid1;
	}

	/**
	 * Reads the part lines of one contract, in c_orderid order, with the columns configured for
	 * T0105_edit_songoo. Returns "vct", a list of rows with the original sequence number first,
	 * and "allCount" as a String.
	 */
	private HashMap getBycontractBom(String contractnum, String tenantID) {
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = null;
		ArrayList al_Tmp2 = null;
		ArrayList arraylist = null;
		Vector vct = new Vector();
		String strSql = "select mt.c_oriseqno";
		String[] colnum_sql=null;
		String c_colnum = "";
		int count = 0;
		try {
			arraylist = modSes.getColPrpViaModNum(tenantID,"T0105_edit_songoo","c_qryord","", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ","");
			colnum_sql = new String[arraylist.size()];
			for(int i=0;i<arraylist.size();i++){
				c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
				colnum_sql[i] = c_colnum;
				// Each configured column is prefixed with the detail-table alias before it is
				// added to the select list.
				c_colnum = "mt." + c_colnum;
				if(!"".equals(c_colnum)){
					strSql += "," + c_colnum;
				}
			}
			dbManipulation = new DBManipulation1("usr",tenantID);
			// The "=*" operator is the Transact-SQL outer-join form: every part line is kept even
			// when its class number has no match in tba_goocls.
			strSql +=  " from tbt_salecontractd_songoo as mt,tba_goocls as gs  where gs.c_clsnum=*mt.c_clsnum and mt.c_contractnum = '"+Utils.specCharInSQL(contractnum)+"' order by mt.c_orderid ";
			// The column count is the configured columns plus the leading sequence number, the
			// same layout the loop below reads.
			al_Tmp =dbManipulation.execSQL(strSql,arraylist.size()+1);
			for (Iterator it = al_Tmp.iterator(); it.hasNext();){
				al_Tmp2 =(ArrayList)it.next();
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				// Every value is trimmed, null becomes "", and each is passed through
				// Utils.specialReal before being stored in the row.
				strTmp = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
				al_Tmp3.add(Utils.specialReal(strTmp));
				for(int i=1;i<(colnum_sql.length+1);i++){
					strTmp = al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i).toString().trim();
					al_Tmp3.add(Utils.specialReal(strTmp));
				}
				vct.add(al_Tmp3);
				count ++;
			}
		}catch(Exception onfex){
			System.out.println("Contract-->getBycontractBom-->strSql=" + strSql);
	        String error=codsetf.ExceptionHandle.exceptionHandle(3,onfex.getMessage());
	    	throw new EJBException(error);
		}finally {
			try{
			  dbManipulation.disConnect();
			} catch(Exception e){
			}
		}
		hm.put("vct", vct);
		// count equals the number of rows in vct, because all rows are read without paging.
		hm.put("allCount", String.valueOf(count));
		return hm;
	}

}
