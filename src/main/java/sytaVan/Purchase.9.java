package sytaVan;

import codsetf.CodSetSesFBean;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;

import enterbean.EntSys;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import foreignbean.Cursys;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;

import trade.baseinfo.TradeflowregBean;

public class Purchase {
	static Logger log = new Logger();

	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	ModSesBean modSes = null;
	CodSetSesFBean codSetSesF = null;

	// 打开一张采购入库单
	public Map<String,Object> getOneInstockInfo(Map<String, Object> param) {
		Map<String,Object> resultMap = new HashMap<String,Object>();
		String tenantID = param.get("tenantID") == null ? "" : param.get("tenantID").toString().trim();
		// 模块号
		String modNum = param.get("modNum") == null ? "" : param.get("modNum").toString().trim();
		// 入库编号
		String instocknum = param.get("instocknum") == null ? "" : param.get("instocknum").toString().trim();
		// 用户编码
		String usr_id = param.get("usr_id") == null ? "" : param.get("usr_id").toString().trim();
		// 员工编号
		String stfnum = param.get("stfnum") == null ? "" : param.get("stfnum").toString().trim();
		String billtype = param.get("billtype") == null ? "" : param.get("billtype").toString().trim();

		String billreworkset = "";
		String sysflag = "N";
		String purflag = "N";
		String billdate = "";
		String baladate = "";
		String[] colnum_sql = null;
		String readflag = "N";
		String siqtyflag = "";
		String wahflag = "";
		HashMap hm = null;
		ArrayList al = null;

		String showclsnum = "N";
		String root = "";
		int goonum_num = 0;
		String syspath = "";//存放图片的系统路径

		List<Map<String,Object>> baseList = new ArrayList<Map<String,Object>>();
		Map<String,Object> baseMap = null;
		List<Object> grid1 = new ArrayList<Object>();

		try {
			// An empty billtype selects the T0125 module and "I" selects Imin. modNum keeps any
			// value passed in. The same billtype split decides which module's add, update and
			// amount rights are read.
			if("".equals(billtype)){
				modNum = Utils.nullToDefault(modNum, "T0125_edit");
			}else if("I".equals(billtype)){
				modNum = Utils.nullToDefault(modNum, "Imin_edit");
			}
			tenantID = Utils.getTenantID(tenantID);
			usr_id = Utils.nullToSpace(usr_id);
			stfnum = Utils.nullToSpace(stfnum);

			syspath = optSesEJB.getOptVal(tenantID,"DOCINFFILSYSDFTPTH");
			siqtyflag = optSesEJB.getOptVal(tenantID,"SIQTYSYNCHRONIZATION");// 同步供应商订单数量
			siqtyflag = Utils.nullToSpace(siqtyflag);
			wahflag = optSesEJB.getOptVal(tenantID,"SHIPMENTCONTROL");// 出货控制
			wahflag = Utils.nullToSpace(wahflag);

			// sysflag and purflag become "Y" only when usr_id is listed in the systemadmin or
			// splcontroller user group.
			Vector vl = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", new Character('U'));// 取系统管理员
			if (vl.contains(usr_id)){
				sysflag = "Y";
			}
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "splcontroller", new Character('U'));// 取采购员
			if (v.contains(usr_id)){
				purflag = "Y";
			}
			String modboarddataft = optSesEJB.getOptVal(tenantID,"MODBOARDDATAFT");
			modboarddataft = Utils.nullToSpace(modboarddataft);

			String printflag = optSesEJB.getOptVal(tenantID,"NOAUDITPASSMANUFACTURERESTRICTPR");// 未审核通过的生产方限制打印
			printflag = Utils.nullToDefault(printflag, "N");
			String addflag = "";
			String updflag = "";
			String amtflag = "";

			if("".equals(billtype)){
				addflag = usrPrmSesEJB.getOneModprm(usr_id,"T0125", "c_add"); // 是否能新增。
				updflag = usrPrmSesEJB.getOneModprm(usr_id,"T0125", "c_upd"); // 是否能更新。
				amtflag = usrPrmSesEJB.getOneModprm(usr_id,"T0125", "c_amt"); // 是否能查看金额
			}else if("I".equals(billtype)){
				addflag = usrPrmSesEJB.getOneModprm(usr_id,"Imin", "c_add"); // 是否能新增。
				updflag = usrPrmSesEJB.getOneModprm(usr_id,"Imin", "c_upd"); // 是否能更新。
				amtflag = usrPrmSesEJB.getOneModprm(usr_id,"Imin", "c_amt"); // 是否能查看金额
			}
			amtflag = Utils.nullToSpace(amtflag);

			// 入库流程的个数
			String flowlenth = "";
			TradeflowregBean tradeflowregBean = new TradeflowregBean();
			List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id,"instockflow");
			if(list_flow != null && list_flow.size() >0){
				// "0" means no in-stock flow is set up for the user, "1" means exactly one, and
				// "N" means several.
				flowlenth = list_flow.size() ==1?"1":"N";
			}else{
				flowlenth ="0";
			}

