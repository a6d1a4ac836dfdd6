/*
 * Reads and updates mail rows in DBA.ts_mail (plus tbr_gestrk, ts_auditing, ts_groupmailaudit and
 * ts_groupmail) for one tenant, building SQL strings by hand and running them through
 * DBManipulation1. Each public method opens its own connection with the stored tenant ID, runs one
 * or more statements and disconnects in a finally block, so no connection or state is shared
 * between calls. getMailInfo turns UI-level filters into a parameter map and delegates to
 * selectData, which returns one page of rows, the IDs up to that page and the totals. Text values
 * go through escapeSql before being quoted. Read and list methods print errors and return empty
 * defaults, while updFilenam and the getBodyId methods rethrow failures as EJBException.
 */
package renlaVo;

import com.gexin.rp.sdk.base.uitls.StringUtils;

import common.db.DBManipulation1;
import common.utils.Utils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

public class Mail {

  /**
   * Tenant passed to every DBManipulation1 this instance opens; stays "" when the no-argument
   * constructor is used.
   */
  private String tenantID = "";

  public Mail(String tenantID) {
    this.tenantID = tenantID;
  }
  
  /**
   * Leaves tenantID as "", which is then what each DBManipulation1 receives.
   */
  public Mail(){}

  /**
   * Doubles every single quote so a value can sit inside a '...' literal, for example O'Neil
   * becomes O''Neil; null becomes "" so callers can concatenate without a check.
   */
  private static String escapeSql(String value) {
    return value == null ? "" : value.replace("'", "''");
  }

