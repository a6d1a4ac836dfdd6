/*
 * Builds the goods-master queries behind a product list, a single-product detail view, a
 * favourites or QR-code list and a JSON-driven field reader, all against tba_goocod and related
 * tables. Each public method opens its own DBManipulation1 connection, assembles SQL text from
 * options read through optSesEJB, permissions read through usrPrmSes and field layouts read
 * through ModSesBean, runs it with execSQL and closes the connection in a finally block. Results
 * come back as maps of row lists, where each row is an ArrayList of column values in SELECT order.
 * The tenant given to the constructor drives every query except getProductData, which takes its
 * tenant from its parameter map.
 */
package sytaVan;

import codsetf.CodSetSesFBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gexin.rp.sdk.base.uitls.StringUtils;

import common.db.DBManipulation1;
import common.utils.Utils;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import foreignbean.Cursys;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

import trade.baseinfo.GoodpopedomBean;

public class Goocod {
    /**
     * Helper beans shared by every method: optSesEJB supplies tenant options, usrPrmSes supplies
     * user groups and module permissions, and codSetSesF resolves class codes in getProductData; a
     * failing constructor leaves them null.
     */
    OptSesEJBBean optSesEJB = null;
    UsrPrmSesEJBBean usrPrmSes = null;
    CodSetSesFBean codSetSesF = null;
    /**
     * Tenant passed to each DBManipulation1 connection and option lookup; stays an empty string
     * when the no-argument constructor is used.
     */
    private String tenantID = "";
    /**
     * Creates the helper beans with their default constructors and leaves tenantID empty; any
     * exception is only printed, so construction always succeeds even if a bean is missing.
     */
    public Goocod(){
        try {
            optSesEJB = new OptSesEJBBean() ;
            usrPrmSes = new UsrPrmSesEJBBean() ;
            codSetSesF = new CodSetSesFBean();
        }catch (Exception e){
            System.out.println("Goocod:"+e.getMessage());
        }
    }
    
    /**
     * Stores the tenant first, then builds each helper bean for that tenant; as above, a failure
     * is printed and the remaining beans stay null.
     */
    public Goocod(String tenantID){
        try {
            this.tenantID = tenantID;
            optSesEJB = new OptSesEJBBean(tenantID);
            usrPrmSes = new UsrPrmSesEJBBean(tenantID);
            codSetSesF = new CodSetSesFBean(tenantID);
        }catch (Exception e){
            System.out.println("Goocod:"+e.getMessage());
        }
    }
    