			String isupdateapprove = optSesEJB.getOptVal("","ISUPDATEAPPROVE");
			isupdateapprove = Utils.nullToDefault(isupdateapprove,"N");

			Cursys cursys_hm = new Cursys();
			HashMap hmcursys = new HashMap();
			ArrayList alcursys = null;
			hmcursys = cursys_hm.getCursysList();
			if (hmcursys != null){
				alcursys = (ArrayList) hmcursys.get("partRecord");
			}

			// 取得采购入库信息

			if ("".equals(billtype)) {
				// Single quotes in instocknum are doubled before the number is put into the SQL
				// condition. "S" reads purchase bills and "I" reads Imin bills. Any other billtype
				// leaves hm null, and both the header and the grid come back empty.
				hm = getInstockh(tenantID, "S", "c_instocknum ='"+instocknum.replace("'", "''")+"'", 1, 1);
			}else if ("I".equals(billtype)) {
				hm = getInstockh(tenantID, "I", "c_instocknum ='"+instocknum.replace("'", "''")+"'", 1, 1);
			}

			if(hm != null) al = (ArrayList) hm.get("partRecord");

			// 查询入库单表头
			HashMap UpdMap = null;
			ArrayList aUpdlist = null;
			UpdMap = modSes.excQryEx("Instockh");
			if(UpdMap != null) aUpdlist = (ArrayList) UpdMap.get("result");

			// al.get(0) is the first header row, and position 24 holds the class number. It
			// becomes the column-definition root only when CATEGORYGROUPFLAG is "Y".
			String clsnum = al == null || ((ArrayList) al.get(0)).get(24) == null ? "" : ((ArrayList) al.get(0)).get(24).toString().trim();
			
			showclsnum = optSesEJB.getOptVal(tenantID,"CATEGORYGROUPFLAG");
			showclsnum = Utils.nullToDefault(showclsnum, "N");
			if (showclsnum.equals("Y")) root = clsnum;
			modSes.getclsList(tenantID);

