package sytaVan;

import codsetf.CodSetSesFBean;

import common.db.DBConnectionManager;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import salecontract.SaleConSesBean;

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

    CodSetSesFBean codSetSesF = null;

    private String tenantID = "";

    DBConnectionManager manager = DBConnectionManager.getInstance();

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
        tenantID = Utils.getTenantID(tenantID);
        String usr_id = param.get("usr_id") == null ? "" : param.get("usr_id").toString().trim();// 获取用户编号,用来判断用户权限
        String mod_id = param.get("mod_id") == null ? "T0115" : param.get("mod_id").toString().trim();// 获取模块编号
        String splnam = param.get("splnam") == null ? "" : param.get("splnam").toString().trim();// 供应商代码或者简称
        String splnum = param.get("splnum") == null ? "" : param.get("splnum").toString().trim();// 供应商代码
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
        Integer pageCount = Integer.valueOf(param.get("pageCount") == null ? "20" : param.get("pageCount").toString());// 每页显示行数
        Integer pageIndex = Integer.valueOf(param.get("pageIndex") == null ? "1" : param.get("pageIndex").toString());// 当前页

        String strwhere = "";// 查询条件
        String[] colnum_sql = null;// 模块字段列
        Map<String, Object> hm = new HashMap<String, Object>();// 返回参数集合

        if (bdate.equals("")) {
            Date date = new Date();// 获得当前系统时间

            long end = date.getTime();

            /**
             * 今天 + 90天要注意：30天是30*24*60*60*1000=2592000000; 90天是90*24*60*60*1000=7776000000;
             */
            Date dateEnd = new Date(end + 7776000000L * 1);
            SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
            edate = ffEnd.format(dateEnd);

            /** 今天 - 1年 */
            Date dates = new Date(end - 31536000000L * 1);
            SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
            bdate = ffs.format(dates);
        }
        try {
            // 获取企业用户列表信息
            List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
            // 判断是否对合同追踪表进行操作
            String salesfollowbillfalg = optSesEJB.getOptVal(tenantID, "SALESFOLLOWBILL");
            salesfollowbillfalg = Utils.nullToDefault(salesfollowbillfalg, "N");
            String flag = "N";// 用于判断当前人员是否属于流水账跟踪组下面
            // 取得流水账跟踪人员
            Vector vv = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));
            for (int h = 0; h < vv.size(); h++) {
                if (h % 3 == 0 && vv.get(h).toString().trim().equals(usr_id)) {
                    flag = "Y";
                    break;
                }
            }
            // 判断当前用户是否属于采购组
            String splcontrolflag = "N";// 用于判断当前人员是否属于采购组下面
            // 取得当前用户权限组
            Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "splcontroller", new Character('U'));
            for (int h = 0; h < v.size(); h++) {
                if (h % 3 == 0 && v.get(h).toString().trim().equals(usr_id)) {
                    splcontrolflag = "Y";
                    break;
                }
            }
            // 判断采购部是否以部门管理员模式进行数据管理，若是，获取当前用户所属部门，具体详见操作参数
            String dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
            dptadminfalg = Utils.nullToSpace(dptadminfalg);
            // 判断采购部是否以成本保密模式进行数据管理，若是，不显示采购金额
            String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0110", "c_amt");
            amtflag = Utils.nullToSpace(amtflag);
            // 组成部门人员姓名或者编号字符串
            HashMap hmDptcod = new HashMap();
            ArrayList alDptcod = new ArrayList();
            String dptcod = "";
            if (dptadminfalg.equals("M")) {
                hmDptcod = entUsrSes.getDptmanager(tenantID, usrnam);
                alDptcod = (ArrayList) hmDptcod.get("Record");
            }
            String stfnumS = "''";// 员工代码串
            String stfnamS = "''";// 员工姓名串
            // 编写where嵌套查询语句
            // 判断当前模块
            Vector vectorModprm = null;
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
                if (!"T".equals(dptadminfalg)
                                && (!"M".equals(dptadminfalg) || alDptcod.size() != 0 || isDspdpt
                                                .equals("T"))) {
                    if (("M".equals(dptadminfalg) && alDptcod.size() > 0)
                                    || ("M".equals(dptadminfalg) && isDspdpt.equals("T"))) {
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
                            int nI = stfnumS.indexOf(opernum);
                            // 不可查看所在部门人员或者查看串中没有该人员
                            if (!isDspdpt.equals("T") && nI == -1) {
                                stfnumS = stfnumS + "," + "'" + sqlLiteral(opernum) + "'";
                                stfnamS = stfnamS + "," + "'" + sqlLiteral(usrnam) + "'";
                            }
                        }
                        // 可查看所在部门人员
                        if (isDspdpt.equals("T")) {
                            Vector vectorDptcod = null;
                            // 获取当前人员所在部门
                            if (dptadminfalg.equals("M")) {
                                vectorDptcod = (Vector) entUsrSes.getDptNumAndNamViaStfNum(tenantID,
                                                opernum);
                                if (vectorDptcod != null && vectorDptcod.size() > 0) {
                                    dptcod = (String) vectorDptcod.get(0);
                                }
                                dptcod = Utils.nullToSpace(dptcod);
                            }
                            if (("M".equals(dptadminfalg) && !(dptcod.equals("")))) {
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
                    strwhere += " and (mh.c_operator='" + sqlLiteral(usrnam) + "' or mh.c_followman = '"
                                    + sqlLiteral(opernum) + "' )";
                }
            }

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

            if (!datetype.equals("") && datetype != null && datetype.matches("[A-Za-z0-9_]+")) {// 根据前台参数判断
                datetype = datetype.toString().trim();
            } else {
                datetype = "c_leavedate";
            }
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
            Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin",
                            new Character('U'));
            for (int h = 0; h < vt.size(); h++) {
                if (h % 3 == 0 && vt.get(h).toString().trim().equals(usr_id)) {
                    sysflag = "Y";
                    break;
                }
            }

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
                c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120" : ((ArrayList) arraylist.get(i)).get(18).toString().trim();
                if (c_length.equals("")) {
                    c_length = "120";
                }
                if (c_length.equals("0")) {
                    c_length = "*";
                }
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
            if (pageCount.intValue() == 0) {
                pageCount = Integer.parseInt(optValue);
            }
            // 获取列表信息
            hm = getListManu(tenantID, mod_id, colnum_sql, strwhere, pageCount, pageIndex, colid,
                            strorder, usr_id);
            return hm;
        } catch (Exception e) {
            System.out.println("ERROR-->ManuSesBean-->getListManuForXML:"
                            + strXML.toString());
            log.writeLog("ERROR", "", "", "ManuSesBean", "getListManuForXML", e
                            .getMessage());
        }
        return hm;
    }

    private static String sqlLiteral(String value) {
        return value == null ? "" : value.replace("'", "''");
    }

}