	/**
	 * Runs three or four queries on one connection and returns a map with "al" (the page rows),
	 * "indexs" (c_id of every row from the first one through the end of this page), "strCount"
	 * (the total) and, for the 收件箱 folder only, "nrCount" (rows with c_readflg '2'). The "num" key
	 * is required: it is parsed with no default. The column, order, emailColumn and emailWhere
	 * values are inserted into the SQL as given, without escaping.
	 */
	public HashMap selectData(HashMap map) {
			DBManipulation1 dbManipulation = null;
			String strSql = "";
			String   indexsql = "";
			String strCount = "";
			String nrCount = "";
			String[] indexs = null;//查询出的邮件下标集合
			ArrayList al = new ArrayList();
			ArrayList al2 = new ArrayList();
			HashMap hm = new HashMap();
			String  emailColumn = (String)map.get("emailColumn")==null?"":(String)map.get("emailColumn");
			String emailWhere = (String)map.get("emailWhere")==null?"":(String)map.get("emailWhere");
			String emailType = (String)map.get("emailType")==null?"":(String)map.get("emailType");
			String strOrder = (String)map.get("strOrder")==null?"":(String)map.get("strOrder");
			String num = (String)map.get("num")==null?"":(String)map.get("num");
			String loginId = (String)map.get("loginId")==null?"":(String)map.get("loginId");
			String column = (String)map.get("column")==null?"":(String)map.get("column");
			String strWhere = (String)map.get("strWhere")==null?"":(String)map.get("strWhere");
			String inboxType = (String)map.get("inboxType")==null?"":(String)map.get("inboxType");
			int pagindex = (map.get("pagindex")==null?1:Integer.parseInt(map.get("pagindex").toString()));
			int count = Integer.parseInt(num);
			// The extra strWhere condition is appended to emailWhere, so the page, index and count
			// queries all apply it.
			emailWhere += strWhere;
			int col = 0;
			if(!"".equals(emailColumn)){
				String[] arr = emailColumn.split(",");
				col = arr.length;
			}
			// For the 收件箱 folder, inboxType "haveread" keeps rows with c_readflg other than '2'
			// and "unread" keeps only '2'. This filter goes into the page and index queries but
			// not into the total count.
			String where = "";
			if(emailType.equals("收件箱")){
				if(inboxType.equals("haveread")){
					where = " and c_readflg!='2'";
				}else if(inboxType.equals("unread")){
					where = " and c_readflg='2'";
				}
			}
			try {
				dbManipulation = new DBManipulation1("enter", tenantID);
				String strTemp = "";
				// The "or 'x'='%'" term is true when emailType is exactly "%", so that value
				// matches every folder. A blank emailType adds no folder filter at all.
				if (StringUtils.isNotBlank(emailType)) {
					strTemp = " and (c_folder = '" + escapeSql(emailType) +  "' or '"+escapeSql(emailType)+"'='%') ";
				}
				// Paging uses TOP n START AT m. With count 20 and pagindex 3, START AT is 20*2+1 =
				// 41, which returns rows 41 to 60.
				strSql = "select top "+count+" start at "+((count*(pagindex-1))+1)+" "
						+ emailColumn
						+ "  from "
						+ " DBA.ts_mail where c_user='" + escapeSql(loginId)
						+ "' and c_delflg != '1' "
						+ strTemp
						+ emailWhere+ where + " order by " + column
						+ " " + strOrder;
				 // 12 matches the twelve columns getMailInfo puts in emailColumn. The result holds
				 // one ArrayList per row, and its rows are copied into al2 because al is reused
				 // for the later queries.
				 al = dbManipulation.execSQL(strSql, 12);
				if(al.size()>0){
					for(int i=0;i<al.size();i++){
						al2.add(al.get(i));
					}
				}
				
				
				
				// Same filter and order, but starting from row 1 and fetching count*pagindex rows
				// (60 in the example above), so indexs holds the c_id of every mail up to the end
				// of the current page.
				indexsql =  "select top "+(count*(pagindex))+" start at 1 "
						+ " c_id "
						+ "  from "
						+ " DBA.ts_mail where c_user='" + escapeSql(loginId)
						+ "' and c_delflg != '1' "
						+ strTemp
						+ emailWhere+ where + " order by " + column
						+ " " + strOrder;
				al = dbManipulation.execSQL(indexsql, 1);
				if (al.size() > 0) {
					
					indexs = new String[al.size()];
					for (int i = 0; i < al.size(); i++) {
						indexs[i] = ((ArrayList)al.get(i)).get(0).toString();
					}
				}
				// The total has no ORDER BY and no read-flag filter, so it counts every
				// non-deleted mail of the user that matches the folder and where conditions.
				strSql = "select count(1) from DBA.ts_mail where c_user='"
						+ escapeSql(loginId) + "' and c_delflg != '1' "
						+ strTemp
						+ emailWhere;
				al = dbManipulation.execSQL(strSql,1);
				if(al.size()>0){
					strCount = ((ArrayList)al.get(0)).get(0).toString().trim();
				}
				// nrCount counts c_readflg '2' rows under the same conditions, independent of
				// inboxType. The key is set only for this folder, so callers must handle its
				// absence.
				if(emailType.equals("收件箱")){
					strSql = "select count(1) from DBA.ts_mail where c_user='"
						+ escapeSql(loginId) + "' and c_delflg != '1' and c_readflg='2' "
						+ strTemp
						+ emailWhere;
					al = dbManipulation.execSQL(strSql,1);
					if(al.size()>0){
						nrCount = ((ArrayList)al.get(0)).get(0).toString().trim();
						hm.put("nrCount", nrCount);
					}				
				}
				// These keys are filled only if every query succeeds. After a failure the caller
				// gets an empty map, and the catch block prints only the last SQL built.
				hm.put("al", al2);
				hm.put("strCount", strCount);
				hm.put("indexs", indexs);
			} catch (Exception ex) {
				System.out.println("strSql语句执行错误，strSql=>" + strSql);
			} finally {
				// The connection is closed even after a failure. A failed close is printed, not
				// thrown.
				try {
					dbManipulation.disConnect();
				} catch (Exception es) {
					System.out
							.println("Mail--->selectData:" + es.getMessage());
				}
			}
			return hm;
	}

