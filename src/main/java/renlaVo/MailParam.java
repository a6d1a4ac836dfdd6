/*
 * Reads and writes mail account settings in ts_mailparam and per-domain server defaults in
 * ts_mailparamdefault. The reads trim each column, turn SQL NULL into "" or a fixed default, and
 * return rows as HashMaps keyed by short names. The three ts_mailparam writers do nothing unless
 * EntSys.getSysRegister() is "Y", and after their UPDATE they copy the new values into the cached
 * MailboxStateOne from MailboxState. addOneMailparamdefault and updOneMailparamdefault pass their
 * input map to Mailparamdefault.setOneMailparamdefault once the SQL succeeds. Each method borrows
 * its own connection, from DBConnectionManager or a DBManipulation1, and releases it in a finally
 * block, so no connection is shared between calls.
 */
package renlaVo;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.utils.Utils;

import enterbean.EntSys;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBException;

import org.json.JSONObject;

import staticobject.MailboxState;
import staticobject.MailboxStateOne;
import staticobject.Mailparamdefault;

/**
 * Holds one tenant ID from the constructor, but most methods take their own tenantID parameter and
 * use that instead of the field.
 */
public class MailParam {
    /**
     * Stays "" when the no-argument constructor is used. It is read only by getMailaddByListno and
     * by the offline branch of updOneMailparamdefault, so those two depend on the constructor that
     * sets it.
     */
    private String tenantID = "";
	public MailParam(String tenantID){
		this.tenantID = tenantID;
	}
	public MailParam(){
	}
	/**
	 * Singleton pool manager, taken when the instance is created. Every method except
	 * getMailParamDefaultList borrows its connection from it.
	 */
	DBConnectionManager manager = DBConnectionManager.getInstance();
    /**
     * Loads every row of ts_mailparam without a filter and returns one HashMap per row, in
     * result-set order. Errors during the query are only printed, so the caller gets whatever rows
     * were added before the failure, or an empty list. Exceptions are thrown only if closing or
     * releasing fails.
     */
    public ArrayList getMailParamList(String tenantID){
	   Connection connection = null;
	   Statement stmt = null;
	   ArrayList al_Tmp = new ArrayList();
	   String strSql = "";
	   String mailboxId = "";
	   String  userid="", usr="", psw="", sendUsr="", pop="";
	   // These are the fallbacks used when a column is NULL: POP port 110, SMTP port 25, both SSL
	   // flags "N", and "7" for maildeldat. For example, a row whose c_mailpopport is NULL comes
	   // back with popPort "110".
	   String popPort = "110";
	   String isPopSSL = "N";
	   String smtp="";
	   String smtpPort = "25";
	   String isSmtpSSL = "N";
	   String maildelflg = "N";
	   String maildeldat = "7";
	   String isprm="",type="",resvType="",rechead="",mailsentbox="",mailtimelimit="",mailjunkbox="";
	   try{
		  // Borrows from the "enter" pool for the tenant passed in, not for the instance field.
		  connection = manager.getConnection("enter",tenantID);
		  strSql ="select c_user,c_mailadd,c_mailusr,c_mailpsw,c_mailsendusr,c_mailpopadd,c_mailpopport,c_mailpopsslflg,"+
			      "c_mailsmtpadd,c_mailsmtpport,c_mailsmtpsslflg,c_maildelflg,c_maildeldat,"+
				  "c_isprm,c_type,c_resvType,c_rechead,c_mailsentbox,c_mailtimelimit,c_mailjunkbox from ts_mailparam";
		  stmt = connection.createStatement();
		  // A plain Statement is enough here because the query takes no parameters.
		  ResultSet rs = stmt.executeQuery(strSql);
		  while(rs.next()){
		    // A new map for each row, so entries in the returned list never share state.
		    HashMap hm = new HashMap();

			// Every column follows this pattern: NULL becomes "" (or a default), otherwise the
			// value is trimmed. Each branch assigns the variable, so a value from the previous row
			// can never carry over to the next one.
			if(rs.getString("c_mailadd")==null){
				mailboxId ="";
			}else{
				mailboxId = rs.getString("c_mailadd").toString().trim();
			}
			if(rs.getString("c_user")==null){
				userid ="";
			}else{
				userid = rs.getString("c_user").toString().trim();
			}
			if(rs.getString("c_mailusr")==null){
				usr="";
			}else{
				usr = rs.getString("c_mailusr").toString().trim();
			}
			if(rs.getString("c_mailpsw")==null){
				psw="";
			}else{
				psw = rs.getString("c_mailpsw").toString().trim();
			}
			if(rs.getString("c_mailsendusr")==null){
				sendUsr="";
			}else{
				sendUsr = rs.getString("c_mailsendusr").toString().trim();
			}
			if(rs.getString("c_mailpopadd")==null){
				pop="";
			}else{
				pop = rs.getString("c_mailpopadd").toString().trim();
			}
			// Ports and flags fall back to the same defaults declared above rather than to "". A
			// blank port is therefore never produced from NULL, but a stored blank string is kept
			// as it is.
			if(rs.getString("c_mailpopport")==null){
				popPort = "110";
			}else{
				popPort = rs.getString("c_mailpopport").toString().trim();
			}
			if(rs.getString("c_mailpopsslflg")==null){
				isPopSSL = "N";
			}else{
				isPopSSL = rs.getString("c_mailpopsslflg").toString().trim();
			}
			if(rs.getString("c_mailsmtpadd")==null){
				smtp ="";
			}else{
				smtp = rs.getString("c_mailsmtpadd").toString().trim();
			}
			if(rs.getString("c_mailsmtpport")==null){
				smtpPort = "25";
			}else{
				smtpPort = rs.getString("c_mailsmtpport").toString().trim();
			}
			if(rs.getString("c_mailsmtpsslflg")==null){
				isSmtpSSL = "N";
			}else{
				isSmtpSSL = rs.getString("c_mailsmtpsslflg").toString().trim();
			}
			if(rs.getString("c_maildelflg")==null){
				maildelflg = "N";
			}else{
				maildelflg = rs.getString("c_maildelflg").toString().trim();
			}
			if(rs.getString("c_maildeldat")==null){
				maildeldat = "7";
			}else{
				maildeldat = rs.getString("c_maildeldat").toString().trim();
			}
			if(rs.getString("c_isprm")==null){
				isprm = "";
			}else{
				isprm = rs.getString("c_isprm").toString().trim();
			}
			if(rs.getString("c_type")==null){
				type = "";
			}else{
				type = rs.getString("c_type").toString().trim();
			}
			if(rs.getString("c_resvType")==null){
				resvType = "";
			}else{
				resvType = rs.getString("c_resvType").toString().trim();
			}
			if(rs.getString("c_rechead")==null){
				rechead = "";
			}else{
				rechead = rs.getString("c_rechead").toString().trim();
			}
			if(rs.getString("c_mailsentbox")==null){
				mailsentbox = "";
			}else{
				mailsentbox = rs.getString("c_mailsentbox").toString().trim();
			}
			if(rs.getString("c_mailtimelimit")==null){
				mailtimelimit = "";
			}else{
				mailtimelimit = rs.getString("c_mailtimelimit").toString().trim();
			}
			if(rs.getString("c_mailjunkbox")==null){
				mailjunkbox = "";
			}else{
				mailjunkbox = rs.getString("c_mailjunkbox").toString().trim();
			}
		  	// The keys here are "usr" and "psw", while getMailParamByMailAddr uses "mailusr" and
		  	// "mailpsw" for the same columns. Callers must use the key set that matches the method
		  	// they called.
		  	hm.put("mailboxId",mailboxId);
			hm.put("userid",userid);
		  	hm.put("usr",usr);
		  	hm.put("psw",psw);
		  	hm.put("sendUsr",sendUsr);
		  	hm.put("pop",pop);
		  	hm.put("popPort",popPort);
		  	hm.put("isPopSSL",isPopSSL);
		  	hm.put("smtp",smtp);
		  	hm.put("smtpPort",smtpPort);
		  	hm.put("isSmtpSSL",isSmtpSSL);
		  	hm.put("maildelflg",maildelflg);
		  	hm.put("maildeldat",maildeldat);
			hm.put("isprm",isprm);
			hm.put("type",type);
			hm.put("resvType",resvType);
			hm.put("rechead",rechead);
			hm.put("mailsentbox",mailsentbox);
			hm.put("mailtimelimit",mailtimelimit);
			hm.put("mailjunkbox",mailjunkbox);
		  	// The row is added only after all twenty keys are set, so each map in the list always
		  	// has the full key set.
		  	al_Tmp.add(hm);
		  }
		  rs.close();
		  stmt.close();
	   }catch(Exception ex){
	     System.out.println ("Error!!!!!! MailParam-->getMailParamList() catch Exception： "+ ex.getMessage());
   	   }finally{
		   // A failure while closing or releasing is rethrown as EJBException, while failures in
		   // the query itself were only logged above.
		   try{
			   if (stmt != null)
				   stmt.close();
			   if (connection != null)
		           manager.freeConnection("enter"+tenantID,connection);
		   }catch(Exception e){
		           throw new EJBException(e.getMessage());
		   }
	   }
	   return al_Tmp;
	 }


