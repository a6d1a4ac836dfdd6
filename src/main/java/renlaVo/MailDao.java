/*
 * Reads and writes a tenant's mail records: resets send status, stores bodies, loads a mail with
 * its body, lists outbox addresses still to send, checks for duplicate mails and updates single
 * fields. It also sends mail over SMTP through common.mail.Mail. Methods that take a tenantID
 * argument turn an empty one into "DBA" before connecting. The duplicate checks, the setters and
 * sendonemail use the tenant given to the constructor instead. Some queries use pooled connections
 * from DBConnectionManager with bound parameters; others use DBManipulation1 with literal SQL
 * escaped by quoteLiteral. The connection and pst fields are reassigned by each call and closed or
 * freed in that call's finally block; tenantID is the only field set once and read throughout.
 */
package renlaVo;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.utils.Utils;

import doclib.DocInfSesBean;

import enterbean.EntAsp;
import enterbean.EntSys;

import enterepknl.OptSesEJBBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBException;

import maillib.MailInfSesBean;

import staticobject.MailboxState;
import staticobject.MailboxStateOne;

public class MailDao {
	/**
	 * Singleton from DBConnectionManager.getInstance(); every pooled query here asks it for a
	 * connection with the "enter" argument and a tenant.
	 */
	private DBConnectionManager manager = DBConnectionManager.getInstance();	
	
	/**
	 * Overwritten by each method that queries through the manager and closed or freed in that
	 * method's own finally block; getMassList uses a local variable instead.
	 */
	private Connection connection;
	private PreparedStatement pst;	
	/**
	 * Tenant for the methods that take no tenant argument; it stays "" with the no-arg
	 * constructor, and no "DBA" fallback is applied to it.
	 */
	private String tenantID = "";
	
	public MailDao(String tenantID){		
		this.tenantID = tenantID;	
	}
	public MailDao(){		
			
	}
	
