/*
 * Reads customer statistics and records from the tba_gescod table for one tenant, and adds new
 * customers through CodSetSesBean. The keyword methods take a pooled Connection from the shared
 * DBConnectionManager and bind the begin date with a PreparedStatement. The salesperson, detail
 * and lookup methods go through DBManipulation1.execSQL instead, with the dates helper supplying
 * one copy of the begin date per placeholder. Every report method turns an inclusive end day into
 * an exclusive bound by adding one day, pages with a top/start at clause, and returns a HashMap
 * holding a list of row lists plus a total. Methods that take no tenant from their arguments use
 * the tenantID field set by the constructor.
 */
package renlaVo;

import codset.CodSetSesBean;
import codset.GesCodDTO;

import com.gexin.rp.sdk.base.uitls.StringUtils;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import gesman.GesManSesBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

/**
 * Apart from the tenant field and the shared logger and pool references, all state lives in
 * locals, and each method opens and releases its own Connection or DBManipulation1 within the
 * call.
 */
public class GesCod {
    
    /**
     * Tenant used by getOneGes, getCustomerDetail, both addOneCustomer overloads, getGoos and
     * getStfs. The statistics and detail reports ignore it and read tenantID from their query map,
     * which shadows this field inside them.
     */
    private String tenantID = "";
    
    /**
     * Fixes the tenant for every method that does not take one from its arguments.
     */
    public GesCod(String tenantID) {
        this.tenantID = tenantID;
    }
    /**
     * Leaves tenantID empty, and the field-based methods pass that empty string on to
     * DBManipulation1 and CodSetSesBean as it is, with no DBA fallback.
     */
    public GesCod(){}
    /**
     * Static, so all instances share one logger; only the three keyword reports write to it, just
     * before they rethrow.
     */
    static Logger log = new Logger();
    
    /**
     * Pool used only by the three keyword reports; each getConnection("usr", tenant) there is
     * matched by freeConnection("usr", connection) in a finally block, so the connection returns
     * to the pool on success and on failure.
     */
    DBConnectionManager manager = DBConnectionManager.getInstance();
    