	/**
	 * Returns c_mailadd for the row whose c_listno matches, using the tenant set in the
	 * constructor. The result is "" when no row matches, when the column is NULL, or when any
	 * error occurs.
	 */
	public String getMailaddByListno(String strListno){
		String mailboxId = "";
		Connection connection = null;
		try{
		  connection = manager.getConnection("enter",tenantID);
		  strListno = Utils.nullToSpace(strListno);

          // This query names the DBA schema explicitly, while the other queries use the bare table
          // name.
          String strSql="select c_mailadd from DBA.ts_mailparam where c_listno = ? ";
		  PreparedStatement stmt = connection.prepareStatement(strSql);
		  stmt.setString(1,strListno);
		  ResultSet rs = stmt.executeQuery();
		  // If several rows share the list number, only the first one returned is used.
		  if(rs.next()){
			if(rs.getString("c_mailadd")==null){
				mailboxId = "";
			}else{
				mailboxId = rs.getString("c_mailadd").toString().trim();
			}
		  }
		  rs.close();
		  stmt.close();
	   }catch(Exception ex){
	     System.out.println ("Error!!!!!! MailParam-->getMailaddByListno() catch Exception： "+ ex.getMessage());
   	   }finally{
		   try{
			   if (connection != null)
		           manager.freeConnection("enter",connection);
		   }catch(Exception e){
		           throw new EJBException(e.getMessage());
		   }
	   }
	   return mailboxId;
	 }

