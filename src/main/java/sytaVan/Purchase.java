/*
 * Serves purchase-order and purchase in-stock screens: filtered, paged lists, approval queues and
 * single-bill detail views. Each public method reads a parameter map, looks up tenant options and
 * user module rights through the session beans in the fields, builds SQL conditions as text, and
 * hands them to a helper that runs the query and returns lists of name/value/colnum maps. Layout
 * rows from modSes.getColPrpViaModNum are read by position, for example 12 is the column name, 2
 * the label, 3 the show flag and 18 the width. getListManu and getListStockin borrow pooled
 * connections from manager. The other queries open a DBManipulation1 and disconnect in finally.
 * getPurchaseList rewrites the shared tenantID field.
 */
package sytaVan;

import codsetf.CodSetSesFBean;
import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntSys;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import enterepusr.EntUsrSesBean;
import foreignbean.Cursys;
import instock.InstockBean;
import salecontract.PlanGatherBean;
import salecontract.SaleConSesBean;
import salmng.ExceptionHandle;
import trade.baseinfo.TradeflowregBean;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.ejb.EJBException;

public class Purchase {

    /**
     * 日志对象
     */
    static Logger log = new Logger();

    /**
     * 操作参数EJB对象
     */
    OptSesEJBBean optSesEJB = null;

    /**
     * 用户权限EJB对象
     */
    UsrPrmSesEJBBean usrPrmSesEJB = null;

    /**
     * 用户EJB对象
     */
    EntUsrSesBean entUsrSes = null;

    /**
     * 模块EJB对象
     */
    ModSesBean modSes = null;

    /**
     * 销售合同EJB对象
     */
    SaleConSesBean saleConSes = null;

    /**
     * Used only for product pictures. getOneGooImg returns the image file list for a product
     * number, and getGooimgPathSign returns its storage sign. Both are called by the detail
     * methods when a line's picture column is "1".
     */
    CodSetSesFBean codSetSesF = null;

    /**
     * Empty after the no-argument constructor. On every call, getPurchaseList replaces it with the
     * result of Utils.getTenantID and keeps it, so the value carries over to later calls on this
     * instance.
     */
    private String tenantID = "";

    /**
     * One pool, shared through getInstance. getListManu and getListStockin take a connection with
     * getConnection("usr", tenantID) and give it back with freeConnection("usr" + tenantID, ...)
     * in finally, so it is returned whether the query succeeds or fails.
     */
    DBConnectionManager manager = DBConnectionManager.getInstance();