			if (al != null) {
				String operator = ((ArrayList) al.get(0)).get(28) == null ? "" : ((ArrayList) al.get(0)).get(28).toString().trim();
				String stfnam = ((ArrayList) al.get(0)).get(3) == null ? "": ((ArrayList) al.get(0)).get(3).toString().trim();
				// 入库单号
				baseMap = new HashMap<String,Object>();
				baseMap.put("name","采购入库号");
				baseMap.put("value",Utils.specialCharForXml(instocknum));
				baseMap.put("colnum","instocknum");
				baseList.add(baseMap);
				// 订单编号
				baseMap = new HashMap<String,Object>();
				baseMap.put("name","采购订单号");
				baseMap.put("value",Utils.specialCharForXml((((ArrayList) al.get(0)).get(1) == null ? "" : ((ArrayList) al.get(0)).get(1).toString().trim())));
				baseMap.put("colnum","manunum");
				baseList.add(baseMap);
				// 制单人编号
				baseMap = new HashMap<String,Object>();
				baseMap.put("name","制单人编号");
				baseMap.put("value",Utils.specialCharForXml(operator));
				baseMap.put("colnum","operator");
				baseList.add(baseMap);
				// 制单人名称
				baseMap = new HashMap<String,Object>();
				baseMap.put("name","制单人");
				baseMap.put("value",Utils.specialCharForXml(stfnam));
				baseMap.put("colnum","openam");
				baseList.add(baseMap);
				// 出口公司编码
				baseMap = new HashMap<String,Object>();
				baseMap.put("name","出口公司编码");
				baseMap.put("value",Utils.specialCharForXml(((ArrayList) al.get(0)).get(16) == null ? "" : ((ArrayList) al.get(0)).get(16).toString().trim()));
				baseMap.put("colnum","compnum");
				baseList.add(baseMap);
				// 出口公司
				baseMap = new HashMap<String,Object>();
				baseMap.put("name","出口公司");
				baseMap.put("value",Utils.specialCharForXml((((ArrayList) al.get(0)).get(26) == null ? "" : ((ArrayList) al.get(0)).get(26).toString().trim())));
				baseMap.put("colnum","compnam");
				baseList.add(baseMap);
				// 供应商编码
				baseMap = new HashMap<String,Object>();
				baseMap.put("name","供应商编号");
				baseMap.put("value",Utils.specialCharForXml(((ArrayList) al.get(0)).get(2) == null ? "" : ((ArrayList) al.get(0)).get(2).toString().trim()));
				baseMap.put("colnum","splnum");
				baseList.add(baseMap);
				// 供应商名称
				baseMap = new HashMap<String,Object>();
				baseMap.put("name","供应商名称");
				baseMap.put("value",Utils.specialCharForXml(((ArrayList) al.get(0)).get(13) == null ? "" : ((ArrayList) al.get(0)).get(13).toString().trim()));
				baseMap.put("colnum","splnam");
				baseList.add(baseMap);
				//入库日期
				baseMap = new HashMap<String,Object>();
				baseMap.put("name","入库日期");
				baseMap.put("value",Utils.specialCharForXml(((ArrayList) al.get(0)).get(4) == null ? "" : ((ArrayList) al.get(0)).get(4).toString().trim()));
				baseMap.put("colnum","billdate");
				baseList.add(baseMap);
				
				baladate = ((ArrayList) al.get(0)).get(7) == null ? "" : ((ArrayList) al.get(0)).get(7).toString().trim();
				// An empty settlement date is normalised by emptyStrReturn10LengthTimestamp. The
				// same value is shown for both 应结日期 and 制单日期.
				baladate = Utils.emptyStrReturn10LengthTimestamp(baladate);
				//应结日期
				baseMap = new HashMap<String,Object>();
				baseMap.put("name","应结日期");
				baseMap.put("value",baladate);
				baseMap.put("colnum","baladate");
				baseList.add(baseMap);
				//制单日期
				baseMap = new HashMap<String,Object>();
				baseMap.put("name","制单日期");
				baseMap.put("value",baladate);
				baseMap.put("colnum","creatdate");
				baseList.add(baseMap);
				
				//预付金额
				baseMap = new HashMap<String,Object>();
				baseMap.put("name","预付金额");
				baseMap.put("value",String.valueOf(((ArrayList) al.get(0)).get(14) == null ? "" : ((ArrayList) al.get(0)).get(14).toString().trim()));
				baseMap.put("colnum","subscription");
				baseList.add(baseMap);
				
				//发票号
				baseMap = new HashMap<String,Object>();
				baseMap.put("name","发票号");
				baseMap.put("value",String.valueOf(((ArrayList) al.get(0)).get(5) == null ? "" : ((ArrayList) al.get(0)).get(5).toString().trim()));
				baseMap.put("colnum","shipmentnum");
				baseList.add(baseMap);
				//币种
				baseMap = new HashMap<String,Object>();
				baseMap.put("name","币种");
				// Unlike the other header fields, currency (19) and rate (20) are read without a
				// null check, so a null there ends in the EJBException below.
				baseMap.put("value",Utils.specialCharForXml(((ArrayList) al.get(0)).get(19).toString().trim()));
				baseMap.put("colnum","cursys");
				baseList.add(baseMap);
				
				// 汇率
				baseMap = new HashMap<String,Object>();
				baseMap.put("name","汇率");
				baseMap.put("value",Utils.specialCharForXml(((ArrayList)al.get(0)).get(20).toString().trim()));
				baseMap.put("colnum","CurSys_ExRate");
				baseList.add(baseMap);
				
				//总金额
				baseMap = new HashMap<String,Object>();
				baseMap.put("name","总金额");
				baseMap.put("value",String.valueOf(((ArrayList) al.get(0)).get(8) == null ? "" : ((ArrayList) al.get(0)).get(8).toString().trim()));
				baseMap.put("colnum","hc_amt");
				baseList.add(baseMap);
				//RMB金额
				baseMap = new HashMap<String,Object>();
				baseMap.put("name","RMB金额");
				baseMap.put("value",Utils.specialCharForXml(((ArrayList) al.get(0)).get(21) == null ? "" : ((ArrayList) al.get(0)).get(21).toString().trim()));
				baseMap.put("colnum","hc_rmbamt");
				baseList.add(baseMap);
				
				//仓库
				baseMap = new HashMap<String,Object>();
				baseMap.put("name","仓库");
				baseMap.put("value",Utils.specialCharForXml(((ArrayList) al.get(0)).get(22) == null ? "" : ((ArrayList) al.get(0)).get(22).toString().trim()));
				baseMap.put("colnum","wahnum");
				baseList.add(baseMap);
				
				//备注
				baseMap = new HashMap<String,Object>();
				baseMap.put("name","备注");
				baseMap.put("value",Utils.specialCharForXml(((ArrayList) al.get(0)).get(11) == null ? "" : ((ArrayList) al.get(0)).get(11).toString().trim()));
				baseMap.put("colnum","remark");
				baseList.add(baseMap);
				
				//状态
				baseMap = new HashMap<String,Object>();
				baseMap.put("name","状态");
				String status2  = Utils.specialCharForXml(((ArrayList) al.get(0)).get(10) == null ? "" : ((ArrayList) al.get(0)).get(10).toString().trim());
				// Status code 1 shows as 录入 and 2 as 确认. Any other code is shown unchanged.
				if(status2.equals("1")){
					status2="录入";
				}else if(status2.equals("2")){
					status2="确认";
				}
				baseMap.put("value", status2);
				baseMap.put("colnum","status");
				baseList.add(baseMap);
				
				//真实入库时间
				baseMap = new HashMap<String,Object>();
				baseMap.put("name","真实入库时间");
				baseMap.put("value",Utils.specialCharForXml(((ArrayList) al.get(0)).get(27) == null ? "" : ((ArrayList) al.get(0)).get(27).toString().trim()));
				baseMap.put("colnum","realbilldates");
				baseList.add(baseMap);

				/*  生成表格的标题行————开始  */
				ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,modNum, "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",root);
				String c_colnum = "";
				String c_coldftnam = "";
				String c_colcurnam = "";
				String c_dsplbl = "";
				String c_inputtyp = "";
				String c_datatyp = "";
				String c_editflg = "";
				String c_length = "";
				String c_colenam = "";
				String cdslstid = "";
				int filename_num = 0;
				int pic_num = 0;
				String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");// 取用户设置的語言别
				language = Utils.nullToDefault(language, "zh-cn");
				//用数组保存表身的列号，最后多留一列存放文件名
				colnum_sql = new String[arraylist.size()+1];