    /**
     * Returns one page of twenty active root goods for the user under key "al" (eight columns
     * each), and under "indexs" the goods numbers of every row from the first page through the
     * current one, in the same order. Both lists come from two queries that share one WHERE clause
     * and one ORDER BY, so their rows line up. On an exception the map may lack one or both keys.
     */
    public HashMap getGoocodList(HashMap goocodMap) {
        String strorder = "";
        String colid = "";
        String strwhere = "";
        String strSql = "";
        String indexSql = "";
        HashMap hm = new HashMap();
        ArrayList al = new ArrayList();
        DBManipulation1 dbManipulation = null;
        // Every input is read from the map as a String, with a missing key turned into an empty
        // string, except pageIndex, which defaults to "1", and productIds, which is read with
        // toString.
        String usr_id = goocodMap.get("usr_id") == null ? "" : (String)goocodMap.get("usr_id");
        String clsnum = goocodMap.get("clsnum") == null ? "" : (String)goocodMap.get("clsnum");
        String usrnam = goocodMap.get("usrnam") == null ? "" : (String)goocodMap.get("usrnam");
        String helpmark = goocodMap.get("helpmark") == null ? "" : (String)goocodMap.get("helpmark");
        String pageIndex = goocodMap.get("pageIndex") == null ? "1" : (String)goocodMap.get("pageIndex");
        String newFlg = goocodMap.get("newFlg") == null ? "" : (String)goocodMap.get("newFlg");
        String strkey=goocodMap.get("strkey") == null ? "" : (String)goocodMap.get("strkey");
        String strord=goocodMap.get("strord") == null ? "" : (String)goocodMap.get("strord");
        String productIds=goocodMap.get("productIds") == null ? "" : goocodMap.get("productIds").toString();
        // Parsed before the try block, so a non-numeric pageIndex throws NumberFormatException
        // straight to the caller instead of being printed.
        int pageindex = Integer.parseInt(pageIndex);
        try{
            dbManipulation = new DBManipulation1("usr", tenantID);
            String controlflag = "N";//商品资料可查询任何商品
            // Members of the "productadmin" user group get controlflag "Y", which skips the
            // class-visibility filter further down and lets them see every goods row.
            Vector v = usrPrmSes.getSubPrmGrpOrUsrDtl(tenantID,"productadmin",'U');
           if(v.contains(usr_id)){
               controlflag = "Y";
           }
            // Module permission row for A0309; its sixth element (index 5) decides whether
            // non-admin users are limited to visible classes only ("T") or may also see goods they
            // created or last updated.
            Vector vectorModprm = usrPrmSes.getModprm(usr_id,"A0309",tenantID);
            String prmflag = usrPrmSes.getOneModprm(usr_id,"Tqtext","c_add");
            prmflag = Utils.nullToSpace(prmflag);
            String isDsp = "";
            String isAdd = "";
            String isDel = "";
            if(vectorModprm.size() > 0 && vectorModprm != null){
                isDsp = vectorModprm.get(5).toString();
                isDsp = Utils.nullToDefault(isDsp, "");
                
            }
            String stfnum = "";
            // The active user list is flat, four entries per user: index i holds the user id and
            // i+2 the staff number. For example, with the user at positions 4 to 7, stfnum is
            // taken from position 6.
            List usrLst1 = new ArrayList(usrPrmSes.getUsrLstActive(tenantID));
            for (int i = 0; i < usrLst1.size(); i += 4) {
                if (((String)usrLst1.get(i)).equals(usr_id)) {
                    stfnum = ((String)usrLst1.get(i + 2)).trim();
                    break;
                }
            }
            // 取得商品表中按照 商品/代码/时间 中的哪一种进行排序展示商品
            String sortBy = optSesEJB.getOptVal(tenantID,"GOODSCOMPOSITOR");
            // GOODSCOMPOSITOR selects the sort column: "C" is goods number, "N" is goods name and
            // "D" is creation date, and a missing option counts as "C".
            sortBy  = (sortBy == null) ? "C" : sortBy.trim();
            if("C".equals(sortBy)){
                colid = "  c_goonum";
            } else if("N".equals(sortBy)){
                colid = "  c_goonam";
            }else if("D".equals(sortBy)){
                colid = "  c_credat";
            }
            // Any non-empty newFlg overrides the configured column and forces newest-first order
            // on c_credat; the "desc" set here is mapped to " desc" just below.
            if(!"".equals(newFlg)){
                colid = " c_credat";
                strorder = "desc";
            }
            // 取得商品表中按照（升序/降序）进行排序展示商品
            if(strorder == null || "".equals(strorder)){
                // With no explicit direction, the tenant option GOODLIFTINGSORT is used, falling
                // back to "asc"; the leading space keeps it apart from the column name.
                strorder = " " + Utils.nullToDefault(optSesEJB.getOptVal(tenantID, "GOODLIFTINGSORT"), "asc");
            }else{
                // Accepts three spellings of descending; anything else becomes ascending.
                if(strorder.equals("des") || strorder.equals("dsc") || strorder.equals("desc")){
                    strorder = " desc";
                }else{
                    strorder = " asc";
                }
            }
            clsnum = clsnum.trim();
            clsnum = Utils.nullToSpace(clsnum);
            // Restricts results to the chosen class and all of its descendants, found as every
            // class whose inner number starts with the chosen class's inner number (the subquery
            // result followed by '%'). Single quotes in clsnum are doubled so they stay inside the
            // literal.
            if(!"".equals(clsnum)){
                strwhere += " and c_clsnum in (SELECT c_clsnum from tba_goocls where c_clsinnnum like" +
                        "(SELECT c_clsinnnum FROM tba_goocls where c_clsnum =  '" + clsnum.replace("'", "''") + "')+'%')";
            }
            // Non-admin users only see goods in classes that are shared (c_shareflag 'Y') or
            // assigned to their staff number in the comma-separated c_usrcls list.
            if(!controlflag.equals("Y")){
                // The four c_usrcls tests match the staff number as the whole value, between
                // commas, at the start or at the end. For stfnum S01 they match "S01", "A,S01,B",
                // "S01,B" and "A,S01".
                if(isDsp.equals("T")){
                    strwhere += " and c_clsnum in " +
                            "( select c_clsnum from tba_goocls where c_clsinnnum in"+
                            "(  select c_clsinnnum from tba_goocls "+
                            "where c_shareflag = 'Y' or c_usrcls = '" + stfnum + "'" +
                            " or c_usrcls like '%," + stfnum + ",%' or c_usrcls like '" + stfnum + ",%' or c_usrcls like '%," + stfnum + "'))";
                }else {
                    // Same class test as above, but additionally lets through goods whose creator
                    // or last updater (c_creman or c_updman) equals usrnam.
                    strwhere += " and (c_clsnum in "+
                            "( select c_clsnum from tba_goocls where c_clsinnnum in"+
                            "(  select c_clsinnnum from tba_goocls "+
                            "where c_shareflag = 'Y' or c_usrcls = '" + stfnum + "'" +
                            " or c_usrcls like '%," + stfnum + ",%' or c_usrcls like '" + stfnum + ",%' or c_usrcls like '%," + stfnum + "')" +
                            " ) or (c_creman='" + usrnam.replace("'", "''") + "' or c_updman ='" + usrnam.replace("'", "''") + "'))";
                }
            }
            // 商品资料-展示启用商品
             strwhere +=" and  isnull(c_mrk,'')='Y' ";
           // Limits the list to a comma-separated set of goods numbers; "A,B" becomes 'A','B' with
           // each value's quotes doubled. The list is only built when productIds is non-empty, so
           // the IN clause is never empty.
           if(!"".equals(productIds)){//查看类库商品
               String[] productId = productIds.split(",");
               String product="";
               for(int i = 0;i < productId.length;i++){
                   product +="'"+productId[i].replace("'", "''")+"',";
               }
               if(product.length() > 0){
                   product = product.substring(0,product.length() -1);
               }
               strwhere += " and c_goonum in("+product+")";
           }
            // 基本sql语句
            strSql = "select top 20 start at "+ ((pageindex -1)*20 + 1) +" c_goonum,c_goonam,c_clsnum,c_gooimg,c_ex2,c_ex3,c_refsalpri,c_salpri1cursys from tba_goocod where 1=1 and c_rootgoonum is null " +strwhere;
            // The page query skips to row (pageindex-1)*20+1 and takes 20; the index query takes
            // the first pageindex*20 goods numbers. For pageIndex 3 the page holds rows 41 to 60
            // and the index lists rows 1 to 60. Only rows with a null c_rootgoonum are considered.
            indexSql = "select top "+pageindex*20+" start at 1 c_goonum from tba_goocod where 1=1 and c_rootgoonum is null "+strwhere;
            // 模糊查询帮助
            if(!"".equals(helpmark)){
                // The search text is matched case-insensitively as a substring against number,
                // name, description, supplier, barcode and the c_ex extension columns, with null
                // columns treated as empty; each value passes through Utils.specCharInSQL before
                // being embedded.
                strSql += " and ((lower(isnull(c_goonum,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%')) or "+
                        " lower(isnull(c_goonam,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex2,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex3,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_estandard,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_splnam,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_splgoonum,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_barcod,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_egoodes,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_goodes,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex1,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex31,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex32,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex33,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex34,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex35,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex36,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex37,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex38,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex39,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex40,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex41,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex42,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex43,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex44,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex45,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex46,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex47,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex48,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex49,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex50,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex51,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex52,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex53,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex54,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex55,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex56,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex57,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex58,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex59,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex60,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%'))";
                // The same search filter is added to the index query so its row set and order stay
                // in step with the page query.
                indexSql += " and ((lower(isnull(c_goonum,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%')) or "+
                        " lower(isnull(c_goonam,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex2,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex3,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_estandard,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_splnam,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_splgoonum,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_barcod,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_egoodes,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_goodes,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex1,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex31,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex32,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex33,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex34,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex35,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex36,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex37,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex38,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex39,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex40,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex41,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex42,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex43,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex44,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex45,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex46,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex47,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex48,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex49,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex50,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex51,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex52,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex53,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex54,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex55,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex56,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex57,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex58,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex59,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') or "+
                        " lower(isnull(c_ex60,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%'))";
                    
            }
            // 未指定排序字段时按系统设置排序
            if(StringUtils.isBlank(strkey) || !strkey.trim().matches("[A-Za-z_][A-Za-z0-9_.]*")){
                // The configured column and direction apply when strkey is blank or is not a plain
                // identifier (a letter or underscore followed by letters, digits, underscores or
                // dots); both queries get the same ORDER BY.
                strSql += " order by "+colid + strorder;
                indexSql += " order by "+colid + strorder;
            }else{
                // Only "desc", in any case, sorts descending; every other strord value, including
                // empty, sorts ascending.
                String sortDir = "desc".equalsIgnoreCase(strord.trim()) ? "desc" : "asc";
                strSql += " order by "+strkey.trim() + " "+sortDir;
                indexSql += " order by "+strkey.trim() + " "+sortDir;
            }
            // The second execSQL argument matches the number of selected columns: eight for the
            // page and one for the index query.
            al = dbManipulation.execSQL(strSql,8);
            hm.put("al", al);
            al = dbManipulation.execSQL(indexSql,1);
            // indexs stays null when the index query returns no rows, so callers see null rather
            // than an empty array under "indexs".
            String[] indexs = null;
            if(al.size() > 0){
                indexs = new String[al.size()];
                for(int i = 0; i < al.size(); i ++){
                    indexs[i] = ((ArrayList)al.get(i)).get(0).toString();
                }
            }
            // Each element is the goods number from the first column of an index row.
            hm.put("indexs", indexs);

        }catch (Exception e){
            System.out.println("Goocod--->getGoocodList:"+e.getMessage());
        }finally{
            try{
                // Runs even after a failure; an exception while closing is printed and the map
                // built so far is still returned.
                dbManipulation.disConnect();
            }catch(Exception e){
                System.out.println("数据库连接关闭出错");
            }
        }
        return hm;
    }
    /**
     * 根据用户和商品得到商品信息
     * @param usr_id
     * @param clsnum
     * @param goonum
     * @return 商品信息的List
     */
    public HashMap getOneProductInfo(String usr_id, String clsnum, String goonum) {
        // Returns under "al" the opened field layout of module A0309_Set, possibly narrowed to a
        // class root, and under "value" the matching values of the requested goods as one flat
        // list of trimmed strings. The layout rows and the value list line up by position,
        // followed by six extra values: material cost, four exchange rates and the QR code.
        DBManipulation1 dbManipulation = null;
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String coldftnam = "";
        String colcurnam = "";
        String dsplbl = "";
        String editflg = "";
        String tabnam = "";
        String colnum = "";
        String strSql = "";
        String credat = "";
        String showclsnum="N";
        String ExRatestr="{value:''}|";
        HashMap map = new HashMap();
        try {
            ModSesBean modSes = new ModSesBean();
            dbManipulation = new DBManipulation1("usr", tenantID);
            if(usr_id == null){
                usr_id = "";
            }else{
                usr_id = usr_id.trim();
            }
            clsnum = Utils.nullToSpace(clsnum);
            Date date = new Date();//获取当前时间
            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
            credat = sdFormat.format(date);
            // CATEGORYGROUPFLAG decides whether the field layout is narrowed to a class root; a
            // missing option means "N", and root stays empty.
            showclsnum=optSesEJB.getOptVal(tenantID,"CATEGORYGROUPFLAG");//"分组分类启用标志"
            showclsnum=Utils.nullToDefault(showclsnum, "N").trim();
            List alselect = modSes.getclsList(tenantID);
            String clsnum_4len="";
            String root = "";
            if(showclsnum.equals("Y")){//如果分类启用
                if(!clsnum.equals("") && !clsnum.equals("undefined")){//当选择类别时
                    // With a class given, its first four characters are looked up in the class
                    // list, which is flat in triples: index i+2 holds a four-character class code
                    // and index i the root value used for that class.
                    clsnum_4len=clsnum.substring(0,4);//获取类别编号前四位
                    if (null != alselect && alselect.size()>0) {//如果有值
                        for(int i=0;i<alselect.size();i=i+3){
                            if(clsnum_4len.equals(alselect.get(i+2).toString().trim())){
                                root=alselect.get(i).toString().trim();
                                break;
                            }
                        }
                    }
                }else{
                    // With no class given, the root is the class whose inner number equals the
                    // leading part of the inner number of this goods' own class; root stays empty
                    // when no row comes back.
                    strSql = "select c_clsnum from tba_goocls where c_clsinnnum=(select substring(tc.c_clsinnnum,0,4) from tba_goocls as tc,tba_goocod as td where tc.c_clsnum=td.c_clsnum and td.c_goonum='"+String.valueOf(goonum).replace("'", "''")+"')";
                    ArrayList tmp_list = dbManipulation.execSQL(strSql, 1);
                    if(tmp_list.size() > 0 && tmp_list.get(0) != null)
                        root = ((ArrayList)tmp_list.get(0)).get(0).toString().trim();
                }
            }
            // Layout rows for opened fields only (c_openflg 'Y' or '1'), ordered by c_ord; index
            // 11 of each row is the table name and index 12 is the column name used to build the
            // SELECT list.
            arraylist = modSes.getColPrpViaModNum(tenantID,"A0309_Set","c_ord","", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ",root); //得到形态信息
            
            // Currency rows come from the "partRecord" entry of the currency map; when the map is
            // null, alcursys stays null and no rates are appended.
            Cursys cursys = new Cursys(tenantID);
            HashMap hm = new HashMap();
            ArrayList alcursys = null;
            hm = cursys.getCursysList();
            if(hm != null){
               alcursys = (ArrayList)hm.get("partRecord");
            }
            //货品中的成本汇率，参考售价汇率和供应商的币种都要对应上
            colcurnam = this.getCursyToPur(tenantID, goonum);
            
            // Reads the price display mode and the number of price decimals, which defaults to 2
            // when unset or empty; a non-numeric option makes parseInt throw into the outer catch.
            String PRICEEXPRESSIONS = optSesEJB.getOptVal(tenantID,"PRICEEXPRESSIONS");//"价格显示方式"
            PRICEEXPRESSIONS = PRICEEXPRESSIONS == null ? "" : PRICEEXPRESSIONS.trim();
            String ITEMPRICEDECDIGITS = optSesEJB.getOptVal(tenantID, "ITEMPRICEDECDIGITS");//商品价格小数位数
            ITEMPRICEDECDIGITS = (ITEMPRICEDECDIGITS == null||ITEMPRICEDECDIGITS.equals(""))? "2" :ITEMPRICEDECDIGITS.trim();
            Integer iPricDcmals = Integer.parseInt(ITEMPRICEDECDIGITS);
            GoodpopedomBean goodpopedomBean = new GoodpopedomBean(tenantID);
            String purflag = goodpopedomBean.getgoodpop(usr_id);//获得商品权限
            purflag = (purflag == null)? "" :purflag.trim();
            String productadmin = "N";//商品资料可查询任何商品
            // Same "productadmin" group check as in getGoocodList, followed by the user's A0309
            // update permission.
            Vector v = usrPrmSes.getSubPrmGrpOrUsrDtl(tenantID,"productadmin",'U');
            if(v.contains(usr_id)){
                productadmin = "Y";
            }
            String updflag = usrPrmSes.getOneModprm(usr_id,"A0309","c_upd");//获得修改权限
            updflag = (updflag == null)? "" :updflag.trim();
            if(alcursys != null){
                for(int k=0; k < alcursys.size(); k++){
                    // Appends one entry per currency using the first and fifth fields of its row.
                    // With one currency row "USD" and "7" the string becomes
                    // "{value:''}|USD{value:'7'}|" before the trailing bar is removed.
                    ExRatestr+=((ArrayList)alcursys.get(k)).get(0).toString().trim()+"{value:'"+((ArrayList)alcursys.get(k)).get(4).toString().trim()+"'}|";
                }
            }
            // The string always ends with "|" at this point because it starts with one entry, so
            // cutting the last character never removes real content.
            ExRatestr =ExRatestr.substring(0, ExRatestr.length() - 1);
            String language = optSesEJB.getOptUsrSet(tenantID, usr_id,"LANGUAGEFLG");
            language = Utils.nullToDefault(language,"zh-cn");
            ArrayList listValue = new ArrayList();
            int updnam_i =0;
            String updnam_v="";
            String upddat="";
            String updnam="";
            String strLine = "";
            String tabname="";
            String othcnd="";
            String c_colenam = "";
            Vector vt = new  Vector();
            // Walks the layout rows once to build the SELECT list, remember the position of
            // c_updman and collect the distinct table names for the FROM list.
            for(int i = 0; i < arraylist.size(); i ++){
                tabnam = ((ArrayList)arraylist.get(i)).get(11) == null ? "" : ((ArrayList)arraylist.get(i)).get(11).toString().trim();
                colnum = ((ArrayList)arraylist.get(i)).get(12) == null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
                // The ladder price is summarised from tba_goocod_price: empty with no prices, one
                // two-decimal value when there is one price or all prices are equal, otherwise
                // "min~max". Prices 5 and 8 give "5.00~8.00".
                if("c_ladderprice".equals(colnum)){//如果字段是阶梯价的话,把阶梯价按照从小到大的顺序拼接成“价格最小值~价格最大值”格式返给界面。
                    strLine += "(select (CASE "+
                                " WHEN count(1)= 0 THEN ''"+
                                " WHEN count(1)=1  THEN convert(numeric(16,2),max(c_price))||''"+
                                " WHEN max(c_price)=min(c_price) THEN convert(numeric(16,2),max(c_price)) ||''"+
                                " ELSE convert(numeric(16,2),min(c_price))||'~'||convert(numeric(16,2),max(c_price)) END) "+
                                "from tba_goocod_price where c_goonum=tba_goocod.c_goonum) as ladderprice,";
                    
                }else{
                    // Normal fields are selected as table.column so columns with the same name in
                    // different tables stay distinct.
                    strLine += tabnam + "."+colnum + ","; //拼接sql语句
                }
                
                // Index of the update-record column within each result row, used below to read the
                // last updater.
                if(colnum.equals("c_updman")){
                    updnam_i = i;
                }
                // The Vector keeps insertion order and skips duplicates, so each table appears
                // once in the FROM list.
                if(!vt.contains(tabnam))
                    vt.add(tabnam);
                
            }
            // Removes the trailing comma left by the loop; the layout must contain at least one
            // row, or substring throws into the outer catch.
            strLine = strLine.substring(0,  strLine.length() - 1);
            // Vector.toString gives "[a, b]"; stripping the brackets leaves "a, b", which serves
            // directly as a comma-joined FROM list.
            tabname = vt.toString();
            tabname = tabname.substring(1,  tabname.length() - 1);
            
            //设置里的条件
            ArrayList al = modSes.getQrycnd(tenantID,"A0309_Set","");
            // The extra condition from the module's query settings is the third field of the first
            // row and is appended verbatim after the goods-number test.
            if(al.size() > 0)
                othcnd = ((ArrayList)al.get(0)).get(2) == null? "" : ((ArrayList)al.get(0)).get(2).toString().trim();
            // After the layout columns come material cost, the exchange rates of the cost currency
            // and of sales prices 1 to 3 (each defaulting to 1 when the currency has no row in
            // tba_cursys), and the QR code defaulting to an empty string.
            strSql = "select " + strLine + ",tba_goocod.c_matercost," +
                    "isnull((select c_exrate from tba_cursys where c_cursys=tba_goocod.c_costcursys),1)," +
                    "isnull((select c_exrate from tba_cursys where c_cursys=tba_goocod.c_salpri1cursys),1)," +
                    "isnull((select c_exrate from tba_cursys where c_cursys=tba_goocod.c_salpri2cursys),1)," +
                    "isnull((select c_exrate from tba_cursys where c_cursys=tba_goocod.c_salpri3cursys),1),"+
                    "isnull(tba_goocod.c_qrcode,'') from " + tabname + " where tba_goocod.c_goonum = '" + Utils.pasteStr(goonum) + "'" + othcnd;
            // Column count is the layout size plus the six extra columns added to the SELECT list.
            al_Tmp = dbManipulation.execSQL(strSql,arraylist.size() + 6);
            String[] updrecord=null;
            // All returned rows are flattened into listValue in order, with nulls stored as empty
            // strings; normally only one row matches the goods number.
            for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
                al_Tmp2 = ((ArrayList)it.next());
                for(int i=0; i < al_Tmp2.size(); i ++){
                    if(updnam_i == i)//如果当前值是修改人字段
                        updnam_v = al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i).toString().trim();//获取修改记录
                    listValue.add(al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i).toString().trim());
                }
            }
            //修改记录格式为“修改人(修改时间);”，从中截取修改人和修改时间
            if(!updnam_v.equals("") && updnam_v.indexOf(";")!=-1 && updnam_v.indexOf("(") != -1){
                // The update record is a series of "user(timestamp);" entries. For "u1(yyyy-MM-dd
                // ...);u2(yyyy-MM-dd ...);" the split leaves two entries, because Java drops the
                // trailing empty one, and only the last is parsed.
                updrecord = updnam_v.split(";");//以；分割
                for (int j = 0; j < updrecord.length; j++) {
                    if(j==updrecord.length-1 && updrecord[j] != null){       // 只获取最后一次修改，制单人和制单日期在最后一次修改的信息中
                        // The updater is the text before the first "(", here "u2".
                        updnam = updrecord[j].substring(0,updrecord[j].indexOf("(") );//截取修改人
                        // The update date is the ten characters after "(", exactly the length of a
                        // yyyy-MM-dd value; a shorter entry makes substring throw into the outer
                        // catch.
                        upddat = updrecord[j].substring(updrecord[j].indexOf("(") + 1, updrecord[j].indexOf("(") + 11);//截取修改时间
                    }     
                }
            }
           