    /**
     * A failure in any bean constructor is printed and swallowed. Fields assigned after the
     * failing one stay null, so the first method that uses such a field fails later with a
     * NullPointerException, not here.
     */
    public Purchase() {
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
     * tenantID is stored before any bean is built, so it is kept even when a bean constructor
     * throws. Every bean receives the same tenant value.
     */
    public Purchase(String tenantID) {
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
     * <p>
     * Title: 通过传入的map获取列表信息
     * </p>
     * 
     * @param param
     * @return Map<String,Object>
     */
    public Map<String, Object> getPurchaseList(Map<String, Object> param) {
        StringBuffer strXML = new StringBuffer("");
        StringBuffer strXMLTMP = new StringBuffer("");
        // Writes the normalised tenant back to the field before anything else. The rights lookups,
        // option reads and getListManu below therefore all use one tenant value.
        tenantID = Utils.getTenantID(tenantID);
        String usr_id = param.get("usr_id") == null ? "" : param.get("usr_id").toString().trim();// 获取用户编号,用来判断用户权限
        // mod_id defaults to "T0115" and steers every later branch. "T0110" builds an inquiry list
        // joined to sales contracts (alias sh). Any other value builds a purchase-order list
        // joined to suppliers (alias s).
        String mod_id = param.get("mod_id") == null ? "T0115" : param.get("mod_id").toString().trim();// 获取模块编号
        String splnam = param.get("splnam") == null ? "" : param.get("splnam").toString().trim();// 供应商代码或者简称
        String splnum = param.get("splnum") == null ? "" : param.get("splnum").toString().trim();// 供应商代码
        // Only splnam, helpmark, helpmarkd and followman go through Utils.pasteStr here. stat,
        // contractnum, productnum and the other text values are quoted later, through sqlLiteral
        // or a Utils helper, at the point where they enter the where clause.
        splnam = Utils.pasteStr(splnam);
        String helpmark = param.get("helpmark") == null ? "" : param.get("helpmark").toString().trim();// 产品描述
        helpmark = Utils.pasteStr(helpmark);
        String helpmarkd = param.get("helpmarkd") == null ? "" : param.get("helpmarkd").toString().trim();// 技术描述
        helpmarkd = Utils.pasteStr(helpmarkd);
        String followman = param.get("followman") == null ? "" : param.get("followman").toString().trim();// 跟单
        followman = Utils.pasteStr(followman);
        String stat = param.get("stat") == null ? "" : param.get("stat").toString().trim();// 状态
        String contractnum = param.get("contractnum") == null ? "" : param.get("contractnum").toString().trim();// 合同编号
        String productnum = param.get("productnum") == null ? "" : param.get("productnum").toString().trim();// 产品型号
        String colid = param.get("colid") == null ? "" : param.get("colid").toString().trim();// 排序字段名称
        String strorder = param.get("strorder") == null ? "" : param.get("strorder").toString().trim();// 排序方式
        String usrnam = param.get("usrnam") == null ? "" : param.get("usrnam").toString().trim();// 用户名称
        String opernum = param.get("opernum") == null ? "" : param.get("opernum").toString().trim();// 用户代码
        String bdate = param.get("bdate") == null ? "" : param.get("bdate").toString().trim();// 开始日期
        String edate = param.get("edate") == null ? "" : param.get("edate").toString().trim();// 结束日期
        String datetype = param.get("datetype") == null ? "" : param.get("datetype").toString().trim();// 日期字段
        // These are parsed outside the try block, so a non-numeric pageCount or pageIndex throws
        // NumberFormatException straight to the caller without being logged.
        Integer pageCount = Integer.valueOf(param.get("pageCount") == null ? "20" : param.get("pageCount").toString());// 每页显示行数
        Integer pageIndex = Integer.valueOf(param.get("pageIndex") == null ? "1" : param.get("pageIndex").toString());// 当前页

        String strwhere = "";// 查询条件
        String[] colnum_sql = null;// 模块字段列
        Map<String, Object> hm = new HashMap<String, Object>();// 返回参数集合

        // The defaults apply only when bdate is empty. bdate becomes today minus 365 days
        // (31536000000 = 365 × 86400000 ms). edate, if also empty, becomes today plus 90 days
        // (7776000000 = 90 × 86400000 ms). Both use the yyyy-MM-dd format. When bdate is given and
        // edate is empty, edate stays empty and the between test below compares against an empty
        // string.
        if (bdate.equals("")) {
            Date date = new Date();// 获得当前系统时间

            long end = date.getTime();

            /**
             * 今天 + 90天要注意：30天是30*24*60*60*1000=2592000000; 90天是90*24*60*60*1000=7776000000;
             */
            Date dateEnd = new Date(end + 7776000000L * 1);
            SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
            edate = edate.equals("") ? ffEnd.format(dateEnd) : edate;

            /** 今天 - 1年 */
            Date dates = new Date(end - 31536000000L * 1);
            SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
            bdate = ffs.format(dates);
        }
        try {
            // 获取企业用户列表信息
            List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
            // 判断是否对合同追踪表进行操作
            String salesfollowbillflag = optSesEJB.getOptVal(tenantID, "SALESFOLLOWBILL");
            salesfollowbillflag = Utils.nullToDefault(salesfollowbillflag, "N");
            String flag = "N";// 用于判断当前人员是否属于流水账跟踪组下面
            // 取得流水账跟踪人员
            Vector vv = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", 'U');
            for (int h = 0; h < vv.size(); h++) {
                if (h % 3 == 0 && vv.get(h).toString().trim().equals(usr_id)) {
                    flag = "Y";
                    break;
                }
            }
            // 判断当前用户是否属于采购组
            String splcontrolflag = "N";// 用于判断当前人员是否属于采购组下面
            // 取得当前用户权限组
            Vector v = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "splcontroller", 'U');
            for (int h = 0; h < v.size(); h++) {
                if (h % 3 == 0 && v.get(h).toString().trim().equals(usr_id)) {
                    splcontrolflag = "Y";
                    break;
                }
            }
            // 判断采购部是否以部门管理员模式进行数据管理，若是，获取当前用户所属部门，具体详见操作参数
            String dptadminflag = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
            dptadminflag = Utils.nullToSpace(dptadminflag);
            // 判断采购部是否以成本保密模式进行数据管理，若是，不显示采购金额
            String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0110", "c_amt");
            amtflag = Utils.nullToSpace(amtflag);
            // 组成部门人员姓名或者编号字符串
            HashMap hmDptcod = new HashMap();
            ArrayList alDptcod = new ArrayList();
            String dptcod = "";
            // getDptmanager is keyed by the user name usrnam, not by usr_id. Its "Record" entry is
            // a list of rows whose element 0 is a department code, used below to fetch member
            // codes and names.
            if (dptadminflag.equals("M")) {
                hmDptcod = entUsrSes.getDptmanager(tenantID, usrnam);
                alDptcod = (ArrayList) hmDptcod.get("Record");
            }
            // Both lists start with an empty quoted string, so the later "in (...)" clauses always
            // have at least one element. "in ('')" then matches nothing instead of producing an
            // empty list.
            String stfnumS = "''";// 员工代码串
            String stfnamS = "''";// 员工姓名串
            // 编写where嵌套查询语句
            // 判断当前模块
            Vector vectorModprm = null;
            // The rights vector is read by position: 0 add, 2 department view, 3 department
            // delete, 4 update, 5 view all, 6 delete. Only isDsp (view all) and isDspdpt
            // (department view) shape the query in this method.
            if (mod_id.equals("T0110")) {
                vectorModprm = usrPrmSesEJB.getModprm(usr_id, "T0110", tenantID);
            } else {
                vectorModprm = usrPrmSesEJB.getModprm(usr_id, "T0115", tenantID);
            }
            String isDsp = "";// 所有人员是否可查
            String isDspdpt = "";// 所属部门人员是否可查
            String isAdd = "";// 是否可增加
            String isDeldpt = "";
            String isDel = "";// 是否可删除
            String isUpd = "";// 是否可修改
            if (vectorModprm != null && vectorModprm.size() > 0) {
                isDsp = vectorModprm.get(5).toString();
                isDsp = Utils.nullToSpace(isDsp);
                isUpd = vectorModprm.get(4).toString();
                isUpd = Utils.nullToSpace(isUpd);
                isAdd = vectorModprm.get(0).toString();
                isAdd = Utils.nullToSpace(isAdd);
                isDel = vectorModprm.get(6).toString();
                isDel = Utils.nullToSpace(isDel);
                isDspdpt = vectorModprm.get(2).toString();
                isDspdpt = Utils.nullToSpace(isDspdpt);
                isDeldpt = vectorModprm.get(3).toString();
                isDeldpt = Utils.nullToSpace(isDeldpt);
            }
            // 判断当前人员是否可查看销售合同
            Vector contractModprm = usrPrmSesEJB.getModprm(usr_id, "T0105", tenantID);
            String contractisDsp = "";// 所有人员是否可查
            if (contractModprm != null && contractModprm.size() > 0) {
                contractisDsp = contractModprm.get(5).toString();
                contractisDsp = Utils.nullToSpace(contractisDsp);
            }
            // 限制可查看的数据范围
            if (!"Y".equals(splcontrolflag) && !isDsp.equals("T")) {// 当前人员不属于采购组人员的前提下
                // The department branch is entered unless the mode is "T", or the mode is "M" with
                // no managed departments and no department-view right. Those two cases fall
                // through to the own-bills-only clause. When the mode is neither "T" nor "M", this
                // test passes but the next one fails, so no operator clause is added at all.
                if (!"T".equals(dptadminflag)
                                && (!"M".equals(dptadminflag) || alDptcod.size() != 0 || isDspdpt
                                                .equals("T"))) {
                    // Entered only in "M" mode, when the user manages at least one department or
                    // has the department-view right. The member codes and names of each managed
                    // department are appended after a comma, so getStfnum and getStfnam must
                    // return text that already forms valid quoted list items.
                    if (("M".equals(dptadminflag) && alDptcod.size() > 0)
                                    || ("M".equals(dptadminflag) && isDspdpt.equals("T"))) {
                        for (int i = 0; i < alDptcod.size(); i++) {
                            String str = entUsrSes.getStfnum(((ArrayList) alDptcod.get(i)).get(0)
                                            .toString().trim());// 获取部门成员编号
                            if (!str.trim().equals("")) {
                                stfnumS = stfnumS + "," + str;
                                stfnamS = stfnamS
                                                + ","
                                                + entUsrSes.getStfnam(((ArrayList) alDptcod.get(i))
                                                                .get(0).toString().trim(), usrLst);// 获取部门成员姓名
                            }
                            // This is a plain substring search. An opernum of "S1" counts as
                            // present inside "'S10'", and an empty opernum is always found at
                            // position 0.
                            int nI = stfnumS.indexOf(opernum);
                            // 不可查看所在部门人员或者查看串中没有该人员
                            if (!isDspdpt.equals("T") && nI == -1) {
                                stfnumS = stfnumS + "," + "'" + sqlLiteral(opernum) + "'";
                                stfnamS = stfnamS + "," + "'" + sqlLiteral(usrnam) + "'";
                            }
                        }
                        // 可查看所在部门人员
                        if (isDspdpt.equals("T")) {
                            // With the department-view right, the staff of the user's own
                            // department (looked up from opernum) is added as well, separately
                            // from the departments the user manages. The collected lists then form
                            // the clause that keeps a bill when its operator name is in the name
                            // list or its follower code is in the code list. Example: codes
                            // "'','S01','S02'" keep bills followed by S01 or S02.
                            Vector vectorDptcod = null;
                            // 获取当前人员所在部门
                            if (dptadminflag.equals("M")) {
                                vectorDptcod = (Vector) entUsrSes.getDptNumAndNamViaStfNum(tenantID,
                                                opernum);
                                if (vectorDptcod != null && vectorDptcod.size() > 0) {
                                    dptcod = (String) vectorDptcod.get(0);
                                }
                                dptcod = Utils.nullToSpace(dptcod);
                            }
                            if (("M".equals(dptadminflag) && !(dptcod.equals("")))) {
                                stfnumS = stfnumS + "," + entUsrSes.getStfnum(dptcod);
                                stfnamS = stfnamS + "," + entUsrSes.getStfnam(dptcod, usrLst);
                            }
                        }
                        // 以部门管理员模式进行数据管理
                        strwhere += " and (mh.c_operator in (" + stfnamS + ") or mh.c_followman in ("
                                        + stfnumS + ") )";
                    }
                }
                // 仅查看本人的数据
                else {
                    // Own bills only. A bill matches by operator name or by follower code, so a
                    // bill created by someone else but followed by this user is still listed.
                    strwhere += " and (mh.c_operator='" + sqlLiteral(usrnam) + "' or mh.c_followman = '"
                                    + sqlLiteral(opernum) + "' )";
                }
            }

            // An exact supplier or customer number takes precedence over a name. A name gives a
            // case-insensitive contains search. With neither, only the join condition is added.
            // For T0110 the filter targets the sales contract (sh.c_gesnum, sh.c_gesnam);
            // otherwise it targets the supplier table s.
            if (!splnum.equals("")) {
                if (mod_id.equals("T0110")) {
                    strwhere += " and sh.c_gesnum='" + sqlLiteral(splnum) + "' ";
                } else {
                    strwhere += " and s.c_splnum='" + sqlLiteral(splnum) + "' ";
                }

            } else if (!"".equals(splnam)) {// typesearch不为空时(即供应商编号和简称)
                if (mod_id.equals("T0110")) {
                    strwhere += " and lower(isnull(sh.c_gesnam,'')) like lower('%"
                                    + Utils.specCharInSQL(splnam)
                                    + "%')";
                } else {
                    strwhere += " and  lower(isnull(s.c_splnam,'')) like lower('%"
                                    + Utils.specCharInSQL(splnam)
                                    + "%')";
                }
            } else {
                if (mod_id.equals("T0110")) {
                    strwhere += " and mh.c_contractnum=sh.c_contractnum";
                } else {
                    strwhere += " and mh.c_splnum*=s.c_splnum ";
                }
            }

            // Some status codes select pairs: "29" means 2 or 9, "7" means 3 or 7, and "8" means 4
            // or 8. Any other code is an exact match. With no code, every status except '0' is
            // listed.
            if (!"".equals(stat)) {
                if ("29".equals(stat)) {
                    strwhere += "  and mh.c_status in ('2','9')";
                } else if ("7".equals(stat)) {
                    strwhere += "  and mh.c_status in ('3','7')";
                } else if ("8".equals(stat)) {
                    strwhere += "  and mh.c_status in ('4','8')";
                } else {
                    strwhere += "  and mh.c_status='" + sqlLiteral(stat) + "'";
                }
            } else {
                strwhere += "  and mh.c_status <> '0'";
            }
            // 合同编号
            if (!contractnum.equals("")) {
                strwhere += " and mh.c_contractnum like '%" + Utils.specCharInSQL(contractnum) + "%'";
            }
            // 按照跟单查询
            if (!followman.equals("")) {
                strwhere += " and mh.c_followman = '" + sqlLiteral(followman) + "'";
            }
            // 产品型号
            if (mod_id.equals("T0110")) { // 询价
                // For inquiries the product number is an exact match on c_manunum. For purchase
                // orders it is a contains search on c_exenum through Utils.replaceFuzzy. Other
                // modules ignore productnum.
                if (!productnum.equals("")) {
                    strwhere += " and mh.c_manunum = '" + sqlLiteral(productnum) + "'";
                }
            } else if (mod_id.equals("T0115")) { // 采购订单
                if (!productnum.equals("")) {
                    strwhere += " and mh.c_exenum like '%"
                                    + Utils.replaceFuzzy(productnum)
                                    + "%'";
                }
            }
            // 产品关键字、客户需求与送货要求中任意一个含有关键字都符合条件
            if (!helpmark.equals("")) {
                // The same keyword means different things per module. In T0110 it is an exact
                // follower code. In the purchase list it is a case-insensitive contains search
                // over the bill number, contract number, c_ex7, c_ex8 and the delivery address.
                if (mod_id.equals("T0110")) {// 询价
                    strwhere += " and mh.c_followman='" + sqlLiteral(helpmark) + "'";
                } else {// 采购订单
                    strwhere += " and (lower(mh.c_manunum) like lower('%"
                                    + Utils.replaceFuzzy(helpmark)
                                    + "%') or "
                                    + "lower(mh.c_contractnum) like lower('%"
                                    + Utils.replaceFuzzy(helpmark)
                                    + "%') or lower(mh.c_ex7) like lower('%"
                                    + Utils.specCharInSQL(Utils.pasteStr(helpmark))
                                    + "%') or lower(mh.c_ex8) like lower('%"
                                    + Utils.specCharInSQL(Utils.pasteStr(helpmark))
                                    + "%') or "
                                    + "lower(mh.c_deladd) like lower('%"
                                    + Utils.specCharInSQL(Utils.pasteStr(helpmark)) + "%'))";
                }
            }
            // 产品明细中任意一个字段含有关键字都符合条件
            if (!helpmarkd.equals("")) {
                // A bill matches when any of its detail lines (tbt_manufactured rows with the same
                // number in c_mununum) contains the keyword. The columns searched are the product
                // code, the name, the standards, the file name, c_ex13, and c_ex31 to c_ex60. A
                // bill without a number compares as '' and matches nothing.
                helpmarkd = Utils.specCharInSQL(helpmarkd);
                strwhere += " and (isnull(mh.c_manunum,'') in "
                                + "(select md.c_mununum from tbt_manufactured as md where "
                                + "lower(md.c_goonum) like lower('%" + helpmarkd
                                + "%') or lower(md.c_gooname) like lower('%"
                                + helpmarkd
                                + "%') or lower(md.c_ex13) like lower('%" + helpmarkd
                                + "%') or "
                                + "lower(md.c_standard) like lower('%" + helpmarkd
                                + "%') or lower(md.c_estandard) like lower('%"
                                + helpmarkd
                                + "%') or lower(md.c_filename) like lower('%"
                                + helpmarkd + "%') or "
                                + "lower(md.c_ex31) like lower('%" + helpmarkd
                                + "%') or lower(md.c_ex32) like lower('%" + helpmarkd
                                + "%') or lower(md.c_ex33) like lower('%" + helpmarkd
                                + "%') or "
                                + "lower(md.c_ex34) like lower('%" + helpmarkd
                                + "%') or lower(md.c_ex35) like lower('%" + helpmarkd
                                + "%') or lower(md.c_ex36) like lower('%" + helpmarkd
                                + "%') or "
                                + "lower(md.c_ex37) like lower('%" + helpmarkd
                                + "%') or lower(md.c_ex38) like lower('%" + helpmarkd
                                + "%') or lower(md.c_ex39) like lower('%" + helpmarkd
                                + "%') or "
                                + "lower(md.c_ex40) like lower('%" + helpmarkd
                                + "%') or lower(md.c_ex41) like lower('%" + helpmarkd
                                + "%') or lower(md.c_ex42) like lower('%" + helpmarkd
                                + "%') or "
                                + "lower(md.c_ex43) like lower('%" + helpmarkd
                                + "%') or lower(md.c_ex44) like lower('%" + helpmarkd
                                + "%') or lower(md.c_ex45) like lower('%" + helpmarkd
                                + "%') or "
                                + "lower(md.c_ex46) like lower('%" + helpmarkd
                                + "%') or lower(md.c_ex47) like lower('%" + helpmarkd
                                + "%') or lower(md.c_ex48) like lower('%" + helpmarkd
                                + "%') or "
                                + "lower(md.c_ex49) like lower('%" + helpmarkd
                                + "%') or lower(md.c_ex50) like lower('%" + helpmarkd
                                + "%') or lower(md.c_ex51) like lower('%" + helpmarkd
                                + "%') or "
                                + "lower(md.c_ex52) like lower('%" + helpmarkd
                                + "%') or lower(md.c_ex53) like lower('%" + helpmarkd
                                + "%') or lower(md.c_ex54) like lower('%" + helpmarkd
                                + "%') or "
                                + "lower(md.c_ex55) like lower('%" + helpmarkd
                                + "%') or lower(md.c_ex56) like lower('%" + helpmarkd
                                + "%') or lower(md.c_ex57) like lower('%" + helpmarkd
                                + "%') or "
                                + "lower(md.c_ex58) like lower('%" + helpmarkd
                                + "%') or lower(md.c_ex59) like lower('%" + helpmarkd
                                + "%') or lower(md.c_ex60) like lower('%" + helpmarkd
                                + "%')))";
            }

            // datetype goes into the SQL as a column name, not as a quoted value. Only letters,
            // digits and underscores are accepted; anything else, or an empty value, falls back to
            // c_leavedate.
            if (!datetype.equals("") && datetype != null && datetype.matches("[A-Za-z0-9_]+")) {// 根据前台参数判断
                datetype = datetype.toString().trim();
            } else {
                datetype = "c_leavedate";
            }
            // A bill passes when the chosen date column lies between bdate and edate, inclusive.
            // It also passes when the column is null or holds the placeholder date in the code, so
            // undated bills are listed whatever the range.
            strwhere += " and ((mh."
                                            + datetype
                                            + " between '"
                                            + sqlLiteral(bdate)
                                            + "' and '"
                                            + sqlLiteral(edate)
                                            + "') or "
                                            + "(isnull(mh."
                                            + datetype
                                            + ",'1900-01-01')='1900-01-01'))";
            // 获取用户每页显示的行数
            String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
            // The default page size must be one of the offered sizes. Example: a default of "25"
            // with offered sizes "5;10;20;50;100" is not found, so the first entry "5" is used. A
            // default of "20" would be kept.
            optValue = Utils.nullToDefault(optValue, "20");
            String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");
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
            // 判断是否关闭供应商客户接口
            String interClose = optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
            interClose = Utils.nullToDefault(interClose, "N");
            String sysflag = "N";// 用于判断当前人员是否属于系统管理员组下面
            // 取得当前用户权限组
            Vector vt = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin",
                            'U');
            for (int h = 0; h < vt.size(); h++) {
                if (h % 3 == 0 && vt.get(h).toString().trim().equals(usr_id)) {
                    sysflag = "Y";
                    break;
                }
            }

            // Only columns marked open ("Y" or "1") and displayed ("Y") are fetched, ordered by
            // c_qryord. The module key is "T0110_desk" for inquiries and "T0115_desk" for every
            // other mod_id.
            ArrayList arraylist = new ArrayList();// 获取用户自定义模块信息
            if (mod_id.equals("T0110")) {// 询价
                arraylist = modSes.getColPrpViaModNum(tenantID, "T0110_desk", "c_qryord", "total",
                                " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");
            } else {// 采购管理
                arraylist = modSes.getColPrpViaModNum(tenantID, "T0115_desk", "c_qryord", "total",
                                " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");
            }
            // 模块字段
            String c_colnum = "";
            String c_coldftnam = "";
            String c_colcurnam = "";
            String c_dsplbl = "";
            String c_inputtyp = "";
            String c_datatyp = "";
            String c_editflg = "";
            String c_length = "";
            String c_colenam = "";
            String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
            language = Utils.nullToDefault(language, "zh-cn");
            // One slot more than the layout. The last slot is filled after the loop with mh.c_ex5,
            // so that column is always selected even when the layout omits it.
            colnum_sql = new String[arraylist.size() + 1];// 此集合构造主要是为查询语句提供
            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
                c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim();
                c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim();
                c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim();
                c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim();
                c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim();
                c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim();
                c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "" : ((ArrayList) arraylist.get(i)).get(17).toString().trim();
                // A missing or blank width becomes 120, and a width of "0" becomes "*". Example:
                // width "0" produces width="*" in the column element.
                c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120" : ((ArrayList) arraylist.get(i)).get(18).toString().trim();
                if (c_length.equals("")) {
                    c_length = "120";
                }
                if (c_length.equals("0")) {
                    c_length = "*";
                }
                // Layout names are mapped to SQL expressions. Supplier and customer names come
                // from the joined tables. Date columns are formatted and aliased (leavedate,
                // shipdate, billdate, orderdate). c_followman shows the staff name, and c_splnam2
                // uses a subquery. Any other name is read from the header alias mh.
                if (c_colnum.equals("c_gesnam")) {
                    colnum_sql[i] = "sh.c_gesnam";
                } else if (c_colnum.equals("c_leavedate")) {
                    colnum_sql[i] = "DATEFORMAT(mh.c_leavedate,'YYYY-MM-DD') as leavedate";
                } else if (c_colnum.equals("c_shipdate")) {
                    colnum_sql[i] = "DATEFORMAT(mh.c_shipdate,'YYYY-MM-DD') as shipdate";
                } else if (c_colnum.equals("c_billdate")) {
                    colnum_sql[i] = "DATEFORMAT(mh.c_billdate,'YY-MM-DD hh:mm:ss') as billdate";
                } else if (c_colnum.equals("c_orderdate")) {
                    colnum_sql[i] = "DATEFORMAT(mh.c_orderdate,'YYYY-MM-DD') as orderdate";
                } else if (c_colnum.equals("c_splnam")) {
                    colnum_sql[i] = "s.c_splnam";
                } else if (c_colnum.equals("c_followman")) {
                    colnum_sql[i] = "st.c_stfnam";
                } else if (c_colnum.equals("c_gesnum")) {// 询价编号
                    colnum_sql[i] = "sh.c_gesnum";
                } else if (c_colnum.equals("c_stfnam")) {// 询价员工
                    colnum_sql[i] = "sh.c_stfnum as c_stfnam";
                } else if (c_colnum.equals("c_splnam2")) {// 客户简称
                    colnum_sql[i] = "(select c_splnam2 from tba_splcod where c_splnum=mh.c_splnum) as c_splnam2";
                } else {
                    colnum_sql[i] = "mh." + c_colnum;
                }
                // 是否可见
                if (c_dsplbl.equals("Y")) {
                    // The show flag is inverted into a hide flag: "Y" becomes hideFlag="false",
                    // and anything else becomes "true".
                    c_dsplbl = "false";
                } else {
                    c_dsplbl = "true";
                }
                if (!amtflag.equals("T") && c_colnum.equals("c_amt")) {
                    c_dsplbl = "true";
                }
                if (language.equals("en-us") && c_colenam != "") {
                    c_colcurnam = c_colenam;
                }
                // 类型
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
                // 排序
                if (c_datatyp.equals("C")) {
                    // Data type "N" sorts as int. "C" and every other code sort as str.
                    c_datatyp = "str";
                } else if (c_datatyp.equals("N")) {
                    c_datatyp = "int";
                } else {
                    c_datatyp = "str";
                }
                strXMLTMP.append("<column id=\"" + c_colnum + "\" "
                                + "hideFlag=\"" + c_dsplbl + "\" "
                                + "type=\"" + c_inputtyp + "\" "
                                + "sort=\"" + c_datatyp + "\" "
                                + "width=\"" + c_length + "\">"
                                + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
                                                : c_colcurnam) + "</column>");
            }
            colnum_sql[colnum_sql.length - 1] = "mh.c_ex5";
            // A pageCount of 0 means "use the user's page size" chosen above; any other value,
            // including a negative one, is passed on unchanged. The where clause handed to
            // getListManu always starts with " and", because that method's SQL already contains a
            // where clause with fixed join conditions.
            if (pageCount.intValue() == 0) {
                pageCount = Integer.parseInt(optValue);
            }
            // 获取列表信息
            hm = getListManu(tenantID, mod_id, colnum_sql, strwhere, pageCount, pageIndex, colid,
                            strorder, usr_id);
            // Each row of purchaseList is a one-element list holding a map. Blanking "amt" there
            // keeps the key present but empty for users without the amount right.
            if (!amtflag.equals("T")) {// 无金额权限时不显示采购金额
                for (Object row : (List) hm.get("purchaseList")) {
                    ((Map) ((List) row).get(0)).put("amt", "");
                }
            }
            return hm;
        } catch (Exception e) {
            // Errors are logged and swallowed. The caller then receives the map as it stood,
            // normally the empty map created at the start, with no purchaseList or allCount keys.
            System.out.println("ERROR-->ManuSesBean-->getListManuForXML:"
                            + strXML.toString());
            log.writeLog("ERROR", "", "", "ManuSesBean", "getListManuForXML", e
                            .getMessage());
        }
        return hm;
    }

    /**
     * Doubles every single quote so the value can sit inside a quoted SQL literal. null becomes an
     * empty string. Example: O'Neil becomes O''Neil.
     */
    private static String sqlLiteral(String value) {
        return value == null ? "" : value.replace("'", "''");
    }


	
	/**
	 * Runs the list query for getPurchaseList. It picks the bill type and join set from modNum,
	 * turns colid and strorder into an order by clause, and reads one page with top/start at. It
	 * then runs a count query with the same where clause. It returns purchaseList (one-element
	 * lists of maps) and allCount as a string.
	 */
	private Map<String, Object> getListManu(String tenantID, String modNum, String[] colnum_sql,
			String strwhere, int pageCount, int pageIndex, String colid, String strorder, String usrId) {
		Map<String, Object> hm = new HashMap<String, Object>();
		tenantID = Utils.getTenantID(tenantID);
		// The default keeps the leading " and" that the fixed where clause below expects when no
		// condition is supplied.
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
		// An empty modNum and "T0115" read purchase bills (type "S"). Any other value, such as
		// "T0110" or "Phone", starts as "M". The "Phone" branch later sets it back to "S".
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
			
			// Every selected expression is followed by a comma. Only the T0110 query uses this
			// list, and it depends on the trailing comma because more columns follow it.
			if(colnum_sql!=null){
				for (int i = 0; i < colnum_sql.length; i++) {
					colnum += colnum_sql[i] + ",";
				}
			}

			// A requested sort column must be a plain identifier, and it is mapped to the alias or
			// column that the queries expose. Otherwise the ORDERTIME option chooses the default
			// order: bill date ("Z" or unset) or leave date, newest first, then bill number.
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
			// Only "des" and "dsc" mean descending; any other value sorts ascending. The direction
			// is appended after the last sort key only, so the default order becomes
			// "mh.c_billdate desc,mh.c_manunum asc".
			if (strorder != null && !"".equals(strorder)) {
				if (strorder.equals("des") || strorder.equals("dsc")) {
					strorder = " desc";
				} else {
					strorder = " asc";
				}
			} else {
				strorder = " asc";
			}
			
		    // Rows are numbered from 1. Example: pageCount 20 and pageIndex 3 give startCount 41,
		    // so the page shows rows 41 to 60.
		    int startCount = pageCount*(pageIndex-1)+1;
			// The aliases leavedate and shipdate exist only in the T0110 select list. For other
			// modules they are turned back into the real columns, for example " shipdate" becomes
			// " mh.c_shipdate".
			if (!"T0110".equals(modNum) && (colid.equals(" leavedate") || colid.equals(" shipdate"))) {
				colid = " mh.c_" + colid.trim(); // only the T0110 list selects these aliases
			}
			if ("T0110".equals(modNum)) {
				// Inquiry list. It inner-joins the sales contract by contract number and
				// outer-joins (*=) the staff table, so bills without a follower are kept. The
				// layout columns from colnum_sql are placed before the leave date and bill number.
				strSql = "select top "+pageCount+" start at "+startCount+" "
						+ "mh.c_manunum as manunum,sh.c_gesnam as splnam,mh.c_amt as amt,mh.c_cursys as cursys,st.c_stfnam as followman,mh.c_billdate as billdate,mh.c_status as c_status,"+colnum
						+ "mh.c_leavedate,mh.c_manunum from tbt_manufactureh as mh,tbt_salecontracth as sh,ta_stfcod as st  where mh.c_billtype='"
						+ c_billtype + "' and mh.c_contractnum=sh.c_contractnum and mh.c_followman*=st.c_stfnum  "
						+ strwhere + " order by " + colid + strorder;
				// The count query repeats the same tables and conditions without paging or
				// ordering, so allCount matches the number of rows the list query can page
				// through.
				strSql1 = "select count(*) from tbt_manufactureh as mh,tbt_salecontracth as sh,ta_stfcod as st  where mh.c_billtype='"
						+ c_billtype + "' and mh.c_contractnum=sh.c_contractnum and mh.c_followman*=st.c_stfnum  " + strwhere;
			}else if("Phone".equals(modNum)){
				// The app list maps the remaining aliases back to columns, because its select list
				// defines only manunum, splnam, amt, cursys, followman, billdate and c_status.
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
				// Purchase list. The contract and staff joins are outer joins, while the supplier
				// join is an inner join, so bills without a matching supplier are not listed.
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
			// top already limits the rows. The line counter is a second bound, so no more than
			// pageCount maps are built.
			while (rs.next() && line < pageCount){
				List<Map<String,Object>> purchase = new ArrayList<Map<String,Object>>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("manunum", rs.getString("manunum"));
				map.put("splnam", rs.getString("splnam"));
				map.put("amt", rs.getString("amt"));//金额
				map.put("cursys", rs.getString("cursys")); //币种
				map.put("followman", rs.getString("followman"));//业务员
				// Only the first ten characters of the bill date are kept. A null bill date throws
				// here and ends as an EJBException.
				map.put("billdate", rs.getString("billdate").toString().substring(0, 10));
				map.put("c_status", rs.getString("c_status"));//是否生效
				purchase.add(map);
				purchaseList.add(purchase);
				line++;
				count++;
			}
			// Running the count on the same Statement closes the first ResultSet, which has been
			// fully read by now. The count replaces the page row counter, so allCount is the total
			// number of matching rows.
			ResultSet rs1 = st.executeQuery(strSql1);
			while (rs1.next()) {
				count = rs1.getInt(1);
			}
			rs.close();
			st.close();
		} catch (Exception e) {
			// Failures are logged with the SQL text and rethrown as an EJBException that carries
			// only the message.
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
		// Both keys are set only on success. On failure, the exception above leaves the method
		// before this point.
		hm.put("purchaseList", purchaseList);
		hm.put("allCount", count+"");
		return hm;
	}

	
	/* （采购合同）审批流程定制中“审批”功能。 */
	public Map<String, Object> getApprovePurchaseList(Map<String, Object> hmp) throws EJBException {
		// Lists the purchase bills waiting for usr_id in approval flow flowcode. It returns
		// purchaseList (a flat list of maps with the bill, flow step and flow number) and allCount
		// from a separate count query.
		List<Object> arraylist = new ArrayList();
		DBManipulation1 dbManipulation = null;
		// The casts require String values. Any other type in the map throws ClassCastException
		// here, before the try block.
		String usr_id = (String) hmp.get("usr_id"); // 获得操作者
		String flowcode = (String) hmp.get("flowcode"); // 获得审批流程编号
		// Quotes are doubled once, and the result is reused in every pattern below. A null
		// flowcode or usr_id stays null and is concatenated as the text "null".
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
			// The count query and the row query share one where clause. It requires a bill status
			// other than 0, the flow code equal to flowcode, a flow flag other than 2, no approval
			// status yet, and the user in the pending-approver list.
			if (rs.next()) {
				num = rs.getInt("count");
			}
			// The pending-approver field is a comma-separated list. The four LIKE patterns match
			// it when usr_id is the whole value, the first entry, a middle entry or the last
			// entry. Example: "a01,b02,c03" matches usr_id "b02" through '%,b02,%'. Nine columns
			// are read; the seventh is the step number, followed by "*" and the department when
			// one is set.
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
				// The bill date is cut to its first ten characters. A null bill date throws and
				// ends in the EJBException below.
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
				// Errors while disconnecting are ignored, so they never hide the list or the
				// original exception.
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		hm.put("purchaseList", arraylist);
		hm.put("allCount", String.valueOf(num));
		return hm;
	}

	/**
	 * Doubles single quotes like sqlLiteral, but keeps null as null instead of turning it into an
	 * empty string.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Builds the web detail of one purchase bill. The header fields become baseForm, the fixed
	 * extra fields and custom terms become otherForm, the detail lines with pictures become grid1,
	 * the fees grid5 and the alerts grid6. For bills in status 2 or 9, it first synchronises the
	 * sent quantities through InstockBean.
	 */
	public Map<String,Object> getOnePurchaseInfo(Map<String,Object> param){
		// The tenant arrives under "tenantID" and is used as the database key dbURL for every
		// lookup in this method.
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
			// Without a module number, the detail layout of "T0115_edit" is used for the lines.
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
			// Builds the header select list from the T0115_Set layout, where position 11 is the
			// table and 12 the column. c_overrate is read as a percentage, so a stored 0.05
			// becomes 5. Every table is collected once for the from list.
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
			// The line above drops the last comma; an empty layout leaves strLine empty, and
			// substring(0, -1) then throws, ending in the EJBException below. Vector.toString
			// gives "[a, b]". Removing the brackets leaves "a, b", which serves directly as the
			// comma-separated from list.
			tabname = vt.toString();
			tabname = tabname.substring(1,tabname.length()-1);
			// Eight fixed columns follow the layout columns. With n layout columns, they sit at
			// positions n to n+7 in listValue: status, file name, supplier name, the four picture
			// fields, and the bill date.
			strSql = "select "+strLine+",tbt_manufactureh.c_status,tbt_manufactureh.c_filename," +
					"(select c_splnam from tba_splcod where c_splnum = tbt_manufactureh.c_splnum),"+
					"tbt_manufactureh.c_picturemark,tbt_manufactureh.c_picturemarkpath,tbt_manufactureh.c_picturesidemark,tbt_manufactureh.c_picturesidemarkpath,tbt_manufactureh.c_billdate from " +
					tabname+" where tbt_manufactureh.c_manunum = '"+common.utils.Utils.pasteStr(manunum)+"'";	
			// The column count passed to execSQL must equal the layout size plus the eight fixed
			// columns.
			al_Tmp = dbManipulation.execSQL(strSql, arraylist.size()+8);
			Iterator it = al_Tmp.iterator();
			// Every returned row is appended to the same flat list, so positions computed from
			// arraylist.size() address the first row.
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
			// Brings the bill date to 23 characters. An empty value becomes the placeholder
			// timestamp in the code. A date of up to ten characters gains a zero time, and a
			// 19-character timestamp gains ".000". The other form later keeps characters 2 to 18
			// of it.
			if("".equals(billdate)){
				billdate = "1900-01-01 00:00:00.000";
			}else if(billdate.length()<=10){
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
			// The header vector holds the 65 columns of getOneManufactureh by position. For
			// example, 1 is the contract, 5 the follower, 13 packing, 14 remark, 47 the class
			// number, 48 to 52 the custom terms and 54 to 63 the fees. If the bill is not found,
			// the vector is empty and the first get throws.
			String clsnum = vc.get(47)==null?"":vc.get(47).toString().trim();//集团编号
			showclsnum = optSesEJB.getOptVal(dbURL, "CATEGORYGROUPFLAG");//集团标识
			showclsnum = common.utils.Utils.nullToDefault(showclsnum, "N");
			// The class number becomes the layout root only when CATEGORYGROUPFLAG is "Y". The
			// detail columns are then fetched for that root.
			if(showclsnum.equals("Y")){
				root = clsnum;
			}

			modSes.getclsList(dbURL);

			//状态为2或9时同步发货数量与状态
			InstockBean instockBean = new InstockBean();
			// For status 2 or 9, the sent quantities are refreshed before anything is read from
			// the lines. The order is the sent quantity first, then the status derived from it,
			// then the shipment detail quantities.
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
			String dptadminflag = "";
			String dptFlag="";
			String isUpdptNum = "N";
			Vector vectorDptcod = new Vector();
			HashMap hmDptcod = new HashMap();
			ArrayList alDptcod = new ArrayList();
			// The active user list is read in steps of four: i is the user id, i+1 the user name
			// and i+2 the staff code. The bill's follower (header position 5) is matched against
			// the names to find that follower's staff code.
			if(isUpddpt.equals("T")){
				String stfnumS = "''";
				dptadminflag = optSesEJB.getOptVal(dbURL,"PURADMINMODE");//系统配置，判断系统是否使用部门主管审核机制
				dptadminflag = common.utils.Utils.nullToSpace(dptadminflag);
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
				if(dptadminflag.equals("M")){//取该员工所在部门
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
					// These are substring searches on the quoted code list. The result is "Y" when
					// either the bill's follower or the current user appears in the department
					// list.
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
			// Approval data for the stock order flow. Missing appman, tachename or msg entries are
			// treated as empty text.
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
			// The layout is fetched again with the same arguments, and values are taken from
			// listValue at the same index i. This relies on both calls returning the columns in
			// the same order.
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
					// Checkbox columns keep the checkbox type. Without the amount right, the two
					// amount columns c_amt and c_rmbamt become password inputs; all other columns
					// are plain text.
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

				// A width of "1" selects the long style for selects, rich text and plain inputs.
				// Type T is always a textarea, and type C is an input carrying the checkbox type.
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
				// Numeric columns get the number validator, except c_periods, which gets the
				// integer one.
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
				// Each base-form value is the header value at the same position as its layout
				// column.
				value = listValue.get(i).toString();
				// A column enters the base form only when it is shown, and c_amt and c_rmbamt only
				// with the amount right. Submit and ship dates lose a midnight time part, so a
				// value ending in " 00:00:00.0" keeps just its date.
				if("Y".equals(dsplbl) && (amtflag.equals("T") || !(colnum.equals("c_amt") || colnum.equals("c_rmbamt")))){//无金额权限时不显示金额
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
				// The 23-character bill date is cut to characters 2 to 18, which drops the first
				// two digits of the year and the milliseconds.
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
				// Term names come from PURCHASENAMECUSTOM split on ";". Up to five names are used,
				// and if one to four are set, the rest get numbered default names. Example: "A;B"
				// gives A, B, then 自定义条款3 to 自定义条款5. With no names set, no custom terms appear.
				String purchasenamecustoms[] = "".equals(purchasenamecustom) ? new String[0] : purchasenamecustom.split(";");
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
				// One slot per layout column, plus a last slot for c_pic, so the picture column is
				// always read at the end of each line.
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
				// The contract number (header position 1) is part of the folder path for pictures
				// stored with the sales contract.
				String contractnum = vc.get(1)==null?"":vc.get(1).toString().trim();//合同号
				HashMap hmm = new HashMap();
				hmm = modSes.getCustomFormulasByModnum("", modNum);
				if(colnum_sql!=null){
                    //查询需求生产明细
                    hm = getOneManufacturedMForT0115(dbURL,manunum,colnum_sql);
                    //hm包含：allCount,vct
                    Vector vcd = null;
                    // Each returned line holds the seqno, the original seqno and the
                    // finished-goods flag, then one value per entry of colnum_sql, with c_pic
                    // last.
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
                            	
                               // Values from index 3 up to the second-to-last are matched to
                               // layout entry j-3, and the final c_pic value is handled after the
                               // loop. Example: four layout columns give lines of 3 + 5 = 8
                               // values, so j runs from 3 to 6 and reads layout entries 0 to 3.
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
                                   
                                   // goonum is declared outside the line loop. A layout without
                                   // c_goonum therefore leaves the previous line's product number
                                   // in place.
                                   if ("c_goonum".equals(c_colnum)){
                                       goonum = value;
                                   }
                                   if (!"c_pic".equals(c_colnum) && c_dsplbl.equals("Y")
                                		   && !hidesAmount(amtflag, c_colnum)) {//无金额权限时隐藏单价与金额
                                	   grid1Map = new HashMap<String,Object>();
             						grid1Map.put("name", common.utils.Utils.replaceStrForJSON(c_colcurnam));
             						grid1Map.put("value", common.utils.Utils.replaceStrForJSON(value));
             						grid1Map.put("colnum", common.utils.Utils.replaceStrForJSON(c_colnum));
             						grid1List.add(grid1Map);
                                   }
                               }

                               // The picture value decides the source. "1" uses the product master
                               // image, and "2" uses a picture filed under the sales contract and
                               // product. Any other non-blank text is this bill's own
                               // ";"-separated attachment list. A blank value leaves img empty.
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
	                            		   // The extension is the text after the last dot, in
	                            		   // lower case. The thumbnail name is the base name plus
	                            		   // "_" plus the extension plus ".jpg", so "a.PNG" gives
	                            		   // "a_png.jpg". Only jpg, gif, bmp and png get a
	                            		   // thumbnail.
	                            		   ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
	                            		   ext = common.utils.Utils.nullToSpace(ext).toLowerCase();//取扩展名
	                            		   if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png")){
	                            			   // Sign "D" means product images live in the document
	                            			   // path under goocodimg and the product number,
	                            			   // served from /enterdoc. Any other sign reads them
	                            			   // from the deployed web image folder.
	                            			   if(imgpathsign.equals("D")){//取附件目录下的goocodimg目录
	                            				   String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
		                            			   path = syspath+"/goocodimg/"+goonum+"/";
		                            			   File srcFile = new File(path+strA[0]);
		                            			   if(srcFile.exists()){
		                            				   File destFile = new File(path+destFilename);
		                            				   if(!destFile.exists()){
		                            					   try{
			                            					   Thumbnail thum = new Thumbnail(path,strA[0]);
			                            					   // A 94 by 94 thumbnail is made only when the source
			                            					   // exists and no thumbnail exists yet. resizeFix
			                            					   // returns the written name, which replaces the
			                            					   // precomputed one. A failure only prints a line and
			                            					   // keeps the precomputed name.
			                            					   destFilename = thum.resizeFix(94,94);		                            					   
			                            				   }catch(Exception e){
			                            					   System.out.println("ManusesBean-->getOneManufactureUpdForT0115-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
			                            				   }
	                            					   }
		                            			   }
		                            			   img = "/enterdoc/goocodimg/"+goonum+"/"+destFilename;		                            			   
	                            			   }else{
	                            				   String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
	                            				   //取EnterCRM/server/default/deploy/entsoft.war/image/goocodimg目录
		                            			   path = EntSys.getJbossPath()+ "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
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
		                            			   img = "../image/goocodimg/"+destFilename;
	                            			   }
	                            		   }else{
	                            			   img = "../image/other.gif";
	                            		   }
	                            	   }
	                               }else if("2".equals(pic.trim())){//需求生产：合同号+产品ID相关的图片，rootpath/Salecontract/contractnum/goonum/img.jpg
	                            	   // Sales contract pictures use the contract number and
	                            	   // product number as folders under the Salecontract folder
	                            	   // of the document path.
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
	                            	   // Attachment pictures of this bill sit under the Stock
	                            	   // folder, then the bill number, then the product number.
	                            	   // Only the first listed file is used.
	                            	   String[] strA = pic.split(";");
	                            	   String ext = "";//文件扩展名
	                            	   ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
	                            	   ext = common.utils.Utils.nullToSpace(ext).toLowerCase();//取扩展名
	                            	   if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png")){
	                            		   String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
	                            		   String stockBase = syspath+"/Stock/";
	                            		   String path = stockBase+manunum+"/"+goonum+"/";
	                            		   File srcFile = new File(path+strA[0]);
	                            		   // Both the source file and the thumbnail must resolve
	                            		   // under the Stock folder. Otherwise no file is read or
	                            		   // written, though the image URL is still built.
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
                               // Every line ends with one 产品图片 entry, which is empty when the line
                               // has no picture value.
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
			// Only fee layout entries whose position 19 is "Y" are shown. c_fee1 to c_fee10 read
			// header positions 54 to 63. The name is the current label (position 2), or the
			// default label (position 1) when that is null.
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
			// Alerts are looked up by the bill number in c_billno, with bill type 'M'.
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
					// Each alert row holds the list number, subject, execution date, contents,
					// prompt date, remark and flow flag. Positions 1 to 5 are shown.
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
			// Any failure, including an IOException from the path check, is logged and rethrown as
			// an EJBException that carries only the message.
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

	/**
	 * Canonical paths resolve ".", ".." and links before the prefix test. The separator is
	 * appended so that "Stock2" is not taken as inside "Stock". Unlike isInsideDir, this method
	 * throws a canonicalisation failure to the caller as IOException.
	 */
	private static boolean isUnderDir(String base, File file) throws java.io.IOException {
		String basePath = new File(base).getCanonicalPath();
		if(!basePath.endsWith(File.separator)){
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	/*******************************App端******************采购单详情页面*********************************/
	public Map<String,Object> getOnePurchaseInfoByErcod(Map<String,Object> param){
		// App detail of one purchase line, found by its detail seqno. It returns only "grid": bill
		// number, supplier, picture, product name, quantity, seqno, product code and four layout
		// columns.
		String dbURL = param.get("tenantID")==null?"":param.get("tenantID").toString().trim();
		String modNum = param.get("modNum")==null?"":param.get("modNum").toString().trim();//模块号
		String seqno = param.get("seqno")==null?"":param.get("seqno").toString().trim();//序号
		String usr_id = param.get("usr_id")==null?"":param.get("usr_id").toString().trim();//账号
		String usrName = param.get("usrnam")==null?"":param.get("usrnam").toString().trim();//用户名称
		String flownum = param.get("flownum")==null?"":param.get("flownum").toString().trim();//流程号
		// "-1" asks for the remaining quantity of the line. Any other value is echoed back as the
		// quantity.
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
			// Finds the header of the line's bill through the detail seqno. It reads the bill
			// number, status, class number (c_ex15), follower and operator.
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
			// With no matching line, all header values stay empty and the grid at the end comes
			// back as an empty list.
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
			// As in the web detail, bills in status 2 or 9 get their sent quantities and status
			// refreshed before the line is read.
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
			String dptadminflag="";
			String dptFlag="";
			String isUpdptNum="N";
			Vector vectorDptcod = new Vector<String>();

			HashMap hmDptcod = new HashMap();
			ArrayList alDptcod = new ArrayList();
			if(isUpddpt.equals("T"))
			{
				String stfnumS="''";//下属员工
				dptadminflag = optSesEJB.getOptVal(dbURL, "PURADMINMODE");//获取权限模式
				dptadminflag=Utils.nullToSpace(dptadminflag);
				String dptcod="";//当前用户所在部门
				vectorDptcod=null;
				List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
				String opernum = "";
				// The active user list is read in steps of four (id, name, staff code). The
				// follower is matched by name and replaced by that user's staff code.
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
				if(dptadminflag.equals("M"))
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
			// The language is read a second time and defaulted again. The value from this read is
			// the one in effect from here on.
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
					// Product code, picture, product name and quantity always appear in fixed card
					// fields, so they are skipped here.
					if(c_colnum.equals("c_goonum") || c_colnum.equals("c_pic")
							|| c_colnum.equals("c_goonam") || c_colnum.equals("c_otherqty"))
					{
						continue;
					}
					else if(count<=3)
					{
						// The first four shown columns the user may see are taken. Once four are
						// collected, the loop stops at the next column that is not skipped. With
						// fewer than four, slots stay null, and the detail query builder throws on
						// them.
						if(count<4 && c_dsplbl.equals("Y") && !hidesAmount(amtflag, c_colnum))//无金额权限时隐藏单价与金额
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
				String contractnum = Utils.nullToSpace((String)getOneManufactureh(dbURL,manunum).get(1)).trim();//合同号
				String goonum = "";
				HashMap hmm = new HashMap();
				hmm = modSes.getCustomFormulasByModnum("",modNum);
				if(colnum_sql!=null)//如果存在第一卡布局的数据
				{
					// When amount is "-1", the boolean asks for remaining-quantity filtering. Any
					// other amount reads the line whatever is left to receive.
					al = getOneManufacturedByErcod(dbURL,seqno,colnum_sql,amount.trim().equals("-1")?true:false);
					// The flat result holds the bill number, supplier number, supplier name,
					// product code, product name, remaining quantity and picture value, then the
					// four card columns at 7 to 10.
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
						// The same three picture sources, thumbnail naming and 94 by 94 thumbnail
						// step as the web detail apply: product master image, sales contract
						// folder, or the Stock folder of this bill.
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
											String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";//缩略图名为:原始图片名_原始图片类型.jpg
											path = EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/";
											path = path+"goocodimg"+"/";//缩略图的路径为:站点image目录+goocodimg+/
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
						// The quantity shown is the remaining quantity from the query for "-1",
						// otherwise the amount passed in.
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
						// Labels and values of the four layout columns chosen above, in the order
						// they were collected.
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

    /**
     * Reads one detail line by seqno, with supplier data, the remaining quantity and the four card
     * columns in colnum_pic. The values of every kept row go into one flat list, and the caller
     * reads the first eleven.
     */
    private List getOneManufacturedByErcod(String dbURL,String seqno,String colnum_pic[],boolean tag)
    {
        DBManipulation1 db = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();   
        ArrayList al_Tmp4 = new ArrayList(); 
        // The remaining quantity is the ordered quantity minus the received quantity, with nulls
        // as 0. Example: ordered 100 and received 40 give 60.
        String colnum = "th.c_manunum,th.c_splnum,(select c_splnam from tba_splcod where c_splnum = th.c_splnum)"+
                        ",td.c_goonum,td.c_gooname, (isnull(td.c_otherqty,0)-isnull(td.c_instockqty,0)) as c_otherqty,td.c_pic,";
        String strOpt = "";
        int count = 0;
        String strSql = "";   
        ArrayList al_Tmp3 = new ArrayList();
        try
        {
            // The COLORGENUS option chooses the colour query. "E" lists the product's colours, and
            // "H" lists only the recorded colour quantities. Anything else, including a missing
            // option (read as "T"), uses the general colour table.
            strOpt = optSesEJB.getOptVal(dbURL, "COLORGENUS");
            if(strOpt == null)
            {
                strOpt = "T";
            }
            else
            {
              strOpt = strOpt.trim();
            }
            db = new DBManipulation1("usr" + dbURL);
            if(colnum_pic != null) 
            {
                for(int i=0;i< colnum_pic.length;i++)
                {
                    // Quantity columns become remaining quantities. Pieces are the remaining
                    // quantity divided by the pack size, rounded up, and 0 when the pack size is 0
                    // or null. Example: 23 over 10 is 2.3, which rounds to 2; since 2 is less than
                    // 2.3 the result is 3. 20 over 10 stays 2.
                    if(colnum_pic[i].trim().equals("c_otherqty"))
                    	colnum += "(isnull(c_otherqty,0)-isnull(c_instockqty,0)) as otherqty,";
                    else if(colnum_pic[i].trim().equals("c_qty"))
                    	colnum += "(isnull(td.c_qty,0)-isnull(c_instockqty,0)) as qty,";
                    else if(colnum_pic[i].trim().equals("c_amt"))
                    	colnum += "td.c_amt as amt,"; 
                    else if(colnum_pic[i].trim().equals("c_pcs"))
                    	colnum += "Cast(if(isnull(c_packsize,0))=0 then '0' else "+
                                "if round((isnull(otherqty,0)/c_packsize),0) < isnull((isnull(otherqty,0)/c_packsize),0) then "+
                                "round((isnull(otherqty,0)/c_packsize),0)+1" +
                                " else round((isnull(otherqty,0)/c_packsize),0)"+                                
                                " endif endif as int) as pcs,";      
                    else if(colnum_pic[i].equals("c_leavedate"))
                        colnum += "th.c_leavedate,";
                    else if(colnum_pic[i].equals("c_manunum"))
                        colnum += "td.c_mununum,";
                    else
                        colnum +=  "td." + colnum_pic[i] + ",";                      
                }
            }
            if(colnum.lastIndexOf(",") != -1)
            {
              colnum = colnum.substring(0,colnum.lastIndexOf(","));
            }
      
        // The line is left-joined to its received lines. A line received in several parts
        // therefore returns one row per part, each followed by the ordered and received
        // quantities.
        strSql = "select "+ colnum +
                 ",isnull(td.c_otherqty,0),isnull(c_instockqty,0)" +
                 " from tbt_manufactureh th LEFT JOIN  " +
                 "tbt_manufactured  td ON th.c_manunum=td.c_mununum" +
                 " left join tbt_instockd  tbt on td.c_seqno=tbt.c_orseqno"+
                 " where td.c_seqno='"+sqlLiteral(seqno)+"'";    
              // Thirteen columns: the seven base columns, the four card columns and the two
              // quantities.
              al_Tmp = db.execSQL(strSql,13);            
        Iterator it = al_Tmp.iterator();    
        ArrayList alys = new ArrayList(); 
        String ysxl = "";
        String goonum = "";
        String mununum = "";
        String ysqtys = "";
        String ys_tmp = "";
        String qty_tmp = "";
        while(it.hasNext())
        {   
            al_Tmp2 = (ArrayList)it.next();   
            	String strTmp = "";
              double c_otherqty = Double.parseDouble(al_Tmp2.get(al_Tmp2.size()-2).toString().trim());
              double c_instockqty = Double.parseDouble(al_Tmp2.get(al_Tmp2.size()-1).toString().trim());
              // A row is kept when something is still to be received: for a positive order when
              // the ordered quantity is above the received one, for a negative order when it is
              // below. When tag is false every row is kept. Example: 100 ordered and 100 received
              // is dropped when tag is true.
              if((c_otherqty > 0&& c_otherqty>c_instockqty)||(c_otherqty < 0 && c_otherqty<c_instockqty)|| tag==false )
              {
                  mununum = (al_Tmp2.get(0) == null?"":al_Tmp2.get(0).toString().trim());
                  al_Tmp3.add(mununum);//c_manunum
                  al_Tmp3.add((al_Tmp2.get(1) == null?"":al_Tmp2.get(1).toString().trim()));//c_splnum
                  al_Tmp3.add((al_Tmp2.get(2) == null?"":al_Tmp2.get(2).toString().trim()));//c_splnam
                  goonum = (al_Tmp2.get(3) == null?"":al_Tmp2.get(3).toString().trim());
                  al_Tmp3.add(goonum);//c_goonum
                  al_Tmp3.add((al_Tmp2.get(4) == null?"":al_Tmp2.get(4).toString().trim()));//c_gooname
                  al_Tmp3.add((al_Tmp2.get(5) == null?"":al_Tmp2.get(5).toString().trim()));//c_otherqty
                  al_Tmp3.add((al_Tmp2.get(6) == null?"":al_Tmp2.get(6).toString().trim()));//c_pic
                  // Card columns follow at positions 7 to 10. A c_color column is replaced by its
                  // colour quantities, joined as "colour,qty;colour,qty".
                  for(int i=0;i<4;i++)	
                   {
                      strTmp = (al_Tmp2.get(i+7) == null?"":al_Tmp2.get(i+7).toString().trim());
                      if(colnum_pic[i].trim().equals("c_color"))
                      {
                          if(strOpt.equals("E"))
                          {
                              strSql = "select clr.c_clrid,isnull(sqty.c_qty,0)"+
                              " from DBA.tbs_goocod_clr as clr,tbt_manufactured_qty as sqty"+
                              " where (clr.c_goonum='"+sqlLiteral(goonum)+"' and sqty.c_color=*clr.c_clrid "+
                              "and sqty.c_mununum='"+sqlLiteral(mununum)+"' " +
                              "and sqty.c_seqno='"+sqlLiteral(seqno)+"') order by clr.c_clrid;";
                          }
                          else if(strOpt.equals("H"))
                          {
                              strSql = "select sqty.c_color,isnull(sqty.c_qty,0)"+
                              " from tbt_manufactured_qty as sqty"+
                              " where (sqty.c_goonum='"+sqlLiteral(goonum)+"' " +
                              "and sqty.c_mununum='"+sqlLiteral(mununum)+"' " +
                              "and sqty.c_seqno='"+sqlLiteral(seqno)+"') order by sqty.c_color;";
                          }
                          else
                          {
                              strSql = "select clr.c_clrid,isnull(sqty.c_qty,0)"+
                              " from DBA.tbs_color as clr,tbt_manufactured_qty as sqty"+
                              " where (sqty.c_color=*clr.c_clrid " +                              
                           		  "and sqty.c_mununum='"+sqlLiteral(mununum)+"' " +
                                  "and sqty.c_seqno='"+sqlLiteral(seqno)+"') order by clr.c_clrid;";
                          }
                          al_Tmp4 = db.execSQL(strSql,2);
                          ysqtys = "";
                          Iterator itys = al_Tmp4.iterator();                 
                          while(itys.hasNext())
                          {
                              alys = (ArrayList)itys.next();
                              if(alys.get(0)==null)
                                  ys_tmp = "";
                              else
                                  ys_tmp = alys.get(0).toString().trim();
                              if(alys.get(1)==null)
                                  qty_tmp = "";
                              else
                                  qty_tmp = alys.get(1).toString().trim();
                              // Example: colour R with 5 and colour B with 3 give "R,5;B,3" once
                              // the trailing ";" is removed.
                              ysqtys += ys_tmp+","+qty_tmp+";";
                          }
                          if(!ysqtys.equals(""))
                          {
                              ysqtys = ysqtys.substring(0,ysqtys.length()-1);
                          }
                          al_Tmp3.add(ysqtys);
                      }
                      else
                      {
                      	al_Tmp3.add(strTmp);
                      }
                   }
              }  
        }   
         
      }catch(Exception ex)
      {
    	  System.out.println("strSql="+strSql);
          log.writeLog("ERROR","","","ManuSesBean","getOneManufacturedM",ex.getMessage());
          throw new EJBException(ex.getMessage());
      }
      finally
      {
          try{db.disConnect();}
          catch(Exception e){}
      } 
      return al_Tmp3;
  }
    /**
     * 取得生产单主表信息。
     * @return Vector
     */
    public Vector getOneManufactureh(String dbURL,String manunum)
    {
        // Reads one purchase bill header with 65 columns in the order of the select, and returns
        // an empty vector when no bill matches. Customer and supplier names come through outer
        // joins, so missing partners give nulls.
        DBManipulation1 db = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        Vector vector = new Vector();
        String strSql = "";
        String billdate = "";
        try
        {   
            if(dbURL == null)
            {
                dbURL = "";
            }
            dbURL = dbURL.trim();
            db = new DBManipulation1("usr",dbURL);
            strSql = "select h.c_manunum,h.c_contractnum,h.c_gesnum,h.c_splnum," +
					"h.c_deptnam,h.c_followman,h.c_leavedate,h.c_shipdate," +
					"h.c_operator,h.c_billdate,h.c_status,h.c_billtype," +
					"h.c_amt,h.c_packing,h.c_remark,h.c_mark,h.c_deladd,h.c_ex1," +
					"h.c_ex2,h.c_ex3,h.c_ex4,h.c_ex5,d.c_gesnam,s.c_splnam," +
					"h.c_ex6,h.c_ex8," +
					"h.c_compnum,h.c_awoketerm,h.c_awagaincyc," +
					"h.c_ex9,h.c_ex10,h.c_ex11,h.c_ex12,h.c_ex13,h.c_ex7,h.c_ex14," +
					"h.c_filename,h.c_cursys,h.c_exrate,h.c_rmbamt,h.c_exenum,floor(h.c_overrate*10000)/100,h.c_picturemark,h.c_picturemarkpath," +
					"h.c_picturesidemark,h.c_picturesidemarkpath,h.c_paymentdate,h.c_ex15, " +
					"h.c_customterms1,h.c_customterms2,h.c_customterms3,h.c_customterms4,h.c_customterms5," +
					"(select c_compnam from tbt_exportincinfo as teo where teo.c_compnum=isnull(h.c_compnum,''))," +
					"h.c_fee1,h.c_fee2,h.c_fee3,h.c_fee4,h.c_fee5,h.c_fee6,h.c_fee7,h.c_fee8,h.c_fee9,h.c_fee10," +
					"h.c_orderdate" +
					"  from tbt_manufactureh as h,tba_gescod as d,tba_splcod as s where h.c_manunum = '" + sqlLiteral(manunum) +
                    "' and h.c_gesnum*=d.c_gesnum and h.c_splnum*=s.c_splnum" ;		
            // The column count must match the 65 expressions of the select. Only the first row is
            // copied.
            al_Tmp = db.execSQL(strSql,65);
            Iterator it = al_Tmp.iterator();
            if(it.hasNext())
            {   
                al_Tmp2 = (ArrayList)it.next();          
                vector.add(al_Tmp2.get(0));
                vector.add(al_Tmp2.get(1));
                vector.add(al_Tmp2.get(2));
                vector.add(al_Tmp2.get(3));
                vector.add(al_Tmp2.get(4));
                vector.add(al_Tmp2.get(5));
                vector.add(al_Tmp2.get(6));
                vector.add(al_Tmp2.get(7));
                vector.add(al_Tmp2.get(8));
                vector.add(al_Tmp2.get(9));
                vector.add(al_Tmp2.get(10));
                vector.add(al_Tmp2.get(11));
                vector.add(al_Tmp2.get(12));
                vector.add(al_Tmp2.get(13));
                vector.add(al_Tmp2.get(14));
                vector.add(al_Tmp2.get(15));
                vector.add(al_Tmp2.get(16));
                vector.add(al_Tmp2.get(17));
                vector.add(al_Tmp2.get(18));
                vector.add(al_Tmp2.get(19));
                vector.add(al_Tmp2.get(20));
                vector.add(al_Tmp2.get(21));
                vector.add(al_Tmp2.get(22));
                vector.add(al_Tmp2.get(23));
                vector.add(al_Tmp2.get(24));
                vector.add(al_Tmp2.get(25));
                vector.add(al_Tmp2.get(26));
                vector.add(al_Tmp2.get(27));
                vector.add(al_Tmp2.get(28));
                vector.add(al_Tmp2.get(29));
                vector.add(al_Tmp2.get(30));
                vector.add(al_Tmp2.get(31));
                vector.add(al_Tmp2.get(32));
                vector.add(al_Tmp2.get(33));
                vector.add(al_Tmp2.get(34));
                vector.add(al_Tmp2.get(35));
                vector.add(al_Tmp2.get(36));
                vector.add(al_Tmp2.get(37));
                vector.add(al_Tmp2.get(38));
                vector.add(al_Tmp2.get(39));
                vector.add(al_Tmp2.get(40));
                vector.add(al_Tmp2.get(41));
                vector.add(al_Tmp2.get(42));
                vector.add(al_Tmp2.get(43));
                vector.add(al_Tmp2.get(44));
                vector.add(al_Tmp2.get(45));
                vector.add(al_Tmp2.get(46));
                vector.add(al_Tmp2.get(47));
                vector.add(al_Tmp2.get(48));
                vector.add(al_Tmp2.get(49));
                vector.add(al_Tmp2.get(50));
                vector.add(al_Tmp2.get(51));
                vector.add(al_Tmp2.get(52));
                vector.add(al_Tmp2.get(53));
                vector.add(al_Tmp2.get(54));
                vector.add(al_Tmp2.get(55));
                vector.add(al_Tmp2.get(56));
                vector.add(al_Tmp2.get(57));
                vector.add(al_Tmp2.get(58));
                vector.add(al_Tmp2.get(59));
                vector.add(al_Tmp2.get(60));
                vector.add(al_Tmp2.get(61));
                vector.add(al_Tmp2.get(62));
                vector.add(al_Tmp2.get(63));
                vector.add(al_Tmp2.get(64));
            }
        }
        catch(Exception ex)
        {
            System.out.println("ManuSesBean-->getOneManufactureh-->strSql="+strSql);
            log.writeLog("ERROR","","","ManuSesBean","getOneManufactureh",ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
        }
        finally
        {
            try{db.disConnect();}
            catch(Exception e){}
        }
        return vector;
    }

 

  /**
   * 根据生产通知单号获取生产通知单数量明细for联单
   * @param dbURL String
   * @param mununum String
   * @param colnum_sql String[]
   * @return HashMap
   * @throws EJBException
   */
  public HashMap getOneManufacturedMForT0115(String dbURL,String mununum,
                                             String[] colnum_sql)
  {
    // Reads every detail line of a bill for the given columns. It returns "vct", one list per line
    // (seqno, original seqno, finished-goods flag, then one value per column), and "allCount" as a
    // string.
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;

    Vector vct = new Vector();
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList al_Tmp4 = new ArrayList();

    String colnum = "c_seqno,c_orseqno,c_songooflg,";
    String strOpt = "";
    int count = 0;

    String strSql = "";

    try
    {
      //读取选项
      strOpt = optSesEJB.getOptVal(dbURL, "COLORGENUS");
      if (strOpt == null)
      {
        strOpt = "T";
      }
      else
      {
        strOpt = strOpt.trim();
      }

      dbManipulation = new DBManipulation1("usr"+dbURL);

      // 转义单引号，防止SQL注入
      if (mununum != null)
      {
        // The bill number is quoted once here and reused as is in the colour queries below.
        mununum = mununum.replaceAll("'", "''");
      }

      if (colnum_sql != null)
      {
        for (int i = 0; i < colnum_sql.length; i++)
        {
          colnum += colnum_sql[i] + ",";
        }
      }

      if (colnum.lastIndexOf(",") != -1)
      {
        colnum = colnum.substring(0, colnum.lastIndexOf(","));
      }

      // Lines are ordered by c_orderid, with nulls treated as 0.
      strSql = "select " + colnum + " from tbt_manufactured  where c_mununum = '" +
          mununum + "' order by isnull(c_orderid,0) ";

      // The column count is the three fixed columns plus the requested ones. A null colnum_sql
      // throws here.
      al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length + 3);

      Iterator it = al_Tmp.iterator();

      ArrayList al_Tmp3 = new ArrayList();
      String ysxl = "", goonum = "", ysseqno = "", ysqtys = "", ys_tmp = "", qty_tmp = "";
      while (it.hasNext())
      {
        al_Tmp2 = (ArrayList) it.next();
        String strTmp = "";
        al_Tmp3 = new ArrayList();

        ysseqno = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim(); //0 序列号
        al_Tmp3.add(ysseqno);
        al_Tmp3.add(al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim()); //1 原订单序列号
        al_Tmp3.add(al_Tmp2.get(2) == null ? "" : al_Tmp2.get(2).toString().trim()); //2 划样标志

        // The product code is found first so that this line's colour query can filter by it.
        for (int i = 0; i < colnum_sql.length; i++)
        {
          if (colnum_sql[i].trim().equals("c_goonum"))
          {
            goonum = al_Tmp2.get(i + 3) == null ? "" : al_Tmp2.get(i + 3).toString().trim();
            break;
          }
        }

        for (int i = 0; i < colnum_sql.length; i++)
        {

          strTmp = al_Tmp2.get(i + 3) == null ? "" : al_Tmp2.get(i + 3).toString().trim();
          // A c_color column is replaced by the line's colour quantities from the query chosen by
          // COLORGENUS, for example "R,5;B,3". Other columns are copied trimmed, with null as "".
          if (colnum_sql[i].trim().equals("c_color"))
          {
            if(strOpt.equals("E")){
              strSql = "select clr.c_clrid,isnull(sqty.c_qty,0) from DBA.tbs_goocod_clr as clr,tbt_manufactured_qty as sqty " +
                  "where (clr.c_goonum='" + goonum.replaceAll("'", "''") + "' and " +
                  "sqty.c_color=*clr.c_clrid and " +
                  "sqty.c_mununum='" + mununum + "' and sqty.c_seqno='" + ysseqno.replaceAll("'", "''") + "') order by clr.c_clrid;";
            }else if(strOpt.equals("H")){
              strSql = "select sqty.c_color,isnull(sqty.c_qty,0) from tbt_manufactured_qty as sqty " +
                  "where (sqty.c_goonum='" + goonum.replaceAll("'", "''") + "' and " +
                  "sqty.c_mununum='" + mununum + "' and sqty.c_seqno='" + ysseqno.replaceAll("'", "''") + "') order by sqty.c_color;";
            }else{
              strSql = "select clr.c_clrid,isnull(sqty.c_qty,0) from DBA.tbs_color as clr,tbt_manufactured_qty as sqty " +
                  "where (sqty.c_color=*clr.c_clrid and " +
                  "sqty.c_mununum='" + mununum + "' and sqty.c_seqno='" + ysseqno.replaceAll("'", "''") + "') order by clr.c_clrid;";
            }
            al_Tmp4 = dbManipulation.execSQL(strSql, 2);
            ysqtys = "";
            //判断颜色色号
            for (Iterator itys = al_Tmp4.iterator(); itys.hasNext(); )
            {
              ArrayList alys = (ArrayList) itys.next();
              if (alys.get(0) == null)
              {
                ys_tmp = "";
              }
              else
              {
                ys_tmp = alys.get(0).toString().trim();
              }
              if (alys.get(1) == null)
              {
                qty_tmp = "";
              }
              else
              {
                qty_tmp = alys.get(1).toString().trim();
              }
              ysqtys += ys_tmp + "," + qty_tmp + ";";

            }
            if (!ysqtys.equals(""))
            {
              ysqtys = ysqtys.substring(0, ysqtys.length() - 1);
            }
            al_Tmp3.add(ysqtys);
          }
          else
          {
            al_Tmp3.add(strTmp);
          }

        }

        vct.add(al_Tmp3);
        count++;
      }

    }
    catch (Exception ex)
    {
      System.out.println("strSql="+strSql);
      log.writeLog("ERROR", "", "",
                   "ManuSesBean", "getOneManufacturedM", ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
    finally
    {
      try {
        dbManipulation.disConnect();
      }
      catch (Exception ex1) {
      }
    }
    hm.put("vct", vct);
    hm.put("allCount", String.valueOf(count));
    return hm;
  }

  

  /**
   * 根据生产通知单号获取销售图片
   * @param tenantid String
   * @param manunum String
   * @param c_orseqno String
   * @return HashMap
   * @throws EJBException
   */
  public HashMap<String,String> getSalImageNameByManunum(String tenantid,String manunum,
                                              String c_orseqno)
  {
    // Returns the picture value and contract number of sales contract line c_orseqno that belongs
    // to bill manunum. The map is empty when there is no row or the picture value is null.
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    HashMap<String,String> salgooimginfo=null;
    try
    {
      dbManipulation=new DBManipulation1("usr");
      // A null argument is concatenated as the text "null" inside the quotes.
      String strSql="select sd.c_pic,sd.c_contractnum from tbt_salecontractd as sd join tbt_manufactureh as mh on(sd.c_contractnum=mh.c_contractnum)"+
                    " where sd.c_seqno = '" + (c_orseqno == null ? null : c_orseqno.replaceAll("'","''")) +
                    "' and mh.c_manunum='" + (manunum == null ? null : manunum.replaceAll("'","''")) + "'";
      al_Tmp = dbManipulation.execSQL(strSql,2);
      salgooimginfo=new HashMap<String,String>();
      if(al_Tmp.size()>0){
         al_Tmp2 = (ArrayList)al_Tmp.get(0);
         if(al_Tmp2.get(0)!=null){
           String gooimg= al_Tmp2.get(0).toString();
           String contractnum= al_Tmp2.get(1).toString();
           salgooimginfo.put("gooimg", gooimg.trim());
           salgooimginfo.put("contractnum", contractnum.trim());
         }
      }
    }
    catch (Exception onfex)
    {
      log.writeLog("ERROR", "", "",
                   "ManuSesBean", "getSalImageNameByManunum", onfex.getMessage());
      String error = codsetf.ExceptionHandle.exceptionHandle(3,onfex.getMessage());
      log.writeLog("ERROR", "", "",
                   "ManuSesBean", "getSalImageNameByManunum  ", onfex.getMessage());
      throw new EJBException(error);
    }finally{
      try {
        dbManipulation.disConnect();
      }
      catch (Exception ex1) {
      }
    }
    return salgooimginfo;
  }

 

  /**
   * 获取订单交易提醒
   * @param tenantID String
   * @param contractnum String
   * @return HashMap
   * @throws EJBException
   */
  public HashMap getAlertsBeans(String tenantID,String contractnum)
      throws EJBException{
    // Reads the alerts stored for a bill number with bill type 'M', ordered by list number. They
    // are returned under "record" as lists of seven strings.
    DBManipulation1 dbManipulation = null;
    HashMap hm = new HashMap();
    ArrayList arraylist=new ArrayList();
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    PlanGatherBean planGatherBean=null;
    String strSql = "";
    try
    {
      dbManipulation = new DBManipulation1("usr");
      strSql = "select c_listno,c_subject,c_execdate,c_contents,c_promptdate,c_remark,c_flowflg "+
               " from tbt_tradealert where c_billno='"+contractnum.replaceAll("'","''")+"' and c_billtype='M' order by c_listno";
      al_Tmp = dbManipulation.execSQL(strSql, 7);
      ArrayList mss;
      Iterator it = al_Tmp.iterator();
      while (it.hasNext())
      {
        mss=new ArrayList();
        al_Tmp2 = (ArrayList) it.next();
        if(al_Tmp2.get(0)==null){
          mss.add("");
        }else{
          mss.add(al_Tmp2.get(0).toString());
        }
        if(al_Tmp2.get(1)==null){
          mss.add("");
        }else{
          mss.add(al_Tmp2.get(1).toString());
        }
        if(al_Tmp2.get(2)==null){
          mss.add("");
        }else if(al_Tmp2.get(2).toString().length()>=10){
          mss.add(al_Tmp2.get(2).toString().substring(0,10));
        }else{
          mss.add("");
        }
        if(al_Tmp2.get(3)==null){
          mss.add("");
        }else{
          mss.add(al_Tmp2.get(3).toString());
        }
        if(al_Tmp2.get(4)==null){
          mss.add("");
        }else if(al_Tmp2.get(4).toString().length()>=10){
          mss.add(al_Tmp2.get(4).toString().substring(0,10));
        }else{
          mss.add("");
        }
        if(al_Tmp2.get(5) == null){
          mss.add("");
        }else{
          mss.add(al_Tmp2.get(5).toString());
        }
        if(al_Tmp2.get(6) == null){
          // A null flow flag becomes "N".
          mss.add("N");
        }else{
          mss.add(al_Tmp2.get(6).toString());
        }
        arraylist.add(mss);
      }
    }
    catch (Exception ex)
    {
      log.writeLog("ERROR", "", "",
                   "ManuSesBean", "getAlertsBeans()", ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
      throw new EJBException(error);
    }
    finally
    {
      try {
        dbManipulation.disConnect();
      }
      catch (Exception ex1) {
      }
    }
    hm.put("record",arraylist);
    return hm;
  }

	
	
	/**
	 * Builds the in-stock list for T0125 (empty billtype) or Imin ("I"). It filters by a date
	 * range on the real receipt date, a rights-based operator limit, the supplier, the status and
	 * keywords, then calls getListStockin for one page. Errors are logged, and the map is returned
	 * as it stood.
	 */
	public Map<String, Object> getInstockList(Map<String, Object> param){
		String tenantID = (param.get("tenantID") == null ? "" : param.get("tenantID").toString().trim());//租户ID
		String usr_id = (param.get("usr_id") == null ? "" : param.get("usr_id").toString().trim());//当前操作员
		String stfcod = (param.get("stfcod") == null ? "" : param.get("stfcod").toString().trim());//当前操作员id
		// opernum and stfcod both come from the "stfcod" entry.
		String opernum = (param.get("stfcod") == null ? "" : param.get("stfcod").toString().trim()); //当前操作员id
		String mod_id = (param.get("mod_id") == null ? "" : param.get("mod_id").toString().trim());//模块id
		// A missing bdate or edate takes wide fixed bounds. The today-based defaults below apply
		// only when bdate is passed as an empty string.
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
		// Any other billtype value leaves mod_id and every right empty, and no layout is fetched.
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
			edate = edate.equals("") ? ffEnd.format(dateEnd) : edate;
			Date dates = new Date(end - 31536000000L);
		    SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
		    bdate = ffs.format(dates);
		}
		//日期直接拼入SQL，转义单引号
		bdate = bdate.replace("'", "''");
		// The dates go straight into the SQL, so their quotes are doubled here.
		edate = edate.replace("'", "''");

		try{
			//获取有效用户列表
			@SuppressWarnings("unused")
			ArrayList<?> usrList = new ArrayList<>(this.usrPrmSesEJB.getUsrLstActive(tenantID));		
			
			String salesfollowbillflag = this.optSesEJB.getOptVal(tenantID, "SALESFOLLOWBILL");
			if(salesfollowbillflag == null){
				salesfollowbillflag = "N";
			}
			
				
			String flag = "N";// N 没权限， Y 有权限
			// Unlike the triple scan in getPurchaseList, contains checks every element of the
			// group vector.
			Vector vv =this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "splcontroller", 'U'); 
			if(vv.contains(usr_id)){
				flag = "Y";
			}
			
			
			String addflag = "";//添加权限
			String updflag = "";//修改权限
			String delflag = "";//删除权限
			String dspflag = "";//显示权限
			String amtflag = "";//金额权限
			// Rights are read for the module that matches billtype: an empty billtype reads T0125,
			// and "I" reads Imin.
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
			
			// strwhere is still empty here, so this block always runs and replaces it completely.
			if(strwhere.equals("")){
				// When the user is neither in splcontroller nor has the view right "T", rows are
				// limited to mh.c_operator equal to stfcod. A supplier name switches to an inner
				// join with a contains search; otherwise the supplier join is an outer join.
				// Status "2" means 2 or 5, and "0", "1", "3" and "4" are exact matches. Anything
				// else means 1 to 5.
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
			// The extra filters are appended with " and", after the base clause built above.
			if (!"".equals(manunum)){//用单号来搜索
				strwhere = strwhere+" and mh.c_manunum = '"+manunum+"'"; 
			}
			if (!"".equals(contractnum)){//通过合同来搜索
				strwhere = strwhere+" and mh.c_manunum in (select c_manunum from tbt_manufactureh where c_contractnum='"+contractnum+"')"; 
			}
			if (!"".equals(instocknum)){
				strwhere = strwhere+" and mh.c_instocknum ='"+instocknum+"'"; 
			}
			// The quick keyword matches detail lines by product code, name, standard or in-stock
			// number. It also matches headers by purchase bill number, and suppliers by name.
			if(!"".equals(helpmark)){
				strwhere = strwhere+ " and ( " +
						"(mh.c_instocknum in (select c_instocknum  from tbt_instockd where lower(isnull(c_goonum,'')) like lower('%"+helpmark+"%') "+
						"or lower(isnull(c_goonam,'')) like lower('%"+helpmark+"%')"+
						" or lower(isnull(c_standard,'')) like lower('%"+helpmark+"%') "+
						"or lower(isnull(c_instocknum,'')) like lower('%"+helpmark+"%')))"+
						
						"or( mh.c_manunum in (select c_manunum from tbt_instockh where lower(isnull(c_manunum,'')) like lower('%"+helpmark+"%'))) "+
						"or( mh.c_splnum in(select c_splnum  from tba_splcod where lower(isnull(c_splnam,'')) like lower('%"+helpmark+"%'))) "+
						
						")"; 
			}
			// The detail keyword matches any detail line of the in-stock bill by code, name,
			// standard, file name, or c_ex31 to c_ex60.
			if(!"".equals(helpmarkd)){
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
			
			// Same page-size rule as in getPurchaseList: the default must be one of the offered
			// sizes, otherwise the first offered size is used.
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
			Vector vt =this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", 'U'); 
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
			
			// Unlike getPurchaseList, no extra slot is reserved here.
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

			// The bill date column shows the real receipt time. The supplier name comes from the
			// join, and the operator name from a staff subquery.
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
			// A pageCount of 0 takes the page size chosen above.
			if(pageCount==0){
				pageCount=Integer.parseInt(optValue);
			}
			hm = this.getListStockin(tenantID, mod_id,colnum_sql, strwhere,pageCount,pageIndex,colid,strorder,usr_id);
			// Each row is a one-element list of maps. The amount is blanked for users without the
			// amount right.
			if(!amtflag.equals("T")){//无金额权限时不显示金额
				for(Object row : (List)hm.get("instockList")){
					((Map)((List)row).get(0)).put("amt", "");
				}
			}
		}catch(Exception e){
			System.out.println("ERROR-->Purchase-->getInstockList:"+hm);
			log.writeLog("ERROR", "", "", "Purchase", "getInstockList", e.getMessage());
		}

		return hm;
	}


	/** Without the amount right (amtflag not "T"), a line's price and amount columns are not shown. */
	private static boolean hidesAmount(String amtflag, String colnum) {
		// Example: amtflag "F" with c_amt gives true, while amtflag "T" gives false for any
		// column.
		return !amtflag.equals("T") && (colnum.equals("c_otherprice") || colnum.equals("c_amt"));
	}

	/**
	 * Runs the in-stock list query. It maps the sort column, reads one page by cursor positioning,
	 * then moves to the last row to count. It returns instockList (one-element lists of maps) and
	 * allCount.
	 */
	private Map<String, Object> getListStockin(String tenantID, String modNum, String[] colnum_sql, String strwhere, int pageCount, int pageIndex, String colid, String strorder, String usrId) {
        Map hm = new HashMap();
        tenantID = Utils.getTenantID(tenantID);
        // The default keeps the supplier outer join when no condition is supplied.
        strwhere = Utils.nullToDefault(strwhere, " mh.c_splnum*=s.c_splnum ");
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
			
			// Known names map to columns or to the operator alias. Other word-only names are read
			// from mh. Anything else falls back to bill date, newest first.
			if (colid != null && !"".equals(colid)) {
				if (colid.equals("c_instocknum")) {
					colid = " mh.c_instocknum";
				} else if (colid.equals("c_billdate")) {
					colid = " mh.c_billdate";
				} else if (colid.equals("c_splnam")) {
					colid = " s.c_splnam";
				} else if (colid.equals("c_operator")) {
					colid = " operator ";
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

			// The condition is placed after "and", so strwhere must start with a condition, not
			// with " and".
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
			// absolute moves to the last row of the previous page, so the next call to next()
			// reaches the first row of the requested page. Example: pageCount 20 and pageIndex 3
			// position on row 40, and reading starts from row 41.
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
			
			// Moving to the last row gives the total number of rows. getRow returns 0 when the
			// cursor is not on a row, as with an empty result.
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
		// The "where" entry is appended to the SQL unchanged, so it must start with " and" when
		// set. Without pageCount, 50 rows per page are read.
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
			// Lists in-stock bills in the 'instockflow' approval flow that wait for this user. It
			// uses the same four comma-list patterns as getApprovePurchaseList. Rows are numbered
			// from 1, so pageCount 50 and pageIndex 2 give startCount 51.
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

			// The column count must match the 22 selected expressions.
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
				// The creation and bill dates must be non-null, and they are cut to ten
				// characters. A null settlement date gives "".
				map.put("c_creatdate", al_Tmp2.get(6).toString().substring(0, 10));
				map.put("c_billdate", al_Tmp2.get(7).toString().substring(0, 10));
				map.put("c_baladate", al_Tmp2.get(8) == null ? "" : al_Tmp2.get(8).toString().substring(0, 10));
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
				// count is the number of rows on this page, not the total of all pending bills.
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
		// The key is spelled "insotckList", as in the method's documentation, and callers must
		// read that exact key.
		hm.put("insotckList", arraylist);
		hm.put("allCount", String.valueOf(count));
		return hm;
		
	}


	// 打开一张采购入库单
	public Map<String,Object> getOneInstockInfo(Map<String, Object> param) {
		// Opens one in-stock bill for the app. The header fields become baseForm, and the detail
		// lines with pictures become grid1.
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

			// syspath is the document root used for the product and attachment pictures below.
			syspath = optSesEJB.getOptVal(tenantID,"DOCINFFILSYSDFTPTH");
			siqtyflag = optSesEJB.getOptVal(tenantID,"SIQTYSYNCHRONIZATION");// 同步供应商订单数量
			siqtyflag = Utils.nullToSpace(siqtyflag);
			wahflag = optSesEJB.getOptVal(tenantID,"SHIPMENTCONTROL");// 出货控制
			wahflag = Utils.nullToSpace(wahflag);

			// sysflag and purflag become "Y" only when usr_id is listed in the systemadmin or
			// splcontroller user group.
			Vector vl = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", 'U');// 取系统管理员
			if (vl.contains(usr_id)){
				sysflag = "Y";
			}
			Vector v = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "splcontroller", 'U');// 取采购员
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
			String flowlength = "";
			TradeflowregBean tradeflowregBean = new TradeflowregBean();
			List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id,"instockflow");
			if(list_flow != null && list_flow.size() >0){
				// "0" means no in-stock flow is set up for the user, "1" means exactly one, and
				// "N" means several.
				flowlength = list_flow.size() ==1?"1":"N";
			}else{
				flowlength ="0";
			}

			String isupdateapprove = optSesEJB.getOptVal("","ISUPDATEAPPROVE");
			isupdateapprove = Utils.nullToDefault(isupdateapprove,"N");

			Cursys cursys = new Cursys();
			HashMap hmcursys = new HashMap();
			ArrayList alcursys = null;
			hmcursys = cursys.getCursysList();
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
				// getInstockh replaces position 3 with the staff name and appends the raw operator
				// code as position 28. The code and the name are therefore read from these two
				// positions.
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
				String status  = Utils.specialCharForXml(((ArrayList) al.get(0)).get(10) == null ? "" : ((ArrayList) al.get(0)).get(10).toString().trim());
				// Status code 1 shows as 录入 and 2 as 确认. Any other code is shown unchanged.
				if(status.equals("1")){
					status="录入";
				}else if(status.equals("2")){
					status="确认";
				}
				baseMap.put("value", status);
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

					// goonum_num records where c_goonum sits in the layout. Both branches store
					// the column name.
					if (c_colnum.equals("c_goonum")) {
						// 获得产品编号
						goonum_num = i;
						colnum_sql[i] = c_colnum;
					} else {
						colnum_sql[i] = c_colnum;
					}

					// In the header pass, a show flag of "Y" becomes hidden="false". In the detail
					// pass the raw flag is read again, so "Y" there means the cell is included
					// (the amount columns only with the amount right).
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

					// The English label replaces the current one only in en-us, and only when it
					// is set.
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
						// Each detail line is the seqno, the original seqno, then one value per
						// entry of colnum_sql, with c_pic last.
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
											if (c_dsplbl.equals("Y") && !hidesAmount(amtflag, c_colnum)){//没有金额权限时隐藏金额相关的列
												grid1Map = new HashMap<String,Object>();
												grid1Map.put("name",Utils.replaceStrForJSON(c_colcurnam));
												grid1Map.put("value",Utils.replaceStrForJSON(value));
												grid1Map.put("colnum",Utils.replaceStrForJSON(c_colnum));
												grid1List.add(grid1Map);
											}
										}
									}

									// The product master image list is looked up for every line,
									// whether or not the picture value asks for it.
									strImg = codSetSesF.getOneGooImg(goonum);
									if (strImg == null) strImg = "";
									String pic = alTmp.get(alTmp.size()-1).toString();//文件列
									String img = "";
									if (!pic.trim().equals("")){
										// A file value of "1" means the picture comes from the
										// product master image. Any other non-blank value is a
										// ";"-separated list of attachment names, and only the
										// first is shown.
										if(pic.equals("1")){//取产品资料的图片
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
														String destFilename = strA[0].substring(0,strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
														path = EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
														File srcFile = new File(path + strA[0]);
														if (srcFile.exists() && isInsideDir(path, srcFile.getPath())) {
															File destFile = new File(path +destFilename);
															if (!destFile.exists()) {
																try {
																	// 转换图片并重命名为destFilename
																	Thumbnail thum = new Thumbnail(path,strA[0]);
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
											String[] strA = pic.split(";");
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
									// Every line ends with one picture entry, which is empty when
									// the file column is blank.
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
			// Example: base "/d/goocodimg" with path "/d/goocodimg/P1/a.jpg" gives true.
			// "/d/goocodimg/../Stock/a.jpg" resolves to "/d/Stock/a.jpg" and gives false.
			return p.startsWith(b.endsWith(File.separator) ? b : b + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	
	/**
	 * 获取采购业务数据
	 * @param dbURL：租户账号
	 * @param billtype: 采购类型(S 或 I)
	 * @param where: 条件组合（sql语法）
	 * @param pageCount: 每页显示记录数
	 * @param pageIndex ：当前显示页
	 * @return
	 *   HashMap
	   * partRecord                父信息集合
       * allCount                  总条数
       * columns                   列标题集合
	 */
	@SuppressWarnings("null")
	public HashMap getInstockh(String dbURL, String billtype,String where, int pageCount,int pageIndex)
	{
		// Reads in-stock headers for a where condition. It returns one page as partRecord (29
		// values per row), the total row count as allCount, and the column names as columns.
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		
		String strwhere = "";
		String strSql = "";
		String strcolumns = "";
		try
		{
		try
		{
			// An empty tenant falls back to "DBA".
			if(dbURL==null || dbURL.trim().equals(""))
				dbURL="DBA";
			else
				dbURL = dbURL.trim();
			dbManipulation = new DBManipulation1("usr",dbURL);
			// The condition follows "and" in the SQL, so callers must pass one. An empty where
			// leaves a dangling "and".
			if(where==null||"".equals(where)||where.length()==0){
				strwhere = "";
			}else{
				strwhere = where.trim();
			}
		
			// Type "S" keeps bills without a matching supplier through an outer join and does not
			// filter by bill type. Type "I" needs a supplier and adds c_billtype = 'I'. Any other
			// type leaves the SQL empty, and execSQL fails.
			if("S".equals(billtype)){
				strSql = "select h.c_instocknum,h.c_manunum,h.c_splnum,h.c_operator,h.c_billdate,h.c_shipmentnum,h.c_shipmentdate," +
						"h.c_baladate,h.c_amt,h.c_billtype,h.c_status,h.c_remark,h.c_balastatus,sd.c_splnam,h.c_subscription,h.c_bamt," +
						"h.c_compnum,'/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_logo," +
						"(if(h.c_status='2' or h.c_status='5' or h.c_status='6' or h.c_status='9') then '/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_signature else '' endif),h.c_cursys,h.c_exrate," +
						"h.c_rmbamt,h.c_wahnum ,h.c_filename ,h.c_clsnum,h.c_creatdate,(select c_compnam from tbt_exportincinfo as teo where teo.c_compnum=isnull(h.c_compnum,'')),c_realbilldates  " +
						"from tbt_instockh as h,tba_splcod as sd,tbt_exportincinfo as exp "+
						"where h.c_splnum*=sd.c_splnum and h.c_compnum*=exp.c_compnum and "+strwhere+
						" order by c_billdate desc,c_instocknum desc";
			}else if("I".equals(billtype)){
				strSql = "select h.c_instocknum,h.c_manunum,h.c_splnum,h.c_operator,h.c_billdate,h.c_shipmentnum,h.c_shipmentdate," +
						"h.c_baladate,h.c_amt,h.c_billtype,h.c_status,h.c_remark,h.c_balastatus,sd.c_splnam,h.c_subscription,h.c_bamt," +
						"h.c_compnum,'/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_logo," +
						"(if(h.c_status='2' or h.c_status='5' or h.c_status='6' or h.c_status='9') then '/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_signature else '' endif),h.c_cursys,h.c_exrate," +
						"h.c_rmbamt,h.c_wahnum ,h.c_filename ,h.c_clsnum ,h.c_creatdate,(select c_compnam from tbt_exportincinfo as teo where teo.c_compnum=isnull(h.c_compnum,'')),c_realbilldates  " +
						"from tbt_instockh as h,tba_splcod as sd,tbt_exportincinfo as exp "+
						"where h.c_splnum=sd.c_splnum and h.c_compnum*=exp.c_compnum and "+strwhere+
						" and h.c_billtype ='"+billtype+"' order by c_billdate desc,c_instocknum desc";
			}
			
			
			// The column count must match the 28 selected expressions.
			al_Tmp = dbManipulation.execSQL(strSql,28);
			
			Iterator it = al_Tmp.iterator();
			
			while(it.hasNext())
			{
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)it.next();
				// Paging is done here: a row is kept when its index lies in [pageCount ×
				// (pageIndex − 1), pageCount × pageIndex). Example: pageCount 1 and pageIndex 1
				// keep index 0 only. count counts every row, so allCount is the total.
				if(!(count<((pageCount*(pageIndex-1)))||count>=((pageCount*pageIndex))))    //分页显示
				{
					al.add(al_Tmp2.get(0));
					al.add(al_Tmp2.get(1));
					al.add(al_Tmp2.get(2));
					// The operator code at position 3 is replaced by the staff name, with one
					// lookup per kept row. A null code throws here.
					HashMap hm1=usrPrmSesEJB.getUsrinfBystfnum(dbURL, al_Tmp2.get(3).toString());
					String stfnam ="";
					if(hm1!=null && hm1.size()>0){
						stfnam = hm1.get("c_nam").toString().trim();
					}
					al.add(stfnam);
					al.add(al_Tmp2.get(4));
					al.add(al_Tmp2.get(5));
					al.add(al_Tmp2.get(6));
					al.add(al_Tmp2.get(7));
					al.add(al_Tmp2.get(8));
					al.add(al_Tmp2.get(9));
					al.add(al_Tmp2.get(10));
					al.add(al_Tmp2.get(11));
					al.add(al_Tmp2.get(12));
					al.add(al_Tmp2.get(13));
					al.add(al_Tmp2.get(14));
					al.add(al_Tmp2.get(15));
					al.add(al_Tmp2.get(16));
					al.add(al_Tmp2.get(17));
					al.add(al_Tmp2.get(18));
					al.add(al_Tmp2.get(19));
					al.add(al_Tmp2.get(20));
					al.add(al_Tmp2.get(21));
					al.add(al_Tmp2.get(22));
					al.add(al_Tmp2.get(23));
					al.add(al_Tmp2.get(24));
					al.add(al_Tmp2.get(25));
					al.add(al_Tmp2.get(26));
					al.add(al_Tmp2.get(27));
					// The raw operator code is appended last, at position 28, so callers can still
					// read it.
					al.add(al_Tmp2.get(3));
					arraylist.add(al);
				}
				count++;
			}
			
		}catch(Exception ex)
		{
			System.out.println("strSql:"+strSql);
			log.writeLog("ERROR","","","InstockBean","getInstockh",ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		}catch(Throwable e){
			// release the connection only when the query failed
			try{
				dbManipulation.disConnect();
			}catch(Exception e1){}
			throw e;
		}
		
		// On success the connection is released here. The outer catch releases it only when the
		// query failed.
		try{
			// Names for positions 0 to 27 of each row. Position 3 holds the staff name, and the
			// appended position 28 has no name here.
			strcolumns = "instocknum," +  //0
						"manunum," +  //1
						"splnum," +	 //2
						"operator," +	 //3
						"billdate," +	 //4
						"shipmentnum," + //5
						"shipmentdate," +	//6
						"baladate," +	 //7
						"amt,"   +		//8
						"billtype," +	//9
						"status," +	    //10
						"remark," +     //11
						"balastatus," +  //12
						"splnam," +		//13
						"subscription," + //14
						"bamt," +		//15
						"compnum," +    //16
						"logo," +       //17
						"signature," +  //18
						"cursys," +     //19
						"exrate," +      //20
						"rmbamt," +		//21
						"wahnum, " +		//22
						"fileName," +		//23
						"clsnum," + 	//24
						"creatdate," +	//25
						"compnam," +	//26
                        "realbilldates ";				//27
			dbManipulation.disConnect();
		}catch(Exception e){
		}
		hm.put("partRecord",arraylist);
		hm.put("allCount",String.valueOf(count));
		hm.put("columns",strcolumns);
		
		return hm;
	}
	
	/**
	 * Reads every line of one in-stock bill for the given columns. It returns "vct", one list per
	 * line (seqno, original seqno, then one value per column, with nulls as ""), and "allCount".
	 */
	@SuppressWarnings("null")
	public HashMap getOneInstockd(String dbURL,String instocknum, String[] colnum_sql)
	{
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String colnum = "c_seqno,c_orseqno,";
		int count = 0;
	
		String strSql = "";
		
		try
		{
			dbURL = Utils.getTenantID(dbURL);
			dbManipulation = new DBManipulation1("usr",dbURL);
			
			// A null column list is treated as empty, so only the two sequence columns are read.
			if(colnum_sql==null) colnum_sql = new String[0];
			for(int i=0;i<colnum_sql.length;i++)
			{
				colnum += (colnum_sql[i]+",");
			}
			
			if(colnum.lastIndexOf(",")!=-1)
				colnum = colnum.substring(0,colnum.lastIndexOf(","));
			// No order by is given, so lines come back in whatever order the database returns
			// them.
			strSql = "select "+colnum+" from tbt_instockd "+
					 " where c_instocknum = '"+(instocknum==null?null:instocknum.replace("'","''"))+"'";
			
			// Two fixed columns plus one per requested column.
			al_Tmp = dbManipulation.execSQL(strSql,colnum_sql.length+2);
			
			Iterator it = al_Tmp.iterator();
			while(it.hasNext())
			{
				al_Tmp2 = (ArrayList)it.next();
				
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				
				strTmp = (al_Tmp2.get(0)==null)?"":al_Tmp2.get(0).toString().trim();
				al_Tmp3.add(strTmp);
				strTmp = (al_Tmp2.get(1)==null)?"":al_Tmp2.get(1).toString().trim();
				al_Tmp3.add(strTmp);
				
				for(int i=0;i<colnum_sql.length;i++)
				{
					strTmp = (al_Tmp2.get(i+2)==null)?"":al_Tmp2.get(i+2).toString().trim();
					al_Tmp3.add(strTmp);
				}
				
				vct.add(al_Tmp3);
				count++;
			}
			
		}catch(Exception ex)
		{
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR","","","InstockBean","getOneInstockd",ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				if(dbManipulation!=null)
					dbManipulation.disConnect();
			}catch(Exception e){
			}
		}
		hm.put("vct",vct);
		hm.put("allCount",String.valueOf(count));
		
		return hm;
	}
}
