package sytaVan;

import codsetf.CodSetSesFBean;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;

import enterbean.EntSys;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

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

public class Purchase{
	static Logger log=new Logger();

    OptSesEJBBean optSesEJB=null;
    UsrPrmSesEJBBean usrPrmSesEJB=null;
    EntUsrSesBean entUsrSes=null;
    ModSesBean modSes=null;
    SaleConSesBean saleConSes=null;
	CodSetSesFBean codSetSesF=null;
	/*******************************App端******************采购单详情页面*********************************/
	public Map<String,Object> getOnePurchaseInfoByErcod(Map<String,Object> param){
		String dbURL = param.get("tenantID")==null?"":param.get("tenantID").toString().trim();
		String modNum = param.get("modNum")==null?"":param.get("modNum").toString().trim();//模块号
		String seqno = param.get("seqno")==null?"":param.get("seqno").toString().trim();//序号
		String usr_id = param.get("usr_id")==null?"":param.get("usr_id").toString().trim();//账号
		String usrName = param.get("usrnam")==null?"":param.get("usrnam").toString().trim();//用户名称
		String flownum = param.get("flownum")==null?"":param.get("flownum").toString().trim();//流程号
		String amount  = param.get("amount")==null?"":param.get("amount").toString().trim();//数量（-1时取明细数量）

		Map<String,Object> resultMap=new HashMap<String,Object>();

		DBManipulation1 dbManipulation = null;
		ArrayList<Object> arraylist = new ArrayList<Object>();
		ArrayList<Object> al_Tmp = new ArrayList<Object>();//采购单头信息查询结果
		ArrayList<Object> al_Tmp2 = new ArrayList<Object>();
		List al = null;//返回的明细
		String billdate="";
		String colnum_sql[] = null;//sql语句用的字段名
		String curnam_sql[] = null;//sql语句用的字段中文名称
		String billreworkset ="";//单据重做标识
		String stockdatasource = "S";//进销存数据来源
		String syspath="";//文档系统安装路径
		String showclsnum="N";//展示分类树是否显示公共分组分类
		String root="";//保存树最根节点的类别

		String increasedproduct="N";//入库可新增产品
		String strSql="";
		String c_filename = "";
		String value = "";
		String splnam = "";//供应商

		String status="";//状态
		String manunum="";//采购单号
		String followman="";//指定跟单员
		String clsnum="";//产品分组
		String operator="";//经办人

		List<Map<String,Object>> grid =new ArrayList<Map<String,Object>>();//页面第一卡布局
		List<Map<String,Object>> grid1List = new ArrayList<Map<String,Object>>();//页面第二卡布局（第一张，基本：序号，名称，缩略图片，第一部分自定义的）
		Map<String,Object> grid1Map = new HashMap<String,Object>();
		Map<String,Object> otherMap = null;


		try{
			modNum=Utils.nullToDefault(modNum,"T0115_edit");
			dbURL=Utils.getTenantID(dbURL);
			seqno=Utils.nullToSpace(seqno);
			usr_id=Utils.nullToSpace(usr_id);
			dbManipulation = new DBManipulation1("usr",dbURL);

			ArrayList listValue = new ArrayList<>();
			strSql = 	new StringBuilder().append("select th.c_manunum,th.c_status,th.c_ex15,th.c_followman,th.c_operator from tbt_manufactureh th ")
						.append("LEFT JOIN tbt_manufactured  td ON th.c_manunum=td.c_mununum where td.c_seqno='")
						.append(Utils.pasteStr(seqno)).append("'")
						.toString();


			al_Tmp = dbManipulation.execSQL(strSql,5);//5列
			Iterator it = al_Tmp.iterator();
			while(it.hasNext())
			{
				al_Tmp2 = (ArrayList<Object>) it.next();
				listValue.add(al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim());
				listValue.add(al_Tmp2.get(1)==null?"":al_Tmp2.get(1).toString().trim());
				listValue.add(al_Tmp2.get(2)==null?"":al_Tmp2.get(2).toString().trim());
				listValue.add(al_Tmp2.get(3)==null?"":al_Tmp2.get(3).toString().trim());
				listValue.add(al_Tmp2.get(4)==null?"":al_Tmp2.get(4).toString().trim());
			}
			if(listValue.size() > 0)
			{
				manunum=listValue.get(0).toString();//采购单号
				status= listValue.get(1).toString();//状态
				clsnum= listValue.get(2).toString();//产品分组
				followman= listValue.get(3).toString();//指定跟单员
				operator= listValue.get(4).toString();//经办人
			}
			syspath = optSesEJB.getOptVal(dbURL,"DOCINFFILSYSDFTPTH");
			stockdatasource = optSesEJB.getOptVal(dbURL,"STOCKDATASOURCE");
			stockdatasource = Utils.nullToDefault(stockdatasource,"S");
			billreworkset = optSesEJB.getOptVal(dbURL,"BILLREWORKSET");
			billreworkset=Utils.nullToSpace(billreworkset);
			String isupdateapprove = optSesEJB.getOptVal(dbURL,"ISUPDATEAPPROVE");
			isupdateapprove = Utils.nullToDefault(isupdateapprove,"N");
			increasedproduct = optSesEJB.getOptVal(dbURL,"INCREASEDPRODUCT");
			increasedproduct = Utils.nullToDefault(increasedproduct,"N");//入库可新增产品
			modSes.getVisibilityInfoByCol(dbURL,"ALL",usr_id,"splnam");
			modSes.getVisibilityInfoByCol(dbURL,"ALL",usr_id,"gesnam");
			showclsnum = optSesEJB.getOptVal(dbURL,"CATEGORYGROUPFLAG");
			showclsnum = Utils.nullToDefault(showclsnum,"N");
			if(showclsnum.equals("Y"))
				root=clsnum;
			modSes.getclsList(dbURL);
			InstockBean instockBean= new InstockBean();
			if("2".equals(status) || "9".equals(status))
			{
				instockBean.updOneManufactureSendqty(dbURL,manunum);
				instockBean.updOneManufactureStatusBySendqty(manunum);
				instockBean.synchronizationShipmentQty(manunum);
			}
			usrPrmSesEJB.getOneModprm(usr_id,"T0115", "c_add");
			usrPrmSesEJB.getOneModprm(usr_id,"T0115", "c_upd");
			String isUpddpt = usrPrmSesEJB.getOneModprm(usr_id,"T0115", "c_upddpt");
			
			String amtflag = usrPrmSesEJB.getOneModprm(usr_id,"T0115","c_amt");
			amtflag=Utils.nullToSpace(amtflag);//金额修改权限

			String strModid="";
			Vector vectorRight=null;
			vectorRight = new Vector<String>(usrPrmSesEJB.getHavRgtMod(dbURL,usr_id));
			if (vectorRight!=null){
				for(int i=0;i<vectorRight.size();i++){
					if(i==0){
						strModid = ((String)vectorRight.get(i)).trim();

					}
					else{
						strModid =strModid + ";" + ((String)vectorRight.get(i)).trim();
					}
				}
			}
			//判断是否拥有当前流水帐的更改权限
			String dptadminfalg="";
			String dptFlag="";
			String isUpdptNum="N";
			Vector vectorDptcod = new Vector<String>();

			HashMap hmDptcod = new HashMap();
			ArrayList alDptcod = new ArrayList();
			if(isUpddpt.equals("T"))
			{
				String stfnumS="''";//下属员工
				dptadminfalg = optSesEJB.getOptVal(dbURL, "PURADMINMODE");//获取权限模式
				dptadminfalg=Utils.nullToSpace(dptadminfalg);
				String dptcod="";//当前用户所在部门
				vectorDptcod=null;
				List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
				String opernum = "";
				for(int i = 0; i<usrLst.size(); i = i+4)
				{
					if(((String)usrLst.get(i)).equals(usr_id))
					{
						opernum = ((String)usrLst.get(i+2)).trim();
					}
					if(((String)usrLst.get(i+1)).equals(followman==null?"":followman.toString().trim()))
					{
						followman = ((String)usrLst.get(i+2)).trim();
					}
				}
				if(dptadminfalg.equals("M"))
				{
					hmDptcod=entUsrSes.getDptmanager(dbURL,usrName);//获取管理的部门
					alDptcod=(ArrayList)hmDptcod.get("Record");
					vectorDptcod=(Vector)entUsrSes.getDptNumAndNamViaStfNum(dbURL,opernum);
					if(vectorDptcod!=null&&vectorDptcod.size()>0){
						dptcod=(String)vectorDptcod.get(0);
					}
					if(dptcod==null)
						dptcod="";
					if(alDptcod!=null&&alDptcod.size()>0)
						dptFlag="Y";
					if(!dptcod.equals("")){
						stfnumS+=","+entUsrSes.getStfnum(dptcod);
					}
					int nI=stfnumS.indexOf(followman);
					int nT=stfnumS.indexOf(opernum);
					if( nT==-1 && nI==-1 )
					{
						isUpdptNum="N";
					}
					else
					{
						isUpdptNum="Y";
					}
				}
			}
			//采购名称自定义
			String purchasenamecustom = optSesEJB.getOptVal(dbURL,"PURCHASENAMECUSTOM");
			purchasenamecustom=Utils.nullToSpace(purchasenamecustom);
			usrPrmSesEJB.getUsrLstByWhere(dbURL,"  and c_gdyflg = 'Y' ");
			HashMap UpdMap = null;
			ArrayList aUpdlist = null;
			UpdMap = modSes.excQryEx("T0115H");
			if(UpdMap!=null)
			{
				aUpdlist = (ArrayList)UpdMap.get("result");
			}
			String language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");//语言
			optSesEJB.getOptVal(dbURL,"T0115_Set_ROW");
			HashMap appMap = saleConSes.getAppmanAndTachename(dbURL,manunum,"stockorderflow");
			String appman = appMap.get("appman")==null?"":(String)appMap.get("appman");
			String tachename = appMap.get("tachename")==null?"":(String)appMap.get("tachename");
			String msg = appMap.get("msg")==null?"":(String)appMap.get("msg");
			String strappman = "";
			if(!"".equals(flownum))
			{
				strappman = tachename + "&nbsp;&nbsp;" + msg;
			}
			else
			{
				if(!"".equals(appman))
				{
					if(language.equals("en-us"))
						strappman = tachename+"(Waiting for&nbsp;"+appman+"&nbsp;Approval)";
					else
						strappman = tachename+"(正在等待&nbsp;"+appman+"&nbsp;审批)";
				}
			}
			language = Utils.nullToDefault(language,"zh-cn");
			language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
			language = Utils.nullToDefault(language,"zh-cn");
			if(listValue.size() > 0)
			{
				//查询被设置为页面第二卡布局中的第一卡的栏位
				arraylist = modSes.getColPrpViaModNum(dbURL,"T0125_edit","c_qryord","", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", root);
				String c_colnum = "";
				String c_coldftnam = "";
				String c_colcurnam = "";
				String c_dsplbl = "";
				String c_inputtyp = "";
				String c_datatyp = "";
				String c_editflg = "";
				String c_length = "";
				String c_colenam = "";
				String cdslstid="";
				int pic_num=0;
				int goonum_num=0;
				int picmark_num=0;
				int picmarkc_num=0;
				int personpic1_num=0;
				int personpic2_num=0;
				int filename_num=0;
				colnum_sql =new String[4];
				curnam_sql = new String[4];
				int count=0;
				for(int i=0;i<arraylist.size();i++)
				{
					c_colnum=((ArrayList)arraylist.get(i)).get(12)==null?"":(((ArrayList)arraylist.get(i)).get(12)).toString().trim();//栏位名
					c_coldftnam=((ArrayList)arraylist.get(i)).get(1)==null?"":(((ArrayList)arraylist.get(i)).get(1)).toString().trim();//默认名
					c_colcurnam=((ArrayList)arraylist.get(i)).get(2)==null?"":(((ArrayList)arraylist.get(i)).get(2)).toString().trim();//中文名
					c_colenam=((ArrayList)arraylist.get(i)).get(21)==null?"":(((ArrayList)arraylist.get(i)).get(21)).toString().trim();//英文名
					c_dsplbl=((ArrayList)arraylist.get(i)).get(3)==null?"":(((ArrayList)arraylist.get(i)).get(3)).toString().trim();//是否显示
					c_inputtyp=((ArrayList)arraylist.get(i)).get(15)==null?"":(((ArrayList)arraylist.get(i)).get(15)).toString().trim();//输入类型
					c_datatyp=((ArrayList)arraylist.get(i)).get(16)==null?"":(((ArrayList)arraylist.get(i)).get(16)).toString().trim();//数据类型
					c_editflg=((ArrayList)arraylist.get(i)).get(17)==null?"":(((ArrayList)arraylist.get(i)).get(17)).toString().trim();//是否可编辑
					c_length=((ArrayList)arraylist.get(i)).get(18)==null?"120":(((ArrayList)arraylist.get(i)).get(18)).toString().trim();//长度
					cdslstid=((ArrayList)arraylist.get(i)).get(22)==null?"":(((ArrayList)arraylist.get(i)).get(22)).toString().trim();//固定选择
					if(c_colnum.equals("c_goonum") || c_colnum.equals("c_pic")
							|| c_colnum.equals("c_goonam") || c_colnum.equals("c_otherqty"))
					{
						continue;
					}
					else if(count<=3)
					{
						if(count<4 && c_dsplbl.equals("Y"))
						{
							colnum_sql[count] = c_colnum;
							curnam_sql[count] = c_colcurnam;
							count++;
						}
						continue;
					}
					break;
				}
				String strImg = "";
				String strImg_flag = "";
				String pic = "";
				String contractnum = "";
				String goonum = "";
				HashMap hmm = new HashMap();
				hmm = modSes.getCustomFormulasByModnum("",modNum);
				if(colnum_sql!=null)//如果存在第一卡布局的数据
				{
					al = getOneManufacturedByErcod(dbURL,seqno,colnum_sql,amount.trim().equals("-1")?true:false);
					if(al!=null && al.size() > 0)
					{
						//采购单号
						grid1Map=new HashMap<String,Object>();
						grid1Map.put("name","采购单号");
						grid1Map.put("value",al.get(0));
						grid1Map.put("colnum","c_manunum");
						grid1List.add(grid1Map);

						//供应商代码
						grid1Map=new HashMap<String,Object>();
						grid1Map.put("name","供应商代码");
						grid1Map.put("value",al.get(1));
						grid1Map.put("colnum","c_splnum");
						grid1List.add(grid1Map);

						//供应商名称
						grid1Map=new HashMap<String,Object>();
						grid1Map.put("name","供应商名称");
						grid1Map.put("value",al.get(2));
						grid1Map.put("colnum","c_splnam");
						grid1List.add(grid1Map);

						//产品图片
						grid1Map=new HashMap<String,Object>();
						goonum = al.get(3).toString();
						pic = al.get(6).toString();
						strImg = codSetSesF.getOneGooImg(goonum);
						if(strImg == null)
							strImg = "";
						String img = "";
						if(!pic.trim().equals(""))
						{
							if(pic.equals("1"))
							{
								if (!strImg.equals(""))
								{
									String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
									if(imgpathsign == null)
									{
										imgpathsign = "";
									}
									else
									{
										imgpathsign = imgpathsign.trim();
									}
									String path = "";
									String ext = "";
									String strA[]=strImg.split(";");
									ext = strA[0].substring(strA[0].lastIndexOf(".")+1, strA[0].length());
									ext = Utils.nullToSpace(ext).toLowerCase();
									if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png"))
									{
										//整理图片格式
										if(imgpathsign.equals("D"))
										{
										String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";//缩略图名为:原始图片名_原始图片类型.jpg
										path = syspath+"/"+"goocodimg"+"/"+goonum+"/";//缩略图的路径为:系统路径+goocodimg+产品编号+/
										File srcFile=new File(path+strA[0]);//原始图片路径
										//判断缩略图是否存在,如果不存在则进行转换
										if(srcFile.exists())//判断原始图片是否存在
										{
											File destFile=new File(path+destFilename);//缩略图的路径
											if(!destFile.exists())//判断缩略图是否存在
											{
												//不存在则进行转换
												try{
													Thumbnail thum = new Thumbnail(path,strA[0]);
													destFilename=thum.resizeFix(94,94);
												}
												catch(Exception e)
												{
													System.out.println("ManusesBean-->getOneManufactureUpdForT0115-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
												}
											}
										}
										img = "/enterdoc"+"/"+"goocodimg"+"/"+goonum+"/"+destFilename;//站点图片路径
										}
										else
										{
											String destFilename = strImg.substring(0,strImg.lastIndexOf("."))+"_"+ext+".jpg";//缩略图名为:原始图片名_原始图片类型.jpg
											path = EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/";
											path = path+"goocodimg"+"/";//缩略图的路径为:站点image目录+goocodimg+/
											File srcFile=new File(path+strImg);//原始图片路径
											//判断缩略图是否存在,如果不存在则进行转换
											if(srcFile.exists())//判断原始图片是否存在
											{
												File destFile=new File(path+destFilename);//缩略图的路径
												if(!destFile.exists())//判断缩略图是否存在
												{
													//不存在则进行转换
													try{
														Thumbnail thum = new Thumbnail(path,strImg);
														destFilename=thum.resizeFix(94,94);
													}
													catch(Exception e)
													{
														System.out.println("ManusesBean-->getOneManufactureUpdForT0115-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
													}
												}
											}
											img = "../image"+"/"+"goocodimg"+"/"+destFilename;//站点图片路径
										}
									}
									else
									{
										img = "../image"+"/"+"other.gif";
									}
								}
							}
							else if("2".equals(pic.trim()))//销售合同目录下的图片
							{
								if(!strImg.equals(""))
								{
										String strA[]=strImg.split(";");
										String ext = "";
										ext = strA[0].substring(strA[0].lastIndexOf(".")+1, strA[0].length());
										ext = Utils.nullToSpace(ext).toLowerCase();
										String path = "";
										//整理图片格式
										if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png"))
										{
										String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";//缩略图名为:原始图片名_原始图片类型.jpg
										path = syspath+"/"+"Salecontract"+"/"+contractnum+"/"+goonum+"/";//缩略图的路径为:系统路径+Salecontract+合同编号+产品编号+/
										File srcFile=new File(path+strA[0]);//原始图片路径
										//判断缩略图是否存在,如果不存在则进行转换
										if(srcFile.exists())//判断原始图片是否存在
										{
											File destFile=new File(path+destFilename);//缩略图的路径
											if(!destFile.exists())//判断缩略图是否存在
											{
												//不存在则进行转换
												try{
													Thumbnail thum = new Thumbnail(path,strA[0]);
													destFilename=thum.resizeFix(94,94);
												}
												catch(Exception e)
												{
													System.out.println("ManusesBean-->getOneManufactureUpdForT0115-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
												}
											}
										}
										img = "/enterdoc"+"/"+"Salecontract"+"/"+contractnum+"/"+goonum+"/"+destFilename;//站点图片路径
										}
								}
								else
								{
									img = "../image"+"/"+"other.gif";
								}
							}
							else
							{
								String strA[]=pic.split(";");
								String ext= strA[0].substring(strA[0].lastIndexOf(".")+1, strA[0].length());//图片格式
								ext = Utils.nullToSpace(ext).toLowerCase();
								//整理图片格式
								if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png"))
								{
								String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";//缩略图名为:原始图片名_原始图片类型.jpg
								String path = syspath+"/"+"Stock"+"/"+manunum+"/"+goonum+"/";//缩略图的路径为:系统路径+Stock+采购单+产品编号+/
								File srcFile=new File(path+strA[0]);//原始图片路径
								//判断缩略图是否存在,如果不存在则进行转换
								if(srcFile.exists())//判断原始图片是否存在
								{
									File destFile=new File(path+destFilename);//缩略图的路径
									if(!destFile.exists())//判断缩略图是否存在
									{
										//不存在则进行转换
										try{
											Thumbnail thum = new Thumbnail(path,strA[0]);
											destFilename=thum.resizeFix(94,94);
										}
										catch(Exception e)
										{
											System.out.println("ManusesBean-->getOneManufactureUpdForT0115-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
										}
									}
								}
								img = "/enterdoc"+"/"+"Stock"+"/"+manunum+"/"+goonum+"/"+destFilename;//站点图片路径
								}
								else
								{
									img = "../image"+"/"+"other.gif";
								}
							}
						}
						grid1Map=new HashMap<String,Object>();
						grid1Map.put("name","产品图片");
						grid1Map.put("value",img);
						grid1Map.put("colnum","c_pic");
						grid1List.add(grid1Map);

						//产品名称
						grid1Map=new HashMap<String,Object>();
						grid1Map.put("name","产品名称");
						grid1Map.put("value",al.get(4));
						grid1Map.put("colnum","c_gooname");
						grid1List.add(grid1Map);

						//数量
						grid1Map=new HashMap<String,Object>();
						grid1Map.put("name","数量");
						grid1Map.put("value",amount.trim().equals("-1")?al.get(5):amount);
						grid1Map.put("colnum","c_otherqty");
						grid1List.add(grid1Map);

						//产品唯一标识
						grid1Map=new HashMap<String,Object>();
						grid1Map.put("name","产品唯一标识");
						grid1Map.put("value",seqno);
						grid1Map.put("colnum","seqno");
						grid1List.add(grid1Map);

						//产品代码
						grid1Map=new HashMap<String,Object>();
						grid1Map.put("name","产品代码");
						grid1Map.put("value",goonum);
						grid1Map.put("colnum","c_goonum");
						grid1List.add(grid1Map);

						//第一卡部分字段
						grid1Map=new HashMap<String,Object>();
						grid1Map.put("name",curnam_sql[0]);
						grid1Map.put("value",al.get(7));
						grid1Map.put("colnum",Utils.replaceStrForJSON(colnum_sql[0]));
						grid1List.add(grid1Map);

						grid1Map=new HashMap<String,Object>();
						grid1Map.put("name",curnam_sql[1]);
						grid1Map.put("value",al.get(8));
						grid1Map.put("colnum",Utils.replaceStrForJSON(colnum_sql[1]));
						grid1List.add(grid1Map);

						grid1Map=new HashMap<String,Object>();
						grid1Map.put("name",curnam_sql[2]);
						grid1Map.put("value",al.get(9));
						grid1Map.put("colnum",Utils.replaceStrForJSON(colnum_sql[2]));
						grid1List.add(grid1Map);

						grid1Map=new HashMap<String,Object>();
						grid1Map.put("name",curnam_sql[3]);
						grid1Map.put("value",al.get(10));
						grid1Map.put("colnum",Utils.replaceStrForJSON(colnum_sql[3]));
						grid1List.add(grid1Map);
					}
				}


			}
			resultMap.put("grid",grid1List);

		}catch(Exception ex){
			ex.printStackTrace();
			log.writeLog("ERROR", "", "", "Purchase", "getOnePurchaseInfo", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				if (dbManipulation != null)
					dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return resultMap;
	}
}
