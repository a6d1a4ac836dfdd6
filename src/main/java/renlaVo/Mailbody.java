/*
 * Builds preview text for stored mail bodies. The comma-separated body ids become an SQL IN list
 * on ts_mailbody, in the "mailbody" database that MailInfSesBean.getidBybodyid picks for them.
 * Each row's excerpt goes through MailBean.getmailBody, is cut to at most 50 characters and stored
 * under its body id. Failures are printed, and the previews built so far are still returned.
 */
package renlaVo;

import common.db.DBManipulation1;

import enterphone.phonecrm.MailBean;

import java.util.ArrayList;
import java.util.HashMap;

import maillib.MailInfSesBean;

public class Mailbody {
	private String tenantID = "";
	
	public Mailbody(String tenantID)
	{
		this.tenantID = tenantID;
	}
	
	public Mailbody()
	{
		
	}
	
	  public HashMap selMailBodyData(String bodyId) {
		  DBManipulation1 con = null;
		  String strSql = "";
		  ArrayList al = new ArrayList();
		  // quote-escape the ids before turning the comma list into an SQL IN list
		  bodyId = bodyId.replace("'", "''").replaceAll(",", "','");
		  HashMap hm = new HashMap();
		  String bid = "";
		  String body = "";
		  MailBean mailBean = new MailBean();
		  MailInfSesBean mailinfses = new MailInfSesBean();
		  int previewLen = 0;
			try {
				int id = mailinfses.getidBybodyid(tenantID, bodyId);
				con = new DBManipulation1("mailbody",tenantID,id);
				  // The +36 is the marker's length, so at most 50 characters after the marker are
				  // read.
				  strSql = "select " +
					  		"c_bodyid,substring(c_body,charindex('-$-=entsoftmailbodypartitionflag=-$-'," +
					  		"c_body)+36,50) from ts_mailbody where c_bodyid in ('"+bodyId+"')";
			
					  // 2 tells execSQL to read two columns, so each row is a list of body id and
					  // excerpt.
					  al = con.execSQL(strSql,2);
					  if(al.size()>0){
						  for(int i=0;i<al.size();i++){
							  bid = ((ArrayList)al.get(i)).get(0).toString().trim(); 
							  body = ((ArrayList)al.get(i)).get(1).toString().trim(); 
							  body = mailBean.getmailBody(body);
							  // An 80-character body keeps its first 50 characters, while a
							  // 12-character body is kept whole.
							  if(body.length()>50){
								  previewLen = 50;
							  }else {
								previewLen = body.length();
							  }
							  if(!"".equals(body)){
								  body = body.substring(0, previewLen);
							  }
							  hm.put(bid, body);
						  }
					  }
				  
			} catch (Exception e) {
					  System.out.println("Mailbody--->selMailBodyData"+e.getMessage());
					  System.out.println("Mailbody--->selMailBodyData--->sql:"+strSql);
				}finally{
					try {
						con.disConnect();
					} catch (Exception e) {
						System.out.println("数据库关闭连接出错");
					}
				}
			 return hm;
		  }
}
