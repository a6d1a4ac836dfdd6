package sytaVan;

import common.log.Logger;
import common.utils.Utils;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class Purchase {

	//EJB调用连接类
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	ModSesBean modSes = null;
	
	
	public Map<String, Object> getInstockList(Map<String, Object> param){
		String tenantID = (param.get("tenantID") == null ? "" : param.get("tenantID").toString().trim());//租户ID
		String usr_id = (param.get("usr_id") == null ? "" : param.get("usr_id").toString().trim());//当前操作员
		String stfcod = (param.get("stfcod") == null ? "" : param.get("stfcod").toString().trim());//当前操作员id
		String opernum = (param.get("stfcod") == null ? "" : param.get("stfcod").toString().trim()); //当前操作员id
		String mod_id = (param.get("mod_id") == null ? "" : param.get("mod_id").toString().trim());//模块id
		String bdate = (param.get("bdate") == null ? "1900-01-01" : param.get("bdate").toString().trim());//开始时间
		String edate = (param.get("edate") == null ? "3000-01-01" : param.get("edate").toString().trim());//结束时间
		String splnam = (param.get("splnam") == null ? "" : param.get("splnam").toString().trim());//供应商名称
		String splnum = (param.get("splnum") == null ? "" : param.get("splnum").toString().trim());//供应商代码
		String stat = (param.get("stat") == null ? "" : param.get("stat").toString().trim());//状态
		Integer pageCount = Integer.valueOf((param.get("pageCount") == null ? "20" : param.get("pageCount").toString()));//每页显示多少行
		Integer pageIndex = Integer.valueOf((param.get("pageIndex") == null ? "1" : param.get("pageIndex").toString()));//分页，第几页

		String colid = (param.get("colid") == null ? "" : param.get("colid").toString().trim());//列号
		String strorder = (param.get("strorder") == null ? "" : param.get("strorder").toString().trim());//排序方式
		String contractnum = (param.get("contractnum") == null ? "" : param.get("contractnum").toString().trim());//合同号
		String manunum = (param.get("manunum") == null ? "" : param.get("manunum").toString().trim());//单号
		String instocknum = (param.get("instocknum") == null ? "" : param.get("instocknum").toString().trim());//入库单号
		String helpmark = (param.get("helpmark") == null ? "" : param.get("helpmark").toString().trim());//快速搜索
		String billtype = (param.get("billtype") == null ? "" : param.get("billtype").toString().trim());//区分模块类型
		String helpmarkd = (param.get("helpmarkd") == null ? "" : param.get("helpmarkd").toString().trim());//明细快速搜索
		
		tenantID = Utils.getTenantID(tenantID);
		usr_id = Utils.nullToSpace(usr_id);
		if("".equals(billtype)){
			mod_id = Utils.nullToDefault(mod_id, "T0125");
		}else if("I".equals(billtype)){
			mod_id = Utils.nullToDefault(mod_id, "Imin");
		}
		splnam =Utils.nullToSpace(splnam);
		splnum =Utils.nullToSpace(splnum);
				
		//处理查询条件
		splnam = Utils.pasteStr(splnam);
		stat = Utils.pasteStr(stat);
		colid = Utils.pasteStr(colid);
		strorder = Utils.pasteStr(strorder);
		stfcod = Utils.pasteStr(stfcod);
		opernum = Utils.pasteStr(opernum);
		contractnum = Utils.pasteStr(contractnum);
		
		manunum = Utils.pasteStr(manunum);
		instocknum = Utils.pasteStr(instocknum);
		
		helpmark = Utils.pasteStr(helpmark);
		helpmarkd = Utils.pasteStr(helpmarkd);

		String strwhere = "";
		String[] colnum_sql = null;

		Map<String, Object> hm = new HashMap<>();
		
		bdate = bdate==null?"":bdate.trim();
		if(bdate.equals("")){//判断是否为NULL或空
			
			Date date = new Date();
			long end = date.getTime();

			Date dateEnd = new Date(end + 7776000000L);
			SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
			edate = ffEnd.format(dateEnd);
			Date dates = new Date(end - 31536000000L);
		    SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
		    bdate = ffs.format(dates);
		}
		//日期直接拼入SQL，转义单引号
		bdate = bdate.replace("'", "''");
		edate = edate.replace("'", "''");

		try{
			//获取有效用户列表
			@SuppressWarnings("unused")
			ArrayList<?> usrList = new ArrayList<>(this.usrPrmSesEJB.getUsrLstActive(tenantID));		
			
			String salesfollowbillfalg = this.optSesEJB.getOptVal(tenantID, "SALESFOLLOWBILL");
			if(salesfollowbillfalg == null){
				salesfollowbillfalg = "N";
			}
			
				
			String flag = "N";// N 没权限， Y 有权限
			Vector vv =(Vector)this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "splcontroller", new Character('U')); 
			if(vv.contains(usr_id)){
				flag = "Y";
			}
			
			
			String addflag = "";//添加权限
			String updflag = "";//修改权限
			String delflag = "";//删除权限
			String dspflag = "";//显示权限
			String amtflag = "";//金额权限
			if("".equals(billtype)){
				addflag = this.usrPrmSesEJB.getOneModprm(usr_id, "T0125", "c_add");
				updflag = this.usrPrmSesEJB.getOneModprm(usr_id, "T0125", "c_upd");
				delflag = this.usrPrmSesEJB.getOneModprm(usr_id, "T0125", "c_del");
				dspflag = this.usrPrmSesEJB.getOneModprm(usr_id, "T0125", "c_dsp");
				amtflag = this.usrPrmSesEJB.getOneModprm(usr_id, "T0125", "c_amt");
			}else if("I".equals(billtype)){
				addflag = this.usrPrmSesEJB.getOneModprm(usr_id, "Imin", "c_add");
				updflag = this.usrPrmSesEJB.getOneModprm(usr_id, "Imin", "c_upd");
				delflag = this.usrPrmSesEJB.getOneModprm(usr_id, "Imin", "c_del");
				dspflag = this.usrPrmSesEJB.getOneModprm(usr_id, "Imin", "c_dsp");
				amtflag = this.usrPrmSesEJB.getOneModprm(usr_id, "Imin", "c_amt");
			}
			amtflag = Utils.nullToSpace(amtflag);
			
			if(strwhere.equals("")){
				if(!"Y".equals(flag) && !dspflag.trim().equals("T")){//没有供应商权限，只看本操作员的单据
					if (!splnam.equals("")) {
						if(stat.equals("1")) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"+Utils.pasteStr(splnam)+"%') and mh.c_operator='"+stfcod+"' and mh.c_status='1' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"+bdate+"' and '"+edate+"'";
						}else if(stat.equals("0")) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"+Utils.pasteStr(splnam)+"%') and mh.c_operator='"+stfcod+"' and mh.c_status='0' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"+bdate+"' and '"+edate+"'";
						}else if(stat.equals("2")) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"+Utils.pasteStr(splnam)+"%') and mh.c_operator='"+stfcod+"' and mh.c_status in('2','5') and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"+bdate+"' and '"+edate+"'";
						}else if(stat.equals("3")) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"+Utils.pasteStr(splnam)+"%') and mh.c_operator='"+stfcod+"' and mh.c_status='3' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"+bdate+"' and '"+edate+"'";
						}else if(stat.equals("4")) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"+Utils.pasteStr(splnam)+"%') and mh.c_operator='"+stfcod+"' and mh.c_status='4' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"+bdate+"' and '"+edate+"'";
						}else {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"+Utils.pasteStr(splnam)+"%') and mh.c_operator='"+stfcod+"' and mh.c_status in ('1','2','3','4','5') and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"+bdate+"' and '"+edate+"'";
						}
					}else{
						if(stat.equals("1")) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_operator='"+stfcod+"' and mh.c_status='1' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"+bdate+"' and '"+edate+"'";
						}else if(stat.equals("0")) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_operator='"+stfcod+"' and mh.c_status='0' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"+bdate+"' and '"+edate+"'";
						}else if(stat.equals("2")) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_operator='"+stfcod+"' and mh.c_status in('2','5') and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"+bdate+"' and '"+edate+"'";
						}else if(stat.equals("3")) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_operator='"+stfcod+"' and mh.c_status='3' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"+bdate+"' and '"+edate+"'";
						}else if(stat.equals("4")) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_operator='"+stfcod+"' and mh.c_status='4' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"+bdate+"' and '"+edate+"'";
						}else {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_operator='"+stfcod+"' and mh.c_status in ('1','2','3','4','5') and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"+bdate+"' and '"+edate+"'";
						}
					}
				}else{//拥有供应商权限
					if (!splnam.equals("")) {
						if(stat.equals("1")) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"+Utils.pasteStr(splnam)+"%') and mh.c_status='1' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"+bdate+"' and '"+edate+"'";
						}else if(stat.equals("0")) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"+Utils.pasteStr(splnam)+"%') and mh.c_status='0' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"+bdate+"' and '"+edate+"'";
						}else if(stat.equals("2")) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"+Utils.pasteStr(splnam)+"%') and mh.c_status in('2','5') and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"+bdate+"' and '"+edate+"'";
						}else if(stat.equals("3")) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"+Utils.pasteStr(splnam)+"%') and mh.c_status='3' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"+bdate+"' and '"+edate+"'";
						}else if(stat.equals("4")) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"+Utils.pasteStr(splnam)+"%') and mh.c_status='4' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"+bdate+"' and '"+edate+"'";
						}else {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"+Utils.pasteStr(splnam)+"%') and mh.c_status in ('1','2','3','4','5') and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"+bdate+"' and '"+edate+"'";
						}
					}else{
						if(stat.equals("1")) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_status='1' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"+bdate+"' and '"+edate+"'";
						}else if(stat.equals("0")) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_status='0' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"+bdate+"' and '"+edate+"'";
						}else if(stat.equals("2")) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_status in('2','5') and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"+bdate+"' and '"+edate+"'";
						}else if(stat.equals("3")) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_status='3' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"+bdate+"' and '"+edate+"'";
						}else if(stat.equals("4")) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_status='4' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"+bdate+"' and '"+edate+"'";
						}else {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_status in ('1','2','3','4','5') and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"+bdate+"' and '"+edate+"'";
						}
					}
				}
			}
			if (manunum!=""){//用单号来搜索
				strwhere = strwhere+" and mh.c_manunum = '"+manunum+"'"; 
			}
			if (contractnum!=""){//通过合同来搜索
				strwhere = strwhere+" and mh.c_manunum in (select c_manunum from tbt_manufactureh where c_contractnum='"+contractnum+"')"; 
			}
			if (instocknum!=""){
				strwhere = strwhere+" and mh.c_instocknum ='"+instocknum+"'"; 
			}
			if(helpmark!=""){
				strwhere = strwhere+ " and ( " +
						"(mh.c_instocknum in (select c_instocknum  from tbt_instockd where lower(isnull(c_goonum,'')) like lower('%"+helpmark+"%') "+
						"or lower(isnull(c_goonam,'')) like lower('%"+helpmark+"%')"+
						" or lower(isnull(c_standard,'')) like lower('%"+helpmark+"%') "+
						"or lower(isnull(c_instocknum,'')) like lower('%"+helpmark+"%')))"+
						
						"or( mh.c_manunum in (select c_manunum from tbt_instockh where lower(isnull(c_manunum,'')) like lower('%"+helpmark+"%'))) "+
						"or( mh.c_splnum in(select c_splnum  from tba_splcod where lower(isnull(c_splnam,'')) like lower('%"+helpmark+"%'))) "+
						
						")"; 
			}
			if(helpmarkd!=""){
				strwhere = strwhere+ " and (" +
						"isnull(mh.c_instocknum,'') in (select md.c_instocknum from tbt_instockd as md where lower(md.c_goonum) like lower('%"+helpmarkd+"%') or lower(md.c_goonam) like lower('%"+helpmarkd+"%') "+
						"or lower(md.c_standard) like lower('%"+helpmarkd+"%') or lower(md.c_filename) like lower('%"+helpmarkd+"%') "+
						"or lower(md.c_ex31) like lower('%"+helpmarkd+"%') or lower(md.c_ex32) like lower('%"+helpmarkd+"%') or lower(md.c_ex33) like lower('%"+helpmarkd+"%') "+
						"or lower(md.c_ex34) like lower('%"+helpmarkd+"%') or lower(md.c_ex35) like lower('%"+helpmarkd+"%') or lower(md.c_ex36) like lower('%"+helpmarkd+"%') "+
						"or lower(md.c_ex37) like lower('%"+helpmarkd+"%') or lower(md.c_ex38) like lower('%"+helpmarkd+"%') or lower(md.c_ex39) like lower('%"+helpmarkd+"%') "+
						"or lower(md.c_ex40) like lower('%"+helpmarkd+"%') or lower(md.c_ex41) like lower('%"+helpmarkd+"%') or lower(md.c_ex42) like lower('%"+helpmarkd+"%') "+
						"or lower(md.c_ex43) like lower('%"+helpmarkd+"%') or lower(md.c_ex44) like lower('%"+helpmarkd+"%') or lower(md.c_ex45) like lower('%"+helpmarkd+"%') "+
						"or lower(md.c_ex46) like lower('%"+helpmarkd+"%') or lower(md.c_ex47) like lower('%"+helpmarkd+"%') or lower(md.c_ex48) like lower('%"+helpmarkd+"%') "+
						"or lower(md.c_ex49) like lower('%"+helpmarkd+"%') or lower(md.c_ex50) like lower('%"+helpmarkd+"%') or lower(md.c_ex51) like lower('%"+helpmarkd+"%') "+
						"or lower(md.c_ex52) like lower('%"+helpmarkd+"%') or lower(md.c_ex53) like lower('%"+helpmarkd+"%') or lower(md.c_ex54) like lower('%"+helpmarkd+"%') "+
						"or lower(md.c_ex55) like lower('%"+helpmarkd+"%') or lower(md.c_ex56) like lower('%"+helpmarkd+"%') or lower(md.c_ex57) like lower('%"+helpmarkd+"%') "+
						"or lower(md.c_ex58) like lower('%"+helpmarkd+"%') or lower(md.c_ex59) like lower('%"+helpmarkd+"%') or lower(md.c_ex60) like lower('%"+helpmarkd+"%')"+
						"))";
		
			}
			if("I".equals(billtype)){
				strwhere = strwhere+ " and mh.c_billtype = 'I'";//只查询I类型的入库单
			}
			if(strwhere==null || strwhere==""){
				strwhere = " 1=1 ";
			}
			
			String optValue = "";
			String optValue2 = "";		
			optValue = this.optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue, "20");
			optValue2 = this.optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");
			optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
			StringTokenizer stToken2 = new StringTokenizer(optValue2,";");
			ArrayList<String> al1 = new ArrayList();
			while (stToken2.hasMoreTokens()) {
				al1.add(stToken2.nextToken());
			}
			
			int Pflag = 0;
			for(int k = 0; k < al1.size(); k++){
				if(al1.get(k).toString().trim().equals(optValue)){
					Pflag = 1;
					break;
				}
			}
			if(Pflag == 0){
				stToken2 = new StringTokenizer(optValue2,";");
				optValue = stToken2.nextToken();
			}
			
			@SuppressWarnings("unused")
			String interClose = this.optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
			interClose = Utils.nullToDefault(optValue2, "N");
	
			//判断是否是系统管理员
			String sysflag = "N";
			Vector vt =(Vector)this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", new Character('U')); 
			if(vt.contains(usr_id)) {
				sysflag = "Y";
			}

			ArrayList arraylist = new ArrayList();
			if("".equals(billtype)){
				arraylist = this.modSes.getColPrpViaModNum(tenantID, "T0125_desk", "c_qryord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");
			}else if("I".equals(billtype)){
				arraylist = this.modSes.getColPrpViaModNum(tenantID, "Imin_desk", "c_qryord");
			}
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";
			String language = this.optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");//zh-cn中文
			language = Utils.nullToDefault(language, "zh-cn");
			
			colnum_sql = new String[arraylist.size()];

			for(int i=0; i < arraylist.size(); i++){
				c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList)arraylist.get(i)).get(1) == null ? "" : ((ArrayList)arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList)arraylist.get(i)).get(2) == null ? "" : ((ArrayList)arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList)arraylist.get(i)).get(21) == null ? "" : ((ArrayList)arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = ((ArrayList)arraylist.get(i)).get(3) == null ? "" : ((ArrayList)arraylist.get(i)).get(3).toString().trim();

	          c_inputtyp = ((ArrayList)arraylist.get(i)).get(15) == null ? "" : ((ArrayList)arraylist.get(i)).get(15).toString().trim();
	          c_datatyp = ((ArrayList)arraylist.get(i)).get(16) == null ? "" : ((ArrayList)arraylist.get(i)).get(16).toString().trim();
	          c_editflg = ((ArrayList)arraylist.get(i)).get(17) == null ? "" : ((ArrayList)arraylist.get(i)).get(17).toString().trim();
	          c_length = ((ArrayList)arraylist.get(i)).get(18) == null ? "120" : ((ArrayList)arraylist.get(i)).get(18).toString().trim();

	          if (c_length.equals("")) c_length = "120";
	          if (c_length.equals("0")) c_length = "*";

			if(c_colnum.equals("c_billdate")){
				
				colnum_sql[i] = "mh.c_realbilldates as billdate";//列表页显示的是：实际收货时间
			}else if(c_colnum.equals("c_splnam")){
				colnum_sql[i] = "s.c_splnam";
			}else if(c_colnum.equals("c_operator")){
				colnum_sql[i] = "(SELECT top 1 c_stfnam FROM ta_stfcod where c_stfnum=mh.c_operator) AS stfnam";	
	        }else{
				colnum_sql[i] = "mh."+c_colnum;
			}
			
			if (c_dsplbl.equals("Y"))
				c_dsplbl = "false";
			else
				c_dsplbl = "true";
			
			//无金额权限时隐藏金额列
			if(!amtflag.equals("T")){
				if(c_colnum.equals("c_amt")){
					c_dsplbl = "true";
				}
			}
			
	          if (c_editflg.equals("Y"))
	          {
	            if(c_inputtyp.equals("S"))
	                c_inputtyp = "co";
	                else
	                  if(c_inputtyp.equals("T"))
	                    c_inputtyp = "txt";
	                  else
	                  if(c_inputtyp.equals("D"))
	                    c_inputtyp = "calendar";
	                  else
	                  if(c_inputtyp.equals("C"))
	                    c_inputtyp = "ch";
	                  else
	                  if(c_inputtyp.equals("R"))
	                    c_inputtyp = "ra";
	                  else
	                  if(c_inputtyp.equals("I"))
	                    c_inputtyp = "img";
	                  else
	                    c_inputtyp = "ed";
	                }
	            else
	            {
	              c_inputtyp = "ro";
	            }
				if(language.equals("en-us")){
					if(c_colenam !=""){
						c_colcurnam = c_colenam;
					}
				}
	            if(c_datatyp.equals("C"))                    
	            	c_datatyp = "str";
	            else if(c_datatyp.equals("N"))                    
	            	c_datatyp = "int";
	            else{
	                c_datatyp = "str";
	            }
			}
			if(pageCount==0){
				pageCount=Integer.parseInt(optValue);
			}
			hm = this.getListStockin(tenantID, mod_id,colnum_sql, strwhere,pageCount,pageIndex,colid,strorder,usr_id);
		}catch(Exception e){
			System.out.println("ERROR-->Purchase-->getInstockList:"+hm);
			log.writeLog("ERROR", "", "", "Purchase", "getInstockList", e.getMessage());
		}

		return hm;
	}

}