	/**
	 * Looks up one account by exact address and fills the map only when a row matches. Callers
	 * must test isEmpty() rather than null. Unlike getMailParamList, NULL ports and flags become
	 * "" here, not 110, 25 or "N".
	 */
	public Map<String,String> getMailParamByMailAddr(String tenantID,String mailaddr){

		Map<String,String> mailparam = new HashMap<String,String>();

		Connection connection = null;
		PreparedStatement pst =null;
		ResultSet rs=null;
		String strSql="";
		try{
			connection = manager.getConnection("enter",tenantID);
			strSql="select c_user,c_mailadd,c_mailusr,c_mailpsw,c_mailpopadd,c_mailpopport,c_mailpopsslflg,"+
				   "c_mailsmtpadd,c_mailsmtpport,c_mailsmtpsslflg,c_resvType,c_rechead,c_mailsentbox,c_mailtimelimit,c_mailjunkbox from ts_mailparam where c_mailadd=?";
			pst = connection.prepareStatement(strSql);
			// The address is bound as a parameter, so quotes in it cannot change the SQL.
			pst.setString(1,mailaddr);
			rs = pst.executeQuery();
			if(rs.next()){
				// Columns are read by position, following the select list: 1 is c_user, 2
				// c_mailadd, and so on up to 15, c_mailjunkbox. Adding or reordering a selected
				// column shifts every index after it.
				String userid  = rs.getString(1)==null?"":rs.getString(1).trim();
				String mailboxId    = rs.getString(2)==null?"":rs.getString(2).trim();
				String mailusr = rs.getString(3)==null?"":rs.getString(3).trim();
				String mailpsw = rs.getString(4)==null?"":rs.getString(4).trim();
				String pop    = rs.getString(5)==null?"":rs.getString(5).trim();
				String popPort = rs.getString(6)==null?"":rs.getString(6).trim();
				String isPopSSL = rs.getString(7)==null?"":rs.getString(7).trim();
				String smtp = rs.getString(8)==null?"":rs.getString(8).trim();
				String smtpPort = rs.getString(9)==null?"":rs.getString(9).trim();
				String isSmtpSSL = rs.getString(10)==null?"":rs.getString(10).trim();
				String resvType = rs.getString(11)==null?"":rs.getString(11).trim();
				String rechead = rs.getString(12)==null?"":rs.getString(12).toString().trim();
				String mailsentbox = rs.getString(13)==null?"":rs.getString(13).toString().trim();
				String mailtimelimit = rs.getString(14)==null?"":rs.getString(14).toString().trim();
				String mailjunkbox = rs.getString(15)==null?"":rs.getString(15).toString().trim();
				mailparam.put("mailboxId", mailboxId);
				mailparam.put("userid", userid);
				mailparam.put("mailusr", mailusr);
				mailparam.put("mailpsw", mailpsw);
				mailparam.put("pop", pop);
				mailparam.put("popPort", popPort);
				mailparam.put("isPopSSL", isPopSSL);
				mailparam.put("smtp", smtp);
				mailparam.put("smtpPort", smtpPort);
				mailparam.put("isSmtpSSL", isSmtpSSL);
				mailparam.put("resvType", resvType);
				mailparam.put("rechead", rechead);
				mailparam.put("mailsentbox", mailsentbox);
				mailparam.put("mailtimelimit", mailtimelimit);
				mailparam.put("mailjunkbox", mailjunkbox);
			}
		}catch(Exception e){
			// The SQL text is appended to the log so the failing statement can be seen. The method
			// then returns the map, which is still empty or fully filled.
			System.out.println("Error!!!!!! MailParam-->getMailParamByMailAddr(() catch Exception： "+e.getMessage()+";sql:"+strSql);
		}finally{
			try{
				// Result set, statement and connection are released in that order. All three are
				// nullable, because the failure may happen before any of them is created.
				if(rs!=null){
					rs.close();
				}
				if(pst!=null){
					pst.close();
				}
				if(connection!=null){
					manager.freeConnection("enter",connection);
				}
			}catch(Exception e){
				throw new EJBException(e.getMessage());
			}
		}
		return mailparam;
	}


	/**
	 * Updates the POP and/or SMTP SSL flags of one account, from a JSON string with the keys
	 * mailadd, mailpopsslflg and mailsmtpsslflg. It returns "1" after the update or when the
	 * system is not registered (nothing is written), and "0" when mailadd is blank. Other failures
	 * come back as EJBException.
	 */
	public String setMailParamForSSLflg(String tenantID, String strJson){
        Connection connection = null;
        PreparedStatement pst = null;
        try{
    	   String registerflg = EntSys.getSysRegister();
    	   // This check comes before a connection is borrowed, so an unregistered system returns
    	   // "1" without touching the database.
    	   if(!"Y".equals(registerflg)) return "1";

    	   connection = manager.getConnection("enter",tenantID);

    	   JSONObject jo = new JSONObject(strJson);

    	   // org.json optString returns "" for a missing key, so an absent flag behaves the same
    	   // as an empty one and is left unchanged.
    	   String mailadd = jo.optString("mailadd");
    		   mailadd = Utils.nullToSpace(mailadd);
    	   String mailpopsslflg = jo.optString("mailpopsslflg");
    		   mailpopsslflg = Utils.nullToSpace(mailpopsslflg);
    	   String mailsmtpsslflg = jo.optString("mailsmtpsslflg");
    		   mailsmtpsslflg = Utils.nullToSpace(mailsmtpsslflg);
    	   // The connection is already held when this returns, and the finally block still
    	   // releases it.
    	   if("".equals(mailadd)) return "0";
    	   // The SET clause starts by writing c_mailadd to itself, so each optional flag can be
    	   // appended with a leading comma. When both flags are empty, the statement only rewrites
    	   // the address with its own value.
    	   String strSql = "update ts_mailparam set c_mailadd = ?";
    	   if(!"".equals(mailpopsslflg))strSql = strSql+",c_mailpopsslflg = ?";
    	   if(!"".equals(mailsmtpsslflg))strSql = strSql+",c_mailsmtpsslflg = ?";
		   strSql = strSql+" where c_mailadd = ?";
		   pst = connection.prepareStatement(strSql);
		   // idx follows the placeholders in the order they were appended. For example, with only
		   // the SMTP flag given, the SQL is "set c_mailadd = ?,c_mailsmtpsslflg = ? where
		   // c_mailadd = ?" and the binds are 1 mailadd, 2 flag, 3 mailadd.
		   int idx = 1;
		   pst.setString(idx++,mailadd);
		   if(!"".equals(mailpopsslflg))pst.setString(idx++,mailpopsslflg);
		   if(!"".equals(mailsmtpsslflg))pst.setString(idx++,mailsmtpsslflg);
		   pst.setString(idx,mailadd);
		   pst.executeUpdate();
		   //新添加的标识要放到内存中
		   MailboxState mailboxState = new MailboxState();
		   // The cache is looked up by Utils.pasteStr(mailadd), while the sentbox and junkbox
		   // setters look it up by the raw address.
		   MailboxStateOne mailboxStateOne = mailboxState.getOneMailbox(Utils.pasteStr(mailadd));
		   // If no mailbox with this key is cached, only the database row changes.
		   if(mailboxStateOne!=null){
			   if(!"".equals(mailpopsslflg))mailboxStateOne.setOneMailboxIsPopSSL(mailpopsslflg);
			   if(!"".equals(mailsmtpsslflg))mailboxStateOne.setOneMailboxIsSmtpSSL(mailsmtpsslflg);
		   }
	    }catch(Exception ex){
		  System.out.println ("Error!!!!!! MailParam-->setMailParamForSSLflg(() catch Exception： "+ ex.getMessage());
		  // After logging, the error is rethrown so the caller sees the failure. The finally block
		  // still closes the statement and releases the connection.
		  throw new EJBException(ex.getMessage());
	    }finally{
		  try{
			  if(pst!=null){
				  pst.close();
			  }
			  if(connection!=null){
				  manager.freeConnection("enter",connection);
			  }
		  }catch(Exception e){
			  System.out.println ("Error!!!!!! MailParam-->setMailParamForSSLflg(() finally catch Exception： "+ e.getMessage());
		      throw new EJBException(e.getMessage());
		  }
	    }
	    return "1";
    }