	/**
	 * Maps request parameters (loginId, typeNam, serachVal, mailType, mailId, inboxType, mailAdd,
	 * isImportant, pagindex, pagcount) onto the selectData map and copies its results into a fresh
	 * map with the keys al, strCount, nrCount (defaulting to "") and indexs. The listing is always
	 * ordered by c_senddate descending.
	 */
	public HashMap getMailInfo(HashMap map) {
		HashMap hm = new HashMap();
		HashMap hm2 = new HashMap();
		ArrayList al = new ArrayList();
		ArrayList al2 = new ArrayList();
		String strWhere = "";
		String where = "";
		String sqlWhere = "";
		String[] indexs = null;
		HashMap dataMap = new HashMap();
		String  loginId = (String)map.get("loginId")==null?"":(String)map.get("loginId");
		String typeNam = (String)map.get("typeNam")==null?"":(String)map.get("typeNam");
		String serachVal = (String)map.get("serachVal")==null?"":(String)map.get("serachVal");
		String mailType = (String)map.get("mailType")==null?"":(String)map.get("mailType");
		String mailId = (String)map.get("mailId")==null?"":(String)map.get("mailId");
		String inboxType = (String)map.get("inboxType")==null?"":(String)map.get("inboxType");
		String mailAdd = (String)map.get("mailAdd")==null?"":(String)map.get("mailAdd");
		String isImportant = (String)map.get("isImportant")==null?"":(String)map.get("isImportant");		
		int pagindex = (map.get("pagindex")==null?1:Integer.parseInt(map.get("pagindex").toString()));
		int pagcount = (map.get("pagcount")==null?1:Integer.parseInt(map.get("pagcount").toString()));
		String column = "c_senddate";
		String strCount = "";
		String nrCount = "";
		try{
			String folder = "";
			if(typeNam.equals("收件箱")){
				folder = "接收传真";
			}else if(typeNam.equals("已发送的邮件")||typeNam.equals("发件箱")){
				folder = "发送传真";
			}else{
				folder = typeNam;
			}
				// Each optional filter adds an AND clause only when its parameter is present.
				// isImportant must be exactly "1".
				if(!"".equals(mailAdd)){
    				strWhere += " and c_mailadd='"+escapeSql(mailAdd)+"'";
    			}
    			if(!"".equals(isImportant) && isImportant.equals("1")){
    				strWhere += " and c_importflg=1";
    			}
    			
    			// The search text is escaped once and then matched as a substring against six
    			// columns joined by OR, wrapped in parentheses so the OR stays inside the other
    			// AND conditions.
    			if(!serachVal.equals("")){
    				serachVal = escapeSql(serachVal);
    				strWhere += " and (c_mailadd like '%"+serachVal+"%' or c_subject like '%"+
    				serachVal+"%' or c_senddate "+"like '%"+serachVal+"%' or c_from like '%"+serachVal+
    				"%' or c_copycc like '%"+serachVal+"%' or c_gesnam like '%"+serachVal+"%')";
    			}
    			// When c_bodyid is empty, the c_body column instead returns 'entsoftbody' followed
    			// by up to 50 characters taken just after the marker inside c_body. The offset 36
    			// is the marker's length.
    			String  emailColumn = "c_readflg,c_filenam,c_subject,c_id,c_mailadd,c_from,c_senddate,case when isnull(c_bodyid,'')='' then 'entsoftbody'+substring(c_body,charindex('-$-=entsoftmailbodypartitionflag=-$-',c_body)+36,50)  else c_bodyid end as c_body," +
    			"'email' as mothed,c_copycc,c_gesnum,c_gesnam";
    			// For the email type with a mailId, the list shows other mails whose c_senddate is
    			// not later than that mail's, which is the next set of older mails after it.
    			if(mailType.equals("email")){
    				if(!"".equals(mailId)){
    					sqlWhere = " and c_id<>'"+escapeSql(mailId)+"' and "+column+"<=(select "+column+" from ts_mail where c_id='"+escapeSql(mailId)+"')";
    				}
    			}				
				// A pagcount of 1, whether passed or defaulted, gives a page size of 20; any other
				// value is used as the size, for example 50 gives "50".
				dataMap.put("num",(pagcount==1?"20":""+pagcount));
				dataMap.put("emailType",typeNam);
				dataMap.put("emailColumn",emailColumn);
				dataMap.put("emailWhere",strWhere);
				dataMap.put("strOrder","desc");		
				dataMap.put("loginId",loginId);
				dataMap.put("column",column);
				dataMap.put("strWhere",sqlWhere);
				dataMap.put("inboxType",inboxType);
				dataMap.put("pagindex",pagindex);
				hm = selectData(dataMap);
				// If selectData failed, "al" is missing and al.size() throws. The catch block
				// below then leaves hm2 empty.
				if(hm!=null){
					al = (ArrayList)hm.get("al");
					strCount = (String)hm.get("strCount");
					indexs = (String[])hm.get("indexs");
					nrCount = (String)hm.get("nrCount")==null?"":(String)hm.get("nrCount");
					if(al.size()>0){
						for(int i=0;i<al.size();i++){
							al2.add(al.get(i));
						}
					}
				}
				hm2.put("al", al2);
				hm2.put("strCount", strCount);
				hm2.put("nrCount", nrCount);
				hm2.put("indexs", indexs);			
		}catch(Exception e){
			System.out.println("Mail-->getMailInfo--> "+e.getMessage());
		}
		return hm2;
	}