            // Only the layout and the value list are returned; on an exception the map may be
            // missing one or both keys.
            map.put("al",arraylist);
            map.put("value",listValue);
        }catch(Exception e){
            System.out.println("Goocod--->getOneProductInfo:"+e.getMessage());
        }finally{
            try{
                dbManipulation.disConnect();
            }catch(Exception e){
                System.out.println("数据库关闭链接出错");
            }
        }
        return map;
    }
    
    /**
     * 根据商品编号取得商品的供应商币种
     * @param tenantID
     * @param goonum
     * @return 商品的供应商的币种
     */
    private String getCursyToPur(String tenantID, String goonum) {
        // Returns the supplier currency of the goods from the first matching tba_splgoocod row, or
        // an empty string when nothing matches or the query fails; a failure prints the SQL that
        // was run.
        String cursys = "";
        DBManipulation1 dbManipulation = null;
        // The tenant parameter shadows the field and is passed through Utils.getTenantID before
        // the connection is opened.
        tenantID = Utils.getTenantID(tenantID);
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp1 = new ArrayList();
        String sql = "";
        try{
            dbManipulation = new DBManipulation1("usr", tenantID); 
            // Joins supplier goods to goods on supplier number and filters by the supplier goods'
            // own number; only the first row is read.
            sql = "select ts.c_cursys from tba_splgoocod as ts,tba_goocod as tg where tg.c_splnum=ts.c_splcod and ts.c_goonum = '"+String.valueOf(goonum).replace("'", "''")+"'";
            al_Tmp = dbManipulation.execSQL(sql,1);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp1 = ((ArrayList)it.next());
                cursys = al_Tmp1.get(0).toString().trim();
            }     
            
        }catch(Exception e){
            System.out.println("Goocod--->getCursyToPur-->sql:"+sql);
        }finally{
            try {
                dbManipulation.disConnect();
            } catch (Exception ee) {
                System.out.println("数据库关闭链接出错");
            }
        }
        return cursys;
    }
    // 根据商品取得商品名称和图片的地址
    public ArrayList getGoonamAndPic(String goonum){
        // Returns the rows of name and image for one goods number as two-column lists, or an empty
        // list when nothing matches or the query fails.
        DBManipulation1 dbManipulation = null;
        ArrayList al = new ArrayList();
        try{
            dbManipulation = new DBManipulation1("usr", tenantID);
            // Single quotes in the goods number are doubled, and String.valueOf turns a null
            // argument into the text "null" instead of throwing.
            String strSql = "select c_goonam,c_gooimg from tba_goocod where c_goonum='"+String.valueOf(goonum).replace("'", "''")+"'";
            al = dbManipulation.execSQL(strSql, 2);
        }catch(Exception e){
            System.out.println("Goocod--->getGoonamAndPic:"+e.getMessage());
        }finally{
            try{
                dbManipulation.disConnect();
            }catch(Exception e){
                System.out.println("数据库连接关闭出错");
            }
        }
        return al;
    }
    /**
     * 根据商品编号取得 二维码的 商品信息
     * @param goocodMap
     * @return
     */
    public HashMap getQRCodeFavoritesGoocodList(HashMap goocodMap) {
        // Returns under "al" the active goods whose numbers appear in the comma-separated
        // "goodNums" entry, sorted by the tenant's configured column and direction, without paging
        // and without the root-goods filter. An empty or missing list returns an empty "al"
        // without opening a connection.
        String strorder = "";
        String strSql = "";
        String colid = "";
        String strwhere = "";
        HashMap hm = new HashMap();
        ArrayList al = new ArrayList();
        DBManipulation1 dbManipulation = null;
        String goodNums = goocodMap.get("goodNums")==null? "" : (String)goocodMap.get("goodNums");
        try{
           // Everything, including opening the connection, happens only for a non-empty list;
           // otherwise the map holds the initial empty list.
           if(!"".equals(goodNums)){
               dbManipulation = new DBManipulation1("usr", tenantID);
                String sortBy = optSesEJB.getOptVal(tenantID,"GOODSCOMPOSITOR");
                sortBy = (sortBy == null) ? "C" : sortBy.trim();//商品表中按照 商品/代码/时间 中的哪一种进行排序展示商品
                if ("C".equals(sortBy)) {//商品编号
                    colid = "  c_goonum";
                } else if ("N".equals(sortBy)) {//商品名称
                    colid = "  c_goonam";
                } else if ("D".equals(sortBy)) {//时间
                    colid = "  c_credat";
                }
                
                // strorder is still empty here, so the direction always comes from
                // GOODLIFTINGSORT, defaulting to "asc".
                if (strorder == null || "".equals(strorder)) {
                    strorder = " "
                            + Utils.nullToDefault(optSesEJB.getOptVal(tenantID,"GOODLIFTINGSORT"), "asc");
                } else {
                    if (strorder.equals("des") || strorder.equals("dsc")
                            || strorder.equals("desc")) {//降序
                        strorder = " desc";
                    } else {//升序
                        strorder = " asc";
                    }
                }
               // The numbers are normalised and quoted by quoteGoonumList before being placed in
               // the IN list.
               strwhere += " and c_goonum in (" + quoteGoonumList(goodNums) + ") ";
               // 商品资料-展示启用商品
               strwhere += " and  isnull(c_mrk,'')='Y' ";
               // 基本sql语句
               strSql = "select c_goonum,c_goonam,c_clsnum,c_gooimg,c_ex2,c_ex3,c_refsalpri,c_salpri1cursys from tba_goocod where 1=1 "+ strwhere;
               // Same ORDER BY construction as the configured branch of getGoocodList.
               strSql += " order by "+colid + strorder;
               al = dbManipulation.execSQL(strSql,8);//查询商品列表
           }
           hm.put("al", al);
        }catch(Exception e){
            System.out.println("Goocod--->getGoocodList:"+e.getMessage());
        }finally{
            try{
                dbManipulation.disConnect();
            }catch(Exception e){
                System.out.println("数据库连接关闭出错");
            }
        }
        return hm;
    }
    /**
     * Turns "A, 'B' ,C" into "'A','B','C'": each item is trimmed, one pair of surrounding single
     * quotes is removed, inner quotes are doubled (O'K becomes 'O''K') and the items are rejoined
     * with commas. An empty item yields ''.
     */
    private String quoteGoonumList(String goodNums) {
        StringBuilder sb = new StringBuilder();
        for (String item : goodNums.split(",")) {
            String num = item.trim();
            // The length check keeps a lone "'" from being treated as both the opening and the
            // closing quote.
            if (num.length() >= 2 && num.startsWith("'") && num.endsWith("'")) {
                num = num.substring(1, num.length() - 1);
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            // The comma goes before every item except the first, so the result has no leading or
            // trailing comma.
            sb.append("'").append(num.replace("'", "''")).append("'");
        }
        return sb.toString();
    }
    /**
     * Splits a JSON form into values for a module's fields and values for the class-specific
     * fields. "allLines" and "allValues" hold the column names and values in layout order,
     * "personal" maps class field columns to values, "personalValue" joins them as "label:value"
     * pairs, and "billNo" and "barcod" are picked out separately. Unlike the other methods,
     * failures are rethrown.
     */
    public HashMap<String, Object> getProductData(Map<String, Object> params){
        // The keys tenantID, modNum, json, strWhere and billName must all be present, since
        // toString is called on each before the try block; a missing key throws
        // NullPointerException to the caller.
        String tenantID = params.get("tenantID").toString().trim();
        String modNum = params.get("modNum").toString().trim();
        String jsonstr = params.get("json").toString().trim();
        String strWhere = params.get("strWhere").toString().trim(); //拓展附加条件
        String billName = params.get("billName").toString().trim(); //单据编号字段名
        HashMap<String, Object> hm = new HashMap<String, Object>();
        ArrayList<Object> arraylist = new ArrayList<Object>();
        ArrayList<Object> allLines = new ArrayList<Object>();
        ArrayList<Object> allValues = new ArrayList<Object>();
        Map<String, Object> ma = new HashMap<String, Object>();
        String colnum = "";
        String datatyp = "";
        String billNo = "";
        String goonam = "";
        String ex2 = "";        
        String barcod = ""; //商品的条码
        String hscod = ""; //商品的海关编码
        DBManipulation1 dbManipulation = null;
        String clsnum = "";
        String personalValue = "";
        ModSesBean modSes = new ModSesBean();
        try{
            // The local tenantID shadows the field, so this method works with the tenant from
            // params and not the one given to the constructor.
            tenantID=Utils.getTenantID(tenantID);
            modNum = Utils.nullToDefault(modNum, "A0309_Set");
            strWhere = Utils.nullToDefault(strWhere, "");
            billName = Utils.nullToDefault(billName, "");
            Timestamp ts= new Timestamp(System.currentTimeMillis());  //单据创建
            ts.setNanos(0);
            if(jsonstr != null){
                //从字段信息表获取节点信息
                arraylist = modSes.getColPrpViaModNum(tenantID,modNum,"c_ord","",strWhere); //得到形态信息
                String value = "";
                // Raw line breaks of any style are replaced by the two-character escape sequence
                // \r\n in the JSON text, so a multi-line value still parses as a single JSON
                // string.
                jsonstr=jsonstr.replaceAll("(\r\n|\n|\r|\n\r)", "\\\\r\\\\n"); //换行符转义
                HashMap<String, Object> authDat = new HashMap<String, Object>();
                JSONObject object = JSON.parseObject(jsonstr);
                //获取商品字段信息节点值
                for(int i = 0;i < arraylist.size();i++){
                    // Layout rows give the column name at index 12 and the data type at index 16.
                    colnum = ((ArrayList)arraylist.get(i)).get(12) == null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
                    datatyp = ((ArrayList)arraylist.get(i)).get(16) == null ? "" : ((ArrayList)arraylist.get(i)).get(16).toString().trim();
                    value = "";
                    try{
                        allLines.add(colnum);
                        // In A0309_Set, numeric fields are posted under the column name prefixed
                        // with "h". allLines has already received the plain name, while the JSON
                        // lookup and the billName comparison use the prefixed one.
                        if("A0309_Set".equals(modNum) && datatyp.equals("N")){
                            colnum = "h" + colnum; //数值型字段存在后台的key加h头
                        }
                        // A missing key or a null value yields an empty string, so allValues keeps
                        // one entry for each entry in allLines.
                        if(object.containsKey(colnum)){
                            value = object.get(colnum) == null? "" : object.get(colnum).toString().trim();
                            value = Utils.pasteStr(value);
                        }else{
                            value = "";
                        }   
                        // billName names the field whose value is the goods number; it is used
                        // next to read the stored class of existing goods.
                        if(colnum.equals(billName)){ //单据编号节点的值
                            billNo = value;
                        }
                        if(colnum.equals("c_barcod")){
                            barcod = value;
                        }
                        if(colnum.equals("c_clsnum")){
                            clsnum = value;
                        }
                        allValues.add(value);
                    } catch (Exception e) {
                        System.out.println("Goocod->getProductData->modNum:" + modNum  + "，获取节点colnum:" + colnum + " 出错!");
                    }
                }
                // The connection is opened only after the form has been read, so a JSON parse
                // failure never opens one.
                dbManipulation = new DBManipulation1("usr", tenantID);  
                String strSql = "select c_clsnum from tba_goocod where c_goonum = '"+ billNo +"'";
                ArrayList al_Tmp4 = dbManipulation.execSQL(strSql,1);
                String clsnum1 = "";
                if(al_Tmp4.size() > 0){
                    clsnum1 = (String)((ArrayList)al_Tmp4.get(0)).get(0);
                }
                // A class posted in the form wins over the stored class; when neither exists,
                // clsnum1 stays empty.
                if(!clsnum.equals("") && !clsnum1.equals(clsnum)){
                    clsnum1 = clsnum;
                }
                // The resolved code selects the class field layout "Class_" plus that code; only
                // opened fields are read, with no extra condition and no root.
                clsnum1 = codSetSesF.getMotherCode(clsnum1);
                String modnum = "Class_"+clsnum1;
                ArrayList arraylist1 = new ArrayList();
                arraylist1 = modSes.getColPrpViaModNum(tenantID,modnum,"c_ord","", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ",""); //得到形态信息   
                String coldftnam = "";
                //获取个性化字段信息节点值
                for(int i = 0;i < arraylist1.size();i++){
                    // Class layout rows give the display label at index 1, used in personalValue.
                    colnum = ((ArrayList)arraylist1.get(i)).get(12) == null ? "" : ((ArrayList)arraylist1.get(i)).get(12).toString().trim();
                    datatyp = ((ArrayList)arraylist1.get(i)).get(16) == null ? "" : ((ArrayList)arraylist1.get(i)).get(16).toString().trim();
                    coldftnam = ((ArrayList)arraylist1.get(i)).get(1) == null ? "" : ((ArrayList)arraylist1.get(i)).get(1).toString().trim();
                    value = "";
                    try{
                        if(object.containsKey(colnum)){
                            value = object.get(colnum) == null? "" : object.get(colnum).toString().trim();
                        }else{
                            value = "";
                        }
                        // Class fields are taken from the JSON by plain column name without the
                        // "h" prefix, and their values are trimmed but not passed through
                        // Utils.pasteStr.
                        ma.put(colnum, value);
                        personalValue+=coldftnam+":"+value+","; 
                    } catch (Exception e) {
                        System.out.println("Goocod->getProductData->modNum:" + modNum  + "，获取节点colnum:" + colnum + " 出错!");
                    }
                }
                // Removes the trailing comma, so two fields give "Color:red,Size:L"; with no class
                // fields the value stays empty.
                if(personalValue.length() > 0){
                    personalValue = personalValue.substring(0, personalValue.length() - 1);
                }
            }
            // These keys are always set when no exception occurs; when jsonstr is null they keep
            // their empty starting values.
            hm.put("billNo", billNo);
            hm.put("barcod", barcod);
            hm.put("allLines", allLines);//字段权限类节点
            hm.put("allValues", allValues);//字段权限类节点值
            hm.put("personal", ma);//个性化字段类节点
            hm.put("personalValue", personalValue);//个性化字段类节点值
        }catch(Exception ex){
            System.out.println("ERROR->Goocod->getProductData->" + ex.getMessage());
            // The message is formatted by ExceptionHandle with code 3 and rethrown as an
            // EJBException, so callers see the failure instead of a partial map.
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        }finally {
            // The null check covers failures that happen before the connection is opened, such as
            // a bad JSON string.
            if (dbManipulation != null) {
                try {
                    dbManipulation.disConnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return hm;
    }
}