	/**
	 * Sets c_mailsentbox for the account with this address, then updates the cached mailbox. An
	 * empty sentbox value is still written, unlike the SSL method, which skips empty flags. The
	 * return codes match setMailParamForSSLflg.
	 */
	public String setMailParamSentbox(String tenantID, String strMailboxId, String strMailsentbox){
		tenantID = Utils.nullToSpace(tenantID);
		strMailboxId = Utils.nullToSpace(strMailboxId);
		strMailsentbox = Utils.nullToSpace(strMailsentbox);
        Connection connection = null;
        PreparedStatement pst = null;
        try{
    	   // A blank or null tenant (after nullToSpace) falls back to the "DBA" tenant.
    	   if(tenantID.equals("")){
    		   tenantID = "DBA";
    	   }
    	   String registerflg = EntSys.getSysRegister();
    	   if(!"Y".equals(registerflg)) return "1";

    	   connection = manager.getConnection("enter",tenantID);

    	   // A blank mailbox ID returns "0" after the connection is borrowed. The finally block
    	   // releases it.
    	   if("".equals(strMailboxId)) return "0";

    	   String strSql = "update ts_mailparam set c_mailsentbox = ?"+
						   " where c_mailadd = ?";
		   pst = connection.prepareStatement(strSql);
		   pst.setString(1,strMailsentbox);
		   pst.setString(2,strMailboxId);
		   // The update count is not checked, so an address with no matching row still returns
		   // "1".
		   pst.executeUpdate();

		   //新添加的标识要放到内存中
		   MailboxState mailboxState = new MailboxState();
		   // The cache is looked up by the unmodified address and receives the same value that was
		   // written to the database.
		   MailboxStateOne mailboxStateOne = mailboxState.getOneMailbox(strMailboxId);
		   if(mailboxStateOne!=null){
			   mailboxStateOne.setMailsentbox(strMailsentbox);
		   }
	    }catch(Exception ex){
		  System.out.println ("Error!!!!!! MailParam-->setMailParamSentbox() catch Exception： "+ ex.getMessage());
		  throw new EJBException(ex.getMessage());
	    }finally{
		  try{
			  if(pst!=null){
				  pst.close();
			  }
			  if(connection!=null){
				  manager.freeConnection("enter",connection);
			  }
		  }catch(Exception e){
			  System.out.println ("Error!!!!!! MailParam-->setMailParamSentbox() finally catch Exception： "+ e.getMessage());
		      throw new EJBException(e.getMessage());
		  }
	    }
	    return "1";
    }


	/**
	 * Same flow as setMailParamSentbox, but for c_mailjunkbox and the cached junk box. It has the
	 * same "DBA" fallback, the same register gate and the same return codes.
	 */
	public String setMailParamJunkbox(String tenantID, String strMailboxId, String strMailjunkbox){
		tenantID = Utils.nullToSpace(tenantID);
		strMailboxId = Utils.nullToSpace(strMailboxId);
		strMailjunkbox = Utils.nullToSpace(strMailjunkbox);
        Connection connection = null;
        PreparedStatement pst = null;
        try{
    	   if(tenantID.equals("")){
    		   tenantID = "DBA";
    	   }
    	   String registerflg = EntSys.getSysRegister();
    	   if(!"Y".equals(registerflg)) return "1";

    	   connection = manager.getConnection("enter",tenantID);

    	   // This empty-ID check runs after the register gate, so an unregistered system returns
    	   // "1" even when the ID is blank.
    	   if("".equals(strMailboxId)) return "0";

    	   String strSql = "update ts_mailparam set c_mailjunkbox  = ?"+
						   " where c_mailadd = ?";
		   pst = connection.prepareStatement(strSql);
		   pst.setString(1,strMailjunkbox);
		   pst.setString(2,strMailboxId);
		   pst.executeUpdate();


		   //新添加的标识要放到内存中
		   MailboxState mailboxState = new MailboxState();
		   MailboxStateOne mailboxStateOne = mailboxState.getOneMailbox(strMailboxId);
		   if(mailboxStateOne!=null){
			   mailboxStateOne.setMailjunkbox(strMailjunkbox);
		   }

	    }catch(Exception ex){
		  System.out.println ("Error!!!!!! MailParam-->setMailParamJunkbox() catch Exception： "+ ex.getMessage());
		  throw new EJBException(ex.getMessage());
	    }finally{
		  try{
			  if(pst!=null){
				  pst.close();
			  }
			  if(connection!=null){
				  manager.freeConnection("enter",connection);
			  }
		  }catch(Exception e){
			  System.out.println ("Error!!!!!! MailParam-->setMailParamJunkbox() finally catch Exception： "+ e.getMessage());
		      throw new EJBException(e.getMessage());
		  }
	    }
	    return "1";
    }

