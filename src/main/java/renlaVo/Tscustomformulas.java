/*
 * Builds, for one module, the formula text attached to each column and each column's decimal
 * places, using ts_customformulas and ts_formula in the tenant's "enter" database. A first query
 * maps columns to comma-separated formula ids and decimal places. A second query caches every
 * formula of the module by id, and a loop then resolves each column's ids through that cache.
 * Connections come from the shared DBConnectionManager and are handed back under the key "enter"
 * plus the tenant.
 */
package renlaVo;

import common.db.DBConnectionManager;
import common.log.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBException;

/*
 * 读取对应到用户的公式计算字段
 */
public class Tscustomformulas {
    static DBConnectionManager manager = DBConnectionManager.getInstance();
    static Logger log = new Logger();
	
	
	/**
	* 返回计算公式
	* @param HashMap
	* @return HashMap
	**/
	public HashMap getFormulas(HashMap<String,String> hs){
	Connection connection = null;
	PreparedStatement ps = null;
	ResultSet rs = null;
	
	HashMap formulas = new HashMap();//返回的最外层的hashmap
	HashMap formulasid = new HashMap();//存放colnum,计算公式id
	
	String tenantID=hs.get("tenantID").toString();
	String modId=hs.get("modId").toString();//model编号
	String sqlsid="";
	String sqlcol="";
	HashMap ht = new HashMap();//存放计算公式id,计算公式
	HashMap decimals = new HashMap();//存放colnum,最小计量位
	try
	{
		// An empty tenant falls back to "DBA". finally releases the connection under "enter" plus
		// this same reassigned value.
		if(tenantID.equals("")){
			tenantID="DBA";
		}
		connection = manager.getConnection("enter", tenantID);
		
		//获取所有计算公式id
		sqlsid = "select c_colnum,isnull(c_formulasid,''),isnull(c_decimalplaces,'2') from ts_customformulas where c_modnum=?";
		ps = connection.prepareStatement(sqlsid);
		ps.setString(1, modId);
		rs = ps.executeQuery();
		
		while (rs.next()){
			String colnum = rs.getString(1).trim();
			String formulas_id = rs.getString(2);
			String decimal=rs.getString(3);
			if(!"".equals(formulas_id)){
				formulasid.put(colnum,formulas_id);
			}
			decimals.put(colnum,decimal);
		}
		// The first result set and statement are closed here because rs and ps are reused for the
		// second query, and finally closes only the last ones.
		if(rs!=null){
			rs.close();
		}
		if(ps!=null){
			ps.close();
		}
		//获取所有计算公式
		sqlcol="select c_id,c_formula from ts_formula where  c_modnum=?";
		ps = connection.prepareStatement(sqlcol);
		ps.setString(1, modId);
		rs = ps.executeQuery();
		while (rs.next()){
			String id = rs.getString(1);
			String formula = rs.getString(2);
			ht.put(id, formula);//缓存计算公式
		}
		
		Set<Map.Entry<String, String>> keyEntrySet = formulasid.entrySet();
		for (Map.Entry<String, String> entry : keyEntrySet) {
			String colFormulas="";
			String colnum = entry.getKey().trim();//单元格属性
			String formulaid=entry.getValue()==null?"":entry.getValue();//对应的计算公式id
			
			if(!formulaid.equals("")){
				// Ids are split on commas and trimmed, and ids with no cached formula are skipped.
				// For example, ids "3, 5,9" with 3 mapped to a+b, 5 mapped to c*d and no entry for
				// 9 build "a+b,c*d," before the trailing comma is cut.
				String[] formulaids=formulaid.split(",");//拆分
				for(int i=0;i<formulaids.length;i++){
				 String cid=formulaids[i].toString();
				 cid=cid.trim();
				 if(cid!=null && !"".equals(cid)){
					 if(ht.get(cid)!=null){
						 colFormulas+=ht.get(cid).toString()+",";//参数之间加上,
					 }
				 }
				}
				 // A non-empty colFormulas always ends with a comma, so the last character is dropped. A
				 // column none of whose ids resolve gets no entry.
				 if(colFormulas.indexOf(",")!=-1){//如果存在,号截去末尾的,号
					 colFormulas=colFormulas.substring(0,colFormulas.length()-1);//截去末尾的,号
					 formulas.put(colnum,colFormulas);
				 }
			}
			
		}
		formulas.put("decimals", decimals);//存放单元格的最小计量位
		return formulas;
	}catch (Exception e) {
		System.out.println("Cdsdtl-->getFormulas(): error sql=" + sqlsid);
		// The cause is rethrown as an EJBException carrying only its message; finally still
		// returns the connection to the pool.
		throw new EJBException(e.getMessage());
	}finally{
		try {
			if (rs != null)
				rs.close();
			if (ps != null)
				ps.close();
	
			if (connection != null) {
				manager.freeConnection("enter"
						+ tenantID, connection);
			}
		} catch (Exception ee) {
			System.out.println("ModSesBean-->generatJsFormula-->"
					+ ee.getMessage());
		}
		
	}
	
 }

}
