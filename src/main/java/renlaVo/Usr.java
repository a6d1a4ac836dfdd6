/*
 * Reads and updates rows of the ts_usr table, each method opening its own DBManipulation1
 * connection to the "enter" source for a tenant and disconnecting it in finally. selectData turns
 * a column map and a where map into a parameterized select and flattens every result cell into one
 * list. getUsrPswd builds those maps to fetch c_pwd for one id. getpwdbycid reads c_curpwd, and
 * updatepwd writes one value into both password columns.
 */
package renlaVo;

import common.db.DBManipulation1;
import common.utils.Utils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Usr {
	/**
	 * Left empty by the no-argument constructor, in which case selectData takes the tenant from
	 * the request map.
	 */
	private String tenantID = "";
	
	public Usr(){
		
	}
	
	public Usr(String tenantID){
		this.tenantID = tenantID;
	}

	/**
	 * Expects "column" (values are column names) and "strwhere" (key is column, value is bound
	 * parameter); returns cells row by row in columnMap iteration order, and on any exception
	 * prints the SQL and returns whatever was collected, often an empty list.
	 */
	public ArrayList selectData(HashMap map) {
		DBManipulation1 dbm = null;
  	String key = "";
  	String value = "";
  	String strSql = "";
  	String strwhere = "";
  	String column = "";
  	ArrayList result = new ArrayList();
  	java.util.HashMap columnMap = (HashMap) map.get("column");
  	java.util.HashMap whereMap = (HashMap) map.get("strwhere");
  	PreparedStatement ps = null;
  	ResultSet rs = null;
  	int colsize = 0;
  	try {        		
  		Set c = columnMap.entrySet(); // 得到column值
  		Iterator itc = c.iterator(); 
  		while (itc.hasNext()) {
  			Map.Entry me = (Map.Entry)itc.next();
  			key = (String) me.getValue();
  			column = column + key + ",";
  			colsize++;
  		} 
  		// An empty column map makes this substring throw, so the call yields an empty list.
  		column = column.substring(0, column.length() - 1);
  		Set o = whereMap.entrySet(); // 得到where值
  		Iterator ito = o.iterator();        		
  		while (ito.hasNext()) {
  			Map.Entry me = (Map.Entry)ito.next();
  			key = (String)me.getKey();
  			value = (String) me.getValue();
  			strwhere = strwhere + key + "=? and ";
  		}
  		// Cuts off the trailing "and ", e.g. {c_id:'u1'} gives "c_id=? "; an empty where map
  		// throws here instead.
  		strwhere = strwhere.substring(0, strwhere.lastIndexOf("and"));
  		// Writes the field, so a tenant taken from the map stays in use for later calls on this
  		// object.
  		if(tenantID==null || tenantID.trim().equals("")){
			tenantID = map.get("tenantID")==null?"":map.get("tenantID").toString();
		}
  		dbm = new DBManipulation1("enter",tenantID);
  		strSql = "select "+column+" from ts_usr where "+ strwhere;
  		ps = dbm.prepareSQL(strSql);
  		int i = 0;
  		// Walks the same entry set again, so bind order matches the placeholder order built above.
  		for (Iterator ito1 = o.iterator(); ito1.hasNext();) {
  			Map.Entry me = (Map.Entry)ito1.next();
  			value = me.getValue()==null? "":(String) me.getValue();
  			// Strips one leading and one trailing single quote, letting callers pass SQL-style
  			// quoted values such as 'u1'.
  			if(value.startsWith("'")){
  				value = value.substring(1,value.length());
  			}
  			if(value.endsWith("'")){
  				value = value.substring(0,value.length()-1);
  			}
  			ps.setString(i + 1, value);
  			i++;
  		}
  		rs = ps.executeQuery();
  		while (rs.next()) {
  			for (i = 1; i <= colsize; i++) {
  				result.add(Utils.nullToSpace(rs.getString(i)));
        		}
        	}
	} catch (Exception e) {
		System.out.println("错误：Usr.java-->selectData(HashMap map)");
		System.out.println("strSql语句执行错误，strSql=>" + strSql);
	} finally {			
		try{
			if ( rs != null )   rs.close();
			if ( ps != null )   ps.close();
            dbm.disConnect();
		}
        catch(Exception e){
        	e.printStackTrace();
        }
    }
    return result;
}

	/**
	 * Uses the tenantID argument, not the field; returns "" when no row matches or the query
	 * fails.
	 */
	public String getpwdbycid(String tenantID, String id){
		String pwd = "";
		DBManipulation1 dbm = null;
		String sql ="select c_curpwd from ts_usr where c_id=?";
		try {        		
  		
			dbm = new DBManipulation1("enter",tenantID);
			PreparedStatement ps = dbm.prepareSQL(sql);
			ps.setString(1, id);
			ResultSet rs = ps.executeQuery();
			if(rs.next()){
				pwd = rs.getString("c_curpwd");
			}
  		
		} catch (Exception e) {
		  e.printStackTrace();  		
		} finally {			
		  try{            
            dbm.disConnect();
        }catch(Exception e){
        	e.printStackTrace();
        }
    }
  	return pwd;
	}
	
	public boolean updatepwd(String usrid,String pwd){
		boolean result = false;
  	DBManipulation1 dbm = null;
  	try {        		
  		dbm = new DBManipulation1("enter",tenantID);
  		String strSql = "update ts_usr set c_curpwd=?,c_pwd=? where c_id=?";        		  	
  		PreparedStatement ps = dbm.prepareSQL(strSql);
  		ps.setString(1, pwd);
  		ps.setString(2, pwd);
  		ps.setString(3, usrid);
  		// True when at least one row changed; a failure prints the message and leaves false.
  		result = ps.executeUpdate() > 0;
  		ps.close();
		} catch (Exception e) {
		  System.out.println("update pwd--->"+e.getMessage());
		} finally {			
		  try{            
          dbm.disConnect();
      }catch(Exception e){
      	e.printStackTrace();
      }
    }
  	return result;
	}
	/**
	 * 得到用户密码
	 * @param usrId 用户代码
	 * @return 密码
	 */
  public String getUsrPswd(String usrId){
  	String paswd = "";
  	ArrayList al = new ArrayList();
  	java.util.HashMap hm= new HashMap();
  	try{
  		java.util.HashMap selMap = new HashMap();
  		selMap.put("c_pwd", "c_pwd");
  		java.util.HashMap whereMap = new HashMap();
  		// The quotes added here are removed by selectData before binding.
  		whereMap.put("c_id","'"+usrId+"'");
  		hm.put("column",selMap);
  		hm.put("strwhere",whereMap);
  		hm.put("tenantID",tenantID);
  		al = this.selectData(hm);
  		// Only the first row's c_pwd is used when several rows match.
  		if(al.size()>0){
    		paswd = al.get(0).toString();
    	}
  	}catch(Exception e){
  		System.out.println("Usr---->getUsrPswd---> "+e.getMessage());
  	}	
  	return paswd;
  }
}