    /**
     * Reads every row of ts_mailparamdefault, one map per mail domain. In online mode it reads
     * from the shared "enterentsoft"/"tentsoft" source and ignores tenantID. NULL columns become
     * "", with no port fallbacks. Errors are printed, and the list holds only the rows read so
     * far.
     */
    public ArrayList getMailParamDefaultList(String tenantID){
       DBManipulation1 dbManipulation = null;
	   ArrayList al_Tmp = new ArrayList();
	   ResultSet rs = null;
	   String strSql = "";
	   String maildomain = "";
	   String mailpopadd = "";
	   String mailpopport = "";
	   String mailpopsllport="";
	   String mailpoptlsport="";

	   String mailsmtpadd="";
	   String mailsmtpport="";
	   String mailsmtpsllport="";
	   String mailsmtptlsport="";

	   String mailimapadd = "";
	   String mailimapport = "";
	   String mailimapsllport="";
	   String mailimaptlsport="";

	   String mailsentbox = "";
	   String mailtimelimit = "";
	   String mailjunkbox = "";
	   try{
		  // Which data source is used depends only on EntSys.getSysOnline() at call time.
		  if(EntSys.getSysOnline()){
			  dbManipulation = new DBManipulation1("enterentsoft","tentsoft");
		  }else{
			  dbManipulation = new DBManipulation1("enter",tenantID);
		  }
		  // The SSL port columns are spelled "sllport", and the map keys below keep that spelling.
		  // Renaming either side breaks the match with addOneMailparamdefault and
		  // updOneMailparamdefault, which read those keys.
		  strSql ="select c_maildomain,c_mailpopadd,c_mailsmtpadd,c_mailpopport,c_mailsmtpport,c_mailsentbox,c_mailjunkbox,c_mailpopsllport,c_mailsmtpsllport,c_mailimapadd,c_mailimapport,c_mailimapsllport,c_mailpoptlsport,c_mailsmtptlsport,c_mailimaptlsport from ts_mailparamdefault";
		  // The result set belongs to the DBManipulation1 object, so it is closed before
		  // disConnect in the finally block.
		  rs = dbManipulation.execSQL(strSql);
		  while(rs.next()){
		    HashMap hm = new HashMap();

		    if(rs.getString("c_maildomain")==null){
		      maildomain = "";
		    }else{
		      maildomain = rs.getString("c_maildomain").toString().trim();
		    }
			if(rs.getString("c_mailpopadd")==null){
			  mailpopadd = "";
			}else{
			  mailpopadd = rs.getString("c_mailpopadd").toString().trim();
			}
			if(rs.getString("c_mailpopport")==null){
			 mailpopport = "";
			}else{
			 mailpopport = rs.getString("c_mailpopport").toString().trim();
			}
			if(rs.getString("c_mailpopsllport")==null){
			  mailpopsllport = "";
			}else{
			  mailpopsllport = rs.getString("c_mailpopsllport").toString().trim();
			}
			if(rs.getString("c_mailpoptlsport")==null){
				mailpoptlsport = "";
			}else{
			   mailpoptlsport = rs.getString("c_mailpoptlsport").toString().trim();
			}

			if(rs.getString("c_mailsmtpadd")==null){
			  mailsmtpadd = "";
			}else{
			  mailsmtpadd = rs.getString("c_mailsmtpadd").toString().trim();
			}
			if(rs.getString("c_mailsmtpport")==null){
			  mailsmtpport = "";
			}else{
			  mailsmtpport = rs.getString("c_mailsmtpport").toString().trim();
			}
			if(rs.getString("c_mailsmtpsllport")==null){
			  mailsmtpsllport = "";
			}else{
			  mailsmtpsllport = rs.getString("c_mailsmtpsllport").toString().trim();
			}
			if(rs.getString("c_mailsmtptlsport")==null){
			  mailsmtptlsport = "";
			}else{
			   mailsmtptlsport = rs.getString("c_mailsmtptlsport").toString().trim();
			}
			if(rs.getString("c_mailimapadd")==null){
				mailimapadd = "";
				}else{
				mailimapadd = rs.getString("c_mailimapadd").toString().trim();
				}
				if(rs.getString("c_mailimapport")==null){
				 mailimapport = "";
				}else{
				 mailimapport = rs.getString("c_mailimapport").toString().trim();
				}
				if(rs.getString("c_mailimapsllport")==null){
				 mailimapsllport = "";
				}else{
				  mailimapsllport = rs.getString("c_mailimapsllport").toString().trim();
				}
				if(rs.getString("c_mailimaptlsport")==null){
				 mailimaptlsport = "";
				}else{
				  mailimaptlsport = rs.getString("c_mailimaptlsport").toString().trim();
				}
			if(rs.getString("c_mailsentbox")==null){
			  mailsentbox = "";
			}else{
			  mailsentbox = rs.getString("c_mailsentbox").toString().trim();
			}
			if(rs.getString("c_mailjunkbox")==null){
			  mailjunkbox = "";
			}else{
			  mailjunkbox = rs.getString("c_mailjunkbox").toString().trim();
			}
		  	// The keys are the column names without the "c_" prefix. These are the same keys that
		  	// addOneMailparamdefault and updOneMailparamdefault read, so a map from this list can
		  	// be passed back to them.
		  	hm.put("maildomain", maildomain);
			hm.put("mailpopadd", mailpopadd);
			hm.put("mailpopport", mailpopport);
			hm.put("mailpopsllport", mailpopsllport);
			hm.put("mailpoptlsport", mailpoptlsport);
			hm.put("mailsmtpadd", mailsmtpadd);
			hm.put("mailsmtpport", mailsmtpport);
			hm.put("mailsmtpsllport", mailsmtpsllport);
			hm.put("mailsmtptlsport", mailsmtptlsport);
			hm.put("mailimapadd", mailimapadd);
			hm.put("mailimapport", mailimapport);
			hm.put("mailimapsllport", mailimapsllport);
			hm.put("mailimaptlsport", mailimaptlsport);
			hm.put("mailsentbox", mailsentbox);
			hm.put("mailjunkbox", mailjunkbox);
		  	al_Tmp.add(hm);
		  }

	   }catch(Exception ex){
	     System.out.println ("Error!!!!!! MailParam-->getMailParamDefaultList() catch Exception： "+ ex.getMessage());
   	   }finally{
		   try{
			   // rs is closed and set to null before the connection is dropped with disConnect.
			   if (rs != null){
				   rs.close();
				   rs = null;
			   }
			   if (dbManipulation != null)
				   dbManipulation.disConnect();
		   }catch(Exception e){
		       throw new EJBException(e.getMessage());
		   }
	   }
	   return al_Tmp;
	}

