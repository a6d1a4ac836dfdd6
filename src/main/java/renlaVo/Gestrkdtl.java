/*
 * Maps tracked-mail detail ids to a short excerpt of each stored body. The comma-separated ids
 * become an SQL IN list, GesManSesBean picks the "trkbody" database for them, and every row read
 * goes into the map with id and excerpt passed through Utils.nullToSpace and trimmed. Failures are
 * printed, and the rows read up to that point are still returned.
 */
package renlaVo;

import common.db.DBManipulation1;
import common.utils.Utils;

import gesman.GesManSesBean;

import java.sql.ResultSet;
import java.util.HashMap;

public class Gestrkdtl {
	  private String tenantID = "";
	  
	  public Gestrkdtl(String tenantID)
	  {
	    this.tenantID = tenantID;
	  }
	  
	  public Gestrkdtl()
	  {
	    
	}
	  public HashMap selGestrkdtlData(String bodyId) {
			  String strSql = "";
			  // quote-escape the ids before turning the comma list into an SQL IN list
			  bodyId = bodyId.replace("'", "''").replaceAll(",", "','");
			  HashMap<String, String>hm = new HashMap<String,String>();
			  GesManSesBean gesManSesBean = new GesManSesBean();
			  String bid = "";
			  String body = "";
			  DBManipulation1 dbManipulation1 = null;
			  try {
				  // The +36 equals the length of the marker string, so the substring starts just
				  // after the marker and takes at most 50 characters; with no marker, charindex
				  // gives 0 and the excerpt starts at character 36.
				  strSql = "select " +
				  		"c_dtlid,substring(c_dtl,charindex('-$-=entsoftmailbodypartitionflag=-$-'," +
				  		"c_dtl)+36,50) as c_dtl " +
				  		"from tbr_gestrkdtl where c_dtlid in ('"+bodyId+"')";
				  
				  // The database is chosen from the whole escaped id list, so all ids are read
				  // from one database.
				  dbManipulation1 = new DBManipulation1("trkbody",tenantID,gesManSesBean.getDBManipulationByBodyID(tenantID,bodyId));
				  
				  ResultSet rs = dbManipulation1.execSQL(strSql);
				  while(rs.next()){
					  bid = Utils.nullToSpace(rs.getString("c_dtlid")).trim();
					  body = Utils.nullToSpace(rs.getString("c_dtl")).trim();
					// If an id comes back twice, the later row replaces the earlier one.
					hm.put(bid, body);
				  }
			  } catch (Exception e) {
				  System.out.println("Gestrkdtl--->selGestrkdtlData"+e.getMessage());
				  System.out.println("Gestrkdtl--->selGestrkdtlData--->sql:"+strSql);
				}finally{
					try {
						dbManipulation1.disConnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			 return hm; 
		  }
}
