/*
 * Serves the quotation screens of a trade application. It lists quotations with permission-based
 * filtering and paging, lists the quotations waiting for the current user's approval, and
 * assembles the full detail of one quotation. getQuotationList turns the user's role, the
 * department-manager mode and the search inputs into a SQL where fragment, then hands it to
 * getQuotation, which reads one page from a scrollable result set. getOneQuotationInfo combines
 * the header bean from getOneQuotationh, the cost bean from getoneCostcalculator, goods lines from
 * getOneNewQuotationD and BOM lines from getByquotationBom into name/value/colnum maps for the UI.
 * Column lists come from per-module configuration rows read by position, and the session beans
 * built in the constructors supply options, permissions and staff data.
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
import foreignbean.Interfaceconfig;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

import postsample.PostSampleSesBean;

import quoteprice.CostcalculatorData;
import quoteprice.QuotationhBean;

import salecontract.SaleConSesBean;

import salmng.ExceptionHandle;

import trade.baseinfo.CompInfoBean;
import trade.baseinfo.TradeflowregBean;

/**
 * Each instance holds its own set of session-bean helpers. The tenant-aware constructor binds all
 * of them, and the tenantID field, to one tenant; getQuotationList later uses that tenant for
 * option lookups and as the table schema.
 */
public class Quotation {
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	EntUsrSesBean entUsrSes = null;
	ModSesBean modSes = null;
	SaleConSesBean saleConSes = null;
	CodSetSesFBean codSetSesF = null;
	/**
	 * Tenant key. It stays empty with the no-arg constructor, and getQuotation then falls back to
	 * the DBA schema prefix.
	 */
	private String tenantID = "";
	/**
	 * Shared connection pool. Only getQuotation borrows from it directly, and it returns the
	 * connection through freeConnection under the same usr pool name. The other methods open their
	 * own DBManipulation1 connections.
	 */
	DBConnectionManager manager = DBConnectionManager.getInstance();
	
	public Quotation() {
		// Each helper is built with its default tenant binding. A construction failure is only
		// printed, so every helper after the failing one stays null, and a later call through it
		// throws NullPointerException.
		try {
			optSesEJB = new OptSesEJBBean();
			usrPrmSesEJB = new UsrPrmSesEJBBean();
			entUsrSes = new EntUsrSesBean();
			modSes = new ModSesBean();
			saleConSes = new SaleConSesBean();
			codSetSesF = new CodSetSesFBean();
		} catch (Exception e) {
			System.out.println("Goocod:" + e.getMessage());
		}
	}
	/**
	 * Works like the no-arg form but stores tenantID before building the helpers, so the field is
	 * set even if one of the helpers fails to build.
	 */
	public Quotation(String tenantID) {
		try {
			this.tenantID = tenantID;
			optSesEJB = new OptSesEJBBean(tenantID);
			usrPrmSesEJB = new UsrPrmSesEJBBean(tenantID);
			entUsrSes = new EntUsrSesBean(tenantID);
			modSes = new ModSesBean(tenantID);
			saleConSes = new SaleConSesBean(tenantID);
			codSetSesF = new CodSetSesFBean(tenantID);
		} catch (Exception e) {
			System.out.println("Goocod:" + e.getMessage());
		}
	}
	
	/**
	 * @Title getQuotationList
	 * @Description 获取报价单列表
	 * @param quotationMap
	 */
	public Map<String,Object> getQuotationList(Map<String,Object> quotationMap){
		// All inputs arrive as strings under fixed keys of quotationMap. Absent keys give null,
		// and most of them are turned into empty strings below.
		String usr_id = (String) quotationMap.get("usr_id");
		String stfcod = (String) quotationMap.get("stfcod");
		String bdate = (String) quotationMap.get("bdate");
		String edate = (String) quotationMap.get("edate");
		String status = (String) quotationMap.get("status");
		// pageCount defaults to 20 and pageIndex to 1 when the key is absent. A non-numeric value
		// throws NumberFormatException here, before the try block, so the exception reaches the
		// caller instead of producing an empty result.
		int pageCount = Integer.parseInt((quotationMap.get("pageCount")==null?"20":quotationMap.get("pageCount")).toString());
		int pageIndex = Integer.parseInt((quotationMap.get("pageIndex")==null?"1":quotationMap.get("pageIndex")).toString());
		String helpmark = (String)quotationMap.get("helpmark");
		String helpmarkd = (String)quotationMap.get("helpmarkd");
		String mod_id = (String)quotationMap.get("mod_id");
		String colid = (String)quotationMap.get("colid");
		String strorder = (String)quotationMap.get("strorder");
		Map<String,Object> hm = new HashMap<String,Object>();
		// This changes the instance field itself, so later calls on the same object also see the
		// empty-string form.
		tenantID = Utils.nullToSpace(tenantID);
		usr_id = Utils.nullToSpace(usr_id);
		stfcod = Utils.nullToSpace(stfcod);
		bdate = Utils.nullToSpace(bdate);
		edate = Utils.nullToSpace(edate);
		// Starts at 5000 and is overwritten with the loop position of the c_gesrestoredate column
		// when that column is configured.
		int gesrestoredateIndex = 5000;
		// An open date range defaults to 1900-01-01 through 3000-01-01, so the between filter
		// appended at the end always has both bounds.
		if(bdate == null || bdate.equals("")) {
			bdate = "1900-01-01";
		}
		if(edate == null || edate.equals("")) {
			edate = "3000-01-01";
		}
		status = Utils.nullToSpace(status);
		helpmark = Utils.nullToSpace(helpmark);
		mod_id = Utils.nullToSpace(mod_id);
		// 报价单查询方法,后带页数为了分页
		try {
			// The NOAUDITPASSQUOTERESTRICTPRINT option defaults to N when it is unset.
			String printflag = optSesEJB.getOptVal(tenantID,
					"NOAUDITPASSQUOTERESTRICTPRINT");
			printflag = Utils.nullToDefault(printflag, "N");

			ArrayList alPrint = null;

			int incount = 0;
			String strDocumentnum = "";
			String documentname = "";
			String datasource = "QUOTATION','QUOTATION2','QUOTATION3',"
					+ "'QUOTATBOM','QUOTATONE','QUOTATMANY";

			if (alPrint != null) {
				incount = alPrint.size();
			}
			if (incount == 1) {
				if (((ArrayList) alPrint.get(0)).get(0) == null) {
					strDocumentnum = "";
				} else
					strDocumentnum = ((ArrayList) alPrint.get(0)).get(0)
							.toString().trim();

				if (((ArrayList) alPrint.get(0)).get(5) == null) {
					datasource = "";
				} else
					datasource = ((ArrayList) alPrint.get(0)).get(5).toString()
							.trim();

				if (((ArrayList) alPrint.get(0)).get(1) == null) {
					documentname = "";
				} else
					documentname = ((ArrayList) alPrint.get(0)).get(1)
							.toString().trim();
			}

			// 判断是否需要界面导出
			Interfaceconfig interfaceconfig = new Interfaceconfig();
			// Reads the tenant's QUOTEEXPOR interface configuration; a null result becomes an
			// empty string.
			String strdetail = interfaceconfig.GetInterfaceconfig(tenantID,
					"QUOTEEXPOR");
			strdetail = Utils.nullToSpace(strdetail);

			// -----------判断是否为采购管理员-------------------------
			String purflag = "N";
			// Members of the watalltrk permission group get purflag Y. Together with the display
			// right, this flag lifts the per-staff restriction in the where clause below.
			Vector v = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"watalltrk", 'U');
			if (v.contains(usr_id)) {
				purflag = "Y";
			}

			String stfnam = "";
			// 人员名称
			List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
			// Looks up the logged-in user's display name, which getDptmanager needs to find the
			// departments this user manages. An empty usr_id skips the scan and leaves stfnam
			// empty.
			if (!"".equals(usr_id)) {
				for (int i = 0; i < usrLst1.size(); i = i + 4) {
					if (((String) usrLst1.get(i + 0)).equals(usr_id)) {
						stfnam = ((String) usrLst1.get(i + 1)).trim();
						break;
					}
				}
			}

			// PURADMINMODE chooses how visibility is scoped. M enables the department-manager
			// lists built below. T restricts non-administrators to the caller-supplied stfcod in
			// the where clause.
			String dptadminflag = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
			dptadminflag = Utils.nullToSpace(dptadminflag);
			HashMap hmDptcod = new HashMap();
			ArrayList alDptcod = new ArrayList();
			String dptcod = "";
			// 根据登陆人查看主管所管理部门
			if (dptadminflag.equals("M")) {
				// The Record entry is a list of rows whose first column is a department code. The
				// staff-number loops below consume it.
				hmDptcod = entUsrSes.getDptmanager(tenantID, stfnam);
				alDptcod = (ArrayList) hmDptcod.get("Record");
			}

			// 查看权限
			Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id, "Tqtext",tenantID);
			String isDsp = "";
			String isDspdpt = "";
			String isAdd = "";
			String isDel = "";
			String isDeldpt = "";
			String isUpd = "";
			String isUpddpt = "";

			if (vectorModprm.size() > 0) {
				isDsp = vectorModprm.get(5).toString();
				isDsp = Utils.nullToSpace(isDsp);

				isDspdpt = vectorModprm.get(2).toString();
				isDspdpt = Utils.nullToSpace(isDspdpt);

				isAdd = vectorModprm.get(0).toString();
				isAdd = Utils.nullToSpace(isAdd);

				isDel = vectorModprm.get(6).toString();
				isDel = Utils.nullToSpace(isDel);

				isDeldpt = vectorModprm.get(3).toString();
				isDeldpt = Utils.nullToSpace(isDeldpt);

				isUpd = vectorModprm.get(4).toString();
				isUpd = Utils.nullToSpace(isUpd);

				isUpddpt = vectorModprm.get(1).toString();
				isUpddpt = Utils.nullToSpace(isUpddpt);
			}

			// Both lists start with the empty literal '' so that an IN (...) clause built from
			// them always has at least one element, even when no staff numbers are appended.
			String stfnumS = "''";
			String stfnumST = "''";
			// In manager mode, department-level delete rights without the plain delete right, or
			// department-level update rights, build stfnumST. It holds the staff numbers of the
			// managed departments plus those of the manager's own department.
			if (("M".equals(dptadminflag) && isDeldpt.equals("T") && !isDel.equals("T"))	|| ("M".equals(dptadminflag) && isUpddpt.equals("T"))) {
				String opernum = ""; //登陆人员
				// opernum becomes the user's staff number, the third entry of the user's
				// four-entry group. This scan does not break, so with duplicate ids the last match
				// wins.
				for (int i = 0; i < usrLst1.size(); i = i + 4) {
					if (((String) usrLst1.get(i)).equals(usr_id)) {
						opernum = ((String) usrLst1.get(i + 2)).trim();
					}
				}
				//获取登陆人管理那些部门
				for (int i = 0; i < alDptcod.size(); i++) {
					// getStfnum returns a department's staff numbers already formatted for an IN
					// list. An empty or null result is replaced by '' so the comma-separated list
					// keeps its shape. Example: two managed departments grow the list from '' to
					// '',<list1>,<list2>.
					String strtemp = entUsrSes.getStfnum(((ArrayList) alDptcod.get(i)).get(0) == null? "": ((ArrayList) alDptcod.get(i)).get(0).toString().trim());
					if (strtemp == null || strtemp.equals(""))
						strtemp = "''";
					stfnumST = stfnumST + "," + strtemp;
					// indexOf is a plain substring search, and an empty opernum is found at
					// position 0. The user's own quoted number is therefore appended only when it
					// is non-empty, absent from the list, and the department-display right is not
					// T.
					int nI = stfnumST.indexOf(opernum);
					if (!isDspdpt.equals("T") && nI == -1) {
						stfnumST = stfnumST + "," + "'" + opernum + "'";
					}
				}
				//所在部门主管 
				Vector vectorDptcod = null;
				if (dptadminflag.equals("M")) {
					// The first element of the returned vector is taken as the user's own
					// department code. A null or empty vector leaves dptcod empty, which skips the
					// append below.
					vectorDptcod = (Vector) entUsrSes.getDptNumAndNamViaStfNum(tenantID,opernum);
					if (vectorDptcod != null && vectorDptcod.size() > 0) {
						dptcod = (String) vectorDptcod.get(0);
					}
					if (dptcod == null) {
						dptcod = "";
					}
				}
				//所在部门主管 
				if ("M".equals(dptadminflag) && !dptcod.equals("")) {
					String strtemp = entUsrSes.getStfnum(dptcod);
					if (strtemp == null || strtemp.equals("")) {
						strtemp = "''";
					}
					stfnumST = stfnumST + "," + strtemp;
				}
			}
			String strwhere = "";