    /**
     * Pages per-keyword statistics over customers whose c_gesprop is empty or C and whose
     * c_setgesdat falls in the window: inquiry count (cnt), count with a first transaction amount
     * (qycnt), the summed amount and the conversion rate. The map needs String values for the text
     * keys and Integer values for pageCount and pageIndex. The result holds "arraylist" (one list
     * of strings per keyword) and "allCount" (the number of distinct keywords, for the pager).
     */
    public HashMap getCustomerStatisticsByKeywordsData(HashMap queryConditions) {
        HashMap hm = new HashMap();
        ArrayList arraylist = new ArrayList();
        Connection connection = null;
        String strSql="";
        String strSql1="";
        ArrayList al = new ArrayList();
        String tenantID = (String) queryConditions.get("tenantID") ;
        String bdate = (String) queryConditions.get("bdate") ;
        String edate = (String) queryConditions.get("edate") ;
        String stfnum = (String) queryConditions.get("stfnum") ;
        String gessrc = (String) queryConditions.get("gessrc") ;
        String gestyp = (String) queryConditions.get("gestyp") ;
        // The cast and unboxing run before the try block, so a missing pageCount or pageIndex ends
        // in a NullPointerException that the EJBException handler below never sees.
        int pageCount = (Integer)queryConditions.get("pageCount");
        int pageIndex = (Integer)queryConditions.get("pageIndex");
        String strorder=(String) queryConditions.get("strorder");
        String colid=(String) queryConditions.get("colid");
        String where="";
        String strwhere="";
        int count = 0;
        try {
            // Without a begin date the window becomes the last 365 days (31536000000 ms is 365 ×
            // 86400000 ms), and any end date passed in is replaced by today. A null bdate throws
            // here, inside the try, so it surfaces as an EJBException.
            if(bdate .equals("")){
                Date date = new Date();
                long end = date.getTime();
                Date dateEnd = new Date(end);
                SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
                edate = ffEnd.format(dateEnd);//规定时间
                Date dates = new Date(end - 31536000000L);
                SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
                bdate = ffs.format(dates);
            }
            // The SQL tests c_setgesdat < edate, so the end day is pushed forward one day. An end
            // day D then admits records stamped at any time on D, up to the start of D+1, and
            // Calendar.add rolls month and year ends over.
            if (!edate.equals("")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                java.util.Date timeDate = null; // util类型
                try {
                    timeDate = sdf.parse(edate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    System.out.println("结束日期格式输入有误！");
                    // An end date that doesn't parse falls back to now, so the window ends at the
                    // start of tomorrow instead of aborting the report.
                    timeDate = new java.util.Date();
                }
                java.sql.Date dateTime = new java.sql.Date(timeDate.getTime());
                int days = 1; // 增加的天数
                GregorianCalendar cal = new GregorianCalendar();
                cal.setTime(dateTime);
                cal.add(Calendar.DATE, days);
                Date d = cal.getTime();
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                edate = df.format(d);
            }
            // An empty tenant is mapped to DBA before a connection is requested from the pool.
            if (tenantID.equals("")){
                tenantID = "DBA";
            }
            connection = manager.getConnection("usr",tenantID);

            // The staff filter keeps only customers linked to the given staff number in
            // tba_usrges. It is spliced into both subqueries and the outer query, so cnt, qycnt
            // and the grouped rows all cover the same customers.
            if(!"".equals(stfnum)){
                where = " and c_gesnum in(select c_gesnum from tba_usrges where c_stfnum in('"+Utils.pasteStr(stfnum)+"'))";
            }
            // The type and source filters accumulate in strwhere and, like where, appear in all
            // three row-selecting parts of the statement and in the count query.
            if(!"".equals(gestyp)){
                strwhere = "and c_gestyp='"+Utils.pasteStr(gestyp)+"'";
            }
            if(!"".equals(gessrc)){
                 strwhere += " and c_gessrc='"+Utils.pasteStr(gessrc)+"'";
            }
            // The sort column is spliced into ORDER BY rather than bound, so it is limited to
            // letters, digits, underscore and dot. Any other value, or an empty one, sorts by
            // keyword; a null colid throws here.
            if("".equals(colid) || !colid.matches("[\\w.]+")){
                colid="c_searchkeywords";
            }
            // Only "des" and "desc" give a descending sort. Every other value, "asc" included,
            // leaves the direction empty, so the SQL default ascending order applies.
            if(strorder.equals("des")){
                strorder="desc";
            }else if(!"desc".equals(strorder)){
                strorder="";
            }
            // One-based row offset for start at: pageCount 20 and pageIndex 3 give 20 × 2 + 1 =
            // 41, so rows 41 to 60 come back. The offset is positive only when pageIndex is at
            // least 1.
            int startCount=pageCount*(pageIndex-1)+1;
            // The three ? markers sit, in order, in the cnt subquery, the qycnt subquery and the
            // outer WHERE; all three take bdate, while edate is spliced in as text. c_convrate is
            // qycnt / cnt as numeric, forced to 0 when cnt is 0, so no division by zero is
            // attempted.
            strSql = "select top " + pageCount + " start at " + startCount
                    + " c_searchkeywords,(select count(1) from tba_gescod where c_setgesdat>=?"
                    + " and c_setgesdat<'" + edate + "' and (isnull(c_gesprop,'')='' or c_gesprop='C') " + where + " " + strwhere
                    + " and c_searchkeywords=g.c_searchkeywords) as cnt,"
                    + "(select count(1) from tba_gescod where isnull(c_firsttransactionamt,'')!=''  and (isnull(c_gesprop,'')='' or c_gesprop='C') " + where + " " + strwhere
                    + " and c_searchkeywords=g.c_searchkeywords and c_setgesdat>=?"
                    + " and c_setgesdat<'" + edate + "') as qycnt," +
                    "isnull(sum(isnull(c_firsttransactionamt,0)),0) as qycntamt, (if isnull(cnt,0)=0 then 0 else(if isnull(cnt,0)<>0 then cast(qycnt as numeric(38,2))/cast(cnt as numeric(38,2)) endif)endif) as c_convrate "
                    + " from tba_gescod as g where (isnull(g.c_gesprop,'')='' or g.c_gesprop='C')" + " " + where + " " + strwhere + " and g.c_setgesdat>=?"
                    + " and g.c_setgesdat<'" + edate + "' and c_searchkeywords is not NULL GROUP BY c_searchkeywords order by " +
                    colid + " " + strorder;
            // Counts distinct keywords under the same filters as the page, so the pager knows how
            // many rows exist; it has a single ? for bdate.
            strSql1 = "select count(distinct c_searchkeywords) from tba_gescod as g where (isnull(g.c_gesprop,'')='' or g.c_gesprop='C')  "
                    + " and g.c_setgesdat>=?"
                    + " and g.c_setgesdat<'" + edate + "' " + " " + where + " "
                    + strwhere + " and c_searchkeywords is not NULL ";

            PreparedStatement stmt = connection.prepareStatement(strSql);
            // Binding bdate to positions 1 to 3 depends on the placeholder order in strSql, and
            // adding a ? anywhere in that text shifts these positions.
            for (int i = 1; i <= 3; i++) stmt.setString(i, bdate);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                al = new ArrayList();
                // JDBC columns are 1-based, hence i + 1. The metadata is consulted for the count
                // and the name of every column on every row.
                for (int i = 0; i < rs.getMetaData().getColumnCount(); i++) {
                    // c_convrate arrives as a fraction and becomes a percentage string. For
                    // example, 3 deals out of 7 inquiries gives 0.428571…, rounded to 0.4286,
                    // times 100 = 42.86, shown as "42.86%". Every other column is kept as trimmed
                    // text, with NULL turned into an empty string.
                    if(rs.getMetaData().getColumnName(i+1).equals("c_convrate")){
                        double a = Double.parseDouble(rs.getString("c_convrate"));
                        double b = Double.parseDouble(String.format("%.4f", a)) * 100;
                        al.add(String.format("%.2f", b) + "%");
                    }else
                        al.add((rs.getString(i + 1) == null) ? "" : rs.getString(i + 1).toString().trim());
                }
                arraylist.add(al);
            }
            // Closing the first statement also closes its ResultSet before the same connection
            // runs the count query.
            stmt.close();
            stmt = connection.prepareStatement(strSql1);
            stmt.setString(1, bdate);
            rs = stmt.executeQuery();
            // count stays 0 if the count query returns no row.
            if (rs.next()) {
                count = rs.getInt(1);
            }
            // Both keys are put only after both queries have succeeded. On any failure the caller
            // gets the exception below, not a partly filled map.
            hm.put("arraylist", arraylist);
            hm.put("allCount", count);
            rs.close();
            stmt.close();
        } catch (Exception e) {
            // Any failure, such as a null input, a bad SQL fragment or a driver error, is logged
            // and rethrown as an EJBException whose message starts with the current time.
            log.writeLog("ERROR", "", "", "CodSetSesBean", "getGesByreg", e.getMessage());
            throw new javax.ejb.EJBException(new java.util.Date() + e.getMessage());
        } finally {
            // Errors while freeing the connection are swallowed, so they cannot replace the result
            // or an exception already on its way out.
            try{
                if (connection != null) {
                    manager.freeConnection("usr",connection);
                }}catch (Exception e1) {}
        }
        return hm;
    }
        /**
         * Same report as getCustomerStatisticsByKeywordsData, but it returns every keyword row
         * with no top/start at prefix. pageCount and pageIndex must still be present as Integers
         * because they are unboxed before the try, and allCount is computed exactly as in the
         * paged version.
         */
        public HashMap getCustomerStatisticsByKeywordsDataAll(HashMap queryConditions) {
        HashMap hm = new HashMap();
        ArrayList arraylist = new ArrayList();
            Connection connection =null;
            String strSql="";
            String strSql1="";
            ArrayList al = new ArrayList();
            String tenantID = (String) queryConditions.get("tenantID") ;
            String bdate = (String) queryConditions.get("bdate") ;
            String edate = (String) queryConditions.get("edate") ;
            String stfnum = (String) queryConditions.get("stfnum") ;
            String gessrc = (String) queryConditions.get("gessrc") ;
            String gestyp = (String) queryConditions.get("gestyp") ;
            int pageCount = (Integer)queryConditions.get("pageCount");
            int pageIndex = (Integer)queryConditions.get("pageIndex");
            String strorder=(String) queryConditions.get("strorder");
            String colid=(String) queryConditions.get("colid");
            String where="";
            String strwhere="";
            int count=0;
        try {
            // Same defaults as the paged version: no begin date means the last 365 days ending
            // today, whatever end date was given.
            if(bdate .equals("")){
            Date date= new Date();
            long end = date.getTime();
            Date dateEnd = new Date(end);
            SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
            edate = ffEnd.format(dateEnd);//规定时间
            Date dates = new Date(end - 31536000000L);
            SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
            bdate = ffs.format(dates);
            }
                        //把查询截止日期加一天
            if (!edate.equals("")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                java.util.Date timeDate = null; // util类型
                try {
                    timeDate = sdf.parse(edate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    System.out.println("结束日期格式输入有误！");
                    timeDate = new java.util.Date();
                }
                java.sql.Date dateTime = new java.sql.Date(timeDate.getTime());
                int days = 1; // 增加的天数
                GregorianCalendar cal = new GregorianCalendar();
                cal.setTime(dateTime);
                cal.add(Calendar.DATE, days);
                //获取增加后的日期
                Date d = cal.getTime();
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                edate = df.format(d);
            }
            // An empty tenant is mapped to DBA before a pooled connection is requested.
            if (tenantID.equals("")) {
                tenantID = "DBA";
            }
            connection = manager.getConnection("usr",tenantID);

            if(!"".equals(stfnum)){
                where = " and c_gesnum in(select c_gesnum from tba_usrges where c_stfnum in('"+Utils.pasteStr(stfnum)+"'))";
            }
            if(!"".equals(gestyp)){
                strwhere = "and c_gestyp='"+Utils.pasteStr(gestyp)+"'";
            }
            if(!"".equals(gessrc)){
                strwhere +=" and c_gessrc='"+Utils.pasteStr(gessrc)+"'";
            }
            // As in the paged version, the sort column is restricted to word characters and dots
            // before it is spliced into ORDER BY.
            if("".equals(colid) || !colid.matches("[\\w.]+")){
                colid="c_searchkeywords";
            }
            if(strorder.equals("des")){
                strorder="desc";
            }else if(!"desc".equals(strorder)){
                strorder="";
            }
            int startCount=pageCount*(pageIndex-1)+1;
              // The SQL is identical to the paged variant minus the top/start at prefix. The three
              // ? markers still all take bdate, so the binding loop below must stay in step with
              // this text.
              strSql = "select c_searchkeywords,(select count(1) from tba_gescod where c_setgesdat>=?"
                    + " and c_setgesdat<'" + edate + "' and (isnull(c_gesprop,'')='' or c_gesprop='C') " + where + " " + strwhere
                    + " and c_searchkeywords=g.c_searchkeywords) as cnt,"
                    + "(select count(1) from tba_gescod where isnull(c_firsttransactionamt,'')!=''  and (isnull(c_gesprop,'')='' or c_gesprop='C') " + where + " " + strwhere
                    + " and c_searchkeywords=g.c_searchkeywords and c_setgesdat>=?"
                    + " and c_setgesdat<'" + edate + "') as qycnt," +
                    "isnull(sum(isnull(c_firsttransactionamt,0)),0) as qycntamt, (if isnull(cnt,0)=0 then 0 else(if isnull(cnt,0)<>0 then cast(qycnt as numeric(38,2))/cast(cnt as numeric(38,2)) endif)endif) as c_convrate "
                    + " from tba_gescod as g where (isnull(g.c_gesprop,'')='' or g.c_gesprop='C')" + " " + where + " " + strwhere + " and g.c_setgesdat>=?"
                    + " and g.c_setgesdat<'" + edate + "' and c_searchkeywords is not NULL GROUP BY c_searchkeywords order by " +
                    colid + " " + strorder;
            strSql1 = "select count(distinct c_searchkeywords) from tba_gescod as g where (isnull(g.c_gesprop,'')='' or g.c_gesprop='C')  "
                    + " and g.c_setgesdat>=?"
                    + " and g.c_setgesdat<'" + edate + "' " + " " + where + " "
                    + strwhere + " and c_searchkeywords is not NULL ";
            PreparedStatement stmt   =   connection.prepareStatement(strSql);
            // Positions 1 to 3 match the cnt subquery, the qycnt subquery and the outer WHERE, in
            // that order.
            for (int i = 1; i <= 3; i++) stmt.setString(i, bdate);
            ResultSet rs= stmt.executeQuery();
            while (rs.next()) {
                al = new ArrayList();
                for (int i = 0; i < rs.getMetaData().getColumnCount(); i++) {
                    // Same percentage formatting as the paged report; a conversion fraction of
                    // 0.25 becomes "25.00%".
                    if(rs.getMetaData().getColumnName(i+1).equals("c_convrate")){
                        double a = Double.parseDouble(rs.getString("c_convrate"));
                        double b = Double.parseDouble(String.format("%.4f", a)) * 100;
                        al.add(String.format("%.2f", b) + "%");
                    }else
                    al.add((rs.getString(i + 1) == null) ? "" : rs.getString(i + 1).toString().trim());
                }
                arraylist.add(al);
            }
            stmt.close();
            stmt = connection.prepareStatement(strSql1);
            stmt.setString(1, bdate);
            rs= stmt.executeQuery();
            if (rs.next()) {
               count=rs.getInt(1);
            }
            hm.put("arraylist",arraylist);
            hm.put("allCount",count);
            rs.close();
            stmt.close();
        }catch (Exception e) {
            // Failures are logged and rethrown as an EJBException, and the finally block still
            // returns the connection to the pool.
            log.writeLog("ERROR", "", "", "CodSetSesBean", "getGesByreg", e.getMessage());
            throw new javax.ejb.EJBException(new java.util.Date() + e.getMessage());
        }finally{
            try{
            if(connection != null){
             manager.freeConnection("usr",connection);}
            }catch(Exception e1){
            }
        }
        return hm;
    }
    /**
     * Pages the customers behind one keyword: name, source, level, concerns, keyword, first
     * transaction amount and that transaction's date as YYYY-MM-DD. flag "x" lists every inquiry
     * for the keyword. Any other flag lists only customers with a first transaction amount,
     * mirroring the cnt and qycnt columns of the keyword statistics. The result keys are
     * "arraylist" and "allCount".
     */
    public HashMap getCustomerKeywordsDetail(HashMap queryConditions) {
        HashMap hm = new HashMap();
        ArrayList arraylist = new ArrayList();
        ArrayList al = new ArrayList();
        Connection connection =null;
        String strSql="";
        String strSql1="";
            String tenantID = (String) queryConditions.get("tenantID") ;
            String bdate = (String) queryConditions.get("bdate") ;
            String edate = (String) queryConditions.get("edate") ;
            String stfnum = (String) queryConditions.get("stfnum") ;
            String gessrc = (String) queryConditions.get("gessrc") ;
            String gestyp = (String) queryConditions.get("gestyp") ;
            String keyword = (String) queryConditions.get("keyword") ;
            String flag = (String) queryConditions.get("flag") ;
            int pageCount = (Integer)queryConditions.get("pageCount");
            int pageIndex = (Integer)queryConditions.get("pageIndex");
            String strorder=(String) queryConditions.get("strorder");
            String colid=(String) queryConditions.get("colid");
            String where="";
            String strwhere="";
            int count=0;
        try {
            // The date window is defaulted and the end day widened exactly as in the keyword
            // statistics, so a detail page covers the same records as the statistics row it came
            // from.
            if(bdate .equals("")){
            Date date= new Date();
            long end = date.getTime();
            Date dateEnd = new Date(end);
            SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
            edate = ffEnd.format(dateEnd);//规定时间
            Date dates = new Date(end - 31536000000L);
            SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
            bdate = ffs.format(dates);
            }
            
            if (!edate.equals("")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                java.util.Date timeDate = null; // util类型
                try {
                    timeDate = sdf.parse(edate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    System.out.println("结束日期格式输入有误！");
                    timeDate = new java.util.Date();
                }
                java.sql.Date dateTime = new java.sql.Date(timeDate.getTime());
                int days = 1; // 增加的天数
                GregorianCalendar cal = new GregorianCalendar();
                cal.setTime(dateTime);
                cal.add(Calendar.DATE, days);
                //获取增加后的日期
                Date d = cal.getTime();
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                edate = df.format(d);
            }
            // An empty tenant falls back to DBA for the pooled connection.
            if (tenantID.equals("")){
                tenantID = "DBA";}
            connection = manager.getConnection("usr",tenantID);
            if(!"".equals(stfnum)){
                where = " and c_gesnum in(select c_gesnum from tba_usrges where c_stfnum in('"+Utils.pasteStr(stfnum)+"'))";
            }
            if(!"".equals(gestyp)){
                strwhere = "and c_gestyp='"+Utils.pasteStr(gestyp)+"'";
            }
            if(!"".equals(gessrc)){
                strwhere +=" and c_gessrc='"+Utils.pasteStr(gessrc)+"'";
            }
            // keyword is spliced into the SQL as quoted text, so it goes through pasteStr like the
            // other spliced filter values.
            if(keyword != null){
                keyword = Utils.pasteStr(keyword);
            }
            // Here the default sort column is again c_searchkeywords, which is the same for every
            // row of one keyword; the database then decides the row order.
            if("".equals(colid) || !colid.matches("[\\w.]+")){
                colid="c_searchkeywords";
            }
            if(strorder.equals("des")){
                strorder="desc";
            }else if(!"desc".equals(strorder)){
                strorder="";
            }
            // One-based offset for start at; pageCount 10 and pageIndex 2 start at row 11.
            int startCount=pageCount*(pageIndex-1)+1;
            // Both branches share the filters and paging. The non-x branch adds the non-empty
            // c_firsttransactionamt test to both the list and its count, so allCount agrees with
            // the rows. A null flag throws here and surfaces as an EJBException.
            if(flag.equals("x")){
                strSql = "select top "+pageCount+" start at "+startCount+" c_gesnam,c_gessrc,c_geslev,c_concerns,c_searchkeywords,c_firsttransactionamt,DATEFORMAT(c_firsttransactiontime,'YYYY-MM-DD') as c_firsttransactiontime" +
                    " from tba_gescod where (isnull(c_gesprop,'')='' or c_gesprop='C')"+" "+where+" "+strwhere +" and c_setgesdat>=? and c_setgesdat<'"+ edate +"' and c_searchkeywords='"+keyword+"' order by "+colid+" "+strorder;
                strSql1 = "select count(*) from tba_gescod where (isnull(c_gesprop,'')='' or c_gesprop='C') "+where+" "+strwhere +" and c_setgesdat>=? and c_setgesdat<'"+ edate +"' and c_searchkeywords='"+keyword+"'";
            }else{
                strSql = "select top "+pageCount+" start at "+startCount+" c_gesnam,c_gessrc,c_geslev,c_concerns,c_searchkeywords,c_firsttransactionamt,DATEFORMAT(c_firsttransactiontime,'YYYY-MM-DD') as c_firsttransactiontime" +
                    " from tba_gescod where (isnull(c_gesprop,'')='' or c_gesprop='C')"+" "+where+" "+strwhere +" and c_setgesdat>=? and c_setgesdat<'"+ edate +"' and isnull(c_firsttransactionamt,'')!='' "+" and c_searchkeywords='"+keyword+"' order by "+colid+" "+strorder;
                strSql1 = "select count(*) from tba_gescod where (isnull(c_gesprop,'')='' or c_gesprop='C') "+where+" "+strwhere +" and c_setgesdat>=? and c_setgesdat<'"+ edate +"' and isnull(c_firsttransactionamt,'')!=''  and c_searchkeywords='"+keyword+"'";
            }
            PreparedStatement stmt   =   connection.prepareStatement(strSql);
            // Each query in this method holds exactly one ?, for the begin date, so one binding
            // serves both the list and the count.
            stmt.setString(1, bdate);
            ResultSet rs= stmt.executeQuery();
            while (rs.next()) {
                al = new ArrayList();
                for (int i = 0; i < rs.getMetaData().getColumnCount(); i++) {
                    // Every column, including the amount, is returned as trimmed text, with NULL
                    // as an empty string.
                    al.add((rs.getString(i + 1) == null) ? "" : rs.getString(i + 1).toString().trim());
                }
                arraylist.add(al);
            }
            stmt.close();
            stmt = connection.prepareStatement(strSql1);
            stmt.setString(1, bdate);
            rs= stmt.executeQuery();
            if (rs.next()) {
               count=rs.getInt(1);
            }
            hm.put("arraylist",arraylist);
            hm.put("allCount",count);
            rs.close();
            stmt.close();
        }catch (Exception e) {
            // Errors are logged and rethrown as an EJBException after the finally block has freed
            // the connection.
            log.writeLog("ERROR", "", "", "CodSetSesBean", "getGesByreg", e.getMessage());
            throw new javax.ejb.EJBException(new java.util.Date() + e.getMessage());
        }finally{
            try{
            if(connection != null){
             manager.freeConnection("usr",connection);}
            }catch(Exception e1){
            }
        }
        return hm;
    }

    /**
     * Pages per-salesperson statistics over the tba_usrges–tba_gescod join: inquiries (c_enquiry),
     * customers with a first transaction (c_qycnt), their summed amount, the conversion percentage
     * and the average days from creation to first transaction. The result map holds "templist"
     * (rows of seven values from execSQL) and "listCount" (the number of salespeople).
     */
    public HashMap getCustomerStatisticsBySaleData(HashMap queryConditions) {
        HashMap hs = new HashMap();
        DBManipulation1 dbManipulation = null;
        String sqllist = "";
        String sqlcount="";
        ArrayList templist = new ArrayList();
        String tenantID="";
        String areanam="";
        String areanum="";
        String customersource="";
        String customertype="";
        String strorder="";
        String colid="";
        String strWhere="";
        try {
            // toString is called on every value read below, so each key must be present and
            // non-null, or the method ends in the catch block.
            tenantID = queryConditions.get("tenantID").toString();
            String bsetgesdat = queryConditions.get("bdate").toString();
            String esetgesdat = queryConditions.get("edate").toString();
            int pageIndex= Integer.parseInt(queryConditions.get("pageIndex").toString());
            int pageCount= Integer.parseInt(queryConditions.get("pageCount").toString());   
            colid = queryConditions.get("colid").toString();
            areanam=queryConditions.get("areanam").toString();// 区域名称
            areanum=queryConditions.get("areanum").toString();// 区域代码
            customersource=queryConditions.get("customersource").toString();//客户来源 
            customertype=queryConditions.get("customertype").toString();//客户性质
            // DBManipulation1 is opened here. If anything before this line throws, it stays null
            // and the finally block's disConnect throws, which ends in an EJBException. Failures
            // after this line are only printed, and a partly filled or empty map is returned.
            dbManipulation = new DBManipulation1("usr", tenantID);
             //最终日期加一天查询
            if (!esetgesdat.equals("")) {
                // The end day becomes exclusive by adding one day. A date that doesn't parse
                // throws ParseException, which the catch below only prints, so the map comes back
                // empty.
                java.util.Date ffEnd = new SimpleDateFormat("yyyy-MM-dd").parse(esetgesdat);
                Calendar c = Calendar.getInstance();
                c.setTime(ffEnd);
                c.add(Calendar.DAY_OF_MONTH, 1);// 加一天
                Date dayAfterEnd = c.getTime();
                // Timestamp.toString begins with yyyy-mm-dd, so its first ten characters give the
                // following day in the form the SQL compares against.
                String datetime2 = new Timestamp(dayAfterEnd.getTime()).toString();
                esetgesdat = datetime2.substring(0, 10); 
            } 
             //合并日期条件
            String times = (!bsetgesdat.equals("") && esetgesdat.equals("")) 
                    ? " and c_setgesdat >= ?"
                    : (bsetgesdat.equals("") && !esetgesdat.equals(""))
                    ? " and c_setgesdat < '" + esetgesdat + "'"
                    : (!bsetgesdat.equals("") && !esetgesdat.equals(""))
                    ? " and c_setgesdat >= ? and c_setgesdat < '"
                    + esetgesdat + "'"
                    : "";
            // The sort column is spliced into ORDER BY, so only word characters and dots are
            // accepted, with the staff name as the default.
            if("".equals(colid) || !colid.matches("[\\w.]+")){//排序    
                colid ="c_stfnam ";
            } 
            strorder= queryConditions.get("strorder").toString();   
            // Only asc, des or desc get through; anything else becomes ascending, and des is
            // widened to desc. The value is spliced straight into ORDER BY.
            if(!strorder.matches("asc|desc?")){ 
                strorder =" asc"; 
            }else if("des".equals(strorder)){
                strorder =" desc";
            }
            // The source and type filters are added to strWhere, which appears in both subqueries
            // and the outer WHERE, so every column of a row counts the same customers.
            if(!"".equals(customersource)){//客户来源
                strWhere += " and c_gessrc='"+Utils.pasteStr(customersource)+"'";
            }
            if(!"".equals(customertype)){//客户类型
                strWhere += " and c_gestyp='"+Utils.pasteStr(customertype)+"'";
            }
            // A region code takes precedence. Only when it is empty does the region name apply,
            // matching customers in any region whose name contains the given text.
            if(!"".equals(areanum)){//区域代码   
               strWhere += " and c_reg='"+Utils.pasteStr(areanum)+"'";
            }else{
                if(!"".equals(areanam)){//区域名称       
                   strWhere += " and c_reg in (select c_regnum from ta_regset where c_regnam like '%"+Utils.pasteStr(areanam)+"%')";
                }
            }
            if(tenantID .equals("")) {
                tenantID = "DBA";
            }
                // times appears three times here: in the c_enquiry subquery, in the c_qycnt
                // subquery and in the outer WHERE. c_conversionrate is c_qycnt / c_enquiry × 100,
                // so 3 of 12 gives 25, and it is 0 when c_enquiry is 0. c_averageday sums the day
                // gaps between c_setgesdat and c_firsttransactiontime and divides by c_qycnt, so
                // gaps of 10 and 20 days over 2 deals give 15.
                sqllist = "select top " + pageCount + " start at " + (pageCount * (pageIndex - 1) + 1) + " c_stfnum,c_stfnam"//销售人员编码，名称
                        + ",(select count(1) from tba_gescod where     (isnull(c_gesprop,'')='' or c_gesprop='C') "+times+" "+ strWhere+" "
                        +"and c_gesnum in(select c_gesnum from tba_usrges where c_stfnum =a.c_stfnum) ) as c_enquiry,"//询盘次数
                        +"(select count(1) from tba_gescod where isnull(c_firsttransactionamt,'')!=''  "+times+" and (isnull(c_gesprop,'')='' or c_gesprop='C') "+ strWhere+" "
                        +"and c_gesnum in(select c_gesnum from tba_usrges where c_stfnum =a.c_stfnum) ) as c_qycnt," //成交客户数
                        +"sum(isnull(c_firsttransactionamt,0)) as c_qycntamt,"//成交额
                        +"(if isnull(c_enquiry,0)=0 then 0 else(if isnull(c_enquiry,0)<>0 then cast(c_qycnt as numeric(38,2))/cast(c_enquiry as numeric(38,2))*100 endif)endif) as c_conversionrate,"
                        +"(if  c_qycnt=0 then 0 else sum(isnull(datediff(dd,g.c_setgesdat,g.c_firsttransactiontime),0))/cast(c_qycnt as numeric(38,2))endif) as c_averageday "
                        +"from tba_usrges a,tba_gescod g where a.c_gesnum=g.c_gesnum and (isnull(g.c_gesprop,'')='' or g.c_gesprop='C')"+" "+times+" "+strWhere
                        +" group by c_stfnum,c_stfnam order by "+colid+" "+strorder;
            // 7 is the number of columns execSQL reads per row and must match the select list:
            // c_stfnum, c_stfnam, c_enquiry, c_qycnt, c_qycntamt, c_conversionrate, c_averageday.
            // dates(bsetgesdat, 3) gives one begin date per occurrence of times, or none when
            // there is no begin date.
            templist = dbManipulation.execSQL(sqllist, 7, dates(bsetgesdat, 3));
            hs.put("templist",templist);
            //计算总数
            sqlcount ="select c_stfnum from tba_usrges a,tba_gescod g where a.c_gesnum=g.c_gesnum and (isnull(g.c_gesprop,'')='' or g.c_gesprop='C') "+times+" "+strWhere+" group by c_stfnum,c_stfnam";     
            templist = dbManipulation.execSQL(sqlcount, 1, dates(bsetgesdat, 1));
            hs.put("listCount", templist.size());
           
        } catch (Exception e) {
            // Errors are printed together with the list SQL and then swallowed; the caller sees
            // only the keys put before the failure.
            System.out.println("GesCod-->getCustomerStatisticsBySaleData(): error sql=" + sqllist);
            e.printStackTrace();
        } finally {
            // disConnect always runs. If it fails, including on a null dbManipulation, an
            // EJBException is thrown from here instead of returning the map.
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                throw new javax.ejb.EJBException(e.getMessage());
            }
        }
        return hs;
    }
    //客户统计图表(销售人员) 不分页的查询
    public HashMap getCustomerStatisticsBySaleDataAll(HashMap queryConditions) {
        HashMap hs = new HashMap();
        DBManipulation1 dbManipulation = null;
        String sqllist = "";
        String sqlcount="";
        ArrayList templist = new ArrayList();
        String tenantID="";
        String areanam="";
        String areanum="";
        String customersource="";
        String customertype="";
        String strorder="";
        String colid="";
        String strWhere="";
        try {
            tenantID = queryConditions.get("tenantID").toString();
            String bsetgesdat = queryConditions.get("bdate").toString();
            String esetgesdat = queryConditions.get("edate").toString();
            // Parsed only as a check: a missing or non-numeric value throws before any SQL is
            // built.
            Integer.parseInt(queryConditions.get("pageIndex").toString());
            Integer.parseInt(queryConditions.get("pageCount").toString());   
            colid = queryConditions.get("colid").toString();
            areanam=queryConditions.get("areanam").toString();// 区域名称
            areanum=queryConditions.get("areanum").toString();// 区域代码
            customersource=queryConditions.get("customersource").toString();//客户来源 
            customertype=queryConditions.get("customertype").toString();//客户性质
            dbManipulation = new DBManipulation1("usr", tenantID);
             //最终日期加一天查询
            if (!esetgesdat.equals("")) {
                java.util.Date ffEnd = new SimpleDateFormat("yyyy-MM-dd").parse(esetgesdat);
                Calendar c = Calendar.getInstance();
                c.setTime(ffEnd);
                c.add(Calendar.DAY_OF_MONTH, 1);// 加一天
                Date dayAfterEnd = c.getTime();
                String datetime2 = new Timestamp(dayAfterEnd.getTime()).toString();
                esetgesdat = datetime2.substring(0, 10); 
            } 
             //合并日期条件
            String times = (!bsetgesdat.equals("") && esetgesdat.equals("")) 
                    ? " and c_setgesdat >= ?"
                    : (bsetgesdat.equals("") && !esetgesdat.equals(""))
                    ? " and c_setgesdat < '" + esetgesdat + "'"
                    : (!bsetgesdat.equals("") && !esetgesdat.equals(""))
                    ? " and c_setgesdat >= ? and c_setgesdat < '"
                    + esetgesdat + "'"
                    : "";
            if("".equals(colid) || !colid.matches("[\\w.]+")){//排序    
                colid ="c_stfnam ";
            } 
            strorder= queryConditions.get("strorder").toString();   
            // Only asc, des or desc are accepted; anything else sorts ascending, and des becomes
            // desc.
            if(!strorder.matches("asc|desc?")){ 
                strorder =" asc"; 
            }else if("des".equals(strorder)){
                strorder =" desc";
            }
            if(!"".equals(customersource)){//客户来源
                strWhere += " and c_gessrc='"+Utils.pasteStr(customersource)+"'";
            }
            if(!"".equals(customertype)){//客户类型
                strWhere += " and c_gestyp='"+Utils.pasteStr(customertype)+"'";
            }
            if(!"".equals(areanum)){//区域代码   
               strWhere += " and c_reg='"+Utils.pasteStr(areanum)+"'";
            }else{
                if(!"".equals(areanam)){//区域名称       
                   strWhere += " and c_reg in (select c_regnum from ta_regset where c_regnam like '%"+Utils.pasteStr(areanam)+"%')";
                }
            }
            if(tenantID .equals("")) {
                tenantID = "DBA";
            }
                sqllist = "select c_stfnum,c_stfnam"//销售人员编码，名称
                        + ",(select count(1) from tba_gescod where     (isnull(c_gesprop,'')='' or c_gesprop='C') "+times+" "+ strWhere+" "
                        +"and c_gesnum in(select c_gesnum from tba_usrges where c_stfnum =a.c_stfnum) ) as c_enquiry,"//询盘次数
                        +"(select count(1) from tba_gescod where isnull(c_firsttransactionamt,'')!=''  "+times+" and (isnull(c_gesprop,'')='' or c_gesprop='C') "+ strWhere+" "
                        +"and c_gesnum in(select c_gesnum from tba_usrges where c_stfnum =a.c_stfnum) ) as c_qycnt," //成交客户数
                        +"sum(isnull(c_firsttransactionamt,0)) as c_qycntamt,"//成交额
                        +"(if isnull(c_enquiry,0)=0 then 0 else(if isnull(c_enquiry,0)<>0 then cast(c_qycnt as numeric(38,2))/cast(c_enquiry as numeric(38,2))*100 endif)endif) as c_conversionrate,"
                        +"(if  c_qycnt=0 then 0 else sum(isnull(datediff(dd,g.c_setgesdat,g.c_firsttransactiontime),0))/cast(c_qycnt as numeric(38,2))endif) as c_averageday "
                        +"from tba_usrges a,tba_gescod g where a.c_gesnum=g.c_gesnum and (isnull(g.c_gesprop,'')='' or g.c_gesprop='C')"+" "+times+" "+strWhere
                        +" group by c_stfnum,c_stfnam order by "+colid+" "+strorder;
            // Seven columns per row, as in the paged form, with three copies of the begin date for
            // the three occurrences of times.
            templist = dbManipulation.execSQL(sqllist, 7, dates(bsetgesdat, 3));
            hs.put("templist",templist);
            //计算总数
            sqlcount ="select c_stfnum from tba_usrges a,tba_gescod g where a.c_gesnum=g.c_gesnum and (isnull(g.c_gesprop,'')='' or g.c_gesprop='C') "+times+" "+strWhere+" group by c_stfnum,c_stfnam";     
            // One row per salesperson; listCount is the size of that list.
            templist = dbManipulation.execSQL(sqlcount, 1, dates(bsetgesdat, 1));
            hs.put("listCount", templist.size());
        } catch (Exception e) {
            System.out.println("GesCod-->getCustomerStatisticsBySaleData(): error sql=" + sqllist);
            e.printStackTrace();
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                throw new javax.ejb.EJBException(e.getMessage());
            }
        }
        return hs;
    }