	/**
	 * Returns the c_importflg and c_folder row(s) for one ts_mail c_id. A missing or empty mailId
	 * becomes "", and on error the method prints the message and returns an empty list.
	 */
	public ArrayList getFlgMail(HashMap hs) {
		DBManipulation1 dbManipulation = null;
		String mailId = hs.get("mailId")==null? "":hs.get("mailId").toString().trim();
		String strSql = "";	
		ArrayList al = new ArrayList();
		try{
			dbManipulation = new DBManipulation1("enter", tenantID);
			strSql = "select c_importflg,c_folder from ts_mail where c_id='"+escapeSql(mailId)+"'";
			al = dbManipulation.execSQL(strSql, 2);
		}catch(Exception e){
			System.out.println("Mial-->getFlgMail--> "+e.getMessage());
		}finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return 	al;
	}
	
	
	
	/**
	 * Same pattern as getFlgMail, but it opens the "usr" connection and reads c_importflg and
	 * c_direct from tbr_gestrk by trk_id.
	 */
	public ArrayList getProFlgMail(HashMap hs) {
		DBManipulation1 dbManipulation = null;
		String trk_id = hs.get("trk_id")==null? "":hs.get("trk_id").toString().trim();
		String strSql = "";	
		ArrayList al = new ArrayList();
		try{
			dbManipulation = new DBManipulation1("usr", tenantID);
			strSql = "select c_importflg,c_direct from tbr_gestrk where c_id='"+escapeSql(trk_id)+"'";
			al = dbManipulation.execSQL(strSql, 2);
		}catch(Exception e){
			System.out.println("Mail-->getProFlgMail--> "+e.getMessage());
		}finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return 	al;
	}
	
	
	/**
	 * Sets c_filenam on every ts_mail row with the given c_mailadd and c_msg_id; the message ID is
	 * passed through Utils.pasteStr rather than escapeSql. Unlike the list methods, every failure,
	 * including a failed disconnect, is rethrown as EJBException.
	 */
	public void updFilenam(String strMailadd, String strMsg_id, String strFileName) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			strMailadd = Utils.nullToSpace(strMailadd);
			strMsg_id = Utils.nullToSpace(strMsg_id);
			strFileName = Utils.nullToSpace(strFileName);
			dbManipulation = new DBManipulation1("enter", tenantID);
			strSql = "update ts_mail set c_filenam = '"+escapeSql(strFileName)+"' where c_mailadd='"+escapeSql(strMailadd)+"' and c_msg_id = '"+Utils.pasteStr(strMsg_id)+"'";
			dbManipulation.execUpdate(strSql);
		}catch(SQLException se){
			System.out.println("Error!!!!!! Mail-->updFilenam() catch SQLException： " + se.getMessage());
			System.out.println("Error!!!!!! Mail-->updFilenam() catch SQLException：strSql= " + strSql);
			throw new EJBException(se.getMessage());
		}catch(Exception e){
			System.out.println("Error!!!!!! Mail-->updFilenam() catch Exception: " + e.getMessage());
			throw new EJBException(e.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("Error!!!!!! Mail-->updFilenam() finally catch Exception: " + e.getMessage());
				throw new EJBException(e.getMessage());
			}
		}	
	}
	
	/**
	 * Returns the trimmed c_bodyid of the first row matching mail address and message ID, or ""
	 * when there is no row or the value is null. Failures propagate as EJBException.
	 */
	public String getBodyIdbyUid(String strMailadd, String strMsg_id, String strSenddate) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		ResultSet rs = null;	
		String bodyid = "";
		try {
			strMailadd = Utils.nullToSpace(strMailadd);
			strMsg_id = Utils.nullToSpace(strMsg_id);
			strSenddate = Utils.nullToSpace(strSenddate);
			dbManipulation = new DBManipulation1("enter", tenantID);
			// An empty send date (after nullToSpace) drops the date condition, so only address and
			// message ID are matched.
			if(strSenddate.equals("")){
				strSql = "select c_bodyid from ts_mail where c_mailadd='"+escapeSql(strMailadd)+"' and c_msg_id = '"+Utils.pasteStr(strMsg_id)+"'";
			}else{
				strSql = "select c_bodyid from ts_mail where c_mailadd='"+escapeSql(strMailadd)+"' and c_senddate = '" +escapeSql(strSenddate)+"' and c_msg_id = '"+Utils.pasteStr(strMsg_id)+"'";
			}		
			rs = dbManipulation.execSQL(strSql);
			// Only the first matching row is read; any further matches are ignored.
			if(rs.next()){
				if(rs.getString("c_bodyid") == null){
					bodyid = "";
				}else{
					bodyid = rs.getString("c_bodyid").toString().trim();
				}
			}
		}catch(SQLException se){
			System.out.println("Error!!!!!! Mail-->getBodyIdbyUid() catch SQLException： " + se.getMessage());
			System.out.println("Error!!!!!! Mail-->getBodyIdbyUid() catch SQLException：strSql= " + strSql);
			throw new EJBException(se.getMessage());
		}catch(Exception e){
			System.out.println("Error!!!!!! Mail-->getBodyIdbyUid() catch Exception: " + e.getMessage());
			throw new EJBException(e.getMessage());
		}finally{
			try{
				if(rs != null){
					rs.close();
					rs = null;
				}
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("Error!!!!!! Mail-->getBodyIdbyUid() finally catch Exception: " + e.getMessage());
				throw new EJBException(e.getMessage());
			}
		}	
		return bodyid;
	}
	
	/**
	 * Looks up c_bodyid by the ts_mail c_id, returning "" for no row or a null value; errors are
	 * rethrown as EJBException.
	 */
	public String getBodyIdbyId(String strId) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		ResultSet rs = null;	
		String bodyid = "";
		try {
			strId = Utils.nullToSpace(strId);
			dbManipulation = new DBManipulation1("enter", tenantID);
			strSql = "select c_bodyid from ts_mail where c_id = '"+escapeSql(strId)+"'";		
			rs = dbManipulation.execSQL(strSql);
			if(rs.next()){
				if(rs.getString("c_bodyid") == null){
					bodyid = "";
				}else{
					bodyid = rs.getString("c_bodyid").toString().trim();
				}
			}
		}catch(SQLException se){
			System.out.println("Error!!!!!! Mail-->getBodyIdbyId() catch SQLException： " + se.getMessage());
			System.out.println("Error!!!!!! Mail-->getBodyIdbyId() catch SQLException：strSql= " + strSql);
			throw new EJBException(se.getMessage());
		}catch(Exception e){
			System.out.println("Error!!!!!! Mail-->getBodyIdbyId() catch Exception: " + e.getMessage());
			throw new EJBException(e.getMessage());
		}finally{
			try{
				if(rs != null){
					rs.close();
					rs = null;
				}
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("Error!!!!!! Mail-->getBodyIdbyId() finally catch Exception: " + e.getMessage());
				throw new EJBException(e.getMessage());
			}
		}	
		return bodyid;
	}
	
	/**
	 * Like getBodyIdbyId, but it reads c_dtlid from tbr_gestrk over the "usr" connection.
	 */
	public String getBodyIdbytrId(String strId) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		ResultSet rs = null;	
		String bodyid = "";
		try {
			strId = Utils.nullToSpace(strId);
			dbManipulation = new DBManipulation1("usr", tenantID);
			strSql = "select c_dtlid from tbr_gestrk where c_id = '"+escapeSql(strId)+"'";		
			rs = dbManipulation.execSQL(strSql);
			if(rs.next()){
				if(rs.getString("c_dtlid") == null){
					bodyid = "";
				}else{
					bodyid = rs.getString("c_dtlid").toString().trim();
				}
			}
		}catch(SQLException se){
			System.out.println("Error!!!!!! Mail-->getBodyIdbytrId() catch SQLException： " + se.getMessage());
			System.out.println("Error!!!!!! Mail-->getBodyIdbytrId() catch SQLException：strSql= " + strSql);
			throw new EJBException(se.getMessage());
		}catch(Exception e){
			System.out.println("Error!!!!!! Mail-->getBodyIdbytrId() catch Exception: " + e.getMessage());
			throw new EJBException(e.getMessage());
		}finally{
			try{
				if(rs != null){
					rs.close();
					rs = null;
				}
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("Error!!!!!! Mail-->getBodyIdbyId() finally catch Exception: " + e.getMessage());
				throw new EJBException(e.getMessage());
			}
		}	
		return bodyid;
	}
	
	/**
	 * Builds one page of rows from a caller-supplied column list (mailColnum) and WHERE body
	 * (mailSql), both inserted unescaped, ordered by c_senddate descending. Column 6 of each
	 * output row is replaced with body text fetched through Mailbody. The selected columns must
	 * include one named strmethod, and colnumNum must be a number; otherwise parsing fails inside
	 * the try and the rows built so far are returned.
	 */
	public ArrayList getUnDeliverMail(HashMap hs) {
		ResultSet rs = null;
		String mailColnum = hs.get("mailColnum")==null?"":hs.get("mailColnum").toString();
		String mailSql = hs.get("mailSql")==null?"":hs.get("mailSql").toString();
		String pageNum = hs.get("pageNum")==null?"":hs.get("pageNum").toString();
			// An empty pageNum defaults to 20 and an empty pageIndex to 1, so START AT is
			// 20*(1-1)+1 = 1.
			pageNum = pageNum.equals("")?"20":pageNum;
		int pageCount = Integer.parseInt(pageNum);
		String pageIndex = hs.get("pageIndex")==null?"":hs.get("pageIndex").toString();
			pageIndex = pageIndex.equals("")?"1":pageIndex;
		int pageIn= Integer.parseInt(pageIndex);
		String colnumNum = hs.get("colnumNum")==null?"":hs.get("colnumNum").toString();
		ArrayList al2 = new ArrayList();
		ArrayList al = new ArrayList();
		HashMap hm =  new HashMap();
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String bodyid = "";
		try{
			dbManipulation = new DBManipulation1("enter", tenantID);
			// First pass: collects the c_bodyid of every row on the page into a comma-separated
			// list, for example "a,b,".
			strSql =
					  "select top "+pageCount+" start at "+(pageCount*(pageIn-1)+1)+" * from " +
					  "(select "+mailColnum+",c_bodyid from DBA.ts_mail where  "+mailSql+" )"+
					  " as unionedResult  order by c_senddate desc";
			rs = dbManipulation.execSQL(strSql);
			while(rs.next()){
				String c_bodyid = Utils.nullToSpace(rs.getString("c_bodyid")).trim();
				bodyid += c_bodyid+",";
			}
			if(!"".equals(bodyid)){
				Mailbody mailbody = new Mailbody(tenantID);
				// Strips the trailing comma ("a,b," becomes "a,b") before asking Mailbody for a
				// map from body ID to body text. The map is built only when at least one ID was
				// collected, so hm stays empty otherwise.
				bodyid = bodyid.substring(0, bodyid.length()-1);
				hm = mailbody.selMailBodyData(bodyid);
			}
			// The same page query runs a second time to build the output rows, now with the body
			// map available.
			strSql =
				  "select top "+pageCount+" start at "+(pageCount*(pageIn-1)+1)+" * from " +
				  "(select "+mailColnum+",c_bodyid from DBA.ts_mail where  "+mailSql+" )"+
				  " as unionedResult  order by c_senddate desc";

			rs = dbManipulation.execSQL(strSql);
			while(rs.next()){
				al = new ArrayList();
				for(int i=1;i<=Integer.parseInt(colnumNum);i++){
					// Position 6 gets the body text from hm only when strmethod is "email", and ""
					// otherwise or when the ID has no entry. Every other position copies the
					// column at the same index.
					if(i == 6){
						if(rs.getString("strmethod").trim().equals("email")){
							String c_bodyid = Utils.nullToSpace(rs.getString("c_bodyid")).trim();
							al.add(hm.get(c_bodyid) == null ? "" : hm.get(c_bodyid).toString());
						}else{
							al.add("");
						}
					}else{
						al.add(rs.getString(i));
					}
				}
				al2.add(al);				
			}
		}catch(Exception e){
			System.out.println("Mail-->getUnDeliverMail--> "+e.getMessage());
		}finally {
			try {			
				if(rs != null){
					rs.close();
					rs = null;
				}
				dbManipulation.disConnect();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return al2;
	}
	
	/**
	 * Counts a user's non-deleted mails in the given folder ("%" means every folder), optionally
	 * only those with c_importflg '1'. Returns the count as a string, "0" for a null value, and ""
	 * when no row comes back or the query fails.
	 */
	public String getMailCount(HashMap hs) {
		DBManipulation1 dbManipulation = null;
		ArrayList al = new ArrayList();
		String  rowCount = "";
		try{
			dbManipulation = new DBManipulation1("enter", tenantID);
			String strCount = "";
			String inFolder = "";
			String loginId = hs.get("usr_id")==null?"":hs.get("usr_id").toString();
			String folder = hs.get("folder")==null?"":hs.get("folder").toString();
			String isImportant = hs.get("isImportant")==null?"":hs.get("isImportant").toString();
			if(folder.equals("收件箱")){
				inFolder = "接收传真";
			}else if(folder.equals("已发送的邮件")||folder.equals("发件箱")){
				inFolder = "发送传真";
			}else{
				inFolder = folder;
			}
			// With a blank folder, strCount stays "" and that empty string is what gets executed.
			if (StringUtils.isNotBlank(folder)) {
			strCount =  "select  (select count(1) from ts_mail where c_user = '"
					+ escapeSql(loginId)
					+ "' and c_delflg != '1' and (c_folder = '"
					+ escapeSql(folder) 
					+ "' or '"+escapeSql(folder)+"'='%')";
			// The importance condition is added inside the parenthesized subquery, before it is
			// closed on the next line.
			if(StringUtils.isNotBlank(isImportant) && isImportant.equals("1")){
				strCount += " and c_importflg = '1' ";
			}
			strCount += ")";
			}
			al =dbManipulation.execSQL(strCount,1);
			if(al.size()>0){
				rowCount = ((ArrayList)al.get(0)).get(0)==null?"0":((ArrayList)al.get(0)).get(0).toString();
			}
			
		}catch(Exception e){
			System.out.println("Mail-->getMailCount--> "+e.getMessage());
		}finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return rowCount; 
		
	}
	
	
	
	/**
	 * Returns how many items the given user must audit: outbox mails from the users they audit,
	 * plus group-mail audits that have not passed. Any failure before the final sum leaves the
	 * result at 0.
	 */
	public Integer getAllMailNeedAudCount(String userid) {
		DBManipulation1 dbManipulation = null;
		ArrayList al = new ArrayList();
		String sql = "";
		String strSql = "";
		String mailCount = "0";
		String grpCount = "0";
		HashMap res = new HashMap();
		int count = 0;
		try {
			dbManipulation = new DBManipulation1("enter", tenantID);
			userid = escapeSql(userid);
			// c_audid holds semicolon-separated user IDs. The four patterns match the ID alone,
			// first, in the middle or last, so for "u1;u2;u3" the ID u2 matches '%;u2;%'.
			sql = "select c_usrid from ts_auditing where c_type = 'M' and (c_audid='" +
			 userid+"' or c_audid like '" +userid+";%' or c_audid like '%;"+userid+";%' or c_audid like '%;"+userid+"')";
			al = dbManipulation.execSQL(sql, 1);
			String user = "";
			if(al.size()>0){
				for(int i=0;i<al.size();i++){
					user += "'"+escapeSql(((ArrayList)al.get(i)).get(0).toString().trim())+"',";
				}
			}
			// Drops the trailing comma from the quoted ID list. With no audited users the list
			// becomes '', which keeps the IN clause valid and matches only an empty c_user.
			if(!user.equals("")){
				user = user.substring(0,user.length()-1);
			}else{
				user = "''";
			}

			// Counts mails still awaiting audit (c_audflg 'N') in the 发件箱 folder and not deleted.
			sql = "select count(1) from ts_mail where c_user in ("+user +") and c_audflg = 'N' and c_folder='发件箱' and  c_delflg<>'1'";
			al =  dbManipulation.execSQL(sql,1);
			if(al.size()>0){
				mailCount =((ArrayList)al.get(0)).get(0).toString().trim();
			}

			// c_audUsr uses the same semicolon list and the same four match patterns; c_pass = 0
			// selects group audits that have not passed.
			strSql = " select count(1) from ts_groupmailaudit where (c_audUsr like '"+userid+";%' or c_audUsr like '%;"+userid+"' "+
					" or c_audUsr='"+ userid +"' or c_audUsr like '%;"+userid+";%') and c_pass = 0 ";

			al = dbManipulation.execSQL(strSql,1);
			if(al.size()>0){
				grpCount = ((ArrayList)al.get(0)).get(0).toString().trim();
			}
			// Both counts are parsed from their text form. Each stays "0" if its query returned no
			// row.
			count = Integer.parseInt(mailCount) + Integer.parseInt(grpCount);

		} catch (Exception ex) {
		    System.out.println("Mail--->getAllMailNeedAudCount:" + ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("数据库链接关闭出错");
			}
		}
		return count;
	}
	
	/**
	 * Classifies a mail by its c_folder: "Y" for 垃圾箱, "S" for 收件箱, and "N" for any other folder, a
	 * missing row or a failed query. mailId must be present, because its toString runs before the
	 * try.
	 */
	public String getDustbinflg(HashMap hs){
		DBManipulation1 dbManipulation = null;
		String c_id = hs.get("mailId").toString();
		ArrayList al = new ArrayList();
		String strSql = "";
		String dustbinflg = "N";
		try{
			dbManipulation = new DBManipulation1("enter", tenantID);
			strSql = "select  c_folder  from ts_mail where c_id='"+escapeSql(c_id)+"'";
			al = dbManipulation.execSQL(strSql, 1);
			if(al.size()>0){
				String flg = ((ArrayList)al.get(0)).get(0)==null? "":((ArrayList)al.get(0)).get(0).toString();
				if(flg.equals("垃圾箱")){
					dustbinflg = "Y";
				}else if(flg.equals("收件箱")){
					dustbinflg = "S";
				}
			}
		}catch(Exception e){
			System.out.println("Mial-->getDustbinflg--> "+e.getMessage());
		}finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return 	dustbinflg;
	}
	
	
	/**
	 * Writes flg into c_audflg for one mail. mailId and flg are both required, since they are read
	 * before the try.
	 */
	public void  setAudPass(HashMap hs){
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String c_id = hs.get("mailId").toString();
		String flg = hs.get("flg").toString();
		try{
			dbManipulation = new DBManipulation1("enter", tenantID);
			// Flag "B" also moves the mail into the 草稿 folder; any other flag leaves c_folder
			// unchanged.
			if("B".equals(flg)){
				strSql = "update ts_mail set c_audflg = '"+escapeSql(flg)+"',c_folder = '草稿'"+"  where c_id = '"+escapeSql(c_id)+"'";
			}else{
				strSql = "update ts_mail set c_audflg = '"+escapeSql(flg)+"' where c_id = '"+escapeSql(c_id)+"'";
			}
			dbManipulation.execUpdate(strSql);
		}catch(Exception e){
			System.out.println("Mail-->setAudPass--> "+e.getMessage());
		}finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Updates task name, status and send date on every ts_groupmail row whose c_tasknum equals
	 * c_id. All four keys must be present, and errors are only printed.
	 */
	public void  setGroupAudPass(HashMap hs){
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String tasknam = hs.get("tasknam").toString();
		String status = hs.get("status").toString();
		String senddate = hs.get("senddate").toString();
		String c_id = hs.get("c_id").toString();
		try{
			dbManipulation = new DBManipulation1("enter", tenantID);
			strSql = "update ts_groupmail set c_tasknam='"+escapeSql(tasknam)+"',c_status='"+escapeSql(status)+"',c_senddate='"+escapeSql(senddate)+"' where c_tasknum='"+escapeSql(c_id)+"'";
			dbManipulation.execUpdate(strSql);
		}catch(Exception e){
			System.out.println("Mail-->setGroupAudPass--> "+e.getMessage());
		}finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	
	
	
	/**
	 * Uses the tenantID parameter rather than the field. Returns "folder:count" pairs joined by
	 * commas, for example "A:3,B:0", running one count query per folder on one connection; an
	 * empty array gives "".
	 */
	public String getMyFolderCount(String tenantID,String usr_id,String[] folders) {
		DBManipulation1 dbManipulation = null;
		ArrayList al = new ArrayList();
		String strCount = "";
		String strSql = "";
		try{
			dbManipulation = new DBManipulation1("enter", tenantID);
			String folder = "";
			for(int i=0;i<folders.length;i++){
				String rowCount = "0";
				folder = folders[i];
				// Each entry has its first and last characters removed, so it is expected to be
				// wrapped in one character on each side: "'A'" becomes A, which is then both
				// queried and used as the label.
				folder = folder.substring(1,folder.length()-1);
				strSql =  "select  (select count(1) from ts_mail where c_user = '"
						+ escapeSql(usr_id)
						+ "' and c_delflg != '1' and (c_folder = '"
						+ escapeSql(folder) 
						+ "' or '"+escapeSql(folder)+"'='%'))";
				al =dbManipulation.execSQL(strSql,1);
				if(al.size()>0){
					rowCount = ((ArrayList)al.get(0)).get(0)==null?"0":((ArrayList)al.get(0)).get(0).toString();
				}
				// A query that returns no row leaves the default "0" for that folder.
				strCount+= folder+":"+rowCount+",";
			}
			// Removes the trailing comma; the check also keeps an empty result from being cut.
			if(strCount.indexOf(",")!=-1){
				strCount = strCount.substring(0,strCount.length()-1);
			}
			
		}catch(Exception e){
			System.out.println("Mail-->getMyFolderCount--> "+e.getMessage());
		}finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return strCount; 
		
	}
}