				for (int i = 0; i < arraylist.size(); i++) {
					c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "": ((ArrayList) arraylist.get(i)).get(12).toString().trim();
					c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "": ((ArrayList) arraylist.get(i)).get(1).toString().trim();
					c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "": ((ArrayList) arraylist.get(i)).get(2).toString().trim();
					c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null? "": ((ArrayList) arraylist.get(i)).get(21).toString().trim();
					c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "": ((ArrayList) arraylist.get(i)).get(3).toString().trim();
					c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "": ((ArrayList) arraylist.get(i)).get(15).toString().trim();
					c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "": ((ArrayList) arraylist.get(i)).get(16).toString().trim();
					c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "": ((ArrayList) arraylist.get(i)).get(17).toString().trim();
					// A missing or blank width becomes 120.
					c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120": ((ArrayList) arraylist.get(i)).get(18).toString().trim();
					cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null ? "": ((ArrayList) arraylist.get(i)).get(22).toString().trim();
					if (c_length.equals("")){
						c_length = "120";
					}

					if (c_colnum.equals("c_goonum")) {
						// 获得产品编号
						goonum_num = i;
						colnum_sql[i] = c_colnum;
					} else {
						colnum_sql[i] = c_colnum;
					}

					// In the header pass, a show flag of "Y" becomes hidden="false". In the detail
					// pass the raw flag is read again, so "Y" there means the cell is included.
					if (c_dsplbl.equals("Y")){
						c_dsplbl = "false";
					}else{
						c_dsplbl = "true";
					}
					// 没有金额权限时隐藏金额相关的列
					if(!amtflag.equals("T")){
						if(c_colnum.equals("c_otherprice") || c_colnum.equals("c_amt")){
							c_dsplbl = "true";
						}
					}
					// A non-editable column is always read-only ("ro"). For editable columns, an
					// unknown input type falls back to "ed".
					if (c_editflg.equals("Y")) {
						if (c_inputtyp.equals("S")) {
							c_inputtyp = "co";
						} else if (c_inputtyp.equals("T")) {
							c_inputtyp = "txt";
						} else if (c_inputtyp.equals("D")) {
							c_inputtyp = "calendar";
						} else if (c_inputtyp.equals("C")) {
							c_inputtyp = "ch";
						} else if (c_inputtyp.equals("R")) {
							c_inputtyp = "ra";
						} else if (c_inputtyp.equals("I")) {
							c_inputtyp = "img";
						} else {
							c_inputtyp = "ed";
						}
					} else {
						c_inputtyp = "ro";
					}

					if (language.equals("en-us") && c_colenam != "") {
						c_colcurnam = c_colenam;
					}
					//数据类型为N时是数字,其他类型都定义成字符串
					if (c_datatyp.equals("N")){
						c_datatyp = "int";
					}else{
						c_datatyp = "str";
					}
				}