    /** The begin date once for each of the n date conditions that a query holds; none without a begin date. */
    static Object[] dates(String bdate, int n) {
        // nCopies repeats the same string n times, so dates("x", 3) is {"x", "x", "x"}. A null
        // bdate is not treated as empty and yields n null elements.
        return "".equals(bdate) ? new Object[0] : Collections.nCopies(n, bdate).toArray();
    }

    /**
     * Pages the customers of one salesperson under the same date, source, type and region filters
     * as the salesperson statistics. Each row in "templist" holds seven columns, and "listCount"
     * holds the unpaged number of matching customers.
     */
    public HashMap getCustomerSaleDetail(HashMap queryConditions) {
        HashMap hs = new HashMap();
        DBManipulation1 dbManipulation = null;
        String sqllist = "";
        String sqlcount="";
        ArrayList templist = new ArrayList();
        String tenantID="";
        String areanam="";
        String areanum="";
        String customersource="";
        String customertype="";
        String stfnum="";
        String flag="";
        String strorder="";
        String colid="";
        String strWhere="";
        try {
            // Every key read below must be present, because toString is called on each value. A
            // failure before DBManipulation1 is opened turns into an EJBException in the finally
            // block.
            tenantID = queryConditions.get("tenantID").toString();
            String bsetgesdat = queryConditions.get("bdate").toString();
            String esetgesdat = queryConditions.get("edate").toString();
            areanum=queryConditions.get("areanum").toString();// 区域代码
            areanam=queryConditions.get("areanam").toString();// 区域名称
            customersource=queryConditions.get("customersource").toString();//客户来源 
            customertype=queryConditions.get("customertype").toString();//客户性质
            int pageIndex= Integer.parseInt(queryConditions.get("pageIndex").toString());
            int pageCount= Integer.parseInt(queryConditions.get("pageCount").toString());   
            colid = queryConditions.get("colid").toString();    
            // The staff number is spliced into both queries after pasteStr, so the list and the
            // count select the same salesperson.
            stfnum = queryConditions.get("stfnum").toString();//人员代码   
            flag = queryConditions.get("flag").toString(); //是否显示成交客户  
            dbManipulation = new DBManipulation1("usr", tenantID);
             //最终日期加一天查询
            if (!esetgesdat.equals("")) {
                // Adds one day to the end date so that the whole end day falls under the exclusive
                // < bound; a date that doesn't parse sends the method to the catch block.
                java.util.Date ffEnd = new SimpleDateFormat("yyyy-MM-dd").parse(esetgesdat);
                Calendar c = Calendar.getInstance();
                c.setTime(ffEnd);
                c.add(Calendar.DAY_OF_MONTH, 1);// 加一天
                Date dayAfterEnd = c.getTime();
                String datetime2 = new Timestamp(dayAfterEnd.getTime()).toString();
                esetgesdat = datetime2.substring(0, 10); 
            } 
             //合并日期条件
            String times = (!bsetgesdat.equals("") && esetgesdat.equals("")) 
                    ? " and c_setgesdat >= ?"
                    : (bsetgesdat.equals("") && !esetgesdat.equals(""))
                    ? " and c_setgesdat < '" + esetgesdat + "'"
                    : (!bsetgesdat.equals("") && !esetgesdat.equals(""))        
                    ? " and c_setgesdat >= ? and c_setgesdat < '"
                    + esetgesdat + "'"
                    : "";
            // The default sort column is the customer name, qualified with g because the join also
            // brings in tba_usrges.
            if("".equals(colid) || !colid.matches("[\\w.]+")){//排序    
                colid ="g.c_gesnam ";
            } 
            strorder= queryConditions.get("strorder").toString();   
            if(!strorder.matches("asc|desc?")){ 
                strorder =" asc"; 
            }else if("des".equals(strorder)){
                strorder =" desc";
            }
            if(!"".equals(customersource)){//客户来源
                strWhere += " and c_gessrc='"+Utils.pasteStr(customersource)+"'";
            }
            if(!"".equals(customertype)){//客户类型
                strWhere += " and c_gestyp='"+Utils.pasteStr(customertype)+"'";
            }
            if(!"".equals(areanum)){//区域代码   
               strWhere += " and c_reg='"+Utils.pasteStr(areanum)+"'";
            }else{
                if(!"".equals(areanam)){//区域名称       
                   strWhere += " and c_reg in (select c_regnum from ta_regset where c_regnam like '%"+Utils.pasteStr(areanam)+"%')";
                }
            }
            // An empty flag or "Y" lists every customer of the salesperson. Any other value keeps
            // only customers with a first transaction amount, the same rule that defines c_qycnt
            // in the statistics.
            if(!"".equals(flag)){
                if(!"Y".equals(flag)){
                    strWhere +=" and isnull(c_firsttransactionamt,'')!=''";//只查询成交客户
                }
            }
            if(tenantID .equals("")) {
                tenantID = "DBA";
            }
             // The left join is narrowed by the u.c_stfnum test in WHERE, so only customers linked
             // to that staff number appear. times appears once, hence dates(bsetgesdat, 1) for
             // both the list and the count.
             sqllist = "select top " + pageCount + " start at " + (pageCount * (pageIndex - 1) + 1) + 
                            " g.c_gesnam,g.c_gessrc,g.c_geslev,g.c_concerns,g.c_searchkeywords,g.c_firsttransactionamt,g.c_firsttransactiontime "
                            +"from tba_gescod g left join tba_usrges u on g.c_gesnum=u.c_gesnum "
                            +"where (isnull(g.c_gesprop,'')='' or g.c_gesprop='C') "+" and u.c_stfnum = '"+Utils.pasteStr(stfnum)+"' "+times+" "+ strWhere+" "+" order by "+colid+" "+strorder;
            // 7 matches the seven g.* columns selected, in order from c_gesnam to
            // c_firsttransactiontime.
            templist = dbManipulation.execSQL(sqllist, 7, dates(bsetgesdat, 1));
            hs.put("templist",templist);
            //计算总数
            sqlcount ="select  g.c_gesnam  from tba_gescod g left join tba_usrges u on g.c_gesnum=u.c_gesnum where (isnull(g.c_gesprop,'')='' or g.c_gesprop='C') "+" and c_stfnum = '"+Utils.pasteStr(stfnum)+"' "+times+" "+ strWhere;
            templist = dbManipulation.execSQL(sqlcount, 1, dates(bsetgesdat, 1));
            hs.put("listCount", templist.size());

        } catch (Exception e) {
            // Errors are printed with the list SQL and swallowed, leaving the map with whatever
            // was put before the failure.
            System.out.println("GesCod-->getCustomerSaleDetail(): error sql=" + sqllist);
            e.printStackTrace();
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                throw new javax.ejb.EJBException(e.getMessage());
            }
        }
        return hs;
    }

    /*
     * 根据客户代码查询客户基本信息
     */
    public HashMap getOneGes(HashMap queryConditions) {
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        String sqllist = "";
        ArrayList templist = new ArrayList();
        String gesnum="";
        try {
            // Uses the constructor's tenant with no DBA fallback; an empty tenantID is passed on
            // as it is.
            dbManipulation = new DBManipulation1("usr", tenantID);
            gesnum = queryConditions.get("gesnum").toString();
            // The region and the creating staff member are turned into names by correlated
            // subqueries. Rows are read by position, so the order of these 57 expressions is part
            // of the contract with callers.
            sqllist="select c_gesnum,c_gesnam,(select c_regnam from ta_regset where c_regnum=c_reg), c_add,c_pos,c_tratel,c_eml,c_conmbl,"
                    +"c_web,c_ex5,c_gesothereml,c_gesother,c_setgesdat,c_ecopro,"
                    +"c_gesind,c_gessrc,c_geslev,c_opnbnk,c_gestyp,(select c_stfnam from ta_stfcod where c_stfnum=c_setgesusr),"
                    +"c_bnkacc,c_laststfnums,c_audflg,c_priceterms,c_gesprop,c_gesnamshort,"
                    +"c_hotges,c_reg,c_taxnum,c_hlpmrk,c_oth, c_gestrkdft,c_gestrk,"
                    +"c_setmrk,c_ex1,c_ex2,c_ex3,c_ex4,c_ex6,c_ex7,c_ex8,c_ex9,"
                    +"c_ex10,c_conmanother,c_gestel,c_othereml,c_modifydate,c_modifystfnum,"
                    +"c_paymode,c_cursys,c_tranmode,c_searchkeywords,c_concerns,c_firsttransactiontime,"
                    +"c_firsttransactionamt,c_credit,c_destport from tba_gescod  where c_gesnum='"+Utils.pasteStr(gesnum)+"'";
            // 57 must equal the number of select expressions above; adding or removing a column
            // means changing both.
            templist = dbManipulation.execSQL(sqllist, 57);
            hm.put("templist",templist);
        } catch (Exception e) {
            System.out.println("GesCod-->getOneGes(): error sql=" + sqllist);
            e.printStackTrace();
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                throw new javax.ejb.EJBException(e.getMessage());
            }
        }
        return hm;
    }


    /**
     * Generic column lookup on tba_gescod. msg "selectNames" lists the columns to return, and msg
     * "conditions" lists [conjunction, column, operator, value] entries. Names and operators can
     * only be spliced into the SQL, so they are checked against fixed patterns, and any mismatch
     * makes the method return null; values are always bound as parameters. On success the map
     * holds "data", one list per row.
     */
    public HashMap getCustomerDetail(HashMap msg) {
        HashMap result = new HashMap();

        String selectNameSql = "";
        String conditionsSql = "";
        String sqlStr = "";
        //查询字段
        ArrayList<String> selectNames = msg.get("selectNames") == null ? null : (ArrayList) msg.get("selectNames");

        // An empty or missing column list also returns null, so callers must tell null (rejected
        // input) apart from a map without "data" (failed query).
        if (selectNames != null && selectNames.size() > 0) {
            for (Iterator iterator = selectNames.iterator(); iterator.hasNext();) {
                String tmpName = (String) iterator.next();
                // Column names must consist only of word characters. A single bad name rejects the
                // whole request rather than being skipped.
                if (!tmpName.matches("\\w+")) {
                    return null;
                }
                selectNameSql += tmpName + ",";
            }
            // For [c_gesnum, c_gesnam] the loop builds "c_gesnum,c_gesnam," and the last character
            // is cut off.
            if (!"".equals(selectNameSql)) {
                selectNameSql = selectNameSql.substring(0, selectNameSql.length() - 1);
            }
        } else {
            return null;
        }
        //查询条件
        //{"and", "c_columnCode", ">", "条件的值"}; {"or", "c_columnCode", "like", "条件的值"}
        ArrayList conditions = msg.get("conditions") == null ? null : (ArrayList) msg.get("conditions");
        ArrayList params = new ArrayList();
        if (conditions != null && conditions.size() > 0) {
            // For [["", "c_gesprop", "=", "'C'"], ["or", "c_gesnam", "like", "%ab%"]] the loop
            // builds " c_gesprop = ? or c_gesnam like ? " with the parameters C and %ab%. The
            // first conjunction is never checked or used, while later ones must be and or or in
            // any case. Each entry needs four elements, or get throws outside any try block.
            for (int j = 0; j < conditions.size(); j++) {
                ArrayList<String> tmpArr = (ArrayList) conditions.get(j);
                String conStr = tmpArr.get(0);
                String tmpName =tmpArr.get(1);
                String operator = tmpArr.get(2);
                String value = tmpArr.get(3);
                // matches requires the whole string to fit one alternative, so ">=" passes through
                // its own alternative and "= 1" fails. like and "not like" pass in any case, with
                // exactly one space in the latter.
                if (!tmpName.matches("\\w+") || !operator.matches("(?i)=|<>|!=|>|<|>=|<=|like|not like")
                        || (j > 0 && !conStr.matches("(?i)and|or"))) {
                    return null;
                }
                // A quoted value ('a''b') stands for its text (a'b).
                if (value.length() > 1 && value.startsWith("'") && value.endsWith("'")) {
                    // The length check leaves a lone ' as it is; "''" becomes empty text, and a
                    // value without surrounding quotes is bound as given.
                    value = value.substring(1, value.length() - 1).replace("''", "'");
                }
                // Parameters are added in the same order as their ? markers, which is the order
                // the conditions were listed.
                params.add(value);
                if(j==0) {
                    conditionsSql += " " + tmpName + " " + operator + " ? ";
                }else {
                    // The previous fragment ends with "? ", so the conjunction follows without an
                    // extra space.
                    conditionsSql += "" + conStr + " " + tmpName + " " + operator + " ? ";
                }
            }
        }
        sqlStr = "select " + selectNameSql + " from tba_gescod ";
        if (!"".equals(conditionsSql)) {
            // With no conditions there is no WHERE clause, and every row of tba_gescod is
            // returned. The trailing semicolon is part of the text passed to execSQL.
            sqlStr += "where " + conditionsSql + ";";
        }

        DBManipulation1 dbManipulation = null;
        try {
            dbManipulation = new DBManipulation1("usr", tenantID);
            // The column count for execSQL comes from the validated name list, so it always
            // matches the select list built above.
            ArrayList templist = dbManipulation.execSQL(sqlStr, selectNames.size(), params.toArray());
            result.put("data", templist);
        } catch (Exception e) {
            System.out.println("GesCod-->getCustomerDetail(): error sql=" + sqlStr);
            e.printStackTrace();
        } finally {
            try {
                // If the DBManipulation1 constructor threw, dbManipulation is null and this call
                // throws, which becomes an EJBException.
                dbManipulation.disConnect();
            } catch (Exception e) {
                throw new javax.ejb.EJBException(e.getMessage());
            }
        }
        return result;
    }
    /**
     * Creates a potential customer (c_gesprop C) from flat form values. Missing keys become empty
     * strings, a code is generated when gesnum is empty, and every other GesCodDTO field gets a
     * fixed default. gescodCheck runs first: a non-empty result is returned unchanged and stops
     * the insert; otherwise the string returned by addOneGes is returned. Exceptions are only
     * printed, leaving str as it stood.
     */
    public String  addOneCustomer(HashMap hm){
       
        String str="";
        String eml = "";
        String fax = "";
        try{
            CodSetSesBean codSetSes = null;
            codSetSes = new CodSetSesBean();
            // Each value is cast to String, so a non-String value under a key throws a
            // ClassCastException, which the catch below only prints.
            String gesnum = hm.get("gesnum")==null?"":(String)hm.get("gesnum");//客户代码
            String gesnam = hm.get("gesnam")==null?"":(String)hm.get("gesnam");//公司名称
            String regnum = hm.get("regnum")==null?"":(String)hm.get("regnum");//地区代码
            String gessrc = hm.get("gessrc")==null?"":(String)hm.get("gessrc");//来源
            String connam = hm.get("connam")==null?"":(String)hm.get("connam");//联系人
            String mailadd = hm.get("mailadd")==null?"":(String)hm.get("mailadd");//邮件地址
            String telnum = hm.get("telnum")==null?"":(String)hm.get("telnum");//电话号码
            String phonenum = hm.get("phonenum")==null?"":(String)hm.get("phonenum");//手机
            String usr_id = hm.get("usr_id")==null?"":(String)hm.get("usr_id");//录入人 USR_ID
            String stfnum = hm.get("stfnum")==null?"":(String)hm.get("stfnum");//销售人员代码
            String sex = hm.get("sex")==null?"":(String)hm.get("sex");         //性别
            String headship = hm.get("headship")==null?"":(String)hm.get("headship");//头衔 
            String myFile = hm.get("myFile")==null?"":(String)hm.get("myFile");//名片信息
            /*以下为可选信息*/
            String gesfrm=hm.get("gesfrm")==null?"":(String)hm.get("gesfrm");
            String type=hm.get("type")==null?"":(String)hm.get("type");//客户类型
            String add=hm.get("add")==null?"":(String)hm.get("add");//地址    
            // A missing customer code is taken from getCurGesCod for this tenant and region before
            // the check, so the check and the insert both see the generated code.
            if("".equals(gesnum))
                gesnum=codSetSes.getCurGesCod(tenantID,regnum);
            
            // 获取文件名称
            if (!"".equals(myFile)) {
                // Keeps only what follows the last backslash, so a value ending in \cards\a.jpg
                // yields a.jpg. With no backslash, lastIndexOf returns -1 and the whole value is
                // kept.
                myFile = myFile.substring(myFile.lastIndexOf("\\")+1, myFile.length());
            }
            // eml and fax are never assigned, so c_eml and c_tratel start empty. The contact's
            // mail address and phone numbers reach CodSetSesBean as separate arguments instead.
            GesCodDTO gescodBean = new GesCodDTO();
            gescodBean.setTenantID(tenantID);
                gescodBean.setC_gestrkdft("0");
                gescodBean.setC_gestrk("0");
                gescodBean.setC_gesnum(gesnum);
                gescodBean.setC_gesnam(gesnam);
                gescodBean.setC_reg(regnum);
                gescodBean.setC_add(add);
                gescodBean.setC_pos("");
                gescodBean.setC_tratel(fax);
                gescodBean.setC_conmbl("");
                gescodBean.setC_eml(eml);
                gescodBean.setC_ecopro("");
                gescodBean.setC_bnkacc("");
                gescodBean.setC_opnbnk("");
                gescodBean.setC_taxnum("");
                gescodBean.setC_hlpmrk("");
                gescodBean.setC_oth("");
                gescodBean.setC_gestyp("");
                gescodBean.setC_geslev("");
                gescodBean.setC_gessrc(gessrc);
                gescodBean.setC_gesind("");
                gescodBean.setC_gestrkdft("0");
                gescodBean.setC_gestrk("0");
                gescodBean.setC_ex1("");
                gescodBean.setC_ex2("");
                gescodBean.setC_ex3("");
                gescodBean.setC_ex4("");
                gescodBean.setC_ex5("");
                gescodBean.setC_ex6("");
                gescodBean.setC_ex7("");
                gescodBean.setC_ex8("");
                gescodBean.setC_ex9("");
                gescodBean.setC_ex10("");
                gescodBean.setC_conduty("");
                gescodBean.setC_web("");
                gescodBean.setGesother("");
                gescodBean.setConmanother("");
                gescodBean.setGestel("");
                gescodBean.setC_othereml("");
                gescodBean.setC_gesothereml("");
                gescodBean.setCodedit("");
                gescodBean.setFgstfnum(stfnum);
                gescodBean.setStfnum(stfnum);
                gescodBean.setId(""); 
                // Every customer added through this path is stored as a potential customer, which
                // is one of the c_gesprop values the statistics reports count.
                gescodBean.setC_gesprop("C");//公司性质Y:黑名单,C:潜在客户,N:正常客户
                gescodBean.setMailauth("");
                gescodBean.setHotges("");
                
                gescodBean.setAddstate("all");
                gescodBean.setC_priceterms("");
                gescodBean.setC_paymode("");
                gescodBean.setC_cursys("");
                gescodBean.setC_tranmode("");
                gescodBean.setC_destport("");
                gescodBean.setC_searchkeywords("");
                gescodBean.setC_concerns("");
                gescodBean.setC_firsttransactionamt("");
                gescodBean.setC_firsttransactiontime("");
                gescodBean.setC_gesnamshort("");
                gescodBean.setC_credit("");
             // The same code, contact, mail, phone, name and user are given to both calls, so the
             // insert uses exactly what was checked.
             str =codSetSes.gescodCheck(tenantID, gesnum, connam,mailadd,telnum,phonenum ,gesnam, usr_id,gescodBean, "add");
             if("".equals(str)){
             str=codSetSes.addOneGes(tenantID,gesnum,connam,mailadd,telnum,phonenum,"","",gesnam,"Y",usr_id,gescodBean,"",null,sex,headship,myFile);
             }
        }catch(Exception e){
            // Only the message is printed. If getCurGesCod or the check throws, the method returns
            // the empty str, the same value a successful check produces.
            System.out.println("GesCod--->addOneCustomer:"+e.getMessage());
        }
        return str;
    }
    
    /**
     * Same flow as addOneCustomer(HashMap), but a one-element JSON array can supply most DTO
     * fields and a c_goo value for addOneGes. After gescodCheck passes, the customer's bank rows
     * are rewritten through GesManSesBean.
     */
    public String  addOneCustomer(HashMap hm, JSONArray jsonArray) {
        String str="";
        String eml = "";
        String fax = "";
        try{
            CodSetSesBean codSetSes = null;
            codSetSes = new CodSetSesBean();
            String gesnum = hm.get("gesnum")==null?"":(String)hm.get("gesnum");//客户代码
            String gesnam = hm.get("gesnam")==null?"":(String)hm.get("gesnam");//公司名称
            String regnum = hm.get("regnum")==null?"":(String)hm.get("regnum");//地区代码
            String gessrc = hm.get("gessrc")==null?"":(String)hm.get("gessrc");//来源
            String connam = hm.get("connam")==null?"":(String)hm.get("connam");//联系人
            String mailadd = hm.get("mailadd")==null?"":(String)hm.get("mailadd");//邮件地址
            String telnum = hm.get("telnum")==null?"":(String)hm.get("telnum");//电话号码
            String phonenum = hm.get("phonenum")==null?"":(String)hm.get("phonenum");//手机
            String usr_id = hm.get("usr_id")==null?"":(String)hm.get("usr_id");//录入人 USR_ID
            String stfnum = hm.get("stfnum")==null?"":(String)hm.get("stfnum");//销售人员代码
            String sex = hm.get("sex")==null?"":(String)hm.get("sex");         //性别
            String headship = hm.get("headship")==null?"":(String)hm.get("headship");//头衔 
            String myFile = hm.get("myFile")==null?"":(String)hm.get("myFile");//名片信息
            String add = hm.get("add")==null?"":(String)hm.get("add");//地址  
            // The code is generated before the JSON is read, so the JSON object cannot change
            // gesnum.
            if("".equals(gesnum))
                gesnum=codSetSes.getCurGesCod(tenantID,regnum);
            
            // 获取文件名称
            if (!"".equals(myFile)) {
                // Only the part after the last backslash is kept; a value without one is kept
                // whole.
                myFile = myFile.substring(myFile.lastIndexOf("\\")+1, myFile.length());
            }
            
            GesCodDTO gescodBean = new GesCodDTO();
            gescodBean.setTenantID(tenantID);
            gescodBean.setC_gestrkdft("0");
            gescodBean.setC_gestrk("0");
            gescodBean.setC_gesnum(gesnum);
            gescodBean.setC_gesnam(gesnam);
            gescodBean.setC_reg(regnum);
            gescodBean.setC_add(add);
            gescodBean.setC_pos("");
            gescodBean.setC_tratel(fax);
            gescodBean.setC_conmbl("");
            gescodBean.setC_eml(eml);
            gescodBean.setC_ecopro("");
            gescodBean.setC_bnkacc("");
            gescodBean.setC_opnbnk("");
            gescodBean.setC_taxnum("");
            gescodBean.setC_hlpmrk("");
            gescodBean.setC_oth("");
            gescodBean.setC_gestyp("");
            gescodBean.setC_geslev("");
            gescodBean.setC_gessrc(gessrc);
            gescodBean.setC_gesind("");
            gescodBean.setC_gestrkdft("0");
            gescodBean.setC_gestrk("0");
            gescodBean.setC_ex1("");
            gescodBean.setC_ex2("");
            gescodBean.setC_ex3("");
            gescodBean.setC_ex4("");
            gescodBean.setC_ex5("");
            gescodBean.setC_ex6("");
            gescodBean.setC_ex7("");
            gescodBean.setC_ex8("");
            gescodBean.setC_ex9("");
            gescodBean.setC_ex10("");
            gescodBean.setC_conduty("");
            gescodBean.setC_web("");
            gescodBean.setGesother("");
            gescodBean.setConmanother("");
            gescodBean.setGestel("");
            gescodBean.setC_othereml("");
            gescodBean.setC_gesothereml("");
            gescodBean.setCodedit("");
            gescodBean.setFgstfnum(stfnum);
            gescodBean.setStfnum(stfnum);
            gescodBean.setId(""); 
            gescodBean.setC_gesprop("C");//公司性质Y:黑名单,C:潜在客户,N:正常客户
            gescodBean.setMailauth("");
            gescodBean.setHotges("");
            
            gescodBean.setAddstate("all");
            gescodBean.setC_priceterms("");
            gescodBean.setC_paymode("");
            gescodBean.setC_cursys("");
            gescodBean.setC_tranmode("");
            gescodBean.setC_destport("");
            gescodBean.setC_searchkeywords("");
            gescodBean.setC_concerns("");
            gescodBean.setC_firsttransactionamt("");
            gescodBean.setC_firsttransactiontime("");
            gescodBean.setC_gesnamshort("");
            gescodBean.setC_credit("");
            // These locals stay empty unless the JSON object is read. c_goo in particular reaches
            // addOneGes as an empty string when the array doesn't hold exactly one element.
            String c_conmbl = "";
            String c_add = "";
            String c_pos = "";
            String c_tratel = "";
            String c_web = "";
            String c_gesothereml = "";
            String c_gesother = "";
            String c_goo = "";
            String c_ecopro = "";
            String c_gesind = "";
            String c_gessrc = "";
            String c_gestyp = "";
            String c_geslev = "";
            String c_opnbnk = "";
            String c_taxnum = "";
            String c_bnkacc = ""; 
            String c_mailaudflg = "";
            String c_cursys = "";
            String c_eml = "";    
            String c_hlpmrk = "";
            String c_oth = "";
            String c_hotges = "";
            String c_priceterms = "";
            String c_paymode = "";
            String c_firsttransactiontime = "";
            String c_concerns = "";
            String c_firsttransactionamt = "";
            String c_credit = "";
            String c_gesnamshort = "";
            String c_searchkeywords = "";
            String c_gesprop = "";
            String c_tranmode = "";
            String c_destport = "";
            String c_ex1="";
            String c_ex2="";
            String c_ex3="";
            String c_ex4="";
            String c_ex5="";
            String c_ex6="";
            String c_ex7="";
            String c_ex8="";
            String c_ex9="";
            String c_ex10="";
            String c_ex11="";
            String c_ex12="";
            String c_ex13="";
            String c_ex14="";
            String c_ex15="";
            String c_ex16="";
            String c_ex17="";
            String c_ex18="";
            String c_ex19="";
            String c_ex20="";
            String c_ex21="";
            String c_ex22="";
            String c_ex23="";
            String c_ex24="";
            String c_ex25="";
            String c_ex26="";
            String c_ex27="";
            String c_ex28="";
            String c_ex29="";
            String c_ex30="";
            String c_ex31="";
            String c_ex32="";
            // Only an array of exactly one object is read; any other length leaves the defaults
            // set above. When it is read, every listed field is overwritten, so a key missing from
            // the object resets that field to an empty string. This includes c_gessrc, c_add and
            // c_gesprop, replacing the map's source and address and the default C. A null array
            // throws here and ends in the catch.
            if (jsonArray.length() == 1) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tmpJo = jsonArray.getJSONObject(i);
                    // Each value reads as an empty string when the key is absent, and otherwise as
                    // the value's toString. The same pattern repeats for every key below.
                    c_conmbl = ((!tmpJo.has("c_conmbl") || (tmpJo.has("c_conmbl") && tmpJo.get("c_conmbl") == null)) ? "" : tmpJo.get("c_conmbl").toString());
                    c_add = ((!tmpJo.has("c_add") || (tmpJo.has("c_add") && tmpJo.get("c_add") == null)) ? "" : tmpJo.get("c_add").toString());
                    c_pos = ((!tmpJo.has("c_pos") || (tmpJo.has("c_pos") && tmpJo.get("c_pos") == null)) ? "" : tmpJo.get("c_pos").toString());
                    c_tratel = ((!tmpJo.has("c_tratel") || (tmpJo.has("c_tratel") && tmpJo.get("c_tratel") == null)) ? "" : tmpJo.get("c_tratel").toString());
                    c_web = ((!tmpJo.has("c_web") || (tmpJo.has("c_web") && tmpJo.get("c_web") == null)) ? "" : tmpJo.get("c_web").toString());
                    c_gesothereml = ((!tmpJo.has("c_gesothereml") || (tmpJo.has("c_gesothereml") && tmpJo.get("c_gesothereml") == null)) ? "" : tmpJo.get("c_gesothereml").toString());
                    c_gesother = ((!tmpJo.has("c_gesother") || (tmpJo.has("c_gesother") && tmpJo.get("c_gesother") == null)) ? "" : tmpJo.get("c_gesother").toString());
                    // c_goo is not placed on the DTO; it is passed to addOneGes as its own
                    // argument.
                    c_goo = ((!tmpJo.has("c_goo") || (tmpJo.has("c_goo") && tmpJo.get("c_goo") == null)) ? "" : tmpJo.get("c_goo").toString());
                    c_ecopro = ((!tmpJo.has("c_ecopro") || (tmpJo.has("c_ecopro") && tmpJo.get("c_ecopro") == null)) ? "" : tmpJo.get("c_ecopro").toString());
                    c_gesind = ((!tmpJo.has("c_gesind") || (tmpJo.has("c_gesind") && tmpJo.get("c_gesind") == null)) ? "" : tmpJo.get("c_gesind").toString());
                    c_gessrc = ((!tmpJo.has("c_gessrc") || (tmpJo.has("c_gessrc") && tmpJo.get("c_gessrc") == null)) ? "" : tmpJo.get("c_gessrc").toString());
                    c_gestyp = ((!tmpJo.has("c_gestyp") || (tmpJo.has("c_gestyp") && tmpJo.get("c_gestyp") == null)) ? "" : tmpJo.get("c_gestyp").toString());
                    c_geslev = ((!tmpJo.has("c_geslev") || (tmpJo.has("c_geslev") && tmpJo.get("c_geslev") == null)) ? "" : tmpJo.get("c_geslev").toString());
                    c_opnbnk = ((!tmpJo.has("c_opnbnk") || (tmpJo.has("c_opnbnk") && tmpJo.get("c_opnbnk") == null)) ? "" : tmpJo.get("c_opnbnk").toString());
                    c_taxnum = ((!tmpJo.has("c_taxnum") || (tmpJo.has("c_taxnum") && tmpJo.get("c_taxnum") == null)) ? "" : tmpJo.get("c_taxnum").toString());
                    c_bnkacc = ((!tmpJo.has("c_bnkacc") || (tmpJo.has("c_bnkacc") && tmpJo.get("c_bnkacc") == null)) ? "" : tmpJo.get("c_bnkacc").toString());
                    c_mailaudflg = ((!tmpJo.has("c_mailaudflg") || (tmpJo.has("c_mailaudflg") && tmpJo.get("c_mailaudflg") == null)) ? "" : tmpJo.get("c_mailaudflg").toString());
                    c_cursys = ((!tmpJo.has("c_cursys") || (tmpJo.has("c_cursys") && tmpJo.get("c_cursys") == null)) ? "" : tmpJo.get("c_cursys").toString());
                    c_eml = ((!tmpJo.has("c_eml") || (tmpJo.has("c_eml") && tmpJo.get("c_eml") == null)) ? "" : tmpJo.get("c_eml").toString());
                    // The flat overload sets only c_ex1 to c_ex10, while this path also fills
                    // c_ex11 to c_ex32 from the JSON object.
                    c_ex1 = ((!tmpJo.has("c_ex1") || (tmpJo.has("c_ex1") && tmpJo.get("c_ex1") == null)) ? "" : tmpJo.get("c_ex1").toString());
                    c_ex2 = ((!tmpJo.has("c_ex2") || (tmpJo.has("c_ex2") && tmpJo.get("c_ex2") == null)) ? "" : tmpJo.get("c_ex2").toString());
                    c_ex3 = ((!tmpJo.has("c_ex3") || (tmpJo.has("c_ex3") && tmpJo.get("c_ex3") == null)) ? "" : tmpJo.get("c_ex3").toString());
                    c_ex4 = ((!tmpJo.has("c_ex4") || (tmpJo.has("c_ex4") && tmpJo.get("c_ex4") == null)) ? "" : tmpJo.get("c_ex4").toString());
                    c_ex5 = ((!tmpJo.has("c_ex5") || (tmpJo.has("c_ex5") && tmpJo.get("c_ex5") == null)) ? "" : tmpJo.get("c_ex5").toString());
                    c_ex6 = ((!tmpJo.has("c_ex6") || (tmpJo.has("c_ex6") && tmpJo.get("c_ex6") == null)) ? "" : tmpJo.get("c_ex6").toString());
                    c_ex7 = ((!tmpJo.has("c_ex7") || (tmpJo.has("c_ex7") && tmpJo.get("c_ex7") == null)) ? "" : tmpJo.get("c_ex7").toString());
                    c_ex8 = ((!tmpJo.has("c_ex8") || (tmpJo.has("c_ex8") && tmpJo.get("c_ex8") == null)) ? "" : tmpJo.get("c_ex8").toString());
                    c_ex9 = ((!tmpJo.has("c_ex9") || (tmpJo.has("c_ex9") && tmpJo.get("c_ex9") == null)) ? "" : tmpJo.get("c_ex9").toString());
                    c_ex10 = ((!tmpJo.has("c_ex10") || (tmpJo.has("c_ex10") && tmpJo.get("c_ex10") == null)) ? "" : tmpJo.get("c_ex10").toString());
                    c_ex11 = ((!tmpJo.has("c_ex11") || (tmpJo.has("c_ex11") && tmpJo.get("c_ex11") == null)) ? "" : tmpJo.get("c_ex11").toString());
                    c_ex12 = ((!tmpJo.has("c_ex12") || (tmpJo.has("c_ex12") && tmpJo.get("c_ex12") == null)) ? "" : tmpJo.get("c_ex12").toString());
                    c_ex13 = ((!tmpJo.has("c_ex13") || (tmpJo.has("c_ex13") && tmpJo.get("c_ex13") == null)) ? "" : tmpJo.get("c_ex13").toString());
                    c_ex14 = ((!tmpJo.has("c_ex14") || (tmpJo.has("c_ex14") && tmpJo.get("c_ex14") == null)) ? "" : tmpJo.get("c_ex14").toString());
                    c_ex15 = ((!tmpJo.has("c_ex15") || (tmpJo.has("c_ex15") && tmpJo.get("c_ex15") == null)) ? "" : tmpJo.get("c_ex15").toString());
                    c_ex16 = ((!tmpJo.has("c_ex16") || (tmpJo.has("c_ex16") && tmpJo.get("c_ex16") == null)) ? "" : tmpJo.get("c_ex16").toString());
                    c_ex17 = ((!tmpJo.has("c_ex17") || (tmpJo.has("c_ex17") && tmpJo.get("c_ex17") == null)) ? "" : tmpJo.get("c_ex17").toString());
                    c_ex18 = ((!tmpJo.has("c_ex18") || (tmpJo.has("c_ex18") && tmpJo.get("c_ex18") == null)) ? "" : tmpJo.get("c_ex18").toString());
                    c_ex19 = ((!tmpJo.has("c_ex19") || (tmpJo.has("c_ex19") && tmpJo.get("c_ex19") == null)) ? "" : tmpJo.get("c_ex19").toString());
                    c_ex20 = ((!tmpJo.has("c_ex20") || (tmpJo.has("c_ex20") && tmpJo.get("c_ex20") == null)) ? "" : tmpJo.get("c_ex20").toString());
                    c_ex21 = ((!tmpJo.has("c_ex21") || (tmpJo.has("c_ex21") && tmpJo.get("c_ex21") == null)) ? "" : tmpJo.get("c_ex21").toString());
                    c_ex22 = ((!tmpJo.has("c_ex22") || (tmpJo.has("c_ex22") && tmpJo.get("c_ex22") == null)) ? "" : tmpJo.get("c_ex22").toString());
                    c_ex23 = ((!tmpJo.has("c_ex23") || (tmpJo.has("c_ex23") && tmpJo.get("c_ex23") == null)) ? "" : tmpJo.get("c_ex23").toString());
                    c_ex24 = ((!tmpJo.has("c_ex24") || (tmpJo.has("c_ex24") && tmpJo.get("c_ex24") == null)) ? "" : tmpJo.get("c_ex24").toString());
                    c_ex25 = ((!tmpJo.has("c_ex25") || (tmpJo.has("c_ex25") && tmpJo.get("c_ex25") == null)) ? "" : tmpJo.get("c_ex25").toString());
                    c_ex26 = ((!tmpJo.has("c_ex26") || (tmpJo.has("c_ex26") && tmpJo.get("c_ex26") == null)) ? "" : tmpJo.get("c_ex26").toString());
                    c_ex27 = ((!tmpJo.has("c_ex27") || (tmpJo.has("c_ex27") && tmpJo.get("c_ex27") == null)) ? "" : tmpJo.get("c_ex27").toString());
                    c_ex28 = ((!tmpJo.has("c_ex28") || (tmpJo.has("c_ex28") && tmpJo.get("c_ex28") == null)) ? "" : tmpJo.get("c_ex28").toString());
                    c_ex29 = ((!tmpJo.has("c_ex29") || (tmpJo.has("c_ex29") && tmpJo.get("c_ex29") == null)) ? "" : tmpJo.get("c_ex29").toString());
                    c_ex30 = ((!tmpJo.has("c_ex30") || (tmpJo.has("c_ex30") && tmpJo.get("c_ex30") == null)) ? "" : tmpJo.get("c_ex30").toString());
                    c_ex31 = ((!tmpJo.has("c_ex31") || (tmpJo.has("c_ex31") && tmpJo.get("c_ex31") == null)) ? "" : tmpJo.get("c_ex31").toString());
                    c_ex32 = ((!tmpJo.has("c_ex32") || (tmpJo.has("c_ex32") && tmpJo.get("c_ex32") == null)) ? "" : tmpJo.get("c_ex32").toString());
                    c_hlpmrk = ((!tmpJo.has("c_hlpmrk") || (tmpJo.has("c_hlpmrk") && tmpJo.get("c_hlpmrk") == null)) ? "" : tmpJo.get("c_hlpmrk").toString());
                    c_oth = ((!tmpJo.has("c_oth") || (tmpJo.has("c_oth") && tmpJo.get("c_oth") == null)) ? "" : tmpJo.get("c_oth").toString());
                    c_hotges = ((!tmpJo.has("c_hotges") || (tmpJo.has("c_hotges") && tmpJo.get("c_hotges") == null)) ? "" : tmpJo.get("c_hotges").toString());
                    c_priceterms = ((!tmpJo.has("c_priceterms") || (tmpJo.has("c_priceterms") && tmpJo.get("c_priceterms") == null)) ? "" : tmpJo.get("c_priceterms").toString());
                    c_paymode = ((!tmpJo.has("c_paymode") || (tmpJo.has("c_paymode") && tmpJo.get("c_paymode") == null)) ? "" : tmpJo.get("c_paymode").toString());
                    c_firsttransactiontime = ((!tmpJo.has("c_firsttransactiontime") || (tmpJo.has("c_firsttransactiontime") && tmpJo.get("c_firsttransactiontime") == null)) ? "" : tmpJo.get("c_firsttransactiontime").toString());
                    c_concerns = ((!tmpJo.has("c_concerns") || (tmpJo.has("c_concerns") && tmpJo.get("c_concerns") == null)) ? "" : tmpJo.get("c_concerns").toString());
                    c_firsttransactionamt = ((!tmpJo.has("c_firsttransactionamt") || (tmpJo.has("c_firsttransactionamt") && tmpJo.get("c_firsttransactionamt") == null)) ? "" : tmpJo.get("c_firsttransactionamt").toString());
                    c_credit = ((!tmpJo.has("c_credit") || (tmpJo.has("c_credit") && tmpJo.get("c_credit") == null)) ? "" : tmpJo.get("c_credit").toString());
                    c_gesnamshort = ((!tmpJo.has("c_gesnamshort") || (tmpJo.has("c_gesnamshort") && tmpJo.get("c_gesnamshort") == null)) ? "" : tmpJo.get("c_gesnamshort").toString());
                    c_searchkeywords = ((!tmpJo.has("c_searchkeywords") || (tmpJo.has("c_searchkeywords") && tmpJo.get("c_searchkeywords") == null)) ? "" : tmpJo.get("c_searchkeywords").toString());
                    c_gesprop = ((!tmpJo.has("c_gesprop") || (tmpJo.has("c_gesprop") && tmpJo.get("c_gesprop") == null)) ? "" : tmpJo.get("c_gesprop").toString());
                    c_tranmode = ((!tmpJo.has("c_tranmode") || (tmpJo.has("c_tranmode") && tmpJo.get("c_tranmode") == null)) ? "" : tmpJo.get("c_tranmode").toString());
                    c_destport = ((!tmpJo.has("c_destport") || (tmpJo.has("c_destport") && tmpJo.get("c_destport") == null)) ? "" : tmpJo.get("c_destport").toString());
                    
                   // Copies the JSON values onto the DTO after all reads have finished, so a
                   // failing read leaves the DTO with the defaults and the catch prints the error.
                   gescodBean.setC_conmbl(c_conmbl);
                   gescodBean.setC_add(c_add);
                   gescodBean.setC_pos(c_pos);
                   gescodBean.setC_tratel(c_tratel);
                   gescodBean.setC_web(c_web);
                   gescodBean.setC_gesothereml(c_gesothereml);
                   gescodBean.setGesother(c_gesother);
                   
                   gescodBean.setC_ecopro(c_ecopro);
                   gescodBean.setC_gesind(c_gesind);
                   gescodBean.setC_gessrc(c_gessrc);
                   gescodBean.setC_gestyp(c_gestyp);
                   gescodBean.setC_geslev(c_geslev);
                   gescodBean.setC_opnbnk(c_opnbnk);
                   gescodBean.setC_taxnum(c_taxnum);
                   
                   gescodBean.setC_bnkacc(c_bnkacc); 
                   // The JSON key c_mailaudflg feeds setMailauth and c_gesother feeds setGesother;
                   // the other keys go to setters of matching names.
                   gescodBean.setMailauth(c_mailaudflg);
                   gescodBean.setC_cursys(c_cursys);
                   gescodBean.setC_eml(c_eml);   
                   
                   gescodBean.setC_hlpmrk(c_hlpmrk);
                   gescodBean.setC_oth(c_oth);
                   gescodBean.setHotges(c_hotges);
                   gescodBean.setC_priceterms(c_priceterms);
                   
                   gescodBean.setC_paymode(c_paymode);
                   gescodBean.setC_firsttransactiontime(c_firsttransactiontime);
                   gescodBean.setC_concerns(c_concerns);
                   gescodBean.setC_firsttransactionamt(c_firsttransactionamt);
                   
                   gescodBean.setC_credit(c_credit);
                   gescodBean.setC_gesnamshort(c_gesnamshort);
                   gescodBean.setC_searchkeywords(c_searchkeywords);
                   gescodBean.setC_gesprop(c_gesprop);
                   gescodBean.setC_tranmode(c_tranmode);
                   gescodBean.setC_destport(c_destport);
                   
                   // The extension fields are copied one by one; a new c_ex key needs both a read
                   // above and a setter call here.
                   gescodBean.setC_ex1(c_ex1);
                   gescodBean.setC_ex2(c_ex2);
                   gescodBean.setC_ex3(c_ex3);
                   gescodBean.setC_ex4(c_ex4);
                   gescodBean.setC_ex5(c_ex5);
                   gescodBean.setC_ex6(c_ex6);
                   gescodBean.setC_ex7(c_ex7);
                   gescodBean.setC_ex8(c_ex8);
                   gescodBean.setC_ex9(c_ex9);
                   gescodBean.setC_ex10(c_ex10);
                   gescodBean.setC_ex11(c_ex11);
                   gescodBean.setC_ex12(c_ex12);
                   gescodBean.setC_ex13(c_ex13);
                   gescodBean.setC_ex14(c_ex14);
                   gescodBean.setC_ex15(c_ex15);
                   gescodBean.setC_ex16(c_ex16);
                   gescodBean.setC_ex17(c_ex17);
                   gescodBean.setC_ex18(c_ex18);
                   gescodBean.setC_ex19(c_ex19);
                   gescodBean.setC_ex20(c_ex20);
                   gescodBean.setC_ex21(c_ex21);
                   gescodBean.setC_ex22(c_ex22);
                   gescodBean.setC_ex23(c_ex23);
                   gescodBean.setC_ex24(c_ex24);
                   gescodBean.setC_ex25(c_ex25);
                   gescodBean.setC_ex26(c_ex26);
                   gescodBean.setC_ex27(c_ex27);
                   gescodBean.setC_ex28(c_ex28);
                   gescodBean.setC_ex29(c_ex29);
                   gescodBean.setC_ex30(c_ex30);
                   gescodBean.setC_ex31(c_ex31);
                   gescodBean.setC_ex32(c_ex32);
                }
            }
             // The check sees the DTO after any JSON overrides, so it validates the values that
             // are about to be stored.
             str = codSetSes.gescodCheck(tenantID, gesnum, connam, mailadd, telnum, phonenum, gesnam, usr_id, gescodBean, "add");
            if ("".equals(str)) {
                // The bank step runs after gescodCheck passes, whatever addOneGes returns. All
                // bank rows for gesnum are deleted, and one row marked isMajor Y is then inserted
                // if the bank name or the account number is non-blank. An object without either
                // therefore leaves the customer with no bank row.
                str = codSetSes.addOneGes(tenantID, gesnum, connam, mailadd, telnum, phonenum, "", "", gesnam, "Y", usr_id, gescodBean, c_goo, null, sex, headship, myFile);
             GesManSesBean gesManSesBean = new GesManSesBean();
            // One map serves both calls: the delete reads gescod and tenantID, and the insert gets
            // bankName, code and isMajor added to that same map.
            HashMap params = new HashMap();
              params.put("gescod", gesnum);
              params.put("tenantID", tenantID);
              gesManSesBean.deleteGescodBank(params);
              if (StringUtils.isNotBlank(c_opnbnk) || StringUtils.isNotBlank(c_bnkacc)) {
                params.put("bankName", c_opnbnk);
                params.put("code", c_bnkacc);
                params.put("isMajor", "Y");
                gesManSesBean.insertGescodBank(params);
              }
            }
        }catch(Exception e){
            // Errors from the check, the insert or the bank calls are only printed, and the method
            // returns whatever str held when the error occurred.
            System.out.println("GesCod--->addOneCustomer:"+e.getMessage());
        }
        return str;
    }
    /**
     * synchronized 线程同步防重
     */
    public synchronized static boolean isExistGesnum(String tenantID, String gesnum) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        String strSql = "";
        boolean backflag = false;
        try {
            // Unlike the instance lookups, this method maps an empty tenant to DBA.
            if (tenantID .equals("")) {
            tenantID = "DBA";
            }
        dbManipulation = new DBManipulation1("usr", tenantID);
        if (gesnum == null) {
            gesnum = "";
        } else {
        gesnum = gesnum.trim();
        }
        // The code is trimmed before pasteStr, so " A1 " and "A1" look up the same row.
        gesnum = Utils.pasteStr(gesnum);
        strSql = "select 1 from tba_gescod where c_gesnum='" + gesnum + "'";
        al_Tmp = dbManipulation.execSQL(strSql, 1);
        Iterator it = al_Tmp.iterator();
        // Any returned row means the code is taken; the row's content is never read.
        if (it.hasNext()) {
        backflag = true;
        System.out.println(gesnum + "此客户代码已经存在");
        }
        } catch (Exception ex) {
        // The exception is discarded and backflag stays false.
        System.out.println("");
        } finally {
        try {
        // The null check keeps a failed DBManipulation1 construction from throwing here; close
        // errors are ignored.
        if (dbManipulation != null) {
        dbManipulation.disConnect();
        }
        } catch (Exception exception) {}
        }
        return backflag;
     }

    /**
     * Lists the c_goo values linked to a customer in tbr_geslikgoo, one column per row, under the
     * constructor's tenant. On a failed query the map is returned without "templist", and a
     * failure to open DBManipulation1 ends in an EJBException from the finally block.
     */
    public HashMap getGoos(String gesnum) {

        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        String sqllist = "";
        ArrayList templist = new ArrayList();

        try {
            dbManipulation = new DBManipulation1("usr", tenantID);
            // A null gesnum skips pasteStr and is concatenated as the text null, so the query then
            // only matches a code equal to that text.
            if (gesnum != null) {
                gesnum = Utils.pasteStr(gesnum);
            }
            sqllist = "select c_goo  from tbr_geslikgoo  where c_gesnum='"+gesnum+"'";
            // 1 is the number of columns execSQL reads per row, matching the single c_goo column.
            templist = dbManipulation.execSQL(sqllist, 1);
            hm.put("templist",templist);
        } catch (Exception e) {
            System.out.println("GesCod-->getGoos(): error sql=" + sqllist);
            e.printStackTrace();
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                throw new javax.ejb.EJBException(e.getMessage());
            }
        }
        return hm;
    }
    /**
     * Lists the staff numbers and names linked to a customer in tba_usrges; 2 is the column count
     * passed to execSQL. A failed query leaves the map empty, while a failure to open
     * DBManipulation1 makes disConnect throw on null and ends in an EJBException.
     */
    public HashMap getStfs(String gesnum) {
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        String sqllist = "";
        ArrayList templist = new ArrayList();
        try {
            dbManipulation = new DBManipulation1("usr", tenantID);
            if (gesnum != null) {
                gesnum = Utils.pasteStr(gesnum);
            }
            // The code is spliced as quoted text after pasteStr, just as in getGoos; a null code
            // becomes the text null.
            sqllist = "select c_stfnum,c_stfnam  from tba_usrges  where c_gesnum='"+gesnum+"'";
            templist = dbManipulation.execSQL(sqllist, 2);
            hm.put("templist",templist);
        } catch (Exception e) {
            System.out.println("GesCod-->getStfs(): error sql=" + sqllist);
            e.printStackTrace();
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                throw new javax.ejb.EJBException(e.getMessage());
            }
        }
        return hm;
    }
}
