/*
 * Reads rows from tba_gesconman for the tenant fixed at construction, with the same map-driven
 * query shape: "colnum" is the select list, "colNum" the count of columns execSQL reads, and
 * "strWhere" an optional raw tail. The no-argument constructor leaves the tenant as the empty
 * string, which goes to DBManipulation1 unchanged. Failures are rethrown as an EJBException whose
 * message begins with the current date and time.
 */
package renlaVo;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.ejb.EJBException;

public class Gesconman {
	private String tenantID = "";

	public Gesconman(String tenantID) {
		this.tenantID = tenantID;
	}

	public Gesconman() {

	}
	 DBConnectionManager manager = DBConnectionManager.getInstance();
	public ArrayList getContactData(HashMap hs)
	  {
	    DBManipulation1 dbManipulation = null;
	    ArrayList al = new ArrayList();
	    
	    String strWhere = hs.get("strWhere") == null ? "" : hs.get("strWhere").toString();
	    String colnum = hs.get("colnum") == null ? "" : hs.get("colnum").toString();
	    String colNum = hs.get("colNum") == null ? "" : hs.get("colNum").toString();
	    
	    // This parse sits outside the try, so a missing or non-numeric count throws before any
	    // connection opens.
	    int colCount = Integer.parseInt(colNum);
	    try
	    {
	      dbManipulation = new DBManipulation1("usr", tenantID);
	      
	      String strSql = "";

	      strSql="select " + colnum 
	          + " from tba_gesconman  " 
	             + strWhere;
	      
	      al = dbManipulation.execSQL(strSql, colCount);
	    
	    }
	    catch (Exception e)
	    {
	       throw new EJBException(new Date() + e.getMessage());
	    } finally {
	      try
	      {
	        // If the DBManipulation1 constructor failed, this call throws too; that exception is
	        // only printed, so the EJBException from the catch still propagates.
	        dbManipulation.disConnect();
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	    }
	    return al;
	  }
}
