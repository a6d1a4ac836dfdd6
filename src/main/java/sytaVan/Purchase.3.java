package sytaVan;

import codsetf.CodSetSesFBean;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;

import enterbean.EntSys;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import foreignbean.Cursys;

import instock.InstockBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;
import salecontract.SaleConSesBean;

public class Purchase {
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	EntUsrSesBean entUsrSes = null;
	ModSesBean modSes = null;
	SaleConSesBean saleConSes = null;
	CodSetSesFBean codSetSesF = null;
	public Map<String,Object> getOnePurchaseInfo(Map<String,Object> param){
		String dbURL = param.get("tenantID") == null?"":param.get("tenantID").toString().trim();
		String modNum = param.get("modNum") == null?"":param.get("modNum").toString().trim();
		String manunum = param.get("manunum") == null?"":param.get("manunum").toString().trim();
		String usr_id = param.get("usr_id") == null?"":param.get("usr_id").toString().trim();
		String usrName =param.get("usrnam") == null?"" : param.get("usrnam").toString().trim();
		String flownum = param.get("flownum")==null?"":param.get("flownum").toString().trim();
		Map<String,Object> resultMap = new HashMap<String,Object>();
		DBManipulation1  dbManipulation = null;
		
		ArrayList<Object> arraylist = new ArrayList<Object>();
		ArrayList<Object> al_Tmp = new ArrayList<Object>();
		ArrayList<Object> al_Tmp2 = new ArrayList<Object>();
		Vector vc = null;
		HashMap hm = null;
		String billdate = "";
		String[] colnum_sql = null;
		String billreworkset = "";
		String stockdatasource = "S";//生产系统的单据数据源
		String syspath = "";//附件存放路径 
		String showclsnum = "N";
		String root = "";
		String increasedproduct = "N";
		String strSql = "";
		String c_filename = "";
		String value = "";
		String status = "";
		String splnam="";
		List<Map<String,Object>> baseList = new ArrayList<Map<String,Object>>();
		List<Map<String,Object>> otherList = new ArrayList<Map<String,Object>>();
		List<Object> grid1 = new ArrayList<Object>();
		Map<String,Object> baseMap = new HashMap<String,Object>();
		Map<String,Object> otherMap = null;
		try{
			modNum = common.utils.Utils.nullToDefault(modNum, "T0115_edit");//默认使用此功能编号的相关处理
			dbURL = common.utils.Utils.getTenantID(dbURL);
			manunum = common.utils.Utils.nullToSpace(manunum);
			usr_id = common.utils.Utils.nullToSpace(usr_id);
			dbManipulation = new  DBManipulation1("usr",dbURL);
			
			//详细页面显示
			arraylist = modSes.getColPrpViaModNum(dbURL,"T0115_Set","c_ord","total",
					" and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1')","");//对表的字段进行操作
			String tabnam = "";
			String colnum = "";
			ArrayList listValue=new ArrayList();
			String strLine = "";
			String tabname = "";				
			String c_colenam = "";	

			Vector vt = new Vector();
			for(int i=0;i<arraylist.size(); i++){
				tabnam  = ((ArrayList)arraylist.get(i)).get(11) == null?"":((ArrayList)arraylist.get(i)).get(11).toString().trim();//表格名
				colnum  = ((ArrayList)arraylist.get(i)).get(12) == null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();//字段名				
				if(colnum.equals("c_overrate")){//换算率
					strLine += "isnull("+tabnam+"."+colnum+",0)*100,";
				}
				else{
					strLine += tabnam+"."+colnum+",";
				}
				if(!vt.contains(tabnam)){
					vt.add(tabnam);//取外表与关联的表
				}
			}
			//去掉末尾的逗号
			strLine = strLine.substring(0,strLine.length()-1);
			tabname = vt.toString();
			tabname = tabname.substring(1,tabname.length()-1);
			strSql = "select "+strLine+",tbt_manufactureh.c_status,tbt_manufactureh.c_filename," +
					"(select c_splnam from tba_splcod where c_splnum = tbt_manufactureh.c_splnum),"+
					"tbt_manufactureh.c_picturemark,tbt_manufactureh.c_picturemarkpath,tbt_manufactureh.c_picturesidemark,tbt_manufactureh.c_picturesidemarkpath,tbt_manufactureh.c_billdate from " +
					tabname+" where tbt_manufactureh.c_manunum = '"+common.utils.Utils.pasteStr(manunum)+"'";	
			al_Tmp = dbManipulation.execSQL(strSql, arraylist.size()+8);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				for(int i=0;i<al_Tmp2.size();i++){
					listValue.add(al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString().trim());
				}
			}
			status = listValue.get(arraylist.size()).toString();
			c_filename = listValue.get(arraylist.size()+1).toString();
			splnam = listValue.get(arraylist.size()+2).toString();
			String c_picturemark = listValue.get(arraylist.size()+3)==null?"":listValue.get(arraylist.size()+3).toString();
			String c_picturemarkpath = listValue.get(arraylist.size()+4)==null?"":listValue.get(arraylist.size()+4).toString();
			String c_picturesidemark = listValue.get(arraylist.size()+5)==null?"":listValue.get(arraylist.size()+5).toString();
			String c_picturesidemarkpath = listValue.get(arraylist.size()+6)==null?"":listValue.get(arraylist.size()+6).toString();
			
			//对制单日期显示成时期时间格式转换 
			billdate = listValue.get(arraylist.size()+7)==null?"":listValue.get(arraylist.size()+7).toString();
			if("".equals(billdate)){
				billdate = "1900-01-01 00:00:00.000";
			}else if(billdate.length()<10){
				billdate = billdate+" 00:00:00.000";
			}else if(billdate.length()==19){
				billdate = billdate + ".000";
			}
			
			syspath = optSesEJB.getOptVal(dbURL,"DOCINFFILSYSDFTPTH");//附件存放路径 
			stockdatasource = optSesEJB.getOptVal(dbURL,"STOCKDATASOURCE");//生产系统的单据数据源
			stockdatasource = common.utils.Utils.nullToDefault(stockdatasource,"S");
			String ITEMPRICEDECDIGITS = optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");//货品单价精度小数位
			if(ITEMPRICEDECDIGITS==null || ITEMPRICEDECDIGITS.equals("")){
				ITEMPRICEDECDIGITS = "2";
			}else{
				ITEMPRICEDECDIGITS = ITEMPRICEDECDIGITS.trim();
			}
			billreworkset = optSesEJB.getOptVal(dbURL,"BILLREWORKSET");
			billreworkset = common.utils.Utils.nullToSpace(billreworkset);
			
			String modboarddataft = optSesEJB.getOptVal(dbURL,"MODBOARDDATAFT");
			modboarddataft = common.utils.Utils.nullToSpace(modboarddataft);
			String printflag = optSesEJB.getOptVal(dbURL,"NOAUDITPASSMANUFACTURERESTRICTPR");
			printflag = common.utils.Utils.nullToDefault(printflag, "N");
			if(!printflag.equals("Y")){
				printflag = "N";
			}
			String isupdateapprove = optSesEJB.getOptVal(dbURL,"ISUPDATEAPPROVE");
			isupdateapprove = common.utils.Utils.nullToDefault(isupdateapprove, "N");
			increasedproduct = optSesEJB.getOptVal(dbURL, "INCREASEDPRODUCT");
			increasedproduct = common.utils.Utils.nullToDefault(increasedproduct, "N");
			//判断供应商、客户是否需要使用权限
			modSes.getVisibilityInfoByCol(dbURL, "ALL",usr_id, "splnam");
			modSes.getVisibilityInfoByCol(dbURL, "ALL",usr_id, "gesnam");
			//通过制单号获取该需求生产的详细信息
			vc = getOneManufactureh(dbURL,manunum);
			String clsnum = vc.get(47)==null?"":vc.get(47).toString().trim();//集团编号
			showclsnum = optSesEJB.getOptVal(dbURL, "CATEGORYGROUPFLAG");//集团标识
			showclsnum = common.utils.Utils.nullToDefault(showclsnum, "N");
			if(showclsnum.equals("Y")){
				root = clsnum;
			}

			modSes.getclsList(dbURL);

			//状态为2或9时同步发货数量与状态
			InstockBean instockBean = new InstockBean();
			if("2".equals(status)||"9".equals(status)){
				//更新生产需求已发货数量
				instockBean.updOneManufactureSendqty(dbURL,manunum);
				//更新生产需求状态
				instockBean.updOneManufactureStatusBySendqty(manunum);
				//更新发货明细中的发货数量
				instockBean.synchronizationShipmentQty(manunum);	
			}
			usrPrmSesEJB.getOneModprm(usr_id, "T0115", "c_add");//获取权限:新增:T或F
			usrPrmSesEJB.getOneModprm(usr_id, "T0115", "c_upd");//获取权限:修改:T或F	
			//判断用户是否具有跟单员修改其它跟单员需求生产单的权限--begin
			String isUpddpt = usrPrmSesEJB.getOneModprm(usr_id, "T0115", "c_upddpt");
			String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0115", "c_amt");
			amtflag = common.utils.Utils.nullToSpace(amtflag);
			//判断用户是否具有跟单员修改其它跟单员需求生产单的权限--end
			//标识模块
			String strModid = "";
			Vector vectorRight = null;
			vectorRight = new Vector(usrPrmSesEJB.getHavRgtMod(dbURL,usr_id));
			if(vectorRight!=null){
				for(int i=0;i<vectorRight.size();i++){
					if(i==0){
						strModid = ((String)vectorRight.get(i)).trim();
					}else{
						strModid = strModid+";"+((String)vectorRight.get(i)).trim();
					}						
				}
			}
			//权限:部门管理员:T或F--begin
			String dptadminfalg = "";
			String dptFlag="";
			String isUpdptNum = "N";
			Vector vectorDptcod = new Vector();
			HashMap hmDptcod = new HashMap();
			ArrayList alDptcod = new ArrayList();
			if(isUpddpt.equals("T")){
				String stfnumS = "''";
				dptadminfalg = optSesEJB.getOptVal(dbURL,"PURADMINMODE");//系统配置，判断系统是否使用部门主管审核机制
				dptadminfalg = common.utils.Utils.nullToSpace(dptadminfalg);
				String dptcod = "";
				vectorDptcod = null;
				List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
				String opernum="";
				String followman = "";
				for(int i=0;i<usrLst.size();i+=4){
					if(((String)usrLst.get(i)).equals(usr_id)){
						opernum = ((String)usrLst.get(i+2)).trim();
					}
					if(((String)usrLst.get(i+1)).equals(vc.get(5)==null?"":vc.get(5).toString().trim())){
						followman = ((String)usrLst.get(i+2)).trim();
					}
				}
				if(dptadminfalg.equals("M")){//取该员工所在部门
					//判断登陆用户是否是部门经理
					hmDptcod = entUsrSes.getDptmanager(dbURL,usrName);
					alDptcod = (ArrayList)hmDptcod.get("Record");
					vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum(dbURL,opernum);
					if(vectorDptcod!=null && vectorDptcod.size()>0){
						dptcod = (String)vectorDptcod.get(0);//部门编号
					}
					if(dptcod==null){
						dptcod = "";
					}
					if(alDptcod!=null && alDptcod.size()>0){
						dptFlag = "Y";
					}
					if(!dptcod.equals("")){
						stfnumS += ","+(entUsrSes.getStfnum(dptcod));
					}
					int nI = stfnumS.indexOf(followman);//采购订单中跟单员在所查部门的标识：-1 该单据对应的跟单员不在此部门中
					int nT  = stfnumS.indexOf(opernum);//当前登录跟单员
					if(nT==-1 && nI==-1){
						isUpdptNum = "N";
					}else{
						isUpdptNum = "Y";
					}
					
				}
			}
			//权限:部门管理员:T或F--end
			String purchasenamecustom = optSesEJB.getOptVal(dbURL,"PURCHASENAMECUSTOM");//需求生产自定义条款名
			purchasenamecustom = common.utils.Utils.nullToSpace(purchasenamecustom);
			usrPrmSesEJB.getUsrLstByWhere(dbURL, "  and c_gdyflg = 'Y' ");
			String operator = vc.get(8)==null?"":vc.get(8).toString().trim();
			String followman = vc.get(5)==null?"":vc.get(5).toString().trim();
			HashMap UpdMap = null;
			ArrayList aUpdlist = null;
			UpdMap = modSes.excQryEx("T0115H");
			if(UpdMap!=null) aUpdlist = (ArrayList)UpdMap.get("result");
			// 取当前语言
			String language = optSesEJB.getOptUsrSet(dbURL,usr_id,"LANGUAGEFLG");//用户语言标识 en-us 或 zh-cn
			optSesEJB.getOptVal(dbURL,"T0115_Set_ROW");
			
			//附加流程审批
			HashMap appMap = saleConSes.getAppmanAndTachename(dbURL,manunum,"stockorderflow");
			String appman=appMap.get("appman")==null?"":(String)appMap.get("appman");
			String tachename=appMap.get("tachename")==null?"":(String)appMap.get("tachename");
			//流程审批意见
			String msg= appMap.get("msg")==null?"":(String)appMap.get("msg");
			String strappman = "";
			//翻译审批状态
			// 有流程号时显示流程的审批意见
			if(!"".equals(flownum))
			{
				strappman = tachename+"&nbsp;&nbsp;"+msg;
			}else if(!"".equals(appman)){
				//编辑页面的审批状态
				if(language.equals("en-us")){
					strappman = tachename+"(Waiting for&nbsp;"+appman+"&nbsp;Approval)";
				}else{
					strappman = tachename+"(正在等待&nbsp;"+appman+"&nbsp;审批)";		
				}
			}	
			
			language = common.utils.Utils.nullToDefault(language, "zh-cn");
			Cursys cursysC = new Cursys();
			HashMap hmC = new HashMap();
			ArrayList alcursys = null;
			hmC = cursysC.getCursysList(); //控制币种字段
			if(hmC!=null){
				alcursys=(ArrayList)hmC.get("partRecord");
			}
			String ExRatestr = "{value:'1'}|";//把各币种的换算率拼装成字符串
			if(alcursys!=null)
			{
				for(int k =0; k<alcursys.size(); k++){
					ExRatestr += ((ArrayList)alcursys.get(k)).get(0).toString().trim() + "{value:'"+((ArrayList)alcursys.get(k)).get(4).toString().trim()+"'}|";
				}			
			}
			ExRatestr = ExRatestr.substring(0,ExRatestr.length()-1);
			
			arraylist = null;
			
			String coldftnam = "";
			String colcurnam = "";
			c_colenam = "";
			String dsplbl= "";
			String editflg="";
			colnum = "";
			String length="";
			String inputtyp = "";
			String datatyp = "";
			String mainflg = "";
			String tag = "";
			String vType = "";
			String sysmustselflg = "";
			String required = "";
			String areasid= "";
			String editable = "";
			String cdslstid = "";
			String type = "";
            // 取当前语言
			language = optSesEJB.getOptUsrSet(dbURL,usr_id,"LANGUAGEFLG");//用户语言标识 en-us 或 zh-cn
			language = common.utils.Utils.nullToDefault(language, "zh-cn");
			//对表的字段进行操作
			arraylist = modSes.getColPrpViaModNum(dbURL,"T0115_Set","c_ord","total",
					" and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1')","");
			for(int i=0;i<arraylist.size(); i++){
				coldftnam  = ((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();	
				colcurnam  = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
				c_colenam  = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();	
				dsplbl  = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
				colnum  = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
				sysmustselflg = ((ArrayList)arraylist.get(i)).get(14)==null?"":((ArrayList)arraylist.get(i)).get(14).toString().trim();//mustselFlg必选字段
				inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();//inputtyp输入类型  S：选择型T：文本框C:选择框H:富文本框
				datatyp = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
				editflg = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();//editflg是否可以编辑
				length = ((ArrayList)arraylist.get(i)).get(18)==null?"0":((ArrayList)arraylist.get(i)).get(18).toString().trim();
				mainflg=((ArrayList)arraylist.get(i)).get(20)==null?"A":((ArrayList)arraylist.get(i)).get(20).toString().trim();  //是否主要信息

				cdslstid = ((ArrayList)arraylist.get(i)).get(22)==null?"":((ArrayList)arraylist.get(i)).get(22).toString().trim();

				//checkbox单独解析
				if(inputtyp.equals("C")){
					type = " type=\"checkbox\"";
				}else{
					//无金额权限时金额字段以密码框显示
					if(amtflag.equals("T")){
						type = " type=\"text\"";
					}else{
						if(colnum.equals("c_amt") || colnum.equals("c_rmbamt")){//rmb金额 外币
							type = " type=\"password\"";
						}else{
							type = " type=\"text\"";
						}
					}
				}

				if(inputtyp.equals("S")){//如果是选择
					if(length.equals("1")){
						tag=" tag=\"select\" classname=\"select-long\"";
					}else{
						tag=" tag=\"select\" classname=\"select\"";
					}
				}else if(inputtyp.equals("T")){//如果是文本框
					tag=" tag=\"textarea\" classname=\"editable area\"";
				}else if(inputtyp.equals("C")){//如果是选择框
					tag=" tag=\"input\" "+type+"";
				}else if(inputtyp.equals("H")){//如果是富文本框
					if(length.equals("1")){
						tag=" tag=\"muttextarea\" classname=\"editable area\"";
					}else{
						tag=" tag=\"muttextarea\" classname=\"editable text\"";
					}
				}else{
					if(length.equals("1")){
						tag = " tag=\"input\" "+type+" classname=\"editable text-long\"";
					}else{
						tag = " tag=\"input\" "+type+" classname=\"editable text\"";
					}
				}
				if(datatyp.equals("N")){//如果数据类型为数字型
					if(colnum.equals("c_periods")){//期数不能加小数点
						vType=" vType=\"integerz\"";					
					}else{
						vType=" vType=\"numberz\"";
					}
				}else{
					vType="";
				}

				if(sysmustselflg.equals("Y")){
					required=" required=\"true\"";
				}else{
					required=" required=\"false\"";
				}
				if(!dsplbl.equals("Y")){//是否显示
					areasid=" areasid=\"H\"";//隐藏字段
				}else{

					areasid=" areasid=\"0\"";//显示字段
				}
				if(!editflg.equals("Y")){//是否可以编辑
					editable = " editable=\"false\"";
				}else{
					editable = "";
				}
				//英文栏位名
				if(language.equals("en-us") && !"".equals(c_colenam)){
					colcurnam = c_colenam;
				}
				value = listValue.get(i).toString();
				if("Y".equals(dsplbl)){
					//基本信息栏
					if("c_subdate".equals(colnum) || "c_shipdate".equals(colnum)){//日期格式转换
						value = (value.replace("00:00:00.0","")).trim();
					}
					baseMap = new HashMap<String,Object>();
					baseMap.put("name", common.utils.Utils.replaceStrForJSON(colcurnam));
					baseMap.put("value", common.utils.Utils.replaceStrForJSON(value));
					baseMap.put("colnum", common.utils.Utils.replaceStrForJSON(colnum));
					baseList.add(baseMap);
				}
			}
			
			if(vc!=null){
				//其他信息页签
				otherMap = new HashMap<String,Object>();
				otherMap.put("name", "制单日期");
				otherMap.put("value", billdate.substring(2,19));
				otherMap.put("colnum", "billdate");
				otherList.add(otherMap);
				
				otherMap = new HashMap<String,Object>();
				otherMap.put("name", "工程名");
				otherMap.put("value", common.utils.Utils.specialCharForXml(vc.get(17)==null?"":vc.get(17).toString().trim()));
				otherMap.put("colnum", "ex1");
				otherList.add(otherMap);
				
				otherMap = new HashMap<String,Object>();
				otherMap.put("name", "工程序号");
				otherMap.put("value", common.utils.Utils.specialCharForXml(vc.get(18)==null?"":vc.get(18).toString().trim()));
				otherMap.put("colnum", "ex2");
				otherList.add(otherMap);
				
				otherMap = new HashMap<String,Object>();
				otherMap.put("name", "质量要求");
				otherMap.put("value", common.utils.Utils.specialCharForXml(vc.get(30)==null?"":vc.get(30).toString().trim()));
				otherMap.put("colnum", "ex10");
				otherList.add(otherMap);
				
				otherMap = new HashMap<String,Object>();
				otherMap.put("name", "订单条款");
				otherMap.put("value", common.utils.Utils.specialCharForXml(vc.get(33)==null?"":vc.get(33).toString().trim()));
				otherMap.put("colnum", "ex13");
				otherList.add(otherMap);
				
				otherMap = new HashMap<String,Object>();
				otherMap.put("name", "正唛");
				otherMap.put("value", common.utils.Utils.specialCharForXml(vc.get(15)==null?"":vc.get(15).toString().trim()));
				otherMap.put("colnum", "mark");
				otherList.add(otherMap);
				
				otherMap = new HashMap<String,Object>();
				otherMap.put("name", "侧唛");
				otherMap.put("value", common.utils.Utils.specialCharForXml(vc.get(19)==null?"":vc.get(19).toString().trim()));
				otherMap.put("colnum", "ex3");
				otherList.add(otherMap);
				
				otherMap = new HashMap<String,Object>();
				otherMap.put("name", "客户特殊要求");
				otherMap.put("value", common.utils.Utils.specialCharForXml(vc.get(34)==null?"":vc.get(34).toString().trim()));
				otherMap.put("colnum", "ex7");
				otherList.add(otherMap);
				
				otherMap = new HashMap<String,Object>();
				otherMap.put("name", "票仟");
				otherMap.put("value", common.utils.Utils.specialCharForXml(vc.get(20)==null?"":vc.get(20).toString().trim()));
				otherMap.put("colnum", "ex4");
				otherList.add(otherMap);
				
				otherMap = new HashMap<String,Object>();
				otherMap.put("name", "包装要求");
				otherMap.put("value", common.utils.Utils.specialCharForXml(vc.get(13)==null?"":vc.get(13).toString().trim()));
				otherMap.put("colnum", "packing");
				otherList.add(otherMap);
								
				otherMap = new HashMap<String,Object>();
				otherMap.put("name", "备注");
				otherMap.put("value", common.utils.Utils.specialCharForXml(vc.get(14)==null?"":vc.get(14).toString().trim()));
				otherMap.put("colnum", "remark");
				otherList.add(otherMap);
							
				//获取自定义条款详细信息
				String customterm1=common.utils.Utils.specialCharForXml(vc.get(48)==null?"":vc.get(48).toString().trim());
				String customterm2=common.utils.Utils.specialCharForXml(vc.get(49)==null?"":vc.get(49).toString().trim());
				String customterm3=common.utils.Utils.specialCharForXml(vc.get(50)==null?"":vc.get(50).toString().trim());
				String customterm4=common.utils.Utils.specialCharForXml(vc.get(51)==null?"":vc.get(51).toString().trim());
				String customterm5=common.utils.Utils.specialCharForXml(vc.get(52)==null?"":vc.get(52).toString().trim());
				String customterms[] = {customterm1,customterm2,customterm3,customterm4,customterm5};
				String purchasenamecustoms[] = purchasenamecustom.split(";");
				int len =0;
				if(purchasenamecustoms.length>5){
					len=5;
				}else{
					len=purchasenamecustoms.length;
				}
				if(len>0){
					for(int i=0;i<len;i++){
						otherMap = new HashMap<String,Object>();
						otherMap.put("name", purchasenamecustoms[i]);
						otherMap.put("value", customterms[i]);
						otherMap.put("colnum", "customterm"+String.valueOf(i+1));
						otherList.add(otherMap);
					}
				}
				
				if(len>0 && len<5){
					for(int i=len;i<5;i++){
						otherMap = new HashMap<String,Object>();
						otherMap.put("name", "自定义条款"+String.valueOf(i+1));
						otherMap.put("value", customterms[i]);
						otherMap.put("colnum", "customterm"+String.valueOf(i+1));
						otherList.add(otherMap);
					}
				}
				otherMap = new HashMap<String,Object>();
				otherMap.put("name", "执行单号");
				otherMap.put("value", common.utils.Utils.specialCharForXml(vc.get(40)==null?"":vc.get(40).toString().trim()));
				otherMap.put("colnum", "exenum");
				otherList.add(otherMap);
				/****************************************子表信息******************************************************/
				
				//生产需求细节表栏位字段
				arraylist = modSes.getColPrpViaModNum(dbURL,modNum,"c_qryord","", 
						" and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",root);
				String c_colnum = "";
				String c_coldftnam = "";
				String c_colcurnam = "";
				String c_dsplbl = "";
				String c_inputtyp = "";
				String c_datatyp = "";
				String c_editflg = "";
				String c_length  = "";
				c_colenam = "";
				cdslstid = "";
				int pic_num = 0;
				int goonum_num = 0;
				int picmark_num = 0;
				int picmarkc_num = 0;
				int personpic1_num = 0;
				int personpic2_num = 0;
				int filename_num = 0;
				colnum_sql = new String[arraylist.size()+1];//获取需求生产明细	
				for(int i = 0; i < arraylist.size(); i++){
					c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
					c_coldftnam = ((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();	
					c_colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();	
					c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();	
					c_dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
					c_inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();//inputtype输入类型  S：选择型T：文本框I：图片
					c_datatyp = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
					c_editflg = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
					c_length = ((ArrayList)arraylist.get(i)).get(18) == null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();//列宽度
					cdslstid=((ArrayList)arraylist.get(i)).get(22)==null?"":((ArrayList)arraylist.get(i)).get(22).toString().trim();
					if(c_length.equals("")){
						c_length = "120";
					}
					colnum_sql[i] = c_colnum;
					colnum_sql[arraylist.size()] = "c_pic";
					if(c_dsplbl.equals("Y")){
						c_dsplbl = "false";
					}else{
						c_dsplbl = "true";
					}
					//无金额权限时隐藏单价与金额
					if(!amtflag.equals("T") && (c_colnum.equals("c_otherprice") || c_colnum.equals("c_amt"))){
						c_dsplbl = "true";
					}
					if(language.equals("en-us") && !"".equals(c_colenam)){
						c_colcurnam = c_colenam;
					}
					if(c_editflg.equals("Y")){//是否可以编辑
						if(c_inputtyp.equals("S")){//选择型
							c_inputtyp = "co";
						}else if(c_inputtyp.equals("T")){//文本输入框
							c_inputtyp = "txt";						
						}else if(c_inputtyp.equals("D")){//日期输入框
							c_inputtyp = "calendar";
						}else if(c_inputtyp.equals("C")){//复选类型
							c_inputtyp = "ch";
						}else if(c_inputtyp.equals("R")){//单选类型
							c_inputtyp = "ra";
						}else if(c_inputtyp.equals("I")){//图片类型
							c_inputtyp = "img";
						}else{
							c_inputtyp = "ed";
						}
					}else {
						c_inputtyp = "ro";
					}
					if(c_datatyp.equals("C")){
						c_datatyp = "str";
					}else if(c_datatyp.equals("N")){
						c_datatyp = "int";
					}else{
						c_datatyp = "str";
					}
				}
				//合计
				String hjL = "合计,&nbsp;,&nbsp;,&nbsp;,";
				if(language.equals("en-us")){
					hjL = "total,&nbsp;,&nbsp;,&nbsp;,";
				}else{
					hjL = "合计,&nbsp;,&nbsp;,&nbsp;,";
				}
				for(int i = 0; i < arraylist.size(); i++){
					c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
					if((c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") || c_colnum.equals("c_pervol") || c_colnum.equals("c_otherqty") || c_colnum.equals("c_amt"))){
						hjL += "#stat_total,";
					}else{
						hjL += "&nbsp;,";
					}
				}
				hjL = hjL.substring(0, hjL.lastIndexOf(","));

				String strImg = "";
				String strImg_flag = "";
				String pic = "";
				String contractnum = "";
				HashMap hmm = new HashMap();
				hmm = modSes.getCustomFormulasByModnum("", modNum);
				if(colnum_sql!=null){
                    //查询需求生产明细
                    hm = getOneManufacturedMForT0115(dbURL,manunum,colnum_sql);
                    //hm包含：allCount,vct
                    Vector vcd = null;
                    if (hm != null) {
                        vcd = (Vector) hm.get("vct");
                    }
                    int cnt = Integer.parseInt((String) hm.get("allCount"));
                    if (cnt > 0) {
                        String goonum = "";
                        Map<String,Object> grid1Map = new HashMap<String,Object>();
                        List<Map<String,Object>> grid1List = new ArrayList<Map<String,Object>>();
                        for (int i = 0; i < cnt; i++) {
                        	ArrayList al = (ArrayList) vcd.get(i);
                            if (al != null) {
                            	//定义grid
                            	grid1List = new ArrayList<Map<String,Object>>();
            					grid1Map = new HashMap<String,Object>();
            					grid1Map.put("name", "流水号");
            					grid1Map.put("value", al.get(0));
            					grid1Map.put("colnum", "c_seqno");
            					grid1List.add(grid1Map);
								   
								grid1Map = new HashMap<String,Object>();
            					grid1Map.put("name", "原始序号");
            					grid1Map.put("value", al.get(1));
            					grid1Map.put("colnum", "c_orseqno");
            					grid1List.add(grid1Map);
								
								grid1Map = new HashMap<String,Object>();
            					grid1Map.put("name", "成品配件标志");
            					grid1Map.put("value", al.get(2));
            					grid1Map.put("colnum", "c_songooflg");
            					grid1List.add(grid1Map);
                            	
                               for (int j = 3; j < al.size()-1; j++) {
                        			c_colnum = ((ArrayList)arraylist.get(j-3)).get(12)==null?"":((ArrayList)arraylist.get(j-3)).get(12).toString().trim();
                    				c_coldftnam = ((ArrayList)arraylist.get(j-3)).get(1)==null?"":((ArrayList)arraylist.get(j-3)).get(1).toString().trim();	
                    				c_colcurnam = ((ArrayList)arraylist.get(j-3)).get(2)==null?"":((ArrayList)arraylist.get(j-3)).get(2).toString().trim();
                    				c_colenam = ((ArrayList)arraylist.get(j-3)).get(21)==null?"":((ArrayList)arraylist.get(j-3)).get(21).toString().trim();	
                    				c_dsplbl = ((ArrayList)arraylist.get(j-3)).get(3)==null?"":((ArrayList)arraylist.get(j-3)).get(3).toString().trim();
                    				c_inputtyp = ((ArrayList)arraylist.get(j-3)).get(15)==null?"":((ArrayList)arraylist.get(j-3)).get(15).toString().trim();//inputtype输入类型  S：选择型t：文本框i：图片
                    				c_datatyp = ((ArrayList)arraylist.get(j-3)).get(16)==null?"":((ArrayList)arraylist.get(j-3)).get(16).toString().trim();
                    				c_editflg = ((ArrayList)arraylist.get(j-3)).get(17)==null?"":((ArrayList)arraylist.get(j-3)).get(17).toString().trim();
                    				c_length = ((ArrayList)arraylist.get(j-3)).get(18) == null?"120":((ArrayList)arraylist.get(j-3)).get(18).toString().trim();
                    				cdslstid = ((ArrayList)arraylist.get(j-3)).get(22)==null?"":((ArrayList)arraylist.get(j-3)).get(22).toString().trim();

                                   value = (String)al.get(j);
                                   
                                   if ("c_goonum".equals(c_colnum)){
                                       goonum = value;
                                   }
                                   if (!"c_pic".equals(c_colnum) && c_dsplbl.equals("Y")) {
                                	   grid1Map = new HashMap<String,Object>();
             						grid1Map.put("name", common.utils.Utils.replaceStrForJSON(c_colcurnam));
             						grid1Map.put("value", common.utils.Utils.replaceStrForJSON(value));
             						grid1Map.put("colnum", common.utils.Utils.replaceStrForJSON(c_colnum));
             						grid1List.add(grid1Map);
                                   }
                               }

                               pic = al.get(al.size()-1).toString();
                               strImg = codSetSesF.getOneGooImg(goonum);
                               if(strImg==null) strImg="";
                               String img = "";
                               if(!pic.trim().equals("")){
	                               //实物图，从不同目录读取
	                               if(pic.equals("1")){
	                            	   //产品：产品代码相关的图片
	                            	   if(!strImg.equals("")){
	                            		   String imgpathsign = codSetSesF.getGooimgPathSign(goonum);//取实物图路径标识
	                            		   if(imgpathsign==null){imgpathsign="";}
	                            		   else{imgpathsign = imgpathsign.trim();}
	                            		   String path = "";
	                            		   String ext = "";//文件扩展名
	                            		   String[] strA = strImg.split(";");
	                            		   ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
	                            		   ext = common.utils.Utils.nullToSpace(ext).toLowerCase();//取扩展名
	                            		   if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png")){
	                            			   if(imgpathsign.equals("D")){//取附件目录下的goocodimg目录
	                            				   String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
		                            			   path = syspath+"/goocodimg/"+goonum+"/";
		                            			   File srcFile = new File(path+strA[0]);
		                            			   if(srcFile.exists()){
		                            				   File destFile = new File(path+destFilename);
		                            				   if(!destFile.exists()){
		                            					   try{
			                            					   Thumbnail thum = new Thumbnail(path,strA[0]);
			                            					   destFilename = thum.resizeFix(94,94);		                            					   
			                            				   }catch(Exception e){
			                            					   System.out.println("ManusesBean-->getOneManufactureUpdForT0115-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
			                            				   }
	                            					   }
		                            			   }
		                            			   img = "/enterdoc/goocodimg/"+goonum+"/"+destFilename;		                            			   
	                            			   }else{
	                            				   String destFilename = strImg.substring(0,strImg.lastIndexOf("."))+"_"+ext+".jpg";
	                            				   //取EnterCRM/server/default/deploy/entsoft.war/image/goocodimg目录
		                            			   path = EntSys.getJbossPath()+ "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
		                            			   File srcFile = new File(path+strImg);
		                            			   if(srcFile.exists()){
		                            				   File destFile = new File(path+destFilename);
		                            				   if(!destFile.exists()){
		                            					   try{
			                            					   Thumbnail thum = new Thumbnail(path,strImg);
			                            					   destFilename = thum.resizeFix(94,94);		                            					   
			                            				   }catch(Exception e){
			                            					   System.out.println("ManusesBean-->getOneManufactureUpdForT0115-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
			                            				   }
	                            					   }
		                            			   }
		                            			   img = "../image/goocodimg/"+destFilename;
	                            			   }
	                            		   }else{
	                            			   img = "../image/other.gif";
	                            		   }
	                            	   }
	                               }else if("2".equals(pic.trim())){//需求生产：合同号+产品ID相关的图片，rootpath/Salecontract/contractnum/goonum/img.jpg
	                            	   if(!strImg.equals("")){
	                            		   String[] strA = strImg.split(";");
	                            		   String ext = "";//文件扩展名
	                            		   ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
	                            		   ext = common.utils.Utils.nullToSpace(ext).toLowerCase();//取扩展名
	                            		   String path = "";
	                            		   if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png")){
	                            			   String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
	                            			   path = syspath+"/Salecontract/"+contractnum+"/"+goonum+"/";		                            			   
	                            			   File srcFile = new File(path+strA[0]);
	                            			   if(srcFile.exists()){
	                            				   File destFile = new File(path+destFilename);
	                            				   if(!destFile.exists()){
	                            					   try{
		                            					   Thumbnail thum = new Thumbnail(path,strA[0]);
		                            					   destFilename = thum.resizeFix(94,94);		                            					   
		                            				   }catch(Exception e){
		                            					   System.out.println("ManusesBean-->getOneManufactureUpdForT0115-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
		                            				   }
                            					   }
	                            			   }
		                            		   img = "/enterdoc/Salecontract/"+contractnum+"/"+goonum+"/"+destFilename;
	                            		   }
	                            	   }else{
	                            		   img = "../image/other.gif";
	                            	   }
	                               }else{//需求生产：需求生产ID+产品ID相关的图片，rootpath/Stock/manunum/goonum/img.jpg
	                            	   String[] strA = pic.split(";");
	                            	   String ext = "";//文件扩展名
	                            	   ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
	                            	   ext = common.utils.Utils.nullToSpace(ext).toLowerCase();//取扩展名
	                            	   if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png")){
	                            		   String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
	                            		   String stockBase = syspath+"/Stock/";
	                            		   String path = stockBase+manunum+"/"+goonum+"/";
	                            		   File srcFile = new File(path+strA[0]);
	                            		   if(isUnderDir(stockBase, srcFile) && srcFile.exists()){
	                            			   File destFile = new File(path+destFilename);
	                            			   if(isUnderDir(stockBase, destFile) && !destFile.exists()){
	                            				   try{
	                            					   Thumbnail thum = new Thumbnail(path,strA[0]);
	                            					   destFilename = thum.resizeFix(94,94);		                            					   
	                            				   }catch(Exception e){
	                            					   System.out.println("ManusesBean-->getOneManufactureUpdForT0115-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
	                            				   }
	                            			   }
	                            		   }
	                            		   img = "/enterdoc/Stock/"+manunum+"/"+goonum+"/"+destFilename;
	                            	   }else{
	                            		   img = "../image/other.gif";
	                            	   }
	                               }
                               }
                               grid1Map = new HashMap<String,Object>();
            					grid1Map.put("name", "产品图片");
            					grid1Map.put("value", img);
            					grid1Map.put("colnum", "c_pic");
            					grid1List.add(grid1Map);
								grid1.add(grid1List);
                            }
                        }
                    }
                }
			}
			/****************************************费用信息表单******************************************************/
			//费用信息表单
			ArrayList arraylistf = modSes.getColPrpViaModNum(dbURL,"T0115_fees","c_qryord");//获取栏位属性
			Map<String,Object> grid5Map = null;
			List<Map<String,Object>> grid5List = null;
			List<Object> grid5 = new ArrayList<Object>();
			if(arraylistf.size()>0){
				for(int i=0;i<arraylistf.size();i++){
					String grid5Value = "";
					String colID = ((ArrayList)arraylistf.get(i)).get(12).toString().trim();
					String strFlg = ((ArrayList)arraylistf.get(i)).get(19).toString().trim();
					if("Y".equals(strFlg)){
						if("c_fee1".equals(colID)){
							grid5Value = common.utils.Utils.specialCharForXml(vc.get(54)==null?"":vc.get(54).toString().trim());
						}else if("c_fee2".equals(colID)){
							grid5Value = common.utils.Utils.specialCharForXml(vc.get(55)==null?"":vc.get(55).toString().trim());
						}else if("c_fee3".equals(colID)){
							grid5Value = common.utils.Utils.specialCharForXml(vc.get(56)==null?"":vc.get(56).toString().trim());
						}else if("c_fee4".equals(colID)){
							grid5Value = common.utils.Utils.specialCharForXml(vc.get(57)==null?"":vc.get(57).toString().trim());
						}else if("c_fee5".equals(colID)){
							grid5Value = common.utils.Utils.specialCharForXml(vc.get(58)==null?"":vc.get(58).toString().trim());
						}else if("c_fee6".equals(colID)){
							grid5Value = common.utils.Utils.specialCharForXml(vc.get(59)==null?"":vc.get(59).toString().trim());
						}else if("c_fee7".equals(colID)){
							grid5Value = common.utils.Utils.specialCharForXml(vc.get(60)==null?"":vc.get(60).toString().trim());
						}else if("c_fee8".equals(colID)){
							grid5Value = common.utils.Utils.specialCharForXml(vc.get(61)==null?"":vc.get(61).toString().trim());
						}else if("c_fee9".equals(colID)){
							grid5Value = common.utils.Utils.specialCharForXml(vc.get(62)==null?"":vc.get(62).toString().trim());
						}else if("c_fee10".equals(colID)){
							grid5Value = common.utils.Utils.specialCharForXml(vc.get(63)==null?"":vc.get(63).toString().trim());
						}
						grid5List = new ArrayList<Map<String,Object>>();
						grid5Map = new HashMap<String,Object>();
						grid5Map.put("name", common.utils.Utils.replaceStrForJSON("费用名称"));
						grid5Map.put("value", common.utils.Utils.replaceStrForJSON(common.utils.Utils.specialCharForXml(((ArrayList)arraylistf.get(i)).get(2)==null?((ArrayList)arraylistf.get(i)).get(1).toString().trim():((ArrayList)arraylistf.get(i)).get(2).toString().trim())));
						grid5Map.put("colnum", common.utils.Utils.replaceStrForJSON("c_feesname"));
						grid5List.add(grid5Map);
						
						grid5Map = new HashMap<String,Object>();
						grid5Map.put("name", common.utils.Utils.replaceStrForJSON("支付金额"));
						grid5Map.put("value", grid5Value);
						grid5Map.put("colnum", common.utils.Utils.replaceStrForJSON("c_cost"));
						grid5List.add(grid5Map);
						grid5.add(grid5List);
						
					}
				}
			}
			//警报信息表单
			Map<String,Object> grid6Map = null;
			List<Map<String,Object>> grid6List = null;
			List<Object> grid6 = new ArrayList<Object>();
			hm = getAlertsBeans(dbURL,manunum);
			ArrayList alertMsg = new ArrayList();
			alertMsg = (ArrayList)hm.get("record");
			if(alertMsg!=null){
				for(int i=0;i<alertMsg.size();i++){
					grid6List = new ArrayList<Map<String,Object>>();
					grid6Map = new HashMap<String,Object>();
					ArrayList mss = (ArrayList)alertMsg.get(i);
					grid6Map = new HashMap<String,Object>();
					grid6Map.put("name", common.utils.Utils.replaceStrForJSON("主题"));
					grid6Map.put("value", common.utils.Utils.specialCharForXml(mss.get(1).toString()));
					grid6Map.put("colnum", common.utils.Utils.replaceStrForJSON("topics"));
					grid6List.add(grid6Map);

					grid6Map = new HashMap<String,Object>();
					grid6Map.put("name", common.utils.Utils.replaceStrForJSON("执行日期"));
					grid6Map.put("value", common.utils.Utils.specialCharForXml(mss.get(2).toString()));
					grid6Map.put("colnum", common.utils.Utils.replaceStrForJSON("Impdate"));
					grid6List.add(grid6Map);
			
					grid6Map = new HashMap<String,Object>();
					grid6Map.put("name", common.utils.Utils.replaceStrForJSON("内容及要求"));
					grid6Map.put("value", common.utils.Utils.specialCharForXml(mss.get(3).toString()));
					grid6Map.put("colnum", common.utils.Utils.replaceStrForJSON("coare"));
					grid6List.add(grid6Map);
	
					grid6Map = new HashMap<String,Object>();
					grid6Map.put("name", common.utils.Utils.replaceStrForJSON("提示日期"));
					grid6Map.put("value", common.utils.Utils.specialCharForXml(mss.get(4).toString()));
					grid6Map.put("colnum", common.utils.Utils.replaceStrForJSON("Tipdate"));
					grid6List.add(grid6Map);

					grid6Map = new HashMap<String,Object>();
					grid6Map.put("name", common.utils.Utils.replaceStrForJSON("备注"));
					grid6Map.put("value", common.utils.Utils.specialCharForXml(mss.get(5).toString()));
					grid6Map.put("colnum", common.utils.Utils.replaceStrForJSON("remark"));
					grid6List.add(grid6Map);
					grid6.add(grid6List);
				}
			}
			
			resultMap.put("baseForm", baseList);
			resultMap.put("otherForm", otherList);
			resultMap.put("grid1", grid1);
			resultMap.put("grid5", grid5);
			resultMap.put("grid6", grid6);
		}catch (Exception ex)  {
			ex.printStackTrace();
			log.writeLog("ERROR","","","Purchase","getOnePurchaseInfo",ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally{
			try{ 
				if(dbManipulation!=null)dbManipulation.disConnect();
			}catch(Exception ex){
				
			}
		}
		return resultMap;
	}

	private static boolean isUnderDir(String base, File file) throws java.io.IOException {
		String basePath = new File(base).getCanonicalPath();
		if(!basePath.endsWith(File.separator)){
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}
}