	//判断是否存在此系统设置
    public String isOneMailsentbox(String tenantID, String strMaildomain){
       // Returns "1" if a default row exists for the domain, "0" if none does, and "-1" on any
       // error. A null tenantID throws NullPointerException at the equals call, which is caught
       // here and also gives "-1".
       Connection connection = null;
       PreparedStatement pst = null;
       ResultSet rs = null;
       String strSql = "";
       try{
    	   if(tenantID.equals("")){
    		   tenantID = "DBA";
    	   }
	       strMaildomain = Utils.nullToSpace(strMaildomain);

	       // "select 1" only tests whether a row exists. The domain is matched exactly after
	       // nullToSpace.
	       strSql = "select 1 from ts_mailparamdefault where c_maildomain = ?";
   	       connection = manager.getConnection("enter",tenantID);
   	       pst = connection.prepareStatement(strSql);
   	       pst.setString(1,strMaildomain);
           rs = pst.executeQuery();
	       // Both returns are inside try, so the finally block runs after either of them and
	       // releases the resources.
	       if(rs.next()){
 	    	  return "1";
	       }else{
	    	   return "0";
	       }

       }catch(Exception ex){
	       System.out.println ("Error!!!!!! MailParam-->isOneMailsentbox() catch Exception： "+ ex.getMessage());
	       return "-1";
       }finally{
  	     try{
	    	   if(rs!=null){
	    		   rs.close();
	    	   }
	    	   if(pst!=null){
	    		   pst.close();
	    	   }
	    	   if(connection!=null){
	    		   manager.freeConnection("enter",connection);
	    	   }
	    	   connection = null;
	       }catch(Exception e){
		       System.out.println ("Error!!!!!! MailParam-->isOneMailsentbox() finally catch Exception： "+ e.getMessage());
	       }
       }
    }

    // 添加一条系统设置
    public String addOneMailparamdefault(String tenantID, HashMap hm){
       // Inserts one default row, built from the map keys that getMailParamDefaultList produces. A
       // missing key is inserted as "" and a null map returns "0". It does not check whether the
       // domain already exists; isOneMailsentbox answers that. Any insert error returns "0"
       // instead of throwing.
       Connection connection = null;
       PreparedStatement pst = null;
       String strSql="";
       String maildomain = "";
       String mailpopadd = "";
       String mailpopport = "";
       String mailpopsllport="";
   	   String mailpoptlsport="";

       String mailsmtpadd="";
       String mailsmtpport="";
       String mailsmtpsllport="";
       String mailsmtptlsport="";

       String mailimapadd = "";
       String mailimapport = "";
       String mailimapsllport="";
   	   String mailimaptlsport="";

       String mailsentbox = "";
       String mailjunkbox = "";
       try{
    	   // A null tenantID fails here with NullPointerException, which the catch turns into "0".
    	   if(tenantID.equals("")){
    		   tenantID = "DBA";
    	   }
	       if(hm==null){
	    	   return "0";
	       }
     		// Values are read with toString().trim(), so a non-String value in the map is stored
     		// as its string form.
     		if(hm.get("maildomain")==null){
	    		maildomain = "";
	    	}else{
	    		maildomain = hm.get("maildomain").toString().trim();
	    	}
		if(hm.get("mailpopadd")==null){
	    		mailpopadd = "";
	    	}else{
	    		mailpopadd = hm.get("mailpopadd").toString().trim();
	    	}
		if(hm.get("mailpopport")==null){
	    		mailpopport = "";
	    	}else{
	    		mailpopport = hm.get("mailpopport").toString().trim();
	    	}
		if(hm.get("mailpopsllport")==null){
 				mailpopsllport = "";
 			}else{
 				mailpopsllport = hm.get("mailpopsllport").toString().trim();
 			}
 		
 		if(hm.get("mailpoptlsport")==null){
 				mailpoptlsport = "";
 			}else{
 				mailpoptlsport = hm.get("mailpoptlsport").toString().trim();
 			}
 			
 		if(hm.get("mailsmtpadd")==null){
 				mailsmtpadd = "";
 			}else{
 				mailsmtpadd = hm.get("mailsmtpadd").toString().trim();
 			}
 		if(hm.get("mailsmtpport")==null){
 				mailsmtpport = "";
 			}else{
 				mailsmtpport = hm.get("mailsmtpport").toString().trim();
 			}
 		if(hm.get("mailsmtpsllport")==null){
 				mailsmtpsllport = "";
 			}else{
 				mailsmtpsllport = hm.get("mailsmtpsllport").toString().trim();
 			}
 		
 		if(hm.get("mailsmtptlsport")==null){
 				mailsmtptlsport = "";
 			}else{
 				mailsmtptlsport = hm.get("mailsmtptlsport").toString().trim();
 			}
 		//IMAP
      		if(hm.get("mailimapadd")==null){
 				mailimapadd = "";
 			}else{
 				mailimapadd = hm.get("mailimapadd").toString().trim();
 			}
  		if(hm.get("mailimapport")==null){
 				mailimapport = "";
 			}else{
 				mailimapport = hm.get("mailimapport").toString().trim();
 			}
 		if(hm.get("mailimapsllport")==null){
 				mailimapsllport = "";
 			}else{
 				mailimapsllport = hm.get("mailimapsllport").toString().trim();
 			}
 		
 		if(hm.get("mailimaptlsport")==null){
 				mailimaptlsport = "";
 			}else{
 				mailimaptlsport = hm.get("mailimaptlsport").toString().trim();
 			}
	   		if(hm.get("mailsentbox")==null){
	    		mailsentbox = "";
	    	}else{
	    		mailsentbox = hm.get("mailsentbox").toString().trim();
	    	}
		   	if(hm.get("mailjunkbox")==null){
	    		mailjunkbox = "";
	    	}else{
	    		mailjunkbox = hm.get("mailjunkbox").toString().trim();
	    	}

	       // There are fifteen placeholders. Their order follows the column list, not the order
	       // the map was read in. For example, index 3 is c_mailsmtpadd and index 4 is
	       // c_mailpopport, so the setString calls below must keep this column order.
	       strSql = "insert into ts_mailparamdefault(c_maildomain,c_mailpopadd,c_mailsmtpadd,"+
               "c_mailpopport,c_mailsmtpport,c_mailsentbox,c_mailjunkbox,c_mailpopsllport,c_mailsmtpsllport,"+
               "c_mailimapadd,c_mailimapport,c_mailimapsllport,c_mailpoptlsport,c_mailsmtptlsport,c_mailimaptlsport) values (?,?,?,?,?,"+
			    "?,?,?,?,"+
			    "?,?,?,?,"+
			    "?,?"+
  				")";
		   connection = manager.getConnection("enter",tenantID);
		   pst = connection.prepareStatement(strSql);
		   pst.setString(1,maildomain);
		   pst.setString(2,mailpopadd);
		   pst.setString(3,mailsmtpadd);
		   pst.setString(4,mailpopport);
		   pst.setString(5,mailsmtpport);
		   pst.setString(6,mailsentbox);
		   pst.setString(7,mailjunkbox);
		   pst.setString(8,mailpopsllport);
		   pst.setString(9,mailsmtpsllport);
		   pst.setString(10,mailimapadd);
		   pst.setString(11,mailimapport);
		   pst.setString(12,mailimapsllport);
		   pst.setString(13,mailpoptlsport);
		   pst.setString(14,mailsmtptlsport);
		   pst.setString(15,mailimaptlsport);
		   pst.executeUpdate();
		   // The cache is updated only after the insert succeeds. It receives the caller's
		   // original map, not the trimmed values.
		   Mailparamdefault mailparamdefault=new Mailparamdefault();
		   mailparamdefault.setOneMailparamdefault(maildomain,hm);
		   	   return "1";
       }catch(Exception ex){
	       System.out.println ("Error!!!!!! MailParam-->addOneMailparamdefault() catch Exception： "+ ex.getMessage());
	       return "0";
       }finally{
	     try{
	    	   if(pst!=null){
	    		   pst.close();
	    	   }
	    	   if(connection!=null){
	    		   manager.freeConnection("enter",connection);
	    	   }
	    	   connection = null;
	       }catch(Exception e){
		       System.out.println ("Error!!!!!! MailParam-->addOneMailparamdefault() finally catch Exception： "+ e.getMessage());
	       }
       }
    }