	/**
	 * Doubles each single quote so the value stays inside a '...' SQL literal; for example it's
	 * becomes it''s. Null is returned as null.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 功能：更新邮件状态及发送日期
	 * @param tenantID	租户id
	 * @param mailMap	邮件内容
	 */
	public boolean updMailInfo(String tenantID, Map mailMap) {
		if(tenantID.equals("")){
			tenantID = "DBA";
		}		
		connection = manager.getConnection("enter",tenantID);
		
		// A missing c_id becomes "", so the update then targets only rows whose id is the empty
		// string.
		String c_id = mailMap.get("c_id") == null ? "" : mailMap.get("c_id").toString().trim();
		long sddate = System.currentTimeMillis();
		Timestamp c_senddate = new Timestamp(sddate);
		
		// Clears the send status to "", stamps the current time and resets the resend count to 0.
		// getMassList counts any status other than 'S' as unsent, with null read as '0', so a row
		// reset here can appear in that list again if its other flags allow.
		String sql = "update ts_mail set c_sendstatus=?,c_senddate=?,c_resendtime=? where c_id=?";			
		try {	
			pst = connection.prepareStatement(sql);	
			pst.setString(1, "");
			pst.setTimestamp(2, c_senddate);
			pst.setInt(3, 0);
			pst.setString(4, c_id);
			pst.executeUpdate();
		} catch(Exception e) {
			System.out.println("Error in MailDaoImpl->updMailInfo:"+e.getMessage()+",sql:"+sql);
			return false;
		} finally{
			try {
				if(pst != null){
					pst.close();
				}
				if(connection != null){
					connection.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return true;
	}
	
	/**
	 * 功能：获取发送邮件内容
	 * @param tenantID	租户id
	 * @param c_id		邮件id
	 */
	public Map<String, String> getMailContent(String tenantID, String c_id) {
		Map<String, String> result = new HashMap<String, String>();
		
		// Matches only mails with no body reference (c_bodyid null or empty) and no inline body,
		// so a mail that already has a body yields an empty map.
		String sql = "select c_id,c_mailadd,c_from,c_subject,c_senddate,c_msg_id,c_bodyid from ts_mail where c_id=? and isnull(c_bodyid,'')='' and c_body is null";	
		ResultSet rs = null;
		try {	
			if("".equals(tenantID)){
				tenantID = "DBA";
			}		
			connection = manager.getConnection("enter",tenantID);
			pst = connection.prepareStatement(sql);
			pst.setString(1, c_id);
			rs = pst.executeQuery();
			// Only the first row is read. Each column is trimmed and null becomes "", so a found
			// mail fills all seven keys.
			if(rs.next()){	
				String id = rs.getString(1) == null ? "" : rs.getString(1).trim(); //邮件id
				String mailadd = rs.getString(2) == null ? "" : rs.getString(2).trim();// 邮箱
				String from = rs.getString(3) == null ? "" : rs.getString(3).trim(); //发件人
				String subject = rs.getString(4) == null ? "" : rs.getString(4).trim(); //邮件主题
				String senddate = rs.getString(5) == null ? "" : rs.getString(5).trim(); //发送日期
				String msgid = rs.getString(6) == null ? "" : rs.getString(6).trim();//邮件在邮件系统中的id
				String bodyid = rs.getString(7) == null ? "" : rs.getString(7).trim();//邮件内容id
				result.put("id", id);
				result.put("mailadd", mailadd);
				result.put("from", from);
				result.put("subject", subject);
				result.put("senddate", senddate);
				result.put("msgid", msgid);
				result.put("bodyid", bodyid);
			}		
		} catch(Exception e) {
			System.out.println("Error in MailDaoImpl->getMailContent:"+e.getMessage()+",sql:"+sql);
		} finally{
			try {
				if(rs != null){
					rs.close();
				}
				if(pst != null){
					pst.close();
				}
				if(connection != null){
					connection.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * 功能：向邮件内容表中插入数据
	 * @param tenantID	租户id
	 * @param bodyid	邮件内容id	
	 * @param content	邮件内容
	 */
	public boolean insertMailBody(String tenantID,String bodyid,String content,int id) {
		DBManipulation1 con  = null;
		MailInfSesBean milsb = new MailInfSesBean();
		// DBManipulation1.execUpdate receives a finished statement, so both values are escaped
		// with quoteLiteral before being spliced into the literal.
		String sql =  "insert into ts_mailbody(c_bodyid,c_body) values('" +quoteLiteral(bodyid)+ "','" +quoteLiteral(content)+ "')";
		boolean result = false;
        try {
        	if("".equals(tenantID)){
				tenantID = "DBA";
			}	
			con = new DBManipulation1("mailbody",tenantID,id);
			result = con.execUpdate(sql);
		} catch(Exception e) {
			System.out.println("Error in MailDao->insertMailBody:"+e.getMessage()+",sql:"+sql);
		} finally{
			try{
				if(con != null){
					con.disConnect();
				}
			}catch (Exception ex){
				System.err.println("close database connection occur error in MailDao-->insertMailBody");
				throw new EJBException(ex.getMessage());				
			}
		}
		
		return result;
	}
	
	 /**
	  * Same insert as the overload above; only the type of the id passed to DBManipulation1
	  * differs, so a change to one should be mirrored in the other.
	  */
	 public boolean insertMailBody(String tenantID,String bodyid,String content,String id) {
			DBManipulation1 con  = null;
			MailInfSesBean milsb = new MailInfSesBean();
			String sql =  "insert into ts_mailbody(c_bodyid,c_body) values('" +quoteLiteral(bodyid)+ "','" +quoteLiteral(content)+ "')";
			boolean result = false;
	        try {
	        	if("".equals(tenantID)){
					tenantID = "DBA";
				}	
				con = new DBManipulation1("mailbody",tenantID,id);
				result = con.execUpdate(sql);
			} catch(Exception e) {
				System.out.println("Error in MailDao->insertMailBody:"+e.getMessage()+",sql:"+sql);
			} finally{
				try{
					if(con != null){
						con.disConnect();
					}
				}catch (Exception ex){
					System.err.println("close database connection occur error in MailDao-->insertMailBody");
					throw new EJBException(ex.getMessage());				
				}
			}
			
			return result;
		}
	
	 /**
	  * 功能：根据邮件id获取邮件
	  * @param tenantID	租户id
	  * @param c_id		邮件id
	  */
	public Map<String, String> getMailInfoById(String tenantID, String c_id) {
		MailInfSesBean mailInfSesLocal=null;
		mailInfSesLocal = new MailInfSesBean();	
		DocInfSesBean docinfses = new DocInfSesBean();
		Map<String, String> mailInfo = new HashMap<String, String>();
		
		// c_body is selected as an empty constant; the body text is fetched separately below
		// according to the storage mode.
		String sql = "select m.c_folder,m.c_from,m.c_mailadd,m.c_subject,m.c_senddate,m.c_ex5,m.c_direct,c_secretto,c_copycc,'' as c_body,c_bodyid from ts_mail m where c_id=?";
		
		ResultSet rs = null;
		try {		
			String bodyid = ""; //邮件内容id
			String mailAdd = ""; //邮箱
			String bodyText = ""; //邮件内容
			if("".equals(tenantID)){
				tenantID = "DBA";
			}	
			connection = manager.getConnection("enter",tenantID);
			pst = connection.prepareStatement(sql);
			pst.setString(1, c_id);
			rs = pst.executeQuery();
			// Header values go into the map untrimmed and may be null. The id and content keys are
			// added only when a row is found.
			if (rs.next()) {
				mailInfo.put("id", c_id);
				mailInfo.put("folder", rs.getString(1));//收件箱
				mailInfo.put("from", rs.getString(2));
				mailInfo.put("mailadd", rs.getString(3));
				mailInfo.put("subject", rs.getString(4));
				mailInfo.put("senddate", rs.getString(5));// 发送日期
				mailInfo.put("remark", rs.getString(6));//c_ex5
				mailInfo.put("direct", rs.getString(7));//收发件箱标识
				mailInfo.put("secretto", rs.getString(8));//密送人
				mailInfo.put("copycc", rs.getString(9));//抄送人
				bodyid = rs.getString("c_bodyid") == null ? "" : rs.getString("c_bodyid").toString().trim();
				// Storage mode "E" reads the body from an .eml file named after bodyid; any other
				// mode asks DocInfSesBean for the body stored under bodyid. In mode "E" an empty
				// bodyid leaves content as "".
				if ("E".equals(EntSys.getMailStorage())) {
					mailAdd = rs.getString("c_mailadd") == null ? "" : rs.getString("c_mailadd").toString().trim();
					if (!bodyid.equals("")) {
						// The send date's leading yyyy-MM-dd part is parsed and rewritten as
						// yyyyMMdd to name the day folder; DateFormat.parse ignores trailing text,
						// so a value with a time part also works. A null or empty date is
						// concatenated unchanged.
						String mailDate = rs.getString("c_senddate");
						DateFormat dateParse = new SimpleDateFormat("yyyy-MM-dd");
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
						if (mailDate != null && !"".equals(mailDate)) {
							mailDate = dateFormat.format(dateParse.parse(mailDate));
						}
						String fileName = bodyid + ".eml";
						String path = "";
						// Tenants other than "DBA" get their own segment before the mail folder:
						// root, file folder, tenant, mail folder, yyyyMMdd, then bodyid.eml.
						// "DBA", which is also the fallback for an empty tenant, has no tenant
						// segment.
						if (tenantID != null && !"".equals(tenantID) && !tenantID.equals("DBA")) {
							path = EntAsp.getEntsoftPath(tenantID) + "Entsoft/EnterFile.war/" + tenantID + "/EnterMail/" + mailDate + "/";
						} else {
							path = EntAsp.getEntsoftPath(tenantID) + "Entsoft/EnterFile.war/EnterMail/" + mailDate + "/";
						}
						bodyText = mailInfSesLocal.getMailBodyByEml(tenantID, path, fileName);
					}
				} else {
					bodyText = docinfses.getMailbodyByBodyid(tenantID, bodyid);
				}

				mailInfo.put("content", bodyText);
			}			
		} catch(Exception e) {
			System.out.println("Error in MailDaoImpl->getMailInfoById:"+e.getMessage()+",sql:"+sql);
		} finally{
			try {
				if(rs != null){
					rs.close();
				}
				if(pst != null){
					pst.close();
				}
				if(connection != null){
					connection.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		return mailInfo;
	}
	
	
	
	/**
	 * 功能：获取需要发送的邮箱列表
	 * @param tenantID	租户id
	 * @return 邮箱列表
	 */
	public ArrayList  getMassList(String tenantID) {
		// Declared locally, shadowing the field, and handed back with manager.freeConnection
		// rather than closed.
		Connection connection = null;
		Statement stmt = null;	
		ResultSet rs = null;
		ArrayList al_Tmp = new ArrayList();
		
		String strSql = "";
		String mailboxId = "";
		
		try{
			connection = manager.getConnection("enter",tenantID);
			// Selects rows in the outbox folder that are not marked sent ('S', with null read as
			// '0'), not deleted, not audited 'N' or 'B', and that have a non-empty task number. By
			// SQL comparison rules, a row whose c_delflg or c_audflg is null fails the <> tests
			// and is left out.
			strSql = " select c_mailadd from ts_mail where c_folder = '发件箱' and isnull(c_sendstatus,'0') <> 'S'  and c_delflg <> '1' and c_audflg <> 'N' and c_audflg <> 'B'  and isnull(c_tasknum,'') <> '' ";
			stmt = connection.createStatement();
			rs = stmt.executeQuery(strSql);
			
			
			// One entry per row, with no de-duplication, so an address with three pending mails
			// appears three times; a null address is added as "".
			while (rs.next()) {
				if(rs.getString("c_mailadd") == null){
					mailboxId = "";
				}else{
					mailboxId  = rs.getString("c_mailadd").toString().trim();
				}
				al_Tmp.add(mailboxId);
			}
			
			if (rs != null)
				rs.close();
			if (stmt != null)
				stmt.close();

			return al_Tmp;
			
		} catch (Exception ex) {
			System.out.println("Error!!!!!! MailDao-->getMassList() catch Exception： "+ex.getMessage());			
			return al_Tmp;
		} finally {
			if (connection != null)
				manager.freeConnection(connection);
		}
	}
	
	
	//测试邮箱接口使用，别的地方尽量不要用
	public String testSend(Map<?, ?> paramMap){
		String hostName = (String)paramMap.get("hostName");
		String smtpport = (String)paramMap.get("smtpport");
		String mailsmtpsslflg = (String)paramMap.get("mailsmtpsslflg");
		String mailAdd = (String)paramMap.get("mailAdd");
		String mailUsr = (String)paramMap.get("mailUsr");
		String mailPwd = (String)paramMap.get("mailPwd"); 
		
		common.mail.Mail mail =null;
		if(mailsmtpsslflg.equals("Y")){
		    mail = new common.mail.Mail(hostName,mailUsr,mailPwd,smtpport);
		}else{
			mail = new common.mail.Mail(hostName);
			mail.setMailParm(hostName,mailUsr,mailPwd,smtpport,mailsmtpsslflg);
		}
		
		mail.setMailCharacter("utf-8");
		mail.setNeedAuth(true);
		mail.setFrom(mailAdd);
		mail.setTo(mailAdd);
		mail.setPriority("3");//设置优先级
        mail.setSubject("EnterCRM邮件系统测试邮件");//设置邮件主题
        mail.setBody("这是EnterCRM邮件系统向您发送的一封测试邮件，请勿回复！");//设置邮件正文
        return mail.sendoutEx();
	}
	
	/**
	 * Sends msg from mailadd to each ';'-separated address in emails, using the SMTP settings
	 * MailboxState holds for mailadd. The tenant's EMAILFORSEND option only has to be non-blank;
	 * its value does not pick the mailbox. Returns the joined sendoutEx results, or a fixed
	 * message when the option is blank or mailadd has no settings.
	 */
	public String sendonemail(String mailadd,String emails,String msg_title,String msg){
		String result ="";
		OptSesEJBBean optSesEJB = new OptSesEJBBean();
		try{
			String EMAILFORSEND = optSesEJB.getOptVal(tenantID,"EMAILFORSEND");//对应邮箱参数
			EMAILFORSEND = Utils.nullToSpace(EMAILFORSEND);
			if (!EMAILFORSEND.trim().equals("")) {
				HashMap hm = new HashMap();
				MailboxState mailboxState = new MailboxState();
				MailboxStateOne mailboxStateone = mailboxState.getOneMailbox(mailadd);
				// split drops trailing empty pieces but keeps inner ones: "a;;b" gives three
				// entries, and a send is still attempted for the empty middle one.
				String[] emailss =emails.split(";");
				
				if (mailboxStateone != null) {  
		    		 String hostName = mailboxStateone.getOneMailboxSmtp();//SMTP服务器
		    		 String smtpport = mailboxStateone.getOneMailboxSmtpPort();
		    		 String mailsmtpsslflg = mailboxStateone.getOneMailboxIsSmtpSSL();
		             String mailUsr = mailboxStateone.getOneMailboxUsr();  //邮箱用户名   
		             String mailPwd = mailboxStateone.getOneMailboxPsw();//邮箱密码									 
		             String message = "";
		             
		             // A new Mail is built for each recipient, so each address gets its own
		             // message. For "a;b" there are two sends, and result is the first reply
		             // followed by the second.
		             for(int i=0;i<emailss.length;i++){		            	 
		            	 common.mail.Mail mail =null;
		            	 if(mailsmtpsslflg.equals("Y")){
		            		 mail = new common.mail.Mail(hostName,mailUsr,mailPwd,smtpport);
		        		}else{
		        			mail = new common.mail.Mail(hostName);
		        			mail.setMailParm(hostName,mailUsr,mailPwd,smtpport,mailsmtpsslflg);
		        		}
		        		
		        		mail.setMailCharacter("utf-8");
		        		mail.setNeedAuth(true);
		        				        		
		        		mail.setFrom(mailadd);
			    		mail.setTo(emailss[i]);
			    		mail.setPriority("3");//设置优先级
			            mail.setSubject(msg_title);//设置邮件主题
			            mail.setBody(msg);//设置邮件正文
			            message = mail.sendoutEx();
						result += message;							
		            }
                    return result;
				} else {
					result ="没有找到匹配EMAILFORSEND的邮箱参数！";	
					return result;			
			    }				
			}
		  }catch (Exception e) {
			  e.printStackTrace();
			  return result;
		  }
		  // Reached only when EMAILFORSEND is blank, because both mailbox branches return earlier.
		  result = "EMAILFORSEND参数为空！";	
		  return "EMAILFORSEND参数为空！";			
	}
	
	/**
	 * 邮件重复判断2
	 * @param messageId
	 * @return msgId2 如果不为空，则邮件重复
	 */
	public String isRepeatMail2(String messageId,String odirect) {
		ResultSet rs = null;
		String msgId2 = ""; //是否重复msgid号终极判断
		String strSql = "";
		String id = "";
		String direct = "";
		
		try{			
					
			connection = manager.getConnection("enter",tenantID);				
			// Exact match on the message id. Only the first expansion row is read, giving its
			// stored message id and the c_id of the linked mail.
			strSql =  "select * from DBA.ts_mailexpand  where c_messageid =? ";
		
			pst = connection.prepareStatement(strSql);
			pst.setString(1, messageId);
			rs = pst.executeQuery();
			
			if (rs.next()) {
				if (rs.getString("c_messageid") == null) {
					msgId2 = "";
				} else {
					msgId2 = rs.getString("c_messageid").toString().trim();
				}
				if (rs.getString("c_id") == null) {
					id = "";
				} else {
					id = rs.getString("c_id").toString().trim();
				}				
			} else {
				msgId2 = "";
			}

			//相同messageid的已有邮件收发方向不同时，不视为重复邮件
			if(!id.equals("") && !msgId2.equals("") && odirect.equals("OUT")){
				strSql = "select * from DBA.ts_mail  where c_id =? ";
				pst = connection.prepareStatement(strSql);
				pst.setString(1, id);
				rs = pst.executeQuery();
				if(rs.next()){
					if (rs.getString("c_direct") == null) {
						direct = "";
					} else {
						direct = rs.getString("c_direct").toString().trim();
					}								
				}else{
					direct = "";
				}
				
				if(!direct.equals("") && !direct.equals(odirect)){
					msgId2 = "";
				}
			}
							
		} catch (Exception ex) {
			System.out.println("Error!!!!!! MailDao-->isRepeatMail2() catch Exception："+"strSql="+strSql);
			ex.printStackTrace();
			throw new EJBException(ex.getMessage());
		} finally {
			try {

				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pst != null)
					pst.close();
				if (connection != null)
					manager.freeConnection(connection);
			} catch (Exception e) {
				System.out.println("Error!!!!!! MailDao-->isRepeatMail2() finally catch Exception： "+e.getMessage());
				throw new EJBException(e.getMessage());
			}
		}
		return msgId2;		
	}
	
	/**
	 * 邮件重复判断3
	 * @param messageId
	 * @return msgId3 如果不为空，则邮件重复
	 */
	public String isRepeatMail3(String messageId) {
		ResultSet rs = null;
		String msgId3 = ""; //是否重复msgid号终极判断
		String strSql = "";	
		
		try{			
					
			connection = manager.getConnection("enter",tenantID);				
			// Substring match: the id is wrapped in %, so any stored message id that contains it
			// counts, and the first such row's value is returned. A % or _ inside messageId also
			// acts as a LIKE wildcard.
			strSql =  "select * from DBA.ts_mailexpand  where c_messageid like ? ";
		
			pst = connection.prepareStatement(strSql);
			pst.setString(1, "%"+messageId+"%");
			rs = pst.executeQuery();
			
			if (rs.next()) {
				if (rs.getString("c_messageid") == null) {
					msgId3 = "";
				} else {
					msgId3 = rs.getString("c_messageid").toString().trim();
				}		
			} else {
				msgId3 = "";
			}					
		} catch (Exception ex) {
			System.out.println("Error!!!!!! MailDao-->isRepeatMail3() catch Exception："+"strSql="+strSql);
			ex.printStackTrace();
			throw new EJBException(ex.getMessage());
		} finally {
			try {

				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pst != null)
					pst.close();
				if (connection != null)
					manager.freeConnection(connection);
			} catch (Exception e) {
				System.out.println("Error!!!!!! MailDao-->isRepeatMail3() finally catch Exception： "+e.getMessage());
				throw new EJBException(e.getMessage());
			}
		}
		return msgId3;		
	}
	
	/**
	 * 邮件重复判断4
	 * @param 主件内容信息
	 * @return id 如果不为空，则可能邮件重复
	 */
	public String isRepeatMail4(HashMap hm) {
		ResultSet rs = null;
		
		String c_user = ""; //员工编号
		String c_mailadd = "";//邮箱
		String c_from = "";//发件人
		String c_subject = "";//邮件主题
		String c_senddate = "";//发送时间
		
		String strSql = "";
		String strR = "";
		String strId = "";
		String strCacheflag = "";
		try{			
					
			connection = manager.getConnection("enter",tenantID);
			
			// A null map gets no defaults: the date stays "", becomes " 00:00:00" below, and
			// Timestamp.valueOf rejects it, which surfaces as EJBException.
			if(hm != null){
				if(hm.get("c_user") == null){
					c_user = "";
				}else{
					c_user = hm.get("c_user").toString().trim();
				}
				
				if(hm.get("c_mailadd") == null){
					c_mailadd = "";
				}else{
					c_mailadd = hm.get("c_mailadd").toString().trim();
				}
				c_mailadd = c_mailadd.toLowerCase();				
				
				if(hm.get("c_from") == null){
					c_from = "";
				}else{
					c_from = hm.get("c_from").toString().trim();
				}
				c_from = c_from.toLowerCase();
				
				if(hm.get("c_subject") == null){
					c_subject = "";
				}else{
					c_subject = hm.get("c_subject").toString().trim();
				}	
				
				if(hm.get("c_senddate") == null){
					c_senddate = "";
				}else{
					c_senddate = hm.get("c_senddate").toString().trim();
				}
				// An empty send date is replaced by a fixed default timestamp so that a valid
				// value is still bound.
				if(c_senddate.equals("")) c_senddate="1900-01-01 00:00:00";
			}	
			
			// Matches a mail of the same user in the sent folder with the same address and sender
			// (case-insensitive) and the exact subject, sent strictly within 30 seconds either
			// side of the given time. A 29-second gap matches; 30 seconds does not.
			strSql =  "select c_id,c_cacheflag from DBA.ts_mail where "+
					  "lower(c_mailadd)=? and "+
					  "lower(c_from)=? and "+
					  "c_subject=? and "+
					  "datediff(ss,c_senddate,?)<30  and datediff(ss,c_senddate,?)>-30  and "+
					  "c_user=? and c_folder='已发送的邮件' ";

			pst = connection.prepareStatement(strSql);
			pst.setString(1, c_mailadd.toLowerCase());
			pst.setString(2, c_from.toLowerCase());
			pst.setString(3, c_subject);
			// Slashes become dashes and a bare date gets midnight appended, so yyyy/MM/dd becomes
			// yyyy-MM-dd 00:00:00, the form Timestamp.valueOf accepts. Any other shape throws and
			// is rethrown as EJBException.
			c_senddate = c_senddate.replaceAll("/","-");
			if(c_senddate.indexOf(":")<0) c_senddate += " 00:00:00";
			pst.setTimestamp(4, Timestamp.valueOf(c_senddate));
			pst.setTimestamp(5, Timestamp.valueOf(c_senddate));
			pst.setString(6, c_user);
			rs = pst.executeQuery();
			
			// Only the first match's id is returned, and "" means no mail fell inside the window.
			if (rs.next()) {
				if (rs.getString("c_id") == null) {
					strId = "";
				} else {
					strId = rs.getString("c_id").toString().trim();
				}		
				strR = strId;
			} else {
				strR = "";
			}	
				
		} catch (Exception ex) {
			System.out.println("Error!!!!!! MailDao-->isRepeatMail4() catch Exception："+"strSql="+strSql);
			ex.printStackTrace();
			throw new EJBException(ex.getMessage());
		} finally {
			try {

				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pst != null)
					pst.close();
				if (connection != null)
					manager.freeConnection(connection);
			} catch (Exception e) {
				System.out.println("Error!!!!!! MailDao-->isRepeatMail4() finally catch Exception： "+e.getMessage());
				throw new EJBException(e.getMessage());
			}
		}
		return strR;		
	}
	
	/**
	 * 邮件重复判断
	 * @param 主件内容信息
	 * @return id 如果不为空，则可能邮件重复
	 */
	public String isRepeatMail(HashMap hm) {
		ResultSet rs = null;
		
		String c_user = ""; //员工编号
		String c_mailadd = "";//邮箱
		String c_from = "";//发件人
		String c_subject = "";//邮件主题
		String c_senddate = "";//发送时间
		
		String strSql = "";
		String strId = "";
		String strCacheflag = "";
		String strR = "";
		try{			
					
			connection = manager.getConnection("enter",tenantID);
			
			if(hm != null){
				if(hm.get("c_user") == null){
					c_user = "";
				}else{
					c_user = hm.get("c_user").toString().trim();
				}
				
				if(hm.get("c_mailadd") == null){
					c_mailadd = "";
				}else{
					c_mailadd = hm.get("c_mailadd").toString().trim();
				}
				c_mailadd = c_mailadd.toLowerCase();				
				
				if(hm.get("c_from") == null){
					c_from = "";
				}else{
					c_from = hm.get("c_from").toString().trim();
				}
				c_from = c_from.toLowerCase();
				
				if(hm.get("c_subject") == null){
					c_subject = "";
				}else{
					c_subject = hm.get("c_subject").toString().trim();
				}	
				
				if(hm.get("c_senddate") == null){
					c_senddate = "";
				}else{
					c_senddate = hm.get("c_senddate").toString().trim();
				}
				if(c_senddate.equals("")) c_senddate="1900-01-01 00:00:00";
			}	
			
			// Stricter than isRepeatMail4 on time: the send date must be equal. Any folder
			// qualifies, and rows whose c_msg_id is null, empty or the literal 'msg-id' are
			// excluded.
			strSql =  "select c_id,c_cacheflag from DBA.ts_mail where lower(c_mailadd)=? and lower(c_from)=? and c_subject=? and c_senddate = ? and c_user=? and (c_msg_id != 'msg-id' and isnull(c_msg_id,'')!= '' )";

			pst = connection.prepareStatement(strSql);
			pst.setString(1, c_mailadd.toLowerCase());
			pst.setString(2, c_from.toLowerCase());
			pst.setString(3, c_subject);
			c_senddate = c_senddate.replaceAll("/","-");
			if(c_senddate.indexOf(":")<0) c_senddate += " 00:00:00";
			pst.setTimestamp(4, Timestamp.valueOf(c_senddate));
			pst.setString(5, c_user);
			rs = pst.executeQuery();
			
			// Callers see three outcomes: "" for no match, "O" for a match whose cache flag is
			// set, or the matched mail's id.
			if (rs.next()) {
				if (rs.getString("c_id") == null) {
					strId = "";
				} else {
					strId = rs.getString("c_id").toString().trim();
				}		
				if (rs.getString("c_cacheflag") == null) {
					strCacheflag = "";
				} else {
					strCacheflag = rs.getString("c_cacheflag").toString().trim();
				}	
				//缓存标识为1时返回"O"，否则返回邮件id
				if (strCacheflag.equals("1")) {
					strR = "O";
				} else {
					strR = strId;
				}	
			} else {
				strR = "";
			}	
				
		} catch (Exception ex) {
			System.out.println("Error!!!!!! MailDao-->isRepeatMail() catch Exception："+"strSql="+strSql);
			ex.printStackTrace();
			throw new EJBException(ex.getMessage());
		} finally {
			try {

				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pst != null)
					pst.close();
				if (connection != null)
					manager.freeConnection(connection);
			} catch (Exception e) {
				System.out.println("Error!!!!!! MailDao-->isRepeatMail() finally catch Exception： "+e.getMessage());
				throw new EJBException(e.getMessage());
			}
		}
		return strR;		
	}

	/**
	 * Writes strMsg_id into c_msg_id of mail strId. The id is escaped with quoteLiteral; the
	 * message id is embedded after Utils.nullToSpace and Utils.pasteStr. isRepeatMail only finds
	 * mails with a real c_msg_id, so this write makes a row visible to that check. Errors become
	 * EJBException.
	 */
	public boolean setUidById(String strId,String strMsg_id) {		
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		
		boolean written = false;			
		
		try{
			strMsg_id = Utils.nullToSpace(strMsg_id);
			strMsg_id = Utils.pasteStr(strMsg_id);			
			strId = Utils.nullToSpace(strId);	
			dbManipulation = new DBManipulation1("enter",tenantID);	
			
			strSql = "update DBA.ts_mail set c_msg_id='"+strMsg_id+"'"+" where c_id='"+quoteLiteral(strId)+"'";	
			written = dbManipulation.execUpdate(strSql);					
		} catch (Exception ex) {
			System.out.println("Error!!!!!! MailDao-->setUidById() catch Exception： "+ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();					
			} catch (Exception e) {
				System.out.println("Error!!!!!! MailDao-->setUidById() finally catch Exception： "+e.getMessage());
				throw new EJBException(e.getMessage());
			}
		}
		return written;		
	}
	
	
	/**
	 * Sets c_direct, the value isRepeatMail2 compares against "OUT", for mail strId. Both values
	 * pass through Utils.nullToSpace and quoteLiteral before being spliced in.
	 */
	public boolean setDirectById(String strId,String strDirect) {		
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		
		boolean written = false;			
		
		try{			
			strDirect = Utils.nullToSpace(strDirect);			
			strId = Utils.nullToSpace(strId);	
			dbManipulation = new DBManipulation1("enter",tenantID);	
			
			strSql = "update DBA.ts_mail set c_direct='"+quoteLiteral(strDirect)+"'"+" where c_id='"+quoteLiteral(strId)+"' ";	
			written = dbManipulation.execUpdate(strSql);					
		} catch (Exception ex) {
			System.out.println("Error!!!!!! MailDao-->setDirectById() catch Exception： "+ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();					
			} catch (Exception e) {
				System.out.println("Error!!!!!! MailDao-->setDirectById() finally catch Exception： "+e.getMessage());
				throw new EJBException(e.getMessage());
			}
		}
		return written;		
	}
	
	/**
	 * Stores the message id in ts_mailexpand, the table isRepeatMail2 and isRepeatMail3 search. An
	 * existing row for strId is updated, otherwise a new one is inserted. When strMessageid is ""
	 * after nullToSpace, nothing is written and false is returned.
	 */
	public boolean setMessageidById(String strId,String strMessageid) {		
		DBManipulation1 dbManipulation = null;
		ResultSet rs = null;
		String strSql = "";
		
		String mailadd = "";
		String senddate= ""; 
		String direct= "";
		
		boolean written = false;			
		
		try{			
			strMessageid = Utils.nullToSpace(strMessageid);			
			strId = Utils.nullToSpace(strId);	
			
			if(!strMessageid.equals("")){															
				dbManipulation = new DBManipulation1("enter",tenantID);	

				strSql = "select 1 from DBA.ts_mailexpand where c_id='"+quoteLiteral(strId)+"'";
				// The existence check and the following write share one DBManipulation1 instance
				// and are released together in the finally block.
				rs = dbManipulation.execSQL(strSql);
				
				if(rs.next()){
				   	strSql = "update DBA.ts_mailexpand set c_messageid='"+quoteLiteral(strMessageid)+"' where c_id='"+quoteLiteral(strId)+"'";	
					written = dbManipulation.execUpdate(strSql);
				}else{
					strSql = "insert into DBA.ts_mailexpand (c_id,c_messageid) values ('"+quoteLiteral(strId)+"','"+quoteLiteral(strMessageid)+"')";
					written = dbManipulation.execUpdate(strSql);	
				}				
			}					
		} catch (Exception ex) {
			System.out.println("Error!!!!!! MailDao-->setMessageidById() catch Exception： "+ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				if (rs != null){
					rs.close();
					rs = null;
				}	
				if (dbManipulation != null)
					dbManipulation.disConnect();					
			} catch (Exception e) {
				System.out.println("Error!!!!!! MailDao-->setMessageidById() finally catch Exception： "+e.getMessage());
				throw new EJBException(e.getMessage());
			}
		}
		return written;		
	}
}