				//文件名列放在最后一列
				colnum_sql[arraylist.size()]="c_pic";
				String strImg = "";
				String strImg_flag = "";
				HashMap hmm = new HashMap();
				hmm = modSes.getCustomFormulasByModnum(tenantID,modNum);

					if (colnum_sql != null) {
						hm = getOneInstockd(tenantID, instocknum, colnum_sql); // 得到采购入库详细的HashMap

						Vector vcd = null;
						if (hm != null) {
							vcd = (Vector) hm.get("vct");
						}

						// hm now holds the detail result, not the header. allCount must be a
						// numeric string, and vcd must hold at least that many rows.
						int cnt = Integer.parseInt((String) hm.get("allCount"));

						if (cnt > 0) {
							for (int i = 0; i < cnt; i++) {
								ArrayList alTmp = (ArrayList) vcd.get(i);
								String filename = alTmp.get(filename_num+2) == null ? "" : alTmp.get(filename_num+2).toString().trim();
								// goonum_num is the column position of c_goonum, shifted by 2 for
								// the two leading sequence fields. The loop below overwrites
								// goonum again from the c_goonum column.
								String goonum = alTmp.get(goonum_num+2) == null ? "" : alTmp.get(goonum_num+2).toString().trim();

								Map<String,Object> grid1Map = new HashMap<String,Object>();
								List<Map<String,Object>> grid1List = new ArrayList<Map<String,Object>>();
								if (alTmp != null) {
									// 流水号
									grid1Map = new HashMap<String,Object>();
									grid1Map.put("name","流水号");
									grid1Map.put("value",alTmp.get(0));
									grid1Map.put("colnum","c_seqno");
									grid1List.add(grid1Map);

									// 原始流水号
									grid1Map = new HashMap<String,Object>();
									grid1Map.put("name","原始序号");
									grid1Map.put("value",alTmp.get(1));
									grid1Map.put("colnum","c_orseqno");
									grid1List.add(grid1Map);

									// Runs from 2 to size-2, so the trailing file column is
									// skipped here and handled after the loop. j-2 maps a row
									// index back to its column definition, e.g. row index 5 is
									// arraylist entry 3.
									for (int j = 2; j < alTmp.size() - 1; j++) {
										c_colnum = ((ArrayList) arraylist.get(j - 2)).get(12) == null ? "": ((ArrayList) arraylist.get(j - 2)).get(12).toString().trim();
										c_coldftnam = ((ArrayList) arraylist.get(j - 2)).get(1) == null ? "": ((ArrayList) arraylist.get(j - 2)).get(1).toString().trim();
										c_colcurnam = ((ArrayList) arraylist.get(j - 2)).get(2) == null ? "": ((ArrayList) arraylist.get(j - 2)).get(2).toString().trim();
										c_colenam = ((ArrayList) arraylist.get(j - 2)).get(21) == null? "": ((ArrayList) arraylist.get(j - 2)).get(21).toString().trim();
										c_dsplbl = ((ArrayList) arraylist.get(j - 2)).get(3) == null ? "": ((ArrayList) arraylist.get(j - 2)).get(3).toString().trim();
										c_inputtyp = ((ArrayList) arraylist.get(j - 2)).get(15) == null ? "": ((ArrayList) arraylist.get(j - 2)).get(15).toString().trim();
										c_datatyp = ((ArrayList) arraylist.get(j - 2)).get(16) == null ? "": ((ArrayList) arraylist.get(j - 2)).get(16).toString().trim();
										c_editflg = ((ArrayList) arraylist.get(j - 2)).get(17) == null ? "": ((ArrayList) arraylist.get(j - 2)).get(17).toString().trim();
										c_length = ((ArrayList) arraylist.get(j - 2)).get(18) == null ? "120": ((ArrayList) arraylist.get(j - 2)).get(18).toString().trim();
										cdslstid = ((ArrayList) arraylist.get(j - 2)).get(22) == null ? "": ((ArrayList) arraylist.get(j - 2)).get(22).toString().trim();
										String value = (String) alTmp.get(j);
										if ("c_goonum".equals(c_colnum)) {
											goonum = value;
										}
										
										// The picture column is never emitted as a plain cell.
										// Each row gets a single 产品图片 entry at the end instead.
										if(!"c_pic".equals(c_colnum)) { //去掉图片列
											if (c_dsplbl.equals("Y")){
												grid1Map = new HashMap<String,Object>();
												grid1Map.put("name",Utils.replaceStrForJSON(c_colcurnam));
												grid1Map.put("value",Utils.replaceStrForJSON(value));
												grid1Map.put("colnum",Utils.replaceStrForJSON(c_colnum));
												grid1List.add(grid1Map);
											}
										}
									}

									strImg = codSetSesF.getOneGooImg(goonum);
									if (strImg == null) strImg = "";
									String pic2 = alTmp.get(alTmp.size()-1).toString();//文件列
									String img = "";
									if (!pic2.trim().equals("")){
										// A file value of "1" means the picture comes from the
										// product master image. Any other non-blank value is a
										// ";"-separated list of attachment names, and only the
										// first is shown.
										if(pic2.equals("1")){//取产品资料的图片
											if (!strImg.equals("")) {
												String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
												if (imgpathsign == null){
													imgpathsign = "";
												}else{
													imgpathsign = imgpathsign.trim();
												}
												String path = "";
												String ext = "";
												String[] strA = strImg.split(";");
												// The extension is the text after the last dot,
												// lower-cased. For "a.PNG" the extension is "png"
												// and the thumbnail name is "a_png.jpg". Only jpg,
												// gif, bmp and png get a thumbnail; anything else
												// shows the generic icon.
												ext = strA[0].substring(strA[0].lastIndexOf(".")+1, strA[0].length());
												ext = Utils.nullToSpace(ext).toLowerCase();
												if (ext.equalsIgnoreCase("jpg")|| ext.equalsIgnoreCase("gif")|| ext.equalsIgnoreCase("bmp")|| ext.equalsIgnoreCase("png")) {
													// "D" stores images under the system document path,
													// served from /enterdoc. Any other sign reads them
													// from the deployed web image folder, addressed
													// relative to the page.
													if(imgpathsign.equals("D")){//D:代表存到系统文档路径下
														String destFilename = strA[0].substring(0,strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
														path = syspath + "/goocodimg/"+goonum+"/";
														File srcFile = new File(path + strA[0]);

														// goonum comes from bill data. Both the per-product
														// folder and the source file must resolve under
														// syspath/goocodimg before a file is read or a
														// thumbnail written. The img URL below is built
														// whether or not these checks pass.
														if (srcFile.exists() && isInsideDir(syspath + "/goocodimg/", path) && isInsideDir(path, srcFile.getPath())) {
															File destFile = new File(path +destFilename);
															if (!destFile.exists()) {
																try {
																	// 转换图片并重命名为destFilename
																	Thumbnail thum = new Thumbnail(path,strA[0]);
																	// A thumbnail is generated only when none exists
																	// yet. resizeFix returns the name actually written,
																	// which replaces destFilename. On failure the
																	// precomputed name is kept and only a console line
																	// is printed.
																	destFilename = thum.resizeFix(94, 94);
																} catch (Exception e) {
																	System.out.println("InstockBean-->getOneInstock-->产品 "+ goonum+ " 转换缩略图"+ destFilename+ "出错!");
																}
															}
														}
														img = "/enterdoc/goocodimg/" + goonum + "/" + destFilename;
													}else{
														String destFilename = strImg.substring(0,strImg.lastIndexOf(".")) + "_" + ext + ".jpg";
														path = EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
														File srcFile = new File(path + strImg);
														if (srcFile.exists() && isInsideDir(path, srcFile.getPath())) {
															File destFile = new File(path +destFilename);
															if (!destFile.exists()) {
																try {
																	// 转换图片并重命名为destFilename
																	Thumbnail thum = new Thumbnail(path,strImg);
																	destFilename = thum.resizeFix(94, 94);
																} catch (Exception e) {
																	System.out.println("InstockBean-->getOneInstock-->产品 "+ goonum+ " 转换缩略图"+ destFilename+ "出错!");
																}
															}
														}
														img = "../image/goocodimg/" + destFilename;
													}
												} else {
													img = "../image/other.gif";
												}
											}
										}else{
											String[] strA = pic2.split(";");
											String ext = strA[0].substring(strA[0].lastIndexOf(".")+1, strA[0].length());
											ext = Utils.nullToSpace(ext).toLowerCase();
											if (ext.equalsIgnoreCase("jpg")|| ext.equalsIgnoreCase("gif")|| ext.equalsIgnoreCase("bmp")|| ext.equalsIgnoreCase("png")) {
												String destFilename = strA[0].substring(0,strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
												String path = syspath+ "/Instock/"+instocknum+ "/"+ goonum + "/";
												File srcFile = new File(path+ strA[0]);
												// Same containment rule for attachment pictures.
												// Both instocknum and goonum feed this path, so both
												// the folder and the file must resolve under
												// syspath/Instock.
												if (srcFile.exists() && isInsideDir(syspath + "/Instock/", path) && isInsideDir(path, srcFile.getPath())) {
													File destFile = new File(path +destFilename);
													if (!destFile.exists()) {
														try {
															// 转换图片
															Thumbnail thum = new Thumbnail(path,strA[0]);
															destFilename = thum.resizeFix(94, 94);
														} catch (Exception e) {
															System.out.println("InstockBean-->getOneInstock-->产品 "+ goonum+ " 转换缩略图"+ destFilename+ "出错!");
														}
													}
												}
												img = "/enterdoc/Instock/"+instocknum+ "/"+ goonum + "/" + destFilename;
											}else{
												img = "../image/other.gif";
											}
										}
									}
									grid1Map = new HashMap<String,Object>();
									grid1Map.put("name","产品图片");
									grid1Map.put("value",img);
									grid1Map.put("colnum","c_pic");
									grid1List.add(grid1Map);
									grid1.add(grid1List);
								}
							}
						}
					}
			}
			resultMap.put("baseForm", baseList);
			resultMap.put("grid1", grid1);
			return resultMap;
		} catch (Exception ex) {
			// Every failure is logged and rethrown as an EJBException carrying only the message.
			// Callers never receive a partial map.
			System.out.println("Purchase-->getOneInstockInfo-->error");
			ex.printStackTrace();
			log.writeLog("ERROR", "", "", "Purchase", "getOneInstockInfo", ex.getMessage());
			throw new EJBException(ex.getMessage());	
		}
	}

	/**
	 * Checks that path, after resolving "..", "." and links to its canonical form, lies strictly
	 * below base. The separator is appended to base so that a sibling such as "goocodimg2" does
	 * not match "goocodimg" as a plain string prefix. If canonicalisation fails, the result is
	 * false and no thumbnail is made.
	 */
	private static boolean isInsideDir(String base, String path) {
		try {
			String b = new File(base).getCanonicalPath();
			String p = new File(path).getCanonicalPath();
			return p.startsWith(b.endsWith(File.separator) ? b : b + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	

}