			// Module T0205 lists only quotations with status 7. None of the permission, keyword or
			// date filters in the else branch apply to it.
			if ("T0205".equals(mod_id)) {
				strwhere =" and qh.c_status='7' ";
			} else {

				// 所有或者是管理员 如果管理员登陆 则查阅所有人的
				if ("Y".equals(purflag) || isDsp.equals("T")) {
					if ("".equals(status)) {
						strwhere =" and qh.c_status in ('1','2','3','4','5','6','7','8','9')";
					} else if("x".equals(status)){
						strwhere=" and qh.c_status in ('4','5')";
					} else {
						strwhere =new StringBuilder(" and qh.c_status='").append(Utils.pasteStr(status)).append("'").toString();
					}
				} else {
					// Because && binds tighter than ||, this is true in mode T whatever the
					// department-display right is. In mode M it is true only when the user manages
					// no departments and lacks that right. Either way the list is then restricted
					// to qh.c_stfnum equal to stfcod.
					if ("T".equals(dptadminflag)|| ("M".equals(dptadminflag)&& alDptcod.size() == 0)	&& !isDspdpt.equals("T")) {
						if ("".equals(status)) {
							strwhere = new StringBuilder(" and qh.c_status in ('1','2','3','4','5','6','7','8','9')")
									.append(" and qh.c_stfnum='")
									.append(Utils.pasteStr(stfcod))
									.append("'").toString();
						} else if("x".equals(status)){
							strwhere=new StringBuilder(" and qh.c_status in ('4','5')")
							.append(" and qh.c_stfnum='")
							.append(Utils.pasteStr(stfcod))
							.append("'").toString();
						} else {
							strwhere = new StringBuilder(" and qh.c_status='").append(Utils.pasteStr(status)).append("'")
									.append(" and qh.c_stfnum='")
									.append(Utils.pasteStr(stfcod))
									.append("'").toString();
						}
					} else {
						// Manager mode with managed departments, or with the department-display
						// right, restricts the list to the staff numbers in stfnumS. If no branch
						// here matches, strwhere stays empty and only the keyword and date filters
						// below narrow the list.
						if ("M".equals(dptadminflag)
								&& alDptcod.size() > 0
								|| ("M".equals(dptadminflag) && isDspdpt
										.equals("T"))) {
							String opernum = "";
							// Finds the user's staff number, stopping at the first match.
							for (int i = 0; i < usrLst1.size(); i = i + 4) {
								if (((String) usrLst1.get(i)).equals(usr_id)) {
									opernum = ((String) usrLst1.get(i + 2))
											.trim();
									break;
								}
							}
							// Appends each managed department's staff list, with '' substituted
							// for an empty result. It then appends the user's own quoted number
							// unless that number is already in the string or the
							// department-display right is T.
							for (int i = 0; i < alDptcod.size(); i++) {
								String strtemp = entUsrSes.getStfnum(((ArrayList) alDptcod.get(i)).get(
														0).toString().trim());
								if (strtemp == null || strtemp.equals(""))
									strtemp = "''";
								stfnumS = stfnumS + "," + strtemp;
								int nI = stfnumS.indexOf(opernum);
								if (!isDspdpt.equals("T") && nI == -1) {
									stfnumS = stfnumS + "," + "'" + opernum
											+ "'";
								}
							}

							// With the department-display right, the staff of the user's own
							// department are added as well. That department is found through
							// getDptNumAndNamViaStfNum on the user's staff number.
							if (isDspdpt.equals("T")) {
								Vector vectorDptcod = null;
								if (dptadminflag.equals("M")) {
									vectorDptcod = (Vector) entUsrSes
											.getDptNumAndNamViaStfNum(tenantID,opernum);
									if (vectorDptcod != null
											&& vectorDptcod.size() > 0) {
										dptcod = (String) vectorDptcod.get(0);
									}
									if (dptcod == null) {
										dptcod = "";
									}
								}

								if ("M".equals(dptadminflag) && !dptcod.equals("")) {
									String strtemp = entUsrSes.getStfnum(dptcod);
									if (strtemp == null || strtemp.equals(""))
										strtemp = "''";
									stfnumS = stfnumS + "," + strtemp;
								}
							}
							// The same three status cases as above, now combined with qh.c_stfnum
							// in (stfnumS). Example: status x with stfnumS '','S1' yields ' and
							// qh.c_status in ('4','5') and qh.c_stfnum in ('','S1')'.
							if ("".equals(status)) {
								strwhere =new StringBuilder(" and qh.c_status in ('1','2','3','4','5','6','7','8','9')")
										.append(" and qh.c_stfnum in (")
										.append(stfnumS)
										.append(")").toString();
							} else if("x".equals(status)){
								strwhere=new StringBuilder(" and qh.c_status in ('4','5')")
										.append(" and qh.c_stfnum in (")
										.append(stfnumS)
										.append(")").toString();
							} else {
								strwhere = new StringBuilder(" and qh.c_status='").append(Utils.pasteStr(status)).append("'")
										.append(" and qh.c_stfnum in (")
										.append(stfnumS)
										.append(")").toString();
							}
						}
					}
				}

				// The header keyword passes through Utils.specialReal and Utils.pasteStr. It is
				// then matched case-insensitively anywhere within the quotation number, ask date,
				// operator, payment terms, amount and customer name; a match in any one of them
				// keeps the row.
				helpmark = Utils.specialReal(helpmark);
				helpmark = Utils.pasteStr(helpmark);
				if (helpmark != null && !helpmark.equals("")) {
					strwhere = strwhere + "  and (lower(isnull(qh.c_quotnum,'')) like lower('%"+ helpmark+ "%')"
							+ " or lower(qh.c_askdate) like lower('%"+helpmark+ "%') "
							+ " or lower(isnull(qh.c_opername,'')) like lower('%"+helpmark+ "%') "
							+ " or lower(isnull(qh.c_payterms,'')) like lower('%"+ helpmark+ "%') "
							+" or lower(isnull(qh.c_amt,'')) like lower('%"+ helpmark+ "%') "
							+ " or lower(isnull(qh.c_gesnam,'')) like lower('%"+helpmark+ "%')) ";
				}

				// The detail keyword may be null. It is trimmed and then prepared the same way as
				// the header keyword.
				if (helpmarkd == null)
					helpmarkd = "";
				else
					helpmarkd = helpmarkd.trim();

				helpmarkd = Utils.specialReal(helpmarkd);
				helpmarkd = Utils.pasteStr(helpmarkd);
				// 明细搜索
				if (!helpmarkd.equals("")) {
					strwhere =new StringBuilder(strwhere)
							.append(" and (isnull(qh.c_quotnum,'') in (select qd.c_quotnum from tbt_quotationd as qd where lower(qd.c_goonum) like lower('%")
							.append(helpmarkd).append("%') or lower(qd.c_gooname) like lower('%")
							.append(helpmarkd).append("%') or lower(qd.c_gooengname) like lower('%")
							.append(helpmarkd).append("%') ")

							.append("or lower(qd.c_standard) like lower('%").append(helpmarkd).append("%') or lower(qd.c_estandard) like lower('%")
							.append(helpmarkd).append("%') or lower(qd.c_filename) like lower('%")
							.append(helpmarkd).append("%') ")

							.append("or lower(qd.c_ex31) like lower('%").append(helpmarkd).append("%') or lower(qd.c_ex32) like lower('%")
							.append(helpmarkd).append("%') or lower(qd.c_ex33) like lower('%")
							.append(helpmarkd).append("%') ")

							.append("or lower(qd.c_ex34) like lower('%").append(helpmarkd).append("%') or lower(qd.c_ex35) like lower('%")
							.append(helpmarkd).append("%') or lower(qd.c_ex36) like lower('%")
							.append(helpmarkd).append("%') ")

							.append("or lower(qd.c_ex37) like lower('%").append(helpmarkd).append("%') or lower(qd.c_ex38) like lower('%")
							.append(helpmarkd).append("%') or lower(qd.c_ex39) like lower('%")
							.append(helpmarkd).append("%') ")

							.append("or lower(qd.c_ex40) like lower('%").append(helpmarkd).append("%') or lower(qd.c_ex41) like lower('%")
							.append(helpmarkd).append("%') or lower(qd.c_ex42) like lower('%")
							.append(helpmarkd).append("%') ")

							.append("or lower(qd.c_ex43) like lower('%").append(helpmarkd).append("%') or lower(qd.c_ex44) like lower('%")
							.append(helpmarkd).append("%') or lower(qd.c_ex45) like lower('%")
							.append(helpmarkd).append("%') ")

							.append("or lower(qd.c_ex46) like lower('%").append(helpmarkd).append("%') or lower(qd.c_ex47) like lower('%")
							.append(helpmarkd).append("%') or lower(qd.c_ex48) like lower('%")
							.append(helpmarkd).append("%') ")

							.append("or lower(qd.c_ex49) like lower('%").append(helpmarkd).append("%') or lower(qd.c_ex50) like lower('%")
							.append(helpmarkd).append("%') or lower(qd.c_ex51) like lower('%")
							.append(helpmarkd).append("%') ")

							.append("or lower(qd.c_ex52) like lower('%").append(helpmarkd).append("%') or lower(qd.c_ex53) like lower('%")
							.append(helpmarkd).append("%') or lower(qd.c_ex54) like lower('%")
							.append(helpmarkd).append("%') ")

							.append("or lower(qd.c_ex55) like lower('%").append(helpmarkd).append("%') or lower(qd.c_ex56) like lower('%")
							.append(helpmarkd).append("%') or lower(qd.c_ex57) like lower('%")
							.append(helpmarkd).append("%') ")

							.append("or lower(qd.c_ex58) like lower('%").append(helpmarkd).append("%') or lower(qd.c_ex59) like lower('%")
							.append(helpmarkd).append("%') or lower(qd.c_ex60) like lower('%")
							.append(helpmarkd).append("%'))) ")
							.toString();
				}

				
				// The date range is appended last, so it applies on top of every permission
				// branch. between includes both bounds.
				strwhere =new StringBuilder(strwhere) .append(" and (qh.c_quotdate between '").append(Utils.pasteStr(bdate))
						.append("' and '")
						.append(Utils.pasteStr(edate)).append("')")
						.toString();
			}