    //更新一条系统设置
    public String updOneMailparamdefault(String strMaildomain, HashMap hm){
       // Updates the row whose c_maildomain equals strMaildomain, changing only the columns whose
       // map value is not blank. Blank or missing keys leave the column as it is, so this method
       // cannot clear a column. With a null map, only the domain is rewritten to itself. It
       // returns "1" on success and "0" on any error.
       Connection connection = null;
       PreparedStatement pst = null;
       // poolName is switched to "enterentsoft" in online mode, so the finally block releases the
       // connection to the pool it came from.
       String poolName = "enter";
       String strSql;
       String maildomain = "";
       String mailpopadd = "";
       String mailpopport = "";
       String mailpopsllport="";                         
   	   String mailpoptlsport="";
       String mailsmtpadd="";
       String mailsmtpport="";
       String mailsmtpsllport="";                        
       String mailsmtptlsport="";                        

       String mailimapadd = "";
       String mailimapport = "";
       String mailimapsllport="";                        
   	   String mailimaptlsport="";                        

       String mailsentbox = "";
       String mailjunkbox = "";
       try{
    	   strMaildomain = Utils.nullToSpace(strMaildomain);
		// With a null map every value stays "", so no optional column is added below.
		if(hm!=null){
	    		if(hm.get("maildomain")==null){
		    		maildomain = "";
		    	}else{
		    		maildomain = hm.get("maildomain").toString().trim();
		    	}
			if(hm.get("mailpopadd")==null){
		    		mailpopadd = "";
		    	}else{
		    		mailpopadd = hm.get("mailpopadd").toString().trim();
		    	}
			if(hm.get("mailpopport")==null){
		    		mailpopport = "";
		    	}else{
		    		mailpopport = hm.get("mailpopport").toString().trim();
		    	}
			if(hm.get("mailpopsllport")==null){
	                                mailpopsllport = "";
	                        }else{
	                                mailpopsllport = hm.get("mailpopsllport").toString().trim();
	                        }
	                
	                if(hm.get("mailpoptlsport")==null){
	                                mailpoptlsport = "";
	                        }else{
	                                mailpoptlsport = hm.get("mailpoptlsport").toString().trim();
	                        }
	                        
	                if(hm.get("mailsmtpadd")==null){
	                                mailsmtpadd = "";
	                        }else{
	                                mailsmtpadd = hm.get("mailsmtpadd").toString().trim();
	                        }
	                if(hm.get("mailsmtpport")==null){
	                                mailsmtpport = "";
	                        }else{
	                                mailsmtpport = hm.get("mailsmtpport").toString().trim();
	                        }
	                if(hm.get("mailsmtpsllport")==null){
	                                mailsmtpsllport = "";
	                        }else{
	                                mailsmtpsllport = hm.get("mailsmtpsllport").toString().trim();
	                        }
	                
	                if(hm.get("mailsmtptlsport")==null){
	                                mailsmtptlsport = "";
	                        }else{
	                                mailsmtptlsport = hm.get("mailsmtptlsport").toString().trim();
	                        }
	                //IMAP                                  
	             if(hm.get("mailimapadd")==null){       
	                                mailimapadd = "";
	                        }else{
	                                mailimapadd = hm.get("mailimapadd").toString().trim();
	                        }                             
	             if(hm.get("mailimapport")==null){      
	                                mailimapport = "";
	                        }else{
	                                mailimapport = hm.get("mailimapport").toString().trim();
	                        }
	                if(hm.get("mailimapsllport")==null){
	                                mailimapsllport = "";
	                        }else{
	                                mailimapsllport = hm.get("mailimapsllport").toString().trim();
	                        }
	                
	                if(hm.get("mailimaptlsport")==null){
	                                mailimaptlsport = "";
	                        }else{
	                                mailimaptlsport = hm.get("mailimaptlsport").toString().trim();
	                        }
	                        
	                if(hm.get("mailsentbox")==null){
	                                mailsentbox = "";
	                        }else{
	                                mailsentbox = hm.get("mailsentbox").toString().trim();
	                        }
	                        
		   		if(hm.get("mailjunkbox")==null){
		    		mailjunkbox = "";
		    	}else{
		    		mailjunkbox = hm.get("mailjunkbox").toString().trim();
		    	}
	       }
	        // params grows in step with strSql: every appended ",col=?" adds exactly one value,
	        // which keeps the bind indices aligned. For example, a map with only mailsmtpport
	        // "465" gives "set c_maildomain = ?,c_mailsmtpport=? where c_maildomain = ?" with
	        // params [domain, "465", domain].
	        ArrayList<String> params = new ArrayList<String>();
	        // c_maildomain is set to strMaildomain itself, not to the map's maildomain, so this
	        // statement never renames the domain.
	        strSql = "update ts_mailparamdefault set c_maildomain = ?";
	        params.add(strMaildomain);
	        // An empty string means "leave unchanged", which is why a blank value can never be
	        // written through this method.
	        if(!mailpopadd.equals("")){
	                strSql = strSql + ",c_mailpopadd=?";
	                params.add(mailpopadd);
	            }
	        if(!mailpopport.equals("")){
	                strSql = strSql + ",c_mailpopport=?";
	                params.add(mailpopport);
	            }
	        if(!mailpopsllport.equals("")){
	                strSql = strSql + ",c_mailpopsllport=?";
	                params.add(mailpopsllport);
	            }
	        if(!mailpoptlsport.equals("")){
	                strSql = strSql + ",c_mailpoptlsport=?";
	                params.add(mailpoptlsport);
	            }

	         if(!mailsmtpadd.equals("")){
	                strSql = strSql + ",c_mailsmtpadd=?";
	                params.add(mailsmtpadd);
	            }
	        if(!mailsmtpport.equals("")){
	                strSql = strSql + ",c_mailsmtpport=?";
	                params.add(mailsmtpport);
	            }
	        if(!mailsmtpsllport.equals("")){
	                strSql = strSql + ",c_mailsmtpsllport=?";
	                params.add(mailsmtpsllport);
	            }
	        if(!mailsmtptlsport.equals("")){
	                strSql = strSql + ",c_mailsmtptlsport=?";
	                params.add(mailsmtptlsport);
	            }
	        if(!mailimapadd.equals("")){                                                   
	                strSql = strSql + ",c_mailimapadd=?";
	                params.add(mailimapadd);
	            }                                                                          
	        if(!mailimapport.equals("")){                                                  
	                strSql = strSql + ",c_mailimapport=?";
	                params.add(mailimapport);
	            }
	        if(!mailimapsllport.equals("")){
	                strSql = strSql + ",c_mailimapsllport=?";
	                params.add(mailimapsllport);
	            }
	        if(!mailimaptlsport.equals("")){
	                strSql = strSql + ",c_mailimaptlsport=?";
	                params.add(mailimaptlsport);
	            }
	        if(!mailsentbox.equals("")){
	                strSql = strSql + ",c_mailsentbox=?";
	                params.add(mailsentbox);
	            }
	         if(!mailjunkbox.equals("")){
	                strSql = strSql + ",c_mailjunkbox=?";
	                params.add(mailjunkbox);
	            }
	       strSql = strSql + " where c_maildomain = ?";
	       params.add(strMaildomain);
	       // Online mode writes to the shared "enterentsoft"/"tentsoft" source. Offline mode uses
	       // the instance tenantID field, because this method has no tenant parameter.
	       if(EntSys.getSysOnline()){
		  		poolName = "enterentsoft";
		  		connection = manager.getConnection("enterentsoft","tentsoft");
		   }else{
		  		connection = manager.getConnection("enter",tenantID);
		   }
		   pst = connection.prepareStatement(strSql);
		   // JDBC parameters are 1-based, so element i of params is bound at position i+1.
		   for(int i=0;i<params.size();i++){
			   pst.setString(i+1,params.get(i));
		   }
		   pst.executeUpdate();
		   Mailparamdefault mailparamdefault=new Mailparamdefault();
		   // The cache key is the map's maildomain, which can differ from strMaildomain, the key
		   // the SQL matched on.
		   mailparamdefault.setOneMailparamdefault(maildomain,hm);
		   	   return "1";
       }catch(Exception ex){
	       System.out.println ("Error!!!!!! MailParam-->updOneMailparamdefault() catch Exception： "+ ex.getMessage());
	       return "0";
       }finally{
	     try{
	    	   if(pst!=null){
	    		   pst.close();
	    	   }
	    	   if(connection!=null){
	    		   manager.freeConnection(poolName,connection);
	    	   }
	    	   connection = null;
	       }catch(Exception e){
		       System.out.println ("Error!!!!!! MailParam-->updOneMailparamdefault() finally catch Exception： "+ e.getMessage());
	       }
       }
    }