			// --------每页显示报价单数据设置---------------------
			String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue, "20");

			String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"ROWPERPAG");

			optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
			StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
			ArrayList al1 = new ArrayList();
			while (stToken2.hasMoreTokens()) {
				al1.add(stToken2.nextToken());
			}

			int Pflag = 0;
			for (int k = 0; k < al1.size(); k++) {
				if (al1.get(k).toString().trim().equals(optValue)) {
					Pflag = 1;
					break;
				}
			}

			if (Pflag == 0) {
				stToken2 = new StringTokenizer(optValue2, ";");
				optValue = stToken2.nextToken();
			}
			// The configured page size replaces the request only when the caller asked for 0 rows.
			// A missing pageCount already defaulted to 20 above.
			if (pageCount == 0)
				pageCount = Integer.parseInt(optValue);

			// ----外部接口是否已关闭---------
			String interClose = optSesEJB.getOptVal(tenantID,"INTERFACECLOSED");
			// The INTERFACECLOSED option defaults to N when it is unset.
			interClose = Utils.nullToDefault(interClose, "N");
			
			// ------判断是否系统管理员-------------------------
			String sysflag = "N";
			// Reuses v for the systemadmin group, setting sysflag Y for its members.
			v = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
					"systemadmin", 'U');
			if (v.contains(usr_id)) {
				sysflag = "Y";
			}
			
			String[] colnum_sql = null;
			// 根据模块获取列属性
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,
					"Quotation_desk", "c_qryord", "total", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");

			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";

			// 判断语言
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			
			// colnum_sql gets one select expression per configured column, in configuration order.
			// getQuotation uses it to decide whether a requested sort column is accepted.
			colnum_sql = new String[arraylist.size()];
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString()
								.trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(1).toString()
								.trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(2).toString()
								.trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(21).toString()
								.trim();
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(3).toString()
								.trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(15).toString()
								.trim();
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(16).toString()
								.trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(17).toString()
								.trim();
				// The width defaults to 120 when it is missing or empty, and a configured 0
				// becomes *.
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
						: ((ArrayList) arraylist.get(i)).get(18).toString()
								.trim();
				if (c_length.equals(""))
					c_length = "120";
				if (c_length.equals("0"))
					c_length = "*";

				// Three columns need computed expressions instead of a plain qh column. The two
				// dates are formatted as YYYY-MM-DD, and the staff name is looked up in ta_stfcod.
				// Every other column becomes qh.<name>; for example, c_amt becomes qh.c_amt.
				if (c_colnum.equals("c_quotdate")) {
					colnum_sql[i] = "DATEFORMAT(qh.c_quotdate,'YYYY-MM-DD') as quotdate";
					c_length = "80";
				}
				else if (c_colnum.equals("c_gesrestoredate")) {
					colnum_sql[i] = "DATEFORMAT(qh.c_gesrestoredate,'YYYY-MM-DD') as gesrestoredate";
				}
				else if (c_colnum.equals("c_stfnam")) {
					colnum_sql[i] = "(select sd.c_stfnam from ta_stfcod as sd where sd.c_stfnum=qh.c_stfnum) as stfnam";
					c_length = "80";
				}else
					colnum_sql[i] = "qh." + c_colnum;

				// The display flag is turned into a hidden flag: Y becomes false, and anything
				// else becomes true.
				if (c_dsplbl.equals("Y")) {
					c_dsplbl = "false";
				} else {
					c_dsplbl = "true";
				}

				// 判断是否为英文
				if (language.equals("en-us") && !c_colenam.equals("")) {
					c_colcurnam = c_colenam;
				}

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
				if (c_colnum.equals("c_gesrestoredate")) {
					c_inputtyp="oWin";
					gesrestoredateIndex = i;
				}
				// Only data type N becomes int. C and any unrecognised letter become str.
				if (c_datatyp.equals("C"))
					c_datatyp = "str";
				else if (c_datatyp.equals("N"))
					c_datatyp = "int";
				else
					c_datatyp = "str";
			}
			
			// 获取数据
			hm = getQuotation(tenantID, colnum_sql, strwhere, colid, strorder, pageCount, pageIndex);
		} catch (Exception e) {
			// A failure before or while building the query is printed here. The method then
			// returns the empty map created at the start instead of throwing.
			e.printStackTrace();
			System.out.println("Quotation-->toListQuotation");
		}
		return hm;
	}
	/**
	 * @Title getQuotation
	 * @Description 获取报价单列表数据
	 * @param tenantID 租户ID
	 * @param colnum_sql
	 * @param strwhere 查询范围
	 * @param colid 列排序
	 * @param strorder ASC或者DESC
	 * @param pageCount 每页显示行数
	 * @param pageIndex 显示第几页的数据
	 */
	private Map<String,Object> getQuotation(String tenantID,
			String[] colnum_sql, String strwhere, String colid,
			String strorder, int pageCount, int pageIndex) {
		// Runs one fixed select over <tenant>.tbt_quotationh that excludes type S, with strwhere
		// appended. It returns the requested page as quotationList and the total number of
		// matching rows as the string allCount.
		Map<String,Object> hm = new HashMap<String, Object>();
		List quotationList = new ArrayList();
		List list = new Vector();
		ArrayList al_Tmp2 = new ArrayList();
		Connection connUsr = null;
		String colnum = "";
		int count = 0;
		String strSql = "";
		Statement st = null;
		ResultSet rs = null;
		// Null sort inputs become empty strings, so the choices below fall back to their defaults.
		colid = colid == null ? "" : colid.trim();
		strorder = strorder == null ? "" : strorder.trim();

		// An empty tenant falls back to the DBA schema prefix. An empty where fragment becomes '
		// and 1=1', so the SQL stays well formed.
		tenantID = tenantID != null && !"".equals(tenantID) ? tenantID.trim()
				: "DBA";
		strwhere = strwhere != null && !"".equals(strwhere) ? strwhere.trim()
				: " and 1=1";

		try {
			connUsr = manager.getConnection("usr", tenantID);
			//拼接要查询的列名
			if (colnum_sql != null) {
				for (int i = 0; i < colnum_sql.length; i++) {
					colnum = colnum + colnum_sql[i] + ",";
				}
			}
			// Chooses the sort column. An empty or unknown name uses 'qh.c_quotdate
			// desc,qh.c_quotnum'. The three computed columns map to their alias or qh column. Any
			// other name is accepted only when colnum_sql holds qh.<name>; for example, colid
			// c_amt with qh.c_amt configured gives ' qh.c_amt'.
			if ("".equals(colid)) {
				colid = " qh.c_quotdate desc,qh.c_quotnum";
			} else if (colid.equals("c_quotdate")) {
				colid = " c_quotdate";
			} else if (colid.equals("c_gesrestoredate")) {
				colid = " qh.c_gesrestoredate";
			}else if (colid.equals("c_stfnam")) {
				colid = " stfnam";
			}else if (colnum_sql != null && Arrays.asList(colnum_sql).contains("qh." + colid)) {
				colid = " qh." + colid;
			}else {
				colid = " qh.c_quotdate desc,qh.c_quotnum";
			}
			// Only des, dsc or desc select descending; anything else sorts ascending. In the
			// default order the direction applies to qh.c_quotnum alone, giving 'order by
			// qh.c_quotdate desc,qh.c_quotnum  asc'.
			if ("".equals(strorder)) {
				strorder = " asc";
			} else if (strorder.equals("des") || strorder.equals("dsc")
					|| strorder.equals("desc")) {
				strorder = " desc";
			} else {
				strorder = " asc";
			}
			
			//从报价单主表中查询数据
			strSql = " select qh.c_quotnum,qh.c_gesnam,qh.c_amt,qh.c_cursys,isnull((select c_stfnam from ta_stfcod where c_stfnum=qh.c_stfnum),'') as stfnam,"
					+ "qh.c_createdate,qh.c_status"
					+ " from "
					+ tenantID
					+ ".tbt_quotationh as qh"
					+ " where  isnull(qh.c_type,'')!='S' "
					+ strwhere 
					+ " order by " + colid
					+ " "
					+ strorder;
			
			// A scrollable cursor is required because absolute() and last() are called below.
			st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			rs = st.executeQuery(strSql);
			// 分页
			if (pageIndex > 1 && pageCount > 0)
				rs.absolute(pageCount * (pageIndex - 1));
			while (rs.next()) {
				String strTmp = "";
				// Each row becomes its own one-element list of maps before it is added, so
				// quotationList is a list of lists. The loop stops after pageCount rows.
				if (count < pageCount) {
					List<Map<String,Object>> quotation = new ArrayList<Map<String,Object>>();
					Map<String,Object> map = new HashMap<String, Object>();
					map.put("c_quotnum",rs.getString("c_quotnum"));
					map.put("c_gesnam",rs.getString("c_gesnam"));
					map.put("c_amt",rs.getString("c_amt"));
					map.put("c_cursys",rs.getString("c_cursys"));
					map.put("c_stfnam",rs.getString("stfnam"));
					map.put("c_createdate",Utils.emptyStrReturn10LengthTimestamp(rs.getString("c_createdate")));
					map.put("c_status",rs.getString("c_status"));
					quotation.add(map);
					quotationList.add(quotation);
					count++;
				} else {
					break;
				}
			}
			// 总行数
			rs.last();
			count = rs.getRow();
			rs.close();
			st.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Quotation-->getQuotation-->" + strSql);
		} finally {
			// The statement is closed and the connection returned to the usr pool on every path,
			// including failures.
			try {
				if (st != null)
					st.close();
				if (connUsr != null)
					manager.freeConnection("usr", connUsr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		hm.put("quotationList", quotationList);
		hm.put("allCount", count+"");
		return hm;
	}
	
	/**
	 * @Description 查询待当前用户审批的报价单
	 * @param hmpa 含usr_id与附加查询条件where
	 */	
	public Map<String,Object> getApproveQuotationList(Map<String,Object> hmpa)  {
		// Lists the quotations on the quoteexportflow approval flow whose flow step is not flagged
		// 2, whose status is not 0, and whose pending-approver list contains usr_id. The caller's
		// where fragment is appended verbatim, and tables are always read from the DBA schema.
		Map<String,Object> hm = new HashMap<String,Object>();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql="";
		String usr_id = (String) hmpa.get("usr_id");  // 用户id
		String where  = (String) hmpa.get("where");  //查询条件
		int count = 0;
		try {
			dbManipulation = new DBManipulation1("usr");
			//查询quoteexportflow流程中待当前用户审批的报价单信息
			 strSql="select qh.c_quotnum,qh.c_gesnam,qh.c_amt,qh.c_cursys,qh.c_stfnum,qh.c_createdate,"
				 +"tm.c_flowcode,if(isnull(tm.c_dptcod,'')<>'') then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else String(tm.c_tacheseqno) endif,"
				 +"tm.c_tachename,tm.c_pendingappman,tm.c_movemsg,tm.c_appstatus,tw.c_appurl,tm.c_referdate,tm.c_flownum,tm.c_flowflag"
				 +" from DBA.tbt_quotationh qh,DBA.tbt_tradeflowmove as tm,DBA.tbt_tradeflowreg as tw"
				 +" where tm.c_flowcode=tw.c_flowcode and qh.c_quotnum=tm.c_billno and tm.c_flowcode='quoteexportflow'"
				 +" and isnull(tm.c_flowflag,'')<>2 and isnull(qh.c_status,'')<>0"
				 +" and (tm.c_pendingappman like '"+Utils.pasteStr(usr_id)+"'"
				 +" or tm.c_pendingappman like '"+Utils.pasteStr(usr_id)+",%'"
				 +" or tm.c_pendingappman like '%,"+Utils.pasteStr(usr_id)+",%'"
				 +" or tm.c_pendingappman like '%,"+Utils.pasteStr(usr_id)+"')"
				 +" "+where;	
			// execSQL reads 16 columns per row. Column 7 holds the step number, followed by * and
			// the department code when one is set, for example 3*D01.
			al_Tmp = dbManipulation.execSQL(strSql,16);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				Map<String,Object> map = new HashMap<String, Object>();
				// The keys follow the select order. c_stfnam carries qh.c_stfnum, the staff
				// number, and c_createdate keeps only the first ten characters of the timestamp.
				al_Tmp2 = (ArrayList) (it.next());
				//业务单号
				map.put("c_quotnum", al_Tmp2.get(0));
				//客户
				map.put("c_gesnam", al_Tmp2.get(1));
				//金额
				map.put("c_amt", al_Tmp2.get(2));
				//币种
				map.put("c_cursys", al_Tmp2.get(3));
				//申请人
				map.put("c_stfnam", al_Tmp2.get(4));
				//时间
				map.put("c_createdate", al_Tmp2.get(5) == null ? "" : al_Tmp2.get(5).toString().substring(0,10));
				//流程代码
				map.put("flowcode", al_Tmp2.get(6));
				//流程节点序号 || 部门代码 
				map.put("tacheseqno", al_Tmp2.get(7));
				//节点名称
				map.put("tachename", al_Tmp2.get(8));
				//待审批人
				map.put("pendingappman", al_Tmp2.get(9));
				//审批提醒
				map.put("movemsg", al_Tmp2.get(10));
				//审批状态
				map.put("appstatus", al_Tmp2.get(11));
				//审批URL
				map.put("appurl", al_Tmp2.get(12));
				//内移时间,流程生成时间
				map.put("referdate", al_Tmp2.get(13));
				//流程单据号
				map.put("flownum", al_Tmp2.get(14));
				//状态标记
				map.put("flowflag", al_Tmp2.get(15));
				// allCount always equals the number of maps added to the list.
				arraylist.add(map);
				count++;
			}
		} catch (Exception ex) {
			// Failures are converted through ExceptionHandle with code 3 and rethrown as
			// EJBException. The finally block still attempts to disconnect.
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		hm.put("quotationList", arraylist);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}
	/**
	 * @Title getOneQuotationInfo
	 * @Description 获取一条报价单明细(包括基础信息、报价单信息、费用信息和货物信息)
	 * @param quotationMap
	 */
	public Map<String,Object> getOneQuotationInfo(Map<String,Object> quotationMap) throws EJBException {
		// Inputs are read with defaults. modNum falls back to Tqtext, which selects the goods
		// column set used for grid1; the later null checks repeat these defaults.
		String dbURL = quotationMap.get("tenantID") == null ? "" : quotationMap.get("tenantID").toString().trim();
		String modNum = quotationMap.get("modNum") == null ? "Tqtext" : quotationMap.get("modNum").toString().trim();
		String quotnum = quotationMap.get("quotnum") == null ? "" : quotationMap.get("quotnum").toString().trim();
		String usr_id = quotationMap.get("usr_id") == null ? "" : quotationMap.get("usr_id").toString().trim();
		String usrName =quotationMap.get("stf_nam") == null ? "" : quotationMap.get("stf_nam").toString().trim();
		Map<String,Object> resultMap = new HashMap<String, Object>();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String purflag = "N";
		String[] colnum_sql = null;
		String readflag = "N";
		String stcod = "";
		String A0309_CUST_OPENVALUES = "";
		String showclsnum = "N";
		String root = "";
		String value = "";
		String status = "";
		String c_filename = "";
		String strSql = "";
		Map<String,Object> baseMap = new HashMap<String, Object>();
		List<Map<String,Object>> baseList = new ArrayList<Map<String,Object>>();
		Map<String,Object> otherMap = null;
		List<Map<String,Object>> otherList = new ArrayList<Map<String,Object>>();
		List<Object> grid1 = new ArrayList<Object>();
		List<Object> grid3 = new ArrayList<Object>();
		try {
			if(modNum==null){
				modNum = "Tqtext";
			}
			modNum = modNum.trim();
			if(dbURL==null){
				dbURL="";
			}
			dbURL = dbURL.trim();
			if(usr_id == null){
				usr_id = "";
			}
			usr_id = usr_id.trim();
			if(usrName==null){
				usrName="";
			}
			usrName = usrName.trim();
			HashMap hm = null;
			QuotationhBean quotationhBean = null;
			
			// 报价单主表数据
			hm = getOneQuotationh((" qh.c_quotnum='" + Utils.pasteStr(quotnum) + "'"));
			
			if (hm != null) {
				// 获得报价单主表Bean对象
				quotationhBean = (QuotationhBean) (hm.get("Record"));
			}
			
			//------------主表数据-------------------
				dbManipulation = new DBManipulation1("usr", dbURL);
				// 根据表名拿列名，用逗号分隔
				arraylist = modSes.getColPrpViaModNum(dbURL, "Quotation_Set", "c_ord", "total", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1')", "");	
				String tabnam="";
				String colnum="";
				ArrayList listValue = new ArrayList<String>();
				int stfnumnum=0;
				int gesnumnum=0;
				String strLine="";
				String tabname="";
				String coldftnam = "";
				String colcurnam = "";
				String c_colenam = "";
				String dsplbl = "";
				String editflg = "";
				String length = "";
				String inputtyp = "";
				String datatyp = "";
				String mainflg = "";
				String tag = "";
				String vType="";
				String sysmustselflg="";
				String required="";
				String areasid="";
				String editable="";
				String cdslstid="";
				Vector vt = new Vector();
				
				// Builds the select list and collects the distinct table names in the order first
				// seen. c_stfnum is replaced by a staff-name subquery, and the positions of
				// c_stfnum and c_gesnum are remembered so their values can be read back from
				// listValue.
				for (int i = 0; i < arraylist.size(); i++) {					
					tabnam = ((ArrayList) arraylist.get(i)).get(11) == null ? "" :((ArrayList) arraylist.get(i)).get(11).toString().trim();
					colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "":((ArrayList) arraylist.get(i)).get(12).toString().trim();
					if("c_stfnum".equals(colnum)){
						strLine+="isnull((select c_stfnam from ta_stfcod where c_stfnum=tbt_quotationh.c_stfnum),'') as stfnam,";
					}
					else{
						strLine+=tabnam+"."+colnum+",";
					}
					if(!vt.contains(tabnam)){
						vt.add(tabnam);
					}
					if("c_stfnum".equals(colnum)){
						stfnumnum=i;
					}else if("c_gesnum".equals(colnum)){
						gesnumnum=i;
					}
				}
				
				// Drops the trailing comma from the select list.
				strLine=strLine.substring(0,strLine.length()-1);
				// Vector.toString gives [a, b], so stripping the brackets leaves a comma-separated
				// FROM list. Example: tables tbt_quotationh and tbt_x give 'tbt_quotationh,
				// tbt_x'.
				tabname=vt.toString();
				tabname=tabname.substring(1,tabname.length()-1);
				// Status and file name are appended after the configured columns, which is why
				// execSQL reads size+2 columns. Every returned row is flattened into listValue, so
				// the indexes below refer to the first row. Example: 10 configured columns put the
				// status at listValue[10] and the file name at [11].
				strSql="select "+strLine+",tbt_quotationh.c_status,tbt_quotationh.c_filename from "+tabname+" where tbt_quotationh.c_quotnum = '" + Utils.pasteStr(quotnum) + "'";
				al_Tmp = dbManipulation.execSQL(strSql,arraylist.size()+2);
				Iterator it = al_Tmp.iterator();
				while (it.hasNext()) {
					al_Tmp2 = (ArrayList) (it.next());
					for(int i=0;i<al_Tmp2.size();i++){
						listValue.add(al_Tmp2.get(i) == null ? "":al_Tmp2.get(i).toString().trim());
					}
				}
				
				String stfnum=listValue.get(stfnumnum).toString();
				status=listValue.get(arraylist.size()).toString();
				c_filename=listValue.get(arraylist.size()+1).toString();
				
				PostSampleSesBean postSample = new PostSampleSesBean();
				// dbURL is converted through Utils.getTenantID here, so every lookup after this
				// point uses the converted value, while the dynamic select above used the raw one.
				dbURL = Utils.getTenantID(dbURL);
				postSample.getConnamArr(dbURL, listValue.get(gesnumnum).toString());	
				
				// With CATEGORYGROUPFLAG set to Y, the header's ex3 value becomes root, which
				// narrows the goods column configuration fetched later.
				showclsnum = optSesEJB.getOptVal(dbURL, "CATEGORYGROUPFLAG");
				showclsnum = Utils.nullToDefault(showclsnum, "N");
				if (showclsnum.trim().equals("Y"))
					root = quotationhBean.getEx3();
				
				Utils.nullToSpace(usrPrmSesEJB.getOneModprm(usr_id, "A0309","c_add"));
				String productadmin = "N";
				// The product-admin, purchase-admin and system-admin flags are all set the same
				// way: Y when usr_id appears in the group's user list.
				Vector vp = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"productadmin", 'U');
				if (vp.contains(usr_id)) {
					productadmin = "Y";
				}
				
				// ---------判断是否为采购管理员--------------------
				Vector v = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"watalltrk", 'U');
				if (v.contains(usr_id)) {
					purflag = "Y";
				}
				
				// 自定义条款名称
				String contractnamecustom = optSesEJB.getOptVal(dbURL, "CONTRACTNAMECUSTOM");
				contractnamecustom = Utils.nullToSpace(contractnamecustom);
				String bomexistencs = optSesEJB.getOptVal(dbURL, "BOMEXISTENCS");
				// An unset BOMEXISTENCS means N. SALESFOLLOWBILL is forced to N unless it is
				// exactly Y.
				if (bomexistencs == null || bomexistencs.equals(""))
					bomexistencs = "N";
				
				//参数SALESFOLLOWBILL(Y/N)
				String salesfollowbillflag = optSesEJB.getOptVal(dbURL, "SALESFOLLOWBILL");
				if (salesfollowbillflag == null || salesfollowbillflag.equals("")) {
					salesfollowbillflag = "N";
				}
				if (!salesfollowbillflag.equals("Y")) {
					salesfollowbillflag = "N";
				}
				
				A0309_CUST_OPENVALUES=optSesEJB.getOptVal(dbURL,"A0309_CUST_OPENVALUES");
						
				// ------判断是否系统管理员-------------------------
				String sysflag = "N";
				v = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,
						"systemadmin", 'U');
				if (v.contains(usr_id)) {
					sysflag = "Y";
				}
				// --------是否控制单据打印--------------------

				String printflag = optSesEJB.getOptVal(dbURL,"NOAUDITPASSQUOTERESTRICTPRINT");
				printflag = Utils.nullToDefault(printflag, "N");

				String increasedproduct = optSesEJB.getOptVal(dbURL,"INCREASEDPRODUCT");
				increasedproduct = Utils.nullToDefault(increasedproduct, "N");
				
				//权限
				Vector vectorRight = null;
				// Joins the modules the user may access with ; into strModid, so the T0105 test
				// below can run on one string.
				vectorRight = new Vector(usrPrmSesEJB.getHavRgtMod(dbURL,usr_id));
				String strModid = "";
				
				if (vectorRight != null) {
					for (int i = 0; i < vectorRight.size(); i++) {
						if (i == 0) {
							strModid = ((String) vectorRight.get(i)).trim();
						} else {
							strModid = strModid + ";"+ ((String) vectorRight.get(i)).trim();
						}
					}
				}
				
				String ITEMPRICEDECDIGITS = optSesEJB.getOptVal(dbURL, "ITEMPRICEDECDIGITS");
				ITEMPRICEDECDIGITS = Utils.nullToDefault(ITEMPRICEDECDIGITS, "2");
				
				String dspflag = "N";
				// dspflag is Y when T0105 appears as an entry of the list, whether at the start,
				// in the middle or at the end; a one-entry string only needs to contain it.
				// Example: A01;T0105;B02 matches ;T0105; and gives Y.
				if (strModid.indexOf(";") >= 0) {
					if (strModid.indexOf("T0105" + ";") == 0
							|| strModid.indexOf(";" + "T0105" + ";") > 0
							|| strModid.indexOf(";" + "T0105") > 0) {
						dspflag = "Y";
					} else {
						dspflag = "N";
					}
				} else {
					if (strModid.indexOf("T0105") >= 0)
						dspflag = "Y";
					else
						dspflag = "N";
				}
				
				ArrayList usrLst =new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
				// stcod becomes the user's staff number, the third entry of each four-entry user
				// group. It is used for the own-department lookup below.
				for (int i = 0; i < usrLst.size(); i = i + 4) {
					if (((String) usrLst.get(i)).equals(usr_id)) {
						stcod = ((String) usrLst.get(i + 2)).trim();
						break;
					}
				}
				
				// 获取系统参数--------当报价后几天提醒我
				String reminddays = optSesEJB.getOptVal(dbURL, "QUOTEREMINDDAYS");

				// A null QUOTEREMINDDAYS or the literal text NULL becomes empty, and an empty
				// value then becomes 1.
				if (reminddays == null || reminddays.equals("NULL"))
					reminddays = "";
				else
					reminddays = reminddays.trim();

				if (reminddays.equals(""))
					reminddays = "1";
				
				// 产品公式引用配置
				String formula = optSesEJB.getOptVal(dbURL, "PRODUCTSFORMULA");
				formula = Utils.nullToDefault(formula, "");
				
				TradeflowregBean tradeflowregBean = new TradeflowregBean();
				// Y: 报价流程设有审批条件，反之则没有
				String Isapprove = "Y";
				// Isapprove becomes N when quoteexportflow has no approval terms at step 0.
				Vector vec_audit = tradeflowregBean.getTradeappterm("quoteexportflow","0");
				if (vec_audit == null || vec_audit.isEmpty()) {
					Isapprove = "N";
				}
				
				String dptadminflag = "";
				
				// getoneCostcalculator always returns a CostcalculatorData under costRecord. The
				// cost section below can therefore call its getters even when no cost row exists.
				hm = getoneCostcalculator(quotnum);
				CostcalculatorData costcalculatorData=null;
				if (hm != null) {
					// 获得费用Bean对象
					costcalculatorData = (CostcalculatorData) (hm.get("costRecord"));
				}
				
				String isUpd = "";
				String isUpddpt = "";
				String isAdd = "";
				String isSAdd = "";
				String amtflag = "";
				
				HashMap hmAllmodprm = null;
				// Rights come from getAllModprm as a map from module code to a map of right name
				// to value. Tqtext supplies the update, update-department and add rights. T0105
				// supplies its own add right and an amount right, which defaults to F.
				hmAllmodprm = usrPrmSesEJB.getAllModprm(usr_id);
				HashMap hmModprm = null;

				if (hmAllmodprm != null) {
					// get报价单主表权限
					hmModprm = (HashMap) hmAllmodprm.get("Tqtext");
				}

				if (hmModprm != null) {
					// 修改
					isUpd = (String) hmModprm.get("c_upd");
					if (isUpd == null) {
						isUpd = "";
					}
					// 修改部门
					isUpddpt = (String) hmModprm.get("c_upddpt");
					if (isUpddpt == null) {
						isUpddpt = "";
					}
					// 增加
					isAdd = (String) hmModprm.get("c_add");
					if (isAdd == null) {
						isAdd = "";
					}

					// hmModprm is reused for T0105. When that module has no entry, it becomes null
					// and isSAdd and amtflag stay empty.
					if (hmAllmodprm != null) {
						// getT0105模块权限
						hmModprm = (HashMap) hmAllmodprm.get("T0105");
					}
					if (hmModprm != null) {
						// 增加
						isSAdd = (String) hmModprm.get("c_add");
						if (isSAdd == null) {
							isSAdd = "";
						}
					}
					
					if (hmModprm != null) {
						// 价格权限
						amtflag = (String) hmModprm.get("c_amt");
						amtflag = Utils.nullToDefault(amtflag, "F");
					}
				}
				//价格权限控制销售权限是否有合同价格权限
				String procflag = usrPrmSesEJB.getOneModprm(usr_id, "T0115", "c_amt");
				procflag = Utils.nullToSpace(procflag);
				
				// When the user's module rights carry no T0115 amount right, the sales-contract
				// bean is asked instead.
				if ("".equals(procflag) || procflag == null) {
					procflag = saleConSes.getGoodJurisdiction(usr_id, "T0115",dbURL);
				}
				
				String dptFlag ="";
				String isUpdptNum="N";
				Vector vectorDptcod = new Vector();
				
				HashMap hmDptcod = null;
				ArrayList alDptcod = null;
				//如果系统操作员有修改部门权限
				if(isUpddpt.equals("T")){
					String stfnumS = "''";
					dptadminflag = optSesEJB.getOptVal(dbURL,"PURADMINMODE");
					if (dptadminflag == null)
						dptadminflag = "";
					String dptcod = "";
					// 根据登陆人查看主管所管理部门
					vectorDptcod=null;
					if (dptadminflag.equals("M")) {
						// The department lookups here pass an empty tenant argument and use the
						// name and staff number supplied with the request.
						hmDptcod = entUsrSes.getDptmanager("", usrName);
						alDptcod = (ArrayList) hmDptcod.get("Record");
						vectorDptcod = (Vector) entUsrSes.getDptNumAndNamViaStfNum("", stcod);
						if (vectorDptcod != null && vectorDptcod.size() > 0) {
							dptcod = (String) vectorDptcod.get(0);
						}
						if (dptcod == null) {
							dptcod = "";
						}
					}

					if ("M".equals(dptadminflag) && !dptcod.equals("")) {
						stfnumS = stfnumS + "," + entUsrSes.getStfnum(dptcod);
					}
					int nI = stfnumS.indexOf(stfnum);
					if (nI == -1) {
						isUpdptNum="N";
					}
					else {
						isUpdptNum="Y";
					}
				}
				
				// 获取控制数据
				HashMap UpdMap = null;
				ArrayList aUpdlist = null;
				UpdMap = modSes.excQryEx("TqtextH");
				if (UpdMap != null) {
					aUpdlist = (ArrayList) UpdMap.get("result");
				}
				// 公司信息
				HashMap hms = null;
				ArrayList ckgs = null;
				CompInfoBean company = new CompInfoBean();
				hms = company.getAllCompCod(10000, 1);
				if (hms != null) {
					ckgs = (ArrayList) hms.get("partRecord");
				}
				// 系统汇率
				Cursys cursysC = new Cursys();
				HashMap hmC = new HashMap();
				ArrayList alcursys = null;
				hmC = cursysC.getCursysList();
				if (hmC != null) {
					alcursys = (ArrayList) hmC.get("partRecord");
				}
				// ExRatestr starts with a rate of 1 and then appends code{value:'rate'}| for each
				// currency, taking the code from column 0 and the rate from column 4. The last |
				// is then dropped. Example: a single currency USD at 6.5 gives
				// {value:'1'}|USD{value:'6.5'}.
				String ExRatestr = "{value:'1'}|";
				if (alcursys != null) {
					for (int k = 0; k < alcursys.size(); k++) {
						ExRatestr = ExRatestr
								+ ((ArrayList) alcursys.get(k)).get(0)
										.toString().trim()
								+ "{value:'"
								+ ((ArrayList) alcursys.get(k)).get(4)
										.toString().trim() + "'}|";

					}
				}
				ExRatestr = ExRatestr.substring(0, ExRatestr.length() - 1);
				
				String Quotation_Set_ROW = optSesEJB.getOptVal(dbURL, "Quotation_Set_ROW");// 控制数据
				
				String billreworkset = optSesEJB.getOptVal(dbURL, "BILLREWORKSET");
				billreworkset = Utils.nullToDefault(billreworkset, "");
				// BILLREWORKSET keeps only the value C; every other value, including an unset one,
				// becomes R.
				if (!billreworkset.equals("C")) {
					billreworkset = "R";
				}
				
				arraylist=null;
				coldftnam = "";
				colcurnam = "";
				c_colenam = "";
				dsplbl = "";
				editflg = "";
				colnum = "";
				length = "";
				inputtyp = "";
				datatyp = "";
				mainflg = "";
				tag = "";
				vType="";
				sysmustselflg="";
				required="";
				areasid="";
				editable="";
				cdslstid="";
				// 判断语言
				String language = optSesEJB.getOptUsrSet(dbURL, usr_id,"LANGUAGEFLG");
				language = Utils.nullToDefault(language, "zh-cn");
				// Fetches the same Quotation_Set configuration again with identical arguments.
				// listValue[i] below assumes this call returns the columns in the same order as
				// the select built above, or values would land under the wrong labels.
				arraylist = modSes.getColPrpViaModNum(dbURL, "Quotation_Set", "c_ord", "total", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1')", "");
				
				for (int i = 0; i < arraylist.size(); i++) {
					coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(1).toString()
									.trim();
					colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(2).toString()
									.trim();
					c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(21).toString()
									.trim();
					dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(3).toString()
									.trim();
					colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
									.trim();
					sysmustselflg = ((ArrayList) arraylist.get(i)).get(14) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(14).toString()
									.trim();
					inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(15).toString()
									.trim();
					datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(16).toString()
									.trim();
					editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(17).toString()
									.trim();
					length = ((ArrayList) arraylist.get(i)).get(18) == null ? "0"
							: ((ArrayList) arraylist.get(i)).get(18).toString()
									.trim();
					mainflg = ((ArrayList) arraylist.get(i)).get(20) == null ? "A"
							: ((ArrayList) arraylist.get(i)).get(20).toString()
									.trim();
					cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(22).toString()
									.trim();
					
					// Builds front-end attribute strings from the input type: S select, T
					// textarea, C checkbox, H multi-line text area, anything else a text input. A
					// length of 1 chooses the long style wherever one is offered.
					if (inputtyp.equals("S")) {
						if (length.equals("1")) {
							tag = " tag=\"select\" classname=\"select-long\"";
						} else {
							tag = " tag=\"select\" classname=\"select\"";
						}
					} else if (inputtyp.equals("T")) {
						tag = " tag=\"textarea\" classname=\"editable area\"";
					} else if (inputtyp.equals("C")) {
						tag = " tag=\"input\" type=\"checkbox\"";
					} else if (inputtyp.equals("H")) {
						if (length.equals("1")) {
							tag = " tag=\"muttextarea\" classname=\"editable area\"";
						} else {
							tag = " tag=\"muttextarea\" classname=\"editable text\"";
						}
					}else {
						if (length.equals("1")) {
							tag = " tag=\"input\" type=\"text\" classname=\"editable text-long\"";
						} else {
							tag = " tag=\"input\" type=\"text\" classname=\"editable text\"";
						}
					}
					// Numeric columns get a number validator, and c_periods gets an integer
					// validator. The required flag follows the must-select flag, non-displayed
					// columns get areasid H, and non-editable columns get editable=false.
					if (datatyp.equals("N")) {
						if(colnum.equals("c_periods")) {
							vType = " vType=\"integerz\"";
						}else {
							vType =" vType=\"numberz\"";
						}
					}else {
						vType ="";
					}
					
					if(sysmustselflg.equals("Y")){
						required=" required=\"true\"";
					}else{
						required=" required=\"false\"";
					}
					if(!dsplbl.equals("Y")){
						areasid=" areasid=\"H\"";
					}else{
						areasid=" areasid=\"0\"";
					}
					if(!editflg.equals("Y")){
						editable=" editable=\"false\"";
					}else{
						editable="";
					}
					
					if (language.equals("en-us") && !c_colenam.equals("")) {
						colcurnam = c_colenam;
					}
					value = listValue.get(i).toString();
					// Only displayed columns go into baseList. For the quotation, validity and ask
					// dates, a value ending in 00:00:00.0 keeps only its date part.
					if (dsplbl.equals("Y")) {
						if("c_quotdate".equals(colnum)||"c_usefuldate".equals(colnum)||"c_askdate".equals(colnum)){
							value = value.replace("00:00:00.0", "").trim();
						}
						baseMap = new HashMap<String, Object>();
						baseMap.put("name", Utils.replaceStrForJSON(colcurnam));
						baseMap.put("value", Utils.replaceStrForJSON(value));
						baseMap.put("colnum", Utils.replaceStrForJSON(colnum));
						baseList.add(baseMap);
					}
				}
				
				// 报价单主表信息
				otherMap = new HashMap<String, Object>();
				// otherList holds four fixed entries. The bill date uses the creation date and
				// falls back to the quotation date when the creation date is null.
				otherMap.put("name", "制单日期");
				otherMap.put("value", Utils.specialCharForXml(quotationhBean.getCreatedate() == null ? (quotationhBean
												.getQuotdate() == null ? ""
												: quotationhBean.getQuotdate())
												: quotationhBean.getCreatedate()));
				otherMap.put("colnum", "billdate");
				otherList.add(otherMap);
				otherMap = new HashMap<String, Object>();
				otherMap.put("name", "交货期");
				otherMap.put("value", Utils.specialCharForXml(quotationhBean
								.getDeliverydate() == null ? ""
								: quotationhBean.getDeliverydate().trim()));
				otherMap.put("colnum", "c_deliverydate");
				otherList.add(otherMap);
				otherMap = new HashMap<String, Object>();
				otherMap.put("name", "备注");
				otherMap.put("value", Utils.specialCharForXml(quotationhBean
						.getRemark() == null ? "" : quotationhBean.getRemark()
						.trim()));
				otherMap.put("colnum", "remark");
				otherList.add(otherMap);
				otherMap = new HashMap<String, Object>();
				otherMap.put("name", "报价后几天提醒我");
				otherMap.put("value", Utils.specialCharForXml(quotationhBean
						.getRemindnd() == null ? "" : quotationhBean
						.getRemindnd()));
				otherMap.put("colnum", "remindnd");
				otherList.add(otherMap);
				
				// 条款信息
				Map<String,Object> articleMap = null;
				List<Map<String,Object>> articleList = new ArrayList<Map<String,Object>>();
				articleMap = new HashMap<String, Object>();
				// articleList lists the nine standard term fields under fixed labels, each value
				// trimmed and passed through Utils.specialCharForXml.
				articleMap.put("name", "质量条款");
				articleMap.put("value", Utils.specialCharForXml(quotationhBean.getQualityterms() == null ? ""
								: quotationhBean.getQualityterms().trim()));
				articleMap.put("colnum", "qualityterms");
				articleList.add(articleMap);
				articleMap = new HashMap<String, Object>();
				articleMap.put("name", "检验条款");
				articleMap.put("value", Utils.specialCharForXml(quotationhBean.getCheckterms() == null ? ""
								: quotationhBean.getCheckterms().trim()));
				articleMap.put("colnum", "checkterms");
				articleList.add(articleMap);
				articleMap = new HashMap<String, Object>();
				articleMap.put("name", "包装条款");
				articleMap.put("value", Utils.specialCharForXml(quotationhBean.getPackterms() == null ? ""
								: quotationhBean.getPackterms().trim()));
				articleMap.put("colnum", "packterms");
				articleList.add(articleMap);
				articleMap = new HashMap<String, Object>();
				articleMap.put("name", "发运条款");
				articleMap.put("value", Utils.specialCharForXml(quotationhBean.getConsiterms() == null ? ""
									: quotationhBean.getConsiterms().trim()));
				articleMap.put("colnum", "consiterms");
				articleList.add(articleMap);
				articleMap = new HashMap<String, Object>();
				articleMap.put("name", "保险条款");
				articleMap.put("value", Utils.specialCharForXml(quotationhBean.getInseterms() == null ? ""
									: quotationhBean.getInseterms().trim()));
				articleMap.put("colnum", "inseterms");
				articleList.add(articleMap);
				articleMap = new HashMap<String, Object>();
				articleMap.put("name", "运输条款");
				articleMap.put("value", Utils.specialCharForXml(quotationhBean.getTranterms() == null ? ""
									: quotationhBean.getTranterms().trim()));
				articleMap.put("colnum", "tranterms");
				articleList.add(articleMap);
				articleMap = new HashMap<String, Object>();
				articleMap.put("name", "支付条款");
				articleMap.put("value", Utils.specialCharForXml(quotationhBean.getPayterms() == null ? ""
									: quotationhBean.getPayterms().trim()));
				articleMap.put("colnum", "payterms");
				articleList.add(articleMap);
				articleMap = new HashMap<String, Object>();
				articleMap.put("name", "索赔条款");
				articleMap.put("value", Utils.specialCharForXml(quotationhBean.getClaimterms() == null ? ""
									: quotationhBean.getClaimterms().trim()));
				articleMap.put("colnum", "claimterms");
				articleList.add(articleMap);
				articleMap = new HashMap<String, Object>();
				articleMap.put("name", "特殊条款");
				articleMap.put("value", Utils.specialCharForXml(quotationhBean.getExprterms() == null ? ""
									: quotationhBean.getExprterms().trim()));
				articleMap.put("colnum", "exprterms");
				articleList.add(articleMap);
				
				//自定义条款（名称取自参数CONTRACTNAMECUSTOM）
				String customterms1=Utils.specialCharForXml(quotationhBean.getCustomterms1() == null ? ""
										: quotationhBean.getCustomterms1().trim());
				String customterms2=Utils.specialCharForXml(quotationhBean.getCustomterms2() == null ? ""
										: quotationhBean.getCustomterms2().trim());
				String customterms3=Utils.specialCharForXml(quotationhBean.getCustomterms3() == null ? ""
										: quotationhBean.getCustomterms3().trim());
				String customterms4=Utils.specialCharForXml(quotationhBean.getCustomterms4() == null ? ""
										: quotationhBean.getCustomterms4().trim());
				String customterms5=Utils.specialCharForXml(quotationhBean.getCustomterms5() == null ? ""
										: quotationhBean.getCustomterms5().trim());
				String []customterms ={customterms1,customterms2,customterms3,customterms4,customterms5};
				//参数值以分号分隔，依次作为自定义条款名称
				String [] contractnamecustoms = "".equals(contractnamecustom) ? new String[0] : contractnamecustom.split(";");
				//最多支持5个
				int len = 0;
				if(contractnamecustoms.length>5){
					len = 5;
				}else{
					len = contractnamecustoms.length;
				}
				if(len>0){
					for(int i=0;i<len;i++){
						articleMap = new HashMap<String,Object>();
						articleMap.put("name", contractnamecustoms[i]);
						articleMap.put("value", customterms[i]);
						articleMap.put("colnum", "customterm"+String.valueOf(i+1));
						articleList.add(articleMap);
					}
				}
				
				// 费用页面-----------------------------------------------------
				Map<String,Object> costMap = null;
				List<Map<String,Object>> costList = new ArrayList<Map<String,Object>>();
				costMap = new HashMap<String, Object>();
				costMap.put("name", "增值税率");
				// Rates are stored as fractions and shown multiplied by 100, so 0.25 becomes 25.0.
				// An empty or null rate stays empty.
				costMap.put("value", Utils.specialCharForXml(Utils.nullToSpace(costcalculatorData.getVataxrate()).equals("") ? "": Float
								.toString(Float.parseFloat(costcalculatorData
										.getVataxrate().trim()) * 100)));
				costMap.put("colnum", "bc_vataxrate");
				costList.add(costMap);
				costMap = new HashMap<String, Object>();
				costMap.put("name", "增值税");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getVataxamt() == null ? ""
												: costcalculatorData.getVataxamt().trim()));
				costMap.put("colnum", "bc_vataxamt");
				costList.add(costMap);
				costMap = new HashMap<String, Object>();
				costMap.put("name", "退税率");
				costMap.put("value", Utils.specialCharForXml(Utils.nullToSpace(costcalculatorData.getUntreadtaxrate()).equals("") ? ""
								: Float.toString(Float.parseFloat(costcalculatorData.getUntreadtaxrate().trim()) * 100)));
				costMap.put("colnum", "bc_untreadtaxrate");
				costList.add(costMap);
				costMap = new HashMap<String, Object>();
				costMap.put("name", "退税");
				costMap.put("value", costcalculatorData.getUntreadtaxamt() == null ? "": costcalculatorData.getUntreadtaxamt().trim());
				costMap.put("colnum", "bc_untreadtaxamt");
				costList.add(costMap);
				costMap = new HashMap<String, Object>();
				costMap.put("name", "运杂费率");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getFee1rate() == null ? "": costcalculatorData.getFee1rate().trim()));
				costMap.put("colnum", "bc_fee1rate");
				costList.add(costMap);
				costMap = new HashMap<String, Object>();
				costMap.put("name", "运杂费");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getFee1amt() == null ? "": costcalculatorData.getFee1amt().trim()));
				costMap.put("colnum", "bc_fee1amt");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "港杂费率");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getFee2rate() == null ? "": costcalculatorData.getFee2rate().trim()));
				costMap.put("colnum", "bc_fee2rate");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "港杂费");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getFee2amt() == null ? "": costcalculatorData.getFee2amt().trim()));
				costMap.put("colnum", "bc_fee2amt");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "商检费率");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getFee3rate() == null ? "": costcalculatorData.getFee3rate().trim()));
				costMap.put("colnum", "bc_fee3rate");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "商检费");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getFee3amt() == null ? "": costcalculatorData.getFee3amt().trim()));
				costMap.put("colnum", "bc_fee3amt");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "报关费率");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getFee4rate() == null ? "": costcalculatorData.getFee4rate().trim()));
				costMap.put("colnum", "bc_fee4rate");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "报关费");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getFee4amt() == null ? "": costcalculatorData.getFee4amt().trim()));
				costMap.put("colnum", "bc_fee4amt");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "其他费率");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getOtherfeeFrate() == null ? "": costcalculatorData.getOtherfeeFrate().trim()));
				costMap.put("colnum", "bc_otherfeeFrate");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "其他费");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getOtherfeeFamt() == null ? "": costcalculatorData.getOtherfeeFamt().trim()));
				costMap.put("colnum", "bc_otherfeeFamt");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "总费率");
				// The total rate and total amount show as empty when they are missing, empty or
				// numerically zero; for example, 0.00 gives empty. A non-numeric value throws
				// NumberFormatException, which ends the method through the EJBException path.
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getAllfeeFrate() == null|| costcalculatorData.getAllfeeFrate().equals("")|| Float.parseFloat(costcalculatorData.getAllfeeFrate())== 0 ? "" : Float.toString(Float.parseFloat(costcalculatorData.getAllfeeFrate().trim()) * 100)));
				costMap.put("colnum", "bc_allfeeFrate");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "总费用");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getAllfeeFamt() == null|| costcalculatorData.getAllfeeFamt().equals("")|| Double.parseDouble(costcalculatorData.getAllfeeFamt())== 0 ? "" : costcalculatorData.getAllfeeFamt().trim()));
				costMap.put("colnum", "bc_allfeeFamt");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "备注");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getRemarkF() == null ? "": costcalculatorData.getRemarkF().trim()));
				costMap.put("colnum", "remarkF");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "国内总成本");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getAllcostamt() == null ? "": costcalculatorData.getAllcostamt().trim()));
				costMap.put("colnum", "bc_allcostamt");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "总销售收入");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getAllsellamt() == null ? "": costcalculatorData.getAllsellamt().trim()));
				costMap.put("colnum", "bc_allsellamt");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "利润");
				costMap.put("value", Utils.specialCharForXml(Utils.nullToSpace(costcalculatorData.getGainrate()).equals("") ? "": Float.toString(Float.parseFloat(costcalculatorData.getGainrate().trim()) * 100)));
				costMap.put("colnum", "bc_gainrate");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "外币");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getGainUSDamt() == null ? "": costcalculatorData.getGainUSDamt().trim()));
				costMap.put("colnum", "bc_gainUSDamt");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "人民币");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getGainRMBamt() == null ? "": costcalculatorData.getGainRMBamt().trim()));
				costMap.put("colnum", "bc_gainRMBamt");
				costList.add(costMap);
				
				//外贸成本
				costMap = new HashMap<String, Object>();
				// The second group covers the export-side costs (sea freight, bank charges,
				// insurance, commission, discount and other), with the same null-to-empty rule as
				// the domestic group.
				costMap.put("name", "海运费率");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getShipfeerate() == null ? "": costcalculatorData.getShipfeerate().trim()));
				costMap.put("colnum", "bc_shipfeerate");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "海运费");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getShipfeeamt() == null ? "": costcalculatorData.getShipfeeamt().trim()));
				costMap.put("colnum", "bc_shipfeeamt");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "银行扣费率");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getBankfeerate() == null ? "": costcalculatorData.getBankfeerate().trim()));
				costMap.put("colnum", "bc_bankfeerate");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "银行扣费");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getBankfeeamt() == null ? "": costcalculatorData.getBankfeeamt().trim()));
				costMap.put("colnum", "bc_bankfeeamt");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "保险费率");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getInsurefeerate() == null ? "": costcalculatorData.getInsurefeerate().trim()));
				costMap.put("colnum", "bc_insurefeerate");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "保险费");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getInsurefeeamt() == null ? "": costcalculatorData.getInsurefeeamt().trim()));
				costMap.put("colnum", "bc_insurefeeamt");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "佣金费率");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getCommisionrate() == null ? "": costcalculatorData.getCommisionrate().trim()));
				costMap.put("colnum", "bc_commisionrate");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "佣金费");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getCommisionamt() == null ? "": costcalculatorData.getCommisionamt().trim()));
				costMap.put("colnum", "bc_commisionamt");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "折扣率");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getAgiorate() == null ? "": costcalculatorData.getAgiorate().trim()));
				costMap.put("colnum", "bc_agiorate");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "折扣");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getAgioamt() == null ? "": costcalculatorData.getAgioamt().trim()));
				costMap.put("colnum", "bc_agioamt");
				costList.add(costMap);
				
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "其他费率");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getOtherfeeSrate() == null ? "": costcalculatorData.getOtherfeeSrate().trim()));
				costMap.put("colnum", "bc_otherfeeSrate");
				costList.add(costMap);
				costMap = new HashMap<String, Object>();
				costMap.put("name", "其他费用");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getOtherfeeSamt() == null ? "": costcalculatorData.getOtherfeeSamt().trim()));
				costMap.put("colnum", "bc_otherfeeSamt");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "总费率");
				// Same zero-means-empty rule as the first total rate, with the rate again shown
				// multiplied by 100.
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getAllfeeSrate() == null|| costcalculatorData.getAllfeeSrate().equals("")|| Float.parseFloat(costcalculatorData.getAllfeeSrate())== 0 ? "" : Float.toString(Float.parseFloat(costcalculatorData.getAllfeeSrate().trim()) * 100)));
				costMap.put("colnum", "bc_allfeeSrate");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "总费用");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getAllfeeSamt() == null|| costcalculatorData.getAllfeeSamt().equals("") || Float.parseFloat(costcalculatorData.getAllfeeSamt())== 0 ? "" : costcalculatorData.getAllfeeSamt().trim()));
				costMap.put("colnum", "bc_allfeeSamt");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "备注");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getRemarkS() == null ? "": costcalculatorData.getRemarkS().trim()));
				costMap.put("colnum", "remarkS");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "汇率");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getExchangerate() == null ? "": costcalculatorData.getExchangerate().trim()));
				costMap.put("colnum", "bc_exchangerate");
				costList.add(costMap);
				
				costMap = new HashMap<String, Object>();
				costMap.put("name", "管理费");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getManagefeeamt() == null ? "": costcalculatorData.getManagefeeamt().trim()));
				costMap.put("colnum", "bc_managefeeSamt");
				costList.add(costMap);
				costMap = new HashMap<String, Object>();
				costMap.put("name", "信保费");
				costMap.put("value", Utils.specialCharForXml(costcalculatorData.getSinosurefeeamt() == null ? "": costcalculatorData.getSinosurefeeamt().trim()));
				costMap.put("colnum", "bc_sinosurefeeSamt");
				costList.add(costMap);

				//hscod,goocod
				Hscod hscod = new Hscod();
				HashMap hm1 = new HashMap();
				// 商品库弹出窗口时候数据初始化
				hm1 = hscod.getHscodList(10000, 1,	" 1=1 and isnull(c_stockflg,'') = 'Y'");
				ArrayList al2 = null;
				if (hm1 != null)
					al2 = (ArrayList) (hm1.get("partRecord"));
				
				
				
				// 获取商品列
				arraylist=null;
				// Goods columns come from the modNum configuration, narrowed by root when category
				// grouping is on.
				arraylist =modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord", "",	" and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ", root);
				String c_colnum = "";
				String c_coldftnam = "";
				String c_colcurnam = "";
				String c_dsplbl = "";
				String c_inputtyp = "";
				String c_datatyp = "";
				String c_editflg = "";
				String c_length = "";
				c_colenam = "";
				cdslstid="";
				language = optSesEJB.getOptUsrSet(dbURL, usr_id,"LANGUAGEFLG");
				// 判断语言
				language = Utils.nullToDefault(language, "zh-cn");
				int pic_num=0;
				int goonum_num=0;
				int filename_num=0;
				// Has one slot more than the configuration, because c_pic is appended last so that
				// getOneNewQuotationD also returns the picture field.
				colnum_sql = new String[arraylist.size()+1];
				for (int i = 0; i < arraylist.size(); i++) {
					c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
									.trim();
					c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(1).toString()
									.trim();
					c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(2).toString()
									.trim();
					
					c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(21).toString()
									.trim();
					c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(3).toString()
									.trim();
					c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(15).toString()
									.trim();
					c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(16).toString()
									.trim();
					c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(17).toString()
									.trim();
					c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
							: ((ArrayList) arraylist.get(i)).get(18).toString()
									.trim();
					cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(22).toString()
									.trim();
					if (c_length.equals(""))
						c_length = "120";

					colnum_sql[i] = c_colnum;
				}
				colnum_sql[arraylist.size()] = "c_pic";
				
				// Builds a footer row. Two leading cells hold the label, then each column adds
				// #stat_total if it is summable or a blank cell otherwise. Example: columns
				// c_goonum, c_qty and c_remark in en-us give
				// total,&nbsp;,&nbsp;,#stat_total,&nbsp;.
				String total_column ="";
				if (language.equals("en-us")) {
					total_column = "total,&nbsp;,";
				} else {
					total_column = "合计,&nbsp;,";
				}
				
				for (int i = 0; i < arraylist.size(); i++) {
					c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
									.trim();
					if(c_colnum.equals("c_pcs")
							||c_colnum.equals("c_qty")
							||c_colnum.equals("c_amt")
							||c_colnum.equals("c_cubage")
							||c_colnum.equals("c_netweight")
							||c_colnum.equals("c_grossweight")
							||c_colnum.equals("c_untreadtaxamt")){
						total_column += "#stat_total"+",";
					}else{
						total_column +=  "&nbsp;"+",";
					}
				}
				total_column = total_column.substring(0, total_column.length()-1);
				
				HashMap hmm = new HashMap<String, Object>();
				// The custom formula lookup uses the instance tenantID, not dbURL.
				hmm=modSes.getCustomFormulasByModnum(tenantID,modNum);
				
				if(colnum_sql != null)
				{
					//报价单的货物信息
					hm = this.getOneNewQuotationD(dbURL,quotnum,colnum_sql);
					Vector vcd = null;
					if(hm != null){
						vcd = (Vector)hm.get("vct");
					}
					int cnt = Integer.parseInt((String)hm.get("allCount"));
					
					// DOCINFFILSYSDFTPTH is the document root under which goods and quotation
					// images are looked up.
					String syspath = optSesEJB
							.getOptVal(dbURL, "DOCINFFILSYSDFTPTH");
					if (cnt > 0){
						String goonum = "";
						Map<String,Object> grid1Map = new HashMap<String, Object>(); 
						List<Map<String,Object>> grid1List = new ArrayList<Map<String, Object>>();
						for(int i = 0; i < cnt ;i++){
							ArrayList al= (ArrayList)vcd.get(i);
							if(al != null){
								//-----------货品/货品库主档信息-------------------------------
								grid1List = new ArrayList<Map<String, Object>>();
								// j covers only the configured columns, skipping the seqno at 0
								// and the picture at the end. arraylist.get(j-1) gives the
								// matching configuration row.
								for(int j = 1; j < al.size()-1 ; j++){
									c_colnum = ((ArrayList) arraylist.get(j-1)).get(12) == null ? ""
											: ((ArrayList) arraylist.get(j-1)).get(12).toString()
													.trim();
									c_coldftnam = ((ArrayList) arraylist.get(j-1)).get(1) == null ? ""
											: ((ArrayList) arraylist.get(j-1)).get(1).toString()
													.trim();
									c_colcurnam = ((ArrayList) arraylist.get(j-1)).get(2) == null ? ""
											: ((ArrayList) arraylist.get(j-1)).get(2).toString()
													.trim();
									c_colenam = ((ArrayList) arraylist.get(j-1)).get(21) == null ? ""
											: ((ArrayList) arraylist.get(j-1)).get(21).toString()
													.trim();
									c_dsplbl = ((ArrayList) arraylist.get(j-1)).get(3) == null ? ""
											: ((ArrayList) arraylist.get(j-1)).get(3).toString()
													.trim();
									c_inputtyp = ((ArrayList) arraylist.get(j-1)).get(15) == null ? ""
											: ((ArrayList) arraylist.get(j-1)).get(15).toString()
													.trim();
									c_datatyp = ((ArrayList) arraylist.get(j-1)).get(16) == null ? ""
											: ((ArrayList) arraylist.get(j-1)).get(16).toString()
													.trim();
									c_editflg = ((ArrayList) arraylist.get(j-1)).get(17) == null ? ""
											: ((ArrayList) arraylist.get(j-1)).get(17).toString()
													.trim();
									c_length = ((ArrayList) arraylist.get(j-1)).get(18) == null ? "120"
											: ((ArrayList) arraylist.get(j-1)).get(18).toString()
													.trim();
									cdslstid = ((ArrayList) arraylist.get(j-1)).get(22) == null ? ""
											: ((ArrayList) arraylist.get(j-1)).get(22).toString()
													.trim();
									//-----------end--------------------------------
									//报价单业务信息
									value = (String)al.get(j);
									// goonum records this row's goods number for the image lookups
									// below.
									if ("c_goonum".equals(c_colnum)) {
										goonum=value;
									}
									
									if(!"c_pic".equals(c_colnum)){
										if (c_dsplbl.equals("Y")) {
											grid1Map = new HashMap<String, Object>();
											grid1Map.put("name",  Utils.replaceStrForJSON(c_colcurnam));
											grid1Map.put("value", Utils.replaceStrForJSON(value));
											grid1Map.put("colnum", Utils.replaceStrForJSON(c_colnum));
											grid1List.add(grid1Map);
										}
									}
								}
								//---------图片----------------------
								String strImg = codSetSesF.getOneGooImg(goonum);
								if (strImg == null) {
									strImg = "";
								}
								
								String pic = al.get(al.size()-1).toString();
								String img = "";
								// A picture value of 1 means the goods master image is used. Any
								// other non-empty value is the quotation's own ;-separated file
								// list, and an empty value means no image.
								if (!pic.trim().equals("")) {
									if(pic.equals("1")){
										if (!strImg.equals("")) {
											String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
											if (imgpathsign == null) {
												imgpathsign = "";
											} else {
												imgpathsign = imgpathsign.trim();
											}
											String path = "";
											String ext = "";
											String[] strA = strImg.split(";");
											// The extension is the text after the last dot,
											// lower-cased. Only jpg, gif, png and bmp produce an
											// image URL.
											ext = strA[0].substring(strA[0].lastIndexOf(".") + 1,
													strA[0].length());
											if (ext == null) {
												ext = "";
											} else {
												ext = ext.trim();
											}
											ext = ext.toLowerCase();
											if (ext.equalsIgnoreCase("jpg")
													|| ext.equalsIgnoreCase("gif")
													|| ext.equalsIgnoreCase("png")
													|| ext.equalsIgnoreCase("bmp")) {
												// Path sign D means the images live under the
												// document root in one folder per goods number.
												// Otherwise they live in the application's image
												// directory below the JBoss path.
												if (imgpathsign.equals("D")) {
													// The thumbnail name encodes the source extension,
													// so a.png becomes a_png.jpg. The thumbnail is
													// created at 94 by 94 only when missing, and in that
													// case the name returned by resizeFix is used.
													String destFilename = strA[0].substring(0, strA[0]
													.lastIndexOf("."))
													+ "_" + ext + ".jpg";
													path = syspath + "/goocodimg/" 
															+ goonum + "/";
													File srcFile = new File(path
															+ strA[0]);
													if (srcFile.exists()) {
														File destFile = new File(path
																+ destFilename);
														if (!destFile.exists()) {
															Thumbnail thum = new Thumbnail(
																	path, strA[0]);
															destFilename = thum
																	.resizeFix(94, 94);
														}
														// The URL maps the document folder to the /enterdoc
														// prefix.
														img = "/enterdoc/goocodimg/"
																+ goonum + "/"
																+ destFilename;
													}
												} else {

													String destFilename = strA[0].substring(0, strA[0]
													.lastIndexOf("."))
													+ "_" + ext + ".jpg";
													path = EntSys.getJbossPath()
													+ "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
													File srcFile = new File(path + strA[0]);

													if (srcFile.exists()) {
														File destFile = new File(path
																+ destFilename);
														if (!destFile.exists()) {
															Thumbnail thum = new Thumbnail(
																	path, strA[0]);
															destFilename = thum
																	.resizeFix(94, 94);
														}


														// Images from the deployed application folder are
														// addressed relative to the page.
														img = "../image/goocodimg/"
																+ destFilename;
													}
												}
											}
										}

									}else{
										String path = "";
										String ext = "";
										String[] strA = pic.split(";");
										ext = strA[0].substring(strA[0].lastIndexOf(".") + 1,
												strA[0].length());
										if (ext == null) {
											ext = "";
										} else {
											ext = ext.trim();
										}
										ext = ext.toLowerCase();
										if (ext.equalsIgnoreCase("jpg")
												|| ext.equalsIgnoreCase("gif")
												|| ext.equalsIgnoreCase("png")
												|| ext.equalsIgnoreCase("bmp")) {
											String destFilename = strA[0].substring(0, strA[0]
											.lastIndexOf("."))
											+ "_" + ext + ".jpg";
											// Quotation-specific images sit under
											// Quote/Quotation/<quotnum>/<goonum>/ in the document
											// root and are served from the same path below
											// /enterdoc.
											path = syspath + "/Quote/Quotation/" 
											+quotnum +"/"
															+ goonum + "/";
											File srcFile = new File(path
													+ strA[0]);
											if (srcFile.exists()) {
												File destFile = new File(path
														+ destFilename);
												if (!destFile.exists()) {
													Thumbnail thum = new Thumbnail(
															path, strA[0]);
													destFilename = thum
															.resizeFix(94, 94);
												}
												img = "/enterdoc/Quote/Quotation/" 
													+quotnum +"/"
													+ goonum + "/"
													+ destFilename;
											}
										}
									}
								}
								// 货品图片
								grid1Map = new HashMap<String, Object>();
								// Every goods row ends with a c_pic entry. It is empty when no
								// source file exists, the file type is not an image, or no picture
								// was recorded.
								grid1Map.put("name", "产品图片");
								grid1Map.put("value",  img);
								grid1Map.put("colnum", "c_pic");
								grid1List.add(grid1Map);
								
								grid1.add(grid1List);
							}
						}
					}
				}
				
				arraylist=null;
				// BOM columns come from Tqtext without the FOB, CNF and CIF price columns and
				// c_colnum. c_perCB is renamed to c_pervol before the list is sent to
				// getByquotationBom.
				arraylist =modSes.getColPrpViaModNum(dbURL, "Tqtext", "c_qryord", "",	" and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and c_colnum not in ('c_fobprice','c_fobamt','c_cnfprice','c_cnfamt','c_cifprice','c_cifamt','c_colnum') ");
				int bomtemp=0;
				int picflag=0;
				int goonumflag=0;
				colnum_sql = new String[arraylist.size()];
				for (int i = 0; i < arraylist.size(); i++) {
					c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
									.trim();
					c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(1).toString()
									.trim();
					c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(2).toString()
									.trim();
					
					c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(21).toString()
									.trim();
					c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(3).toString()
									.trim();
					c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(15).toString()
									.trim();
					c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(16).toString()
									.trim();
					c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(17).toString()
									.trim();
					c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
							: ((ArrayList) arraylist.get(i)).get(18).toString()
									.trim();
					if (c_length.equals(""))
						c_length = "120";
					if(c_colnum.equals("c_perCB"))
					{		c_colnum="c_pervol";
					}

					colnum_sql[i] = c_colnum;
				}					
				
				// This footer differs from the goods footer: c_qty adds a blank cell before its
				// total, c_goonum takes three cells, and the price columns add none. Example:
				// c_goonum then c_qty in en-us give
				// total,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total.
				total_column = "";
				if (language.equals("en-us")) {
					total_column = "total,&nbsp;,";
				} else {
					total_column = "合计,&nbsp;,";
				}
				
				for (int i = 0; i < arraylist.size(); i++) {
					c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
									.trim();
					
					if(c_colnum.equals("c_pcs")
							||c_colnum.equals("c_amt")
							||c_colnum.equals("c_cubage")
							||c_colnum.equals("c_netweight")
							||c_colnum.equals("c_grossweight")
							||c_colnum.equals("c_untreadtaxamt")){
						total_column += "#stat_total"+",";
					}else{
						if(c_colnum.equals("c_qty")){
							total_column +=  "&nbsp;,#stat_total"+",";
						}else if(c_colnum.equals("c_goonum")){
							total_column +=  "&nbsp;,&nbsp;,&nbsp;"+",";
						}else if(c_colnum.equals("c_fobprice")
								||c_colnum.equals("c_fobamt")
								||c_colnum.equals("c_cnfprice")
								||c_colnum.equals("c_cnfamt")
								||c_colnum.equals("c_cifprice")
								||c_colnum.equals("c_cifamt") ){
						}else{
							total_column +=  "&nbsp;"+",";
						}
					}
				}
				total_column = total_column.substring(0, total_column.length()-1);
				

				
				
				if(colnum_sql != null)
				{
					//报价BOM
					hm = this.getByquotationBom(quotnum,"",colnum_sql);
					Vector vcd = null;
					if(hm != null){
						vcd = (Vector)hm.get("vct");
					}
					int cnt = Integer.parseInt((String)hm.get("allCount"));
					if (cnt > 0){
						Map<String,Object> grid3Map = null;
						List<Map<String,Object>> grid3List = null;
						String grid3value = "";
						for(int i = 0; i < cnt ;i++){
							Date stardate = new Date();
							ArrayList al= (ArrayList)vcd.get(i);
							if(al != null){
								//-----------货品/货品库主档信息-------------------------------
								grid3List = new ArrayList<Map<String,Object>>();
								int bomflag=0;
								// BOM rows have no leading seqno, unlike goods rows, so j indexes
								// both the row and the configuration directly. Only displayed
								// columns reach grid3.
								for(int j = 0; j < al.size() ; j++){
									c_colnum = ((ArrayList) arraylist.get(j)).get(12) == null ? ""
											: ((ArrayList) arraylist.get(j)).get(12).toString()
													.trim();
									c_coldftnam = ((ArrayList) arraylist.get(j)).get(1) == null ? ""
											: ((ArrayList) arraylist.get(j)).get(1).toString()
													.trim();
									c_colcurnam = ((ArrayList) arraylist.get(j)).get(2) == null ? ""
											: ((ArrayList) arraylist.get(j)).get(2).toString()
													.trim();
									c_colenam = ((ArrayList) arraylist.get(j)).get(21) == null ? ""
											: ((ArrayList) arraylist.get(j)).get(21).toString()
													.trim();
									c_dsplbl = ((ArrayList) arraylist.get(j)).get(3) == null ? ""
											: ((ArrayList) arraylist.get(j)).get(3).toString()
													.trim();
									c_inputtyp = ((ArrayList) arraylist.get(j)).get(15) == null ? ""
											: ((ArrayList) arraylist.get(j)).get(15).toString()
													.trim();
									c_datatyp = ((ArrayList) arraylist.get(j)).get(16) == null ? ""
											: ((ArrayList) arraylist.get(j)).get(16).toString()
													.trim();
									c_editflg = ((ArrayList) arraylist.get(j)).get(17) == null ? ""
											: ((ArrayList) arraylist.get(j)).get(17).toString()
													.trim();
									c_length = ((ArrayList) arraylist.get(j)).get(18) == null ? "120"
											: ((ArrayList) arraylist.get(j)).get(18).toString()
													.trim();
									cdslstid = ((ArrayList) arraylist.get(j)).get(22) == null ? ""
											: ((ArrayList) arraylist.get(j)).get(22).toString()
													.trim();
									//-----------end--------------------------------
									grid3value = al.get(j).toString().trim();
									if (c_dsplbl.equals("Y")) {
														grid3Map = new HashMap<String,Object>();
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
			
			// The result always has these six keys. The grids are lists with one list of
			// name/value/colnum maps per line.
			resultMap.put("baseForm", baseList);
			resultMap.put("otherForm", otherList);
			resultMap.put("articleForm", articleList);
			resultMap.put("costForm", costList);
			resultMap.put("grid1", grid1);
			resultMap.put("grid3", grid3);
		} catch (Exception ex) {
			// Any failure is printed and rethrown as EJBException with its message. The connection
			// opened for the dynamic select is released in finally.
			ex.printStackTrace();
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
		return resultMap;
	}

	// 根据条件获取一条报价单主表信息
	public HashMap getOneQuotationh(String where) {
		// Loads the first header row that matches where into a QuotationhBean. where is a bare
		// condition to which ' and ' is prefixed, and rows with any status from 0 to 9 qualify.
		// The bean is always stored under Record and is left untouched when nothing matches.
		DBManipulation1 dbManipulation = null;
		HashMap hm = new HashMap<Object,Object>();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		QuotationhBean quotationhBean = new QuotationhBean();
		String strwhere = "";
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			
			// 条件
			if (where != null && !"".equals(where) && where.length() != 0) {
				strwhere = " and " + where.trim();
			} else {
				strwhere = "";
			}
			strSql = " select qh.c_quotnum,qh.c_quotdate,qh.c_opername,qh.c_stfnum,qh.c_gesnam,qh.c_gesnum,qh.c_geslev,qh.c_askdate,qh.c_usefuldate,"
					+ "qh.c_shipport,qh.c_destport,qh.c_paymode,qh.c_payterms,qh.c_conveyance,qh.c_priceterms,qh.c_priceterms2,"
					+ "qh.c_cursys,qh.c_commisionrate,qh.c_discrate,qh.c_amt,qh.c_filename,qh.c_remark,qh.c_approvedate,qh.c_approvename,"
					+ "qh.c_approvedes,qh.c_gesrestoredate,qh.c_gesrestoredes,qh.c_status,qh.c_remindnd,"
					+ "qh.c_ex2,qh.c_compnum,qh.c_factoryasknum,qh.c_quotgesasknum ,qh.c_exrate,qh.c_rmbamt,qh.c_deliverydate ,qh.c_ex3,"
					+ "qh.c_createdate,qh.c_mailid,qh.c_brand,qh.c_qualityterms,qh.c_checkterms,qh.c_packterms,qh.c_consiterms,qh.c_inseterms,"
					+ "qh.c_tranterms,qh.c_claimterms,qh.c_exprterms,qh.c_customterms1,qh.c_customterms2,qh.c_customterms3,qh.c_customterms4,"
					+ "qh.c_customterms5,c_offtel,c_movtel,c_email "
					+ " from DBA.tbt_quotationh as qh"
					+ " where qh.c_status in ('0','1','2','3','4','5','6','7','8','9')"
					+ strwhere;
			// execSQL reads 56 columns in the order of the select, and each index read below must
			// stay aligned with that order.
			al_Tmp = dbManipulation.execSQL(strSql, 56);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) (it.next());
				if (al_Tmp2.get(0) == null) {
					quotationhBean.setQuotnum("");
				} else {
					quotationhBean.setQuotnum(al_Tmp2.get(0).toString());
				}

				if (al_Tmp2.get(1) == null) {
					quotationhBean.setQuotdate("");
				} else {
					// A date longer than ten characters keeps its first ten. The placeholder
					// 1900-01-01 00:00:00.0 becomes empty, and a value of ten characters or fewer
					// leaves the setter uncalled.
					if (al_Tmp2.get(1).toString().length() > 10) {
						if (al_Tmp2.get(1).toString().equals("1900-01-01 00:00:00.0")){
							quotationhBean.setQuotdate("");
						}
						else{
							quotationhBean.setQuotdate(al_Tmp2.get(1).toString().substring(0,10));
						}
					}
				}
				if (al_Tmp2.get(2) == null) {
					quotationhBean.setOpername("");
				} else {
					quotationhBean.setOpername(al_Tmp2.get(2).toString());
				}
				if (al_Tmp2.get(3) == null) {
					quotationhBean.setStfnum("");
				} else {
					quotationhBean.setStfnum(al_Tmp2.get(3).toString());
				}
				if (al_Tmp2.get(4) == null) {
					quotationhBean.setGesnam("");
				} else {
					quotationhBean.setGesnam(al_Tmp2.get(4).toString());
				}
				if (al_Tmp2.get(5) == null) {
					quotationhBean.setGesnum("");
				} else {
					quotationhBean.setGesnum(al_Tmp2.get(5).toString());
				}
				if (al_Tmp2.get(6) == null) {
					quotationhBean.setGeslev("");
				} else {
					quotationhBean.setGeslev(al_Tmp2.get(6).toString());
				}
				if (al_Tmp2.get(7) == null) {
					quotationhBean.setAskdate("");
				} else {
					if (al_Tmp2.get(7).toString().length() > 10) {
						if (al_Tmp2.get(7).toString().equals("1900-01-01 00:00:00.0")){
							quotationhBean.setAskdate("");
						}
						else{
							quotationhBean.setAskdate(al_Tmp2.get(7).toString().substring(0,10));
						}
					}
				}

				if (al_Tmp2.get(8) == null) {
					quotationhBean.setUsefuldate("");
				} else {
					if (al_Tmp2.get(8).toString().length() > 10) {
						if (al_Tmp2.get(8).toString().equals("1900-01-01 00:00:00.0")){
							quotationhBean.setUsefuldate("");
						}
						else{
							quotationhBean.setUsefuldate(al_Tmp2.get(8).toString().substring(0,10));
						}
					}
				}
				if (al_Tmp2.get(9) == null) {
					quotationhBean.setShipport("");
				} else {
					quotationhBean.setShipport(al_Tmp2.get(9).toString());
				}
				if (al_Tmp2.get(10) == null) {
					quotationhBean.setDestport("");
				} else {
					quotationhBean.setDestport(al_Tmp2.get(10).toString());
				}
				if (al_Tmp2.get(11) == null) {
					quotationhBean.setPaymode("");
				} else {
					quotationhBean.setPaymode(al_Tmp2.get(11).toString());
				}
				if (al_Tmp2.get(12) == null) {
					quotationhBean.setPayterms("");
				} else {
					quotationhBean.setPayterms(al_Tmp2.get(12).toString());
				}
				if (al_Tmp2.get(13) == null) {
					quotationhBean.setConveyance("");
				} else {
					quotationhBean.setConveyance(al_Tmp2.get(13).toString());
				}
				if (al_Tmp2.get(14) == null) {
					quotationhBean.setPriceterms("");
				} else {
					quotationhBean.setPriceterms(al_Tmp2.get(14).toString());
				}
				if (al_Tmp2.get(15) == null) {
					quotationhBean.setPriceterms2("");
				} else {
					quotationhBean.setPriceterms2(al_Tmp2.get(15).toString());
				}
				if (al_Tmp2.get(16) == null) {
					quotationhBean.setCursys("");
				} else {
					quotationhBean.setCursys(al_Tmp2.get(16).toString());
				}
				if (al_Tmp2.get(17) == null) {
					quotationhBean.setCommisionrate("");
				} else {
					quotationhBean.setCommisionrate(al_Tmp2.get(17).toString());
				}
				if (al_Tmp2.get(18) == null) {
					quotationhBean.setDiscrate("");
				} else {
					quotationhBean.setDiscrate(al_Tmp2.get(18).toString());
				}
				if (al_Tmp2.get(19) == null) {
					quotationhBean.setAmt("");
				} else {
					quotationhBean.setAmt(al_Tmp2.get(19).toString());
				}
				if (al_Tmp2.get(20) == null) {
					quotationhBean.setFilename("");
				} else {
					quotationhBean.setFilename(al_Tmp2.get(20).toString());
				}
				if (al_Tmp2.get(21) == null) {
					quotationhBean.setRemark("");
				} else {
					quotationhBean.setRemark(al_Tmp2.get(21).toString());
				}
				if (al_Tmp2.get(22) == null) {
					quotationhBean.setApprovedate("");
				} else {
					quotationhBean.setApprovedate(al_Tmp2.get(22).toString());
				}
				if (al_Tmp2.get(23) == null) {
					quotationhBean.setApprovename("");
				} else {
					quotationhBean.setApprovename(al_Tmp2.get(23).toString());
				}
				if (al_Tmp2.get(24) == null) {
					quotationhBean.setApprovedes("");
				} else {
					quotationhBean.setApprovedes(al_Tmp2.get(24).toString());
				}
				if (al_Tmp2.get(25) == null) {
					quotationhBean.setGesrestoredate("");
				} else {
					quotationhBean.setGesrestoredate(al_Tmp2.get(25).toString());
				}
				if (al_Tmp2.get(26) == null) {
					quotationhBean.setGesrestoredes("");
				} else {
					quotationhBean.setGesrestoredes(al_Tmp2.get(26).toString());
				}
				if (al_Tmp2.get(27) == null) {
					quotationhBean.setStatus("");
				} else {
					quotationhBean.setStatus(al_Tmp2.get(27).toString());
				}
				if (al_Tmp2.get(28) == null) {
					quotationhBean.setRemindnd("");
				} else {
					quotationhBean.setRemindnd(al_Tmp2.get(28).toString());
				}
				if (al_Tmp2.get(29) == null) {
					quotationhBean.setEx2("");
				} else {
					quotationhBean.setEx2(al_Tmp2.get(29).toString());
				}
				if (al_Tmp2.get(30) == null) {
					quotationhBean.setCompnum("");
				} else {
					quotationhBean.setCompnum(al_Tmp2.get(30).toString());
				}
				if (al_Tmp2.get(31) == null) {
					quotationhBean.setFactoryasknum("");
				} else {
					quotationhBean.setFactoryasknum(al_Tmp2.get(31).toString());
				}
				if (al_Tmp2.get(32) == null) {
					quotationhBean.setQuotgesasknum("");
				} else {
					quotationhBean.setQuotgesasknum(al_Tmp2.get(32).toString());
				}
				if (al_Tmp2.get(33) == null) {
					quotationhBean.setExrate("");
				} else {
					quotationhBean.setExrate(al_Tmp2.get(33).toString());
				}
				if (al_Tmp2.get(34) == null) {
					quotationhBean.setRmbamt("");
				} else {
					quotationhBean.setRmbamt(al_Tmp2.get(34).toString());
				}
				if (al_Tmp2.get(35) == null) {
					quotationhBean.setDeliverydate("");
				} else {
					quotationhBean.setDeliverydate(al_Tmp2.get(35).toString());
				}
				if (al_Tmp2.get(36) == null) {
					quotationhBean.setEx3("");
				} else {
					quotationhBean.setEx3(al_Tmp2.get(36).toString());
				}

				// The creation date falls back to the first ten characters of the quotation date,
				// and then to 1900-01-01 when both are null or empty.
				if (al_Tmp2.get(37) != null && !"".equals(al_Tmp2.get(37))) {
					quotationhBean.setCreatedate(al_Tmp2.get(37).toString().substring(0,10));
				} else {
					quotationhBean.setCreatedate(al_Tmp2.get(1) != null&& !"".equals(al_Tmp2.get(1))? al_Tmp2.get(1).toString().substring(0, 10):"1900-01-01");
				}
				
				if (al_Tmp2.get(38) == null) {
					quotationhBean.setMailid("");
				} else {
					quotationhBean.setMailid(al_Tmp2.get(38).toString());
				}
				if (al_Tmp2.get(39) == null) {
					quotationhBean.setBrand("");
				} else {
					quotationhBean.setBrand(al_Tmp2.get(39).toString());
				}
				if (al_Tmp2.get(40) == null) {
					quotationhBean.setQualityterms("");
				} else {
					quotationhBean.setQualityterms(al_Tmp2.get(40).toString());
				}
				if (al_Tmp2.get(41) == null) {
					quotationhBean.setCheckterms("");
				} else {
					quotationhBean.setCheckterms(al_Tmp2.get(41).toString());
				}
				if (al_Tmp2.get(42) == null) {
					quotationhBean.setPackterms("");
				} else {
					quotationhBean.setPackterms(al_Tmp2.get(42).toString());
				}
				if (al_Tmp2.get(43) == null) {
					quotationhBean.setConsiterms("");
				} else {
					quotationhBean.setConsiterms(al_Tmp2.get(43).toString());
				}
				if (al_Tmp2.get(44) == null) {
					quotationhBean.setInseterms("");
				} else {
					quotationhBean.setInseterms(al_Tmp2.get(44).toString());
				}
				if (al_Tmp2.get(45) == null) {
					quotationhBean.setTranterms("");
				} else {
					quotationhBean.setTranterms(al_Tmp2.get(45).toString());
				}
				if (al_Tmp2.get(46) == null) {
					quotationhBean.setClaimterms("");
				} else {
					quotationhBean.setClaimterms(al_Tmp2.get(46).toString());
				}
				if (al_Tmp2.get(47) == null) {
					quotationhBean.setExprterms("");
				} else {
					quotationhBean.setExprterms(al_Tmp2.get(47).toString());
				}
				if (al_Tmp2.get(48) == null) {
					quotationhBean.setCustomterms1("");
				} else {
					quotationhBean.setCustomterms1(al_Tmp2.get(48).toString());
				}
				if (al_Tmp2.get(49) == null) {
					quotationhBean.setCustomterms2("");
				} else {
					quotationhBean.setCustomterms2(al_Tmp2.get(49).toString());
				}
				if (al_Tmp2.get(50) == null) {
					quotationhBean.setCustomterms3("");
				} else {
					quotationhBean.setCustomterms3(al_Tmp2.get(50).toString());
				}
				if (al_Tmp2.get(51) == null) {
					quotationhBean.setCustomterms4("");
				} else {
					quotationhBean.setCustomterms4(al_Tmp2.get(51).toString());
				}
				if (al_Tmp2.get(52) == null) {
					quotationhBean.setCustomterms5("");
				} else {
					quotationhBean.setCustomterms5(al_Tmp2.get(52).toString());
				}
				if (al_Tmp2.get(53) == null) {
					quotationhBean.setOfftel("");
				} else {
					quotationhBean.setOfftel(al_Tmp2.get(53).toString());
				}
				if (al_Tmp2.get(54) == null) {
					quotationhBean.setMovtel("");
				} else {
					quotationhBean.setMovtel(al_Tmp2.get(54).toString());
				}
				if (al_Tmp2.get(55) == null) {
					quotationhBean.setEmail("");
				} else {
					quotationhBean.setEmail(al_Tmp2.get(55).toString());
				}
			}

		} catch (Exception ex) {
			// Failures go through ExceptionHandle with code 3 and are rethrown as EJBException
			// after the finally block disconnects.
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		hm.put("Record", quotationhBean);
		return hm;

	}
	
	/*
	 * 根据单据号(c_billno)从费用表中取得报价单的费用记录
	 */
	public HashMap getoneCostcalculator(String quotnum) {
		// Reads the cost row of type Q for the bill number. Every returned row overwrites the same
		// bean, so with several rows the last one wins, and with none the bean keeps its initial
		// state.
		DBManipulation1 dbManipulation = null;
		HashMap hm = new HashMap();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		CostcalculatorData costcalculatorData = new CostcalculatorData();
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			strSql = "select c_vataxrate,c_vataxamt,c_untreadtaxrate,c_untreadtaxamt,c_fee1rate,c_fee1amt,c_fee2rate,c_fee2amt,"
					+ "c_fee3rate,c_fee3amt,c_fee4rate,c_fee4amt,"
					+ "c_otherfeeFrate,c_otherfeeFamt,c_allfeeFrate,c_allfeeFamt,c_remarkF,c_allcostamt,"
					+ "c_shipfeerate,c_shipfeeamt,c_bankfeerate,c_bankfeeamt,c_insurefeerate,c_insurefeeamt,"
					+ "c_commisionrate,c_commisionamt,c_agiorate,c_agioamt,"
					+ "c_otherfeeSrate,c_otherfeeSamt,c_allfeeSrate,c_allfeeSamt,c_remarkS,c_allsellamt,"
					+ "c_exchangerate,c_gainrate,c_gainUSDamt,c_gainRMBamt "
					+ "from tbt_costcalculator where c_billno='"
					+ Utils.pasteStr(quotnum) + "' and c_type='Q'";
			// Reads 38 columns in select order, and the setters below follow the same positions.
			al_Tmp = dbManipulation.execSQL(strSql, 38);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) (it.next());

				if (al_Tmp2.get(0) == null) {
					costcalculatorData.setVataxrate("");
				} else {
					costcalculatorData.setVataxrate(al_Tmp2.get(0).toString());
				}
				if (al_Tmp2.get(1) == null) {
					costcalculatorData.setVataxamt("");
				} else {
					costcalculatorData.setVataxamt(al_Tmp2.get(1).toString());
				}
				if (al_Tmp2.get(2) == null) {
					costcalculatorData.setUntreadtaxrate("");
				} else {
					costcalculatorData.setUntreadtaxrate(al_Tmp2.get(2).toString());
				}
				if (al_Tmp2.get(3) == null) {
					costcalculatorData.setUntreadtaxamt("");
				} else {
					costcalculatorData.setUntreadtaxamt(al_Tmp2.get(3).toString());
				}
				if (al_Tmp2.get(4) == null) {
					costcalculatorData.setFee1rate("");
				} else {
					costcalculatorData.setFee1rate(al_Tmp2.get(4).toString());
				}
				if (al_Tmp2.get(5) == null) {
					costcalculatorData.setFee1amt("");
				} else {
					costcalculatorData.setFee1amt(al_Tmp2.get(5).toString());
				}
				if (al_Tmp2.get(6) == null) {
					costcalculatorData.setFee2rate("");
				} else {
					costcalculatorData.setFee2rate(al_Tmp2.get(6).toString());
				}
				if (al_Tmp2.get(7) == null) {
					costcalculatorData.setFee2amt("");
				} else {
					costcalculatorData.setFee2amt(al_Tmp2.get(7).toString());
				}
				if (al_Tmp2.get(8) == null) {
					costcalculatorData.setFee3rate("");
				} else {
					costcalculatorData.setFee3rate(al_Tmp2.get(8).toString());
				}
				if (al_Tmp2.get(9) == null) {
					costcalculatorData.setFee3amt("");
				} else {
					costcalculatorData.setFee3amt(al_Tmp2.get(9).toString());
				}
				if (al_Tmp2.get(10) == null) {
					costcalculatorData.setFee4rate("");
				} else {
					costcalculatorData.setFee4rate(al_Tmp2.get(10).toString());
				}
				if (al_Tmp2.get(11) == null) {
					costcalculatorData.setFee4amt("");
				} else {
					costcalculatorData.setFee4amt(al_Tmp2.get(11).toString());
				}
				if (al_Tmp2.get(12) == null) {
					costcalculatorData.setOtherfeeFrate("");
				} else {
					costcalculatorData.setOtherfeeFrate(al_Tmp2.get(12).toString());
				}
				if (al_Tmp2.get(13) == null) {
					costcalculatorData.setOtherfeeFamt("");
				} else {
					costcalculatorData.setOtherfeeFamt(al_Tmp2.get(13).toString());
				}
				if (al_Tmp2.get(14) == null) {
					costcalculatorData.setAllfeeFrate("");
				} else {
					costcalculatorData.setAllfeeFrate(al_Tmp2.get(14).toString());
				}
				if (al_Tmp2.get(15) == null) {
					costcalculatorData.setAllfeeFamt("");
				} else {
					costcalculatorData.setAllfeeFamt(al_Tmp2.get(15).toString());
				}
				if (al_Tmp2.get(16) == null) {
					costcalculatorData.setRemarkF("");
				} else {
					costcalculatorData.setRemarkF(al_Tmp2.get(16).toString());
				}
				if (al_Tmp2.get(17) == null) {
					costcalculatorData.setAllcostamt("");
				} else {
					costcalculatorData.setAllcostamt(al_Tmp2.get(17).toString());
				}
				if (al_Tmp2.get(18) == null) {
					costcalculatorData.setShipfeerate("");
				} else {
					costcalculatorData.setShipfeerate(al_Tmp2.get(18).toString());
				}
				if (al_Tmp2.get(19) == null) {
					costcalculatorData.setShipfeeamt("");
				} else {
					costcalculatorData.setShipfeeamt(al_Tmp2.get(19).toString());
				}
				if (al_Tmp2.get(20) == null) {
					costcalculatorData.setBankfeerate("");
				} else {
					costcalculatorData.setBankfeerate(al_Tmp2.get(20).toString());
				}
				if (al_Tmp2.get(21) == null) {
					costcalculatorData.setBankfeeamt("");
				} else {
					costcalculatorData.setBankfeeamt(al_Tmp2.get(21).toString());
				}
				if (al_Tmp2.get(22) == null) {
					costcalculatorData.setInsurefeerate("");
				} else {
					costcalculatorData.setInsurefeerate(al_Tmp2.get(22).toString());
				}
				if (al_Tmp2.get(23) == null) {
					costcalculatorData.setInsurefeeamt("");
				} else {
					costcalculatorData.setInsurefeeamt(al_Tmp2.get(23).toString());
				}
				if (al_Tmp2.get(24) == null) {
					costcalculatorData.setCommisionrate("");
				} else {
					costcalculatorData.setCommisionrate(al_Tmp2.get(24).toString());
				}
				if (al_Tmp2.get(25) == null) {
					costcalculatorData.setCommisionamt("");
				} else {
					costcalculatorData.setCommisionamt(al_Tmp2.get(25).toString());
				}
				if (al_Tmp2.get(26) == null) {
					costcalculatorData.setAgiorate("");
				} else {
					costcalculatorData.setAgiorate(al_Tmp2.get(26).toString());
				}
				if (al_Tmp2.get(27) == null) {
					costcalculatorData.setAgioamt("");
				} else {
					costcalculatorData.setAgioamt(al_Tmp2.get(27).toString());
				}
				if (al_Tmp2.get(28) == null) {
					costcalculatorData.setOtherfeeSrate("");
				} else {
					costcalculatorData.setOtherfeeSrate(al_Tmp2.get(28).toString());
				}
				if (al_Tmp2.get(29) == null) {
					costcalculatorData.setOtherfeeSamt("");
				} else {
					costcalculatorData.setOtherfeeSamt(al_Tmp2.get(29).toString());
				}
				if (al_Tmp2.get(30) == null) {
					costcalculatorData.setAllfeeSrate("");
				} else {
					costcalculatorData.setAllfeeSrate(al_Tmp2.get(30).toString());
				}
				if (al_Tmp2.get(31) == null) {
					costcalculatorData.setAllfeeSamt("");
				} else {
					costcalculatorData.setAllfeeSamt(al_Tmp2.get(31).toString());
				}

				if (al_Tmp2.get(32) == null) {
					costcalculatorData.setRemarkS("");
				} else {
					costcalculatorData.setRemarkS(al_Tmp2.get(32).toString());
				}
				if (al_Tmp2.get(33) == null) {
					costcalculatorData.setAllsellamt("");
				} else {
					costcalculatorData.setAllsellamt(al_Tmp2.get(33).toString());
				}
				if (al_Tmp2.get(34) == null) {
					costcalculatorData.setExchangerate("");
				} else {
					costcalculatorData.setExchangerate(al_Tmp2.get(34).toString());
				}
				if (al_Tmp2.get(35) == null) {
					costcalculatorData.setGainrate("");
				} else {
					costcalculatorData.setGainrate(al_Tmp2.get(35).toString());
				}
				if (al_Tmp2.get(36) == null) {
					costcalculatorData.setGainUSDamt("");
				} else {
					costcalculatorData.setGainUSDamt(al_Tmp2.get(36).toString());
				}
				if (al_Tmp2.get(37) == null) {
					costcalculatorData.setGainRMBamt("");
				} else {
					costcalculatorData.setGainRMBamt(al_Tmp2.get(37).toString());
				}
				
			}
		} catch (Exception ex) {
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		// costRecord is always present in the result, which getOneQuotationInfo relies on.
		hm.put("costRecord", costcalculatorData);
		return hm;
	}

	/**
	 * @Title 报价单下单的货物/货品库主档输出信息
	 */
	public HashMap getOneNewQuotationD(String dbURL,String quotnum, String[] colnum_sql) {
		// Returns the quotation's detail lines ordered by c_orderid, as a Vector of lists. Each
		// list holds c_seqno first and then one trimmed value per name in colnum_sql, passed
		// through Utils.specialReal, with null read as empty.
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		String colnum = "c_seqno,";// 表中的列名

		int count = 0;
		String strSql = "";
		
		try {
			// The pool name is usr followed directly by dbURL, unlike the two-argument constructor
			// used elsewhere.
			dbManipulation = new DBManipulation1(new StringBuilder("usr").append(dbURL).toString());
			if (colnum_sql != null) {
				for (int i = 0; i < colnum_sql.length; i++) {
					colnum = colnum + colnum_sql[i] + ",";
				}
			}
			// Removes the trailing comma left by the column loop.
			if (colnum.lastIndexOf(",") != -1) {
				colnum = colnum.substring(0, colnum.lastIndexOf(","));
			}
			//报价单总单上的货物
			strSql = " select " + colnum 
					+ " from DBA.tbt_quotationd "
					+ " where c_quotnum = '" + Utils.pasteStr(quotnum)+ "' " 
					+ " order by c_orderid";

			// Reads one column more than colnum_sql because c_seqno leads the select.
			al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length + 1);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) (it.next());
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				//分组序号
				al_Tmp3.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());
				for (int i = 0; i < colnum_sql.length; i++) {
					strTmp = al_Tmp2.get(i + 1) == null ? "" : al_Tmp2.get(i + 1).toString().trim();
					al_Tmp3.add(Utils.specialReal(strTmp));
				}
				vct.add(al_Tmp3);
				count++;
			}

		} catch (Exception ex) {
			// Prints the failing SQL and rethrows the message as EJBException.
			System.out.println("strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		hm.put("vct", vct);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}
	
	/**
	 * @Title getByquotationBom 报价bom
	 * @Description
	 * @param quotnum
	 * @param tenantID
	 * @param colnum_sql
	 * @return 含vct与allCount的HashMap
	 */
	private HashMap getByquotationBom(String quotnum,String tenantID,
			String[] colnum_sql) {
		// Returns the BOM lines of a quotation as a Vector of lists, one value per requested
		// column name and in the same order, together with the row count as the string allCount.
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		int precision1 = 2;
		String strSql = "";
		BigDecimal biguqty = null;
		BigDecimal bigcost = null;
		ArrayList al_Tmp = null;
		ArrayList al_Tmp2 = null;
		String colnum = "";// 表中的列名
		Vector vct = new Vector();
		int count = 0;
		try {

			int isqty = 0;

			// Translates each requested name into a BOM line (qd), goods master (gd) or class (gs)
			// expression. Names with no BOM source are selected as empty literals, and unlisted
			// names default to gd.<name>, so every requested name gets exactly one result
			// position. Example: c_qty becomes qd.c_qty and c_gooname becomes gd.c_goonam.
			if (colnum_sql != null) {
				for (int i = 0; i < colnum_sql.length; i++) {
					if (colnum_sql[i].equals("c_goonum"))
						colnum = colnum + "qd.c_goonum,";
					else if (colnum_sql[i].equals("c_qty")) {
						colnum = colnum + "qd.c_qty,";
						isqty = 1;
					} else if (colnum_sql[i].equals("c_remark"))
						colnum = colnum + "qd.c_remark,";
					else if (colnum_sql[i].equals("c_splnum"))
						colnum = colnum + "qd.c_splnum,";
					else if (colnum_sql[i].equals("c_splnam"))
						colnum = colnum + "qd.c_splnam,";

					else if (colnum_sql[i].equals("c_gooengname"))
						colnum = colnum + "gd.c_ex2,";
					else if (colnum_sql[i].equals("c_gooname"))
						colnum = colnum + "gd.c_goonam,";
					else if (colnum_sql[i].equals("c_standard"))
						colnum = colnum + "gd.c_ex3,";
					else if (colnum_sql[i].equals("c_otherunit"))
						colnum = colnum + "gd.c_basunt,";
					else if (colnum_sql[i].equals("c_unit"))
						colnum = colnum + "gd.c_othunt,";
					else if (colnum_sql[i].equals("c_saleprice"))
						colnum = colnum + "isnull(qd.c_saleprice,0),";
					else if (colnum_sql[i].equals("c_amt"))
						colnum = colnum + "isnull(qd.c_amt,0),";
					else if (colnum_sql[i].equals("c_packsize"))
						colnum = colnum + "gd.c_ex5,";
					else if (colnum_sql[i].equals("c_packunit"))
						colnum = colnum + "gd.c_ex4,";
					else if (colnum_sql[i].equals("c_long"))
						colnum = colnum + "gd.c_ex7,";
					else if (colnum_sql[i].equals("c_width"))
						colnum = colnum + "gd.c_ex8,";
					else if (colnum_sql[i].equals("c_high"))
						colnum = colnum + "gd.c_ex9,";
					else if (colnum_sql[i].equals("c_cost"))
						colnum = colnum + "isnull(qd.c_cost,0),";
					else if (colnum_sql[i].equals("c_packmode"))
						colnum = colnum + "gd.c_packmode,";
					else if (colnum_sql[i].equals("c_ciqgoonum"))
						colnum = colnum + "gd.c_ex1,";
					else if (colnum_sql[i].equals("c_pic"))
						colnum = colnum + "gd.c_gooimg,";
					else if (colnum_sql[i].equals("c_perGW"))
						colnum = colnum + "gd.c_ex10,";
					else if (colnum_sql[i].equals("c_perNW"))
						colnum = colnum + "gd.c_perwgh,";
					else if (colnum_sql[i].equals("c_vataxrate"))
						colnum = colnum + "gd.c_ex12,";
					else if (colnum_sql[i].equals("c_untreadtaxrate"))
						colnum = colnum + "gd.c_ex13,";
					else if (colnum_sql[i].equals("c_weightunit"))
						colnum = colnum + "gd.c_ex11,";
					else if (colnum_sql[i].equals("c_clsnam"))
						colnum = colnum + "gs.c_clsnam,";
					else if (colnum_sql[i].equals("c_margin"))
						colnum = colnum + "'"+"'" + ",";
					else if (colnum_sql[i].equals("c_meaunit"))
						colnum = colnum + "gd.c_basunt,";

                    //这些字段取空值
					else if (colnum_sql[i].equals("c_pcs")
							|| colnum_sql[i].equals("c_gesgoonum")
							|| colnum_sql[i].equals("c_meaqty")
							|| colnum_sql[i].equals("c_untreadtaxamt")
							|| colnum_sql[i].equals("c_cubage")
							|| colnum_sql[i].equals("c_grossweight")
							|| colnum_sql[i].equals("c_netweight")
							|| colnum_sql[i].equals("c_cifamt")
							|| colnum_sql[i].equals("c_fobprice")
							|| colnum_sql[i].equals("c_filename")
							|| colnum_sql[i].equals("c_fobamt")
							|| colnum_sql[i].equals("c_cnfprice")
							|| colnum_sql[i].equals("c_cnfamt")
							|| colnum_sql[i].equals("c_cifprice")
							|| colnum_sql[i].equals("c_cbcursys"))
						colnum = colnum + "'"+"'" + ",";
					else if (colnum_sql[i].equals("c_originalprice"))
						colnum = colnum + "'"+"'" + ",";
					else if (colnum_sql[i].equals("c_costeprice"))
						colnum = colnum + "'"+"'" + ",";
					else
						colnum = colnum + "gd." + colnum_sql[i] + ",";
				}
			}

			// Removes the trailing comma left by the column loop.
			if (colnum.lastIndexOf(",") != -1) {
				colnum = colnum.substring(0, colnum.lastIndexOf(","));
			}
			dbManipulation = new DBManipulation1("usr", tenantID);
			// The Transact-SQL outer-join operators =* and *= keep every BOM line of the quotation
			// even when its goods or class record is missing. The missing columns then come back
			// null and are read as empty.
			strSql = "select "
					+ colnum
					//报价BOM货品
					+ " from tbt_quotationd_songoo as qd,tba_goocod as gd,tba_goocls as gs"
					+ " where gs.c_clsnum=*qd.c_splnum and  qd.c_songoonum *= gd.c_goonum and qd.c_quotnum = '"
					+ Utils.pasteStr(quotnum) + "'" 
					+ " order by qd.c_orderid";

			// Reads exactly one column per requested name, matching the expressions built above.
			al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) (it.next());
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				int intTem = 0;
				for (int i = 0; i < colnum_sql.length; i++) {

					strTmp = al_Tmp2.get(i + intTem) == null ? "" : al_Tmp2.get(i + intTem).toString().trim();

					// Sale price, cost, quantity and c_meaqty become BigDecimal values with two
					// decimals using HALF_DOWN, and an empty value becomes 0.00. Example: 12.345
					// gives 12.34 and 12.346 gives 12.35. c_meaqty is selected as an empty
					// literal, so it is always 0.00.
					if (colnum_sql[i].trim().equals("c_saleprice")|| colnum_sql[i].trim().equals("c_cost")) {

						if (strTmp == null || strTmp.equals(""))
							strTmp = "0.00";

						strTmp = Utils.specialChar(strTmp);
						bigcost = new BigDecimal(strTmp);
						bigcost = bigcost.setScale(2,BigDecimal.ROUND_HALF_DOWN);
						al_Tmp3.add(bigcost);
					} else if (colnum_sql[i].trim().equals("c_qty")) {

						if (strTmp == null || strTmp.equals(""))
							strTmp = "0.00";
						strTmp = Utils.specialChar(strTmp);
						biguqty = new BigDecimal(strTmp);
						biguqty = biguqty.setScale(2, BigDecimal.ROUND_HALF_DOWN);
						al_Tmp3.add(biguqty);
					} else if (colnum_sql[i].trim().equals("c_meaqty")) {

						if (strTmp == null || strTmp.equals(""))
							strTmp = "0.00";
						strTmp = Utils.specialChar(strTmp);
						biguqty = new BigDecimal(strTmp);
						biguqty = biguqty.setScale(2, BigDecimal.ROUND_HALF_DOWN);
						al_Tmp3.add(biguqty);
					} else if (colnum_sql[i].trim().equals("c_goonum"))
						al_Tmp3.add(Utils.specialReal(strTmp));
					else
						al_Tmp3.add(Utils.specialReal(strTmp));
				}

				vct.add(al_Tmp3);
				count++;
			}
		} catch (Exception onfex) {
			// Prints the failing SQL and rethrows through ExceptionHandle as EJBException. The
			// finally block still disconnects.
			System.out.println("Quotation-->getByquotationBom-->strSql=" + strSql);
			String error = ExceptionHandle.exceptionHandle(3, onfex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		hm.put("vct", vct);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}
}