    //更新一条系统设置
    private String updOneMailsentbox(String tenantID,String strMaildomain,String strMailsentbox){
       // Sets only c_mailsentbox on the default row for one domain, in the given tenant's pool,
       // falling back to "DBA" when the tenant is blank. It returns "1" after the update and "0"
       // on any error, including a null tenantID.
       Connection connection = null;
       PreparedStatement pst = null;
       String strSql="";
       try{
    	   if(tenantID.equals("")){
    		   tenantID = "DBA";
    	   }
    	   strMaildomain = Utils.nullToSpace(strMaildomain);
    	   strMailsentbox = Utils.nullToSpace(strMailsentbox);
	       connection = manager.getConnection("enter",tenantID);
 	       strSql = "update ts_mailparamdefault set c_mailsentbox = ? where c_maildomain = ?";
  		   pst = connection.prepareStatement(strSql);
  		   pst.setString(1,strMailsentbox);
  		   pst.setString(2,strMaildomain);
  		   // The update count is ignored, so a domain with no row still returns "1".
  		   pst.executeUpdate();
  		   new Mailparamdefault();
		   HashMap hm = new HashMap();
		   hm.put("mailsentbox",strMailsentbox);
  		   return "1";
       }catch(Exception ex){
	       System.out.println ("Error!!!!!! MailParam-->updOneMailsentbox() catch Exception： "+ ex.getMessage());
	       return "0";
       }finally{
	     try{
	    	   if(pst!=null){
	    		   pst.close();
	    	   }
	    	   if(connection!=null){
	    		   manager.freeConnection("enter",connection);
	    	   }
	    	   connection = null;
	       }catch(Exception e){
		       // Errors while closing are logged only, and the earlier return value stands.
		       System.out.println ("Error!!!!!! MailParam-->updOneMailsentbox() finally catch Exception： "+ e.getMessage());
	       }
       }
    }



}
