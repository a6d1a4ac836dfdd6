/*
 * Reads and writes rows of ts_usronl2, which pair a user number (c_usrnum) with a login marker
 * (c_pdasid) and a date (c_pdadate), and also runs a few lookups on ts_usr. The generic
 * insertData, selectData, updateData and deleteData methods take HashMaps that describe columns
 * and conditions. They turn single-quoted values into bind parameters through bindValue and run
 * the SQL through execPrepared or their own PreparedStatement. The login methods build those maps
 * and call the generic methods. The tenantID field is shared state: a generic method fills it from
 * the map's "tenantID" entry when it is empty, and the value then stays for later calls on the
 * same instance. Every call opens and disconnects its own DBManipulation1.
 */
package renlaVo;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterbean.MD5;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 内网服务模块：用户Session类（即存放用户登录标识表ts_usronl2的信息处理类）
 * 
 */
public class Usronl {
	/**
	 * A shared static logger that the login methods use only on their error paths before they
	 * rethrow.
	 */
	static Logger log = new Logger();// 日志处理类
	/**
	 * The tenant number passed to every DBManipulation1. It stays empty after the no-argument
	 * constructor until a map supplies one.
	 */
	private String tenantID = "";// 租户号
	/**
	 * 构造函数
	 * 
	 * @param tenantID
	 *            租户号
	 */
	public Usronl(String tenantID) {
		this.tenantID = tenantID;
	}
	
	/**
	 * Leaves tenantID empty, so each generic method takes the tenant from the map's "tenantID" key
	 * on its first call.
	 */
	public Usronl() {
	}

	/**
	 * 在数据表中插入一条记录
	 * 
	 * @param _map
	 *            存放字段名和字段值的HashMap
	 * @return String ""
	 */
	public String insertData(HashMap _map) {
		// 数据库操作类对象声明
		DBManipulation1 dbm = null;
		String col = "";// 字段名称
		String value = "";// 字段值
		String strReturn = "";// 返回值
		String strSql = "";// SQL语句
		// Holds the bind values in the same left-to-right order as the "?" placeholders that
		// bindValue writes into the value list.
		ArrayList params = new ArrayList();// 绑定参数
		try {
			Set entrySet = _map.entrySet();// 将映射关系转换成Set类型
			Iterator it = entrySet.iterator();// 创建迭代器，取出HashMap中的列和相应值
			// 比较key值取出tenantID值到成员变量
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				if ("tenantID".equals(entry.getKey())) {
					tenantID = (String) entry.getValue();
				} else {
					col += (String) entry.getKey() + ",";
					value += bindValue((String) entry.getValue(), params) + ",";
				}
			}
			// If the map holds nothing but tenantID, col is empty here and substring(0,-1) throws.
			// The catch below only prints that exception.
			col = col.substring(0, col.length() - 1);// 去掉最后多的,

			value = value.substring(0, value.length() - 1);// 去掉最后多的,

			// 处理租户号
			if (tenantID == null || tenantID.trim().equals("")) {
				tenantID = _map.get("tenantID") == null ? "" : _map.get(
						"tenantID").toString();
			}
			dbm = new DBManipulation1("enter", tenantID);// 数据库操作对象
			strSql = "insert into ts_usronl2(" + col + ") values(" + value + ")";// 数据操作SQL
			execPrepared(dbm, strSql, params);
		} catch (Exception e) {
			System.out.println("strSql语句执行错误，strSql=>" + strSql);
		} finally {
			try {
				// If the exception came before dbm was created, dbm is still null here. The inner
				// catch prints the resulting exception.
				dbm.disConnect();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return strReturn;
	}

	/**
	 * 在数据表中查询记录
	 * 
	 * @param _map
	 *            存放字段名和字段值的HashMap
	 * @return ArrayList 符合条件的数据列表 (值用.toString()方法取出）
	 */
	public ArrayList selectData(HashMap _map) {
		// 数据库操作类对象声明
		DBManipulation1 dbm = null;
		String col = "";// 字段名称
		String value = "";// 字段值
		String strSql = "";// SQL语句
		String strwhere = "";
		String column = "";
		ArrayList arrValue = new ArrayList();// 存放返回资料
		ArrayList arrReturn = new ArrayList(); // 返回值
		// "column" maps any key to a column name, and only the values are selected. "strwhere"
		// maps each column to a value, usually wrapped in single quotes.
		HashMap columnMap = (HashMap) _map.get("column");
		HashMap whereMap = (HashMap) _map.get("strwhere");
		// 处理租户号
		if (tenantID == null || tenantID.trim().equals("")) {
			tenantID = _map.get("tenantID") == null ? "" : _map.get("tenantID")
					.toString();
		}
		// The number of selected columns, which the result loop uses to read each row.
		int colCount = 0;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			Set entrySet = columnMap.entrySet();// 将映射关系转换成Set类型
			Iterator it = entrySet.iterator();// 创建迭代器，取出HashMap中的列和相应值
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				value = (String) entry.getValue();
				col += value + ",";
				colCount++;
			}
			col = col.substring(0, col.length() - 1);// 去掉最后多的,

			Set entrySet1 = whereMap.entrySet();// 将映射关系转换成Set类型
			Iterator it1 = entrySet1.iterator();// 创建迭代器，取出HashMap中的列和相应值
			while (it1.hasNext()) {
				Map.Entry entry = (Map.Entry) it1.next();
				column = (String) entry.getKey();
				value = (String) entry.getValue();
				strwhere += column + "=? and ";
			}
			// 去掉最后多的and
			strwhere = strwhere.substring(0, strwhere.lastIndexOf("and"));
			dbm = new DBManipulation1("enter", tenantID);// 数据库操作对象
			strSql = "select " + col + " from ts_usronl2 where " + strwhere;// 数据操作SQL
			ps = dbm.prepareSQL(strSql);
			int paramIndex = 0;
			// Walks the same entry set again, so the values come in the same order as the
			// placeholders built above.
			it1 = entrySet1.iterator();
			while (it1.hasNext()) {
				Map.Entry entry = (Map.Entry) it1.next();
				value = entry.getValue() == null ? "" : (String) entry
						.getValue();
				// 去掉值两端的单引号
				if (value.startsWith("'")) {
					value = value.substring(1, value.length());
				}
				if (value.endsWith("'")) {
					value = value.substring(0, value.length() - 1);
				}
				ps.setString(paramIndex + 1, value);
				paramIndex++;
			}

			rs = ps.executeQuery();
			// Results are flattened: each row adds colCount entries in order. With a single
			// selected column, get(0) is the first row's value, and an empty list means no match
			// or an error.
			while (rs.next()) {
				for (int i = 1; i < colCount + 1; i++) {
					arrReturn.add(Utils.nullToSpace(rs.getString(i)));// 对空字符串进行处理
				}
			}
		} catch (Exception e) {
			System.out.println("错误：Usronl2.java-->selectData(HashMap map)");
			System.out.println("strSql语句执行错误，strSql=>" + strSql);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
				dbm.disConnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return arrReturn;
	}

	/**
	 * 在数据表中更新记录
	 * 
	 * @param _map
	 *            存放字段名和字段值的HashMap
	 * @return String ""
	 */
	public String updateData(HashMap _map) {
		// 数据库操作类对象声明
		DBManipulation1 dbm = null;
		String col = "";// 字段名称
		String value = "";// 字段值
		String strReturn = "";// 返回值
		String strSql = "";// SQL语句
		String strwhere = "";
		String colValue = "";
		ArrayList params = new ArrayList();// 绑定参数
		// "columnValue" maps columns to new values, and "strwhere" maps columns to condition
		// values. Both pass through bindValue.
		HashMap valueMap = (HashMap) _map.get("columnValue");
		HashMap whereMap = (HashMap) _map.get("strwhere");
		try {
			Set entrySet1 = valueMap.entrySet();// 将映射关系转换成Set类型
			Iterator it1 = entrySet1.iterator();// 创建迭代器，取出HashMap中的列和相应值
			while (it1.hasNext()) {
				Map.Entry entry = (Map.Entry) it1.next();
				col = (String) entry.getKey();
				value = (String) entry.getValue();
				// For example, {c_pdasid:"'abc'", c_pdadate:"getdate()"} gives
				// "c_pdasid=?,c_pdadate=getdate()" and adds abc to params.
				colValue += col + "=" + bindValue(value, params) + ",";
			}
			// 去掉最后多的 ","
			colValue = colValue.substring(0, colValue.length() - 1);

			Set entrySet2 = whereMap.entrySet();// 将映射关系转换成Set类型
			Iterator it2 = entrySet2.iterator();// 创建迭代器，取出HashMap中的列和相应值
			while (it2.hasNext()) {
				Map.Entry entry = (Map.Entry) it2.next();
				col = (String) entry.getKey();
				value = (String) entry.getValue();
				// The condition values are appended to params after the SET values, which matches
				// the placeholder order in the final SQL.
				strwhere += col + "=" + bindValue(value, params) + " and ";
			}
			// 去掉最后多的 " and "
			strwhere = strwhere.substring(0, strwhere.lastIndexOf("and"));

			// 处理租户号
			if (tenantID == null || tenantID.trim().equals("")) {
				tenantID = _map.get("tenantID") == null ? "" : _map.get(
						"tenantID").toString();
			}

			dbm = new DBManipulation1("enter", tenantID);// 数据库操作对象

			strSql = new StringBuilder("update ts_usronl2 set ").append(
					colValue).append(" where ").append(strwhere).toString();
			
			// Like insertData, this method prints and swallows any failure and returns "".
			execPrepared(dbm, strSql, params);
		} catch (Exception e) {
			System.out.println("strSql语句执行错误，strSql=>" + strSql);
		} finally {
			try {
				dbm.disConnect();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return strReturn;
	}

	/**
	 * 在数据表中删除一条记录
	 * 
	 * @param _map
	 *            存放字段名和字段值的HashMap
	 * @return String ""
	 */
	public String deleteData(HashMap _map) {
		// 数据库操作类对象声明
		DBManipulation1 dbm = null;
		String col = "";// 字段名称
		String value = "";// 字段值
		String strReturn = "";// 返回值
		String strSql = "";// SQL语句
		String strwhere = "";
		ArrayList params = new ArrayList();// 绑定参数
		try {
			Set entrySet = _map.entrySet();// 将映射关系转换成Set类型
			Iterator it = entrySet.iterator();// 创建迭代器，取出HashMap中的列和相应值

			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				col = (String) entry.getKey();
				// The tenant entry is skipped so that it never becomes a WHERE condition.
				if ("tenantID".equals(col)) continue;
				value = (String) entry.getValue();
				strwhere += col + "=" + bindValue(value, params) + " and ";
			}
			// 去掉最后多的" and"
			strwhere = strwhere.substring(0, strwhere.lastIndexOf("and"));

			// 处理租户号
			if (tenantID == null || tenantID.trim().equals("")) {
				tenantID = _map.get("tenantID") == null ? "" : _map.get(
						"tenantID").toString();
			}

			dbm = new DBManipulation1("enter", tenantID);// 数据库操作对象

			strSql = "delete ts_usronl2 where " + strwhere;
			
			execPrepared(dbm, strSql, params);
			// Set only after execPrepared returns normally, so "" means the delete failed.
			strReturn = "1";
		} catch (Exception e) {
			System.out.println("strSql语句执行错误，strSql=>" + strSql);
		} finally {
			try {
				dbm.disConnect();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return strReturn;
	}


	/**
	 * 登录处理：登录信息验证
	 * 
	 * @param usrNam
	 *            员工号
	 * @param usrPswd
	 *            密码（加密过）
	 * @param checkId
	 *            登录标识
	 * @param leftFlag
	 *            或许已在别地登录标记
	 * @param tenantID
	 *            租户号
	 * @return 成功与否标志 usrNam：成功 ""：验证失败
	 */
	public String checkLogin(String usrNam, String usrPswd, String checkId,
			String leftFlag, String tenantID) {
		// 处理标志
		String reFlag = "";
		// 返回值
		ArrayList arr = new ArrayList();
		HashMap _map = new HashMap();

		try {
			// 创建所需的类
			Usr user = new Usr();

			// 获取登录用户的pwd，如没有登录信息，pwd应为null
			String pwd = user.getpwdbycid(tenantID, usrNam);
			// 用户密码加密与传入的MD5值比较
			if (pwd == null || "".equals(pwd) || !MD5.MD5Encode(pwd).equals(usrPswd)) {
				return "";
			} else {
				// 登录用户验证通过
				reFlag = usrNam;
			}
			// 处理是否已在别地登录判断信息
			if (leftFlag.equals("false")) {
				HashMap _selectMap = new HashMap();
				_map = new HashMap();
				_selectMap.put("c_usrnum", "c_usrnum"); // 查找，员工号
				HashMap _strMap = new HashMap();
				// The quotes make selectData bind the user number as a parameter.
				_strMap.put("c_usrnum", "'" + usrNam + "'");
				_map.put("column", _selectMap);
				_map.put("strwhere", _strMap);
				_map.put("tenantID", tenantID);
				arr = selectData(_map);

				HashMap _valueMap = new HashMap();
				_valueMap.put("c_usrnum", "'" + usrNam + "'");
				_valueMap.put("c_pdasid", "'" + checkId + "'");
				// Left unquoted, so bindValue writes getdate() into the SQL unchanged for the
				// database to evaluate.
				_valueMap.put("c_pdadate", "getdate()");
				// 记录此用户已登录信息
				if (arr.size() > 0) {
					// 有此userId信息，更新
					_map = new HashMap();
					_map.put("tenantID", tenantID);
					_map.put("columnValue", _valueMap);
					_map.put("strwhere", _strMap);
					this.updateData(_map);
				} else {
					// 无此userId信息，增加
					this.insertData(_valueMap);
				}
			}
		} catch (Exception ex) {
			// Only exceptions raised outside the generic methods reach this point, because those
			// methods swallow their own errors. The message is logged, translated by
			// ExceptionHandle with code 3 and rethrown.
			log.writeLog("ERROR", "", "", "LoginUsronl", "checkLogin()",
					ex.getMessage());
			String errorMsg = ExceptionHandle.exceptionHandle(3, ex
					.getMessage());
			throw new EJBException(errorMsg);
		}

		finally {
		}
		return reFlag;

	}

	/**
	 * 登录处理：登录信息验证
	 * 
	 * @param cookieId
	 * 
	 * @return 内网服务员工的员工信息
	 */
	public String checkCookieId(String cookieId) {
		// 返回值
		String userNum = "";
		ArrayList arr = new ArrayList();
		HashMap _map = new HashMap();

		try {

			HashMap _selectmap = new HashMap();
			_selectmap.put("c_usrnum", "c_usrnum");
			HashMap _strmap = new HashMap();
			// Looks up the user whose stored login marker equals cookieId. The map has no tenant
			// entry, so the field's tenant is used.
			_strmap.put("c_pdasid", "'" + cookieId + "'");
			_map.put("column", _selectmap);
			_map.put("strwhere", _strmap);
			arr = selectData(_map);
			if (arr.size() > 0) {
				// Takes the first matching user number, trimmed. The result stays "" when no row
				// matches.
				userNum = arr.get(0).toString().trim();
			}

		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "LoginUsronl", "checkCookieId()",
					ex.getMessage());
			String errorMsg = ExceptionHandle.exceptionHandle(3, ex
					.getMessage());
			throw new EJBException(errorMsg);
		}

		finally {
		}
		return userNum;

	}

	/**
	 * 钉钉用户登录处理： cookie信息验证
	 * 
	 * @param cookieId
	 * 
	 * @return 钉钉用户的员工信息
	 */
	public String checkDingdCookieId(String cookieId,String corpid) {
		// 返回值
		String usr_id = "";
		// 数据库操作类对象声明
		DBManipulation1 dbm = null;
		PreparedStatement ps = null;
		ResultSet resultSet = null;
		String strSql = null;
		try {
			dbm = new DBManipulation1("enter", tenantID);// 数据库操作对象
			// Joins each session row to its user and keeps only users of the given corpid whose
			// marker equals cookieId.
			strSql="select t1.c_usrnum from ts_usronl2 as t1,ts_usr as t2 where t1.c_usrnum=t2.c_id and t2.c_corpId=?"
					+" and t1.c_pdasid=?";
			
			ps = dbm.prepareSQL(strSql);
			ps.setString(1, corpid);
			ps.setString(2, cookieId);
			
			resultSet=ps.executeQuery();
			// Only the first match is read. On no match or on an error, the method returns "".
			if (resultSet.next()) {
				usr_id=resultSet.getString("c_usrnum");
			}
		} catch (Exception e) {
			System.out.println("错误：Usronl2.java-->checkDingdCookieId(String cookieId,String corpid)");
			System.out.println("strSql语句执行错误，strSql=>" + strSql);
		} finally {
			try {
				if(resultSet!=null){
					resultSet.close();
				}
				if(ps!=null){
					ps.close();
				}
				if(dbm!=null){
					dbm.disConnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return usr_id;
	}
	/**
	 * 获取内网服务用户姓名（显示在左侧图片下面的用户名）
	 * 
	 * @param loginId
	 * 
	 * @return 内网服务员工的员工信息
	 */
	public String getUsrName(String loginId) {
		// 返回值
		String usrName = "";
		ArrayList arr = new ArrayList();
		HashMap _map = new HashMap();

		try {

			HashMap _selectmap = new HashMap();
			_selectmap.put("c_nam", "c_nam");
			HashMap _strmap = new HashMap();
			_strmap.put("c_id", "'" + loginId + "'");
			_map.put("column", _selectmap);
			_map.put("strwhere", _strmap);
			// The name lookup is done by Usr with this instance's tenant, using the same
			// column/strwhere map shape.
			Usr user = new Usr(tenantID);
			// 获取登录用户的姓名
			arr = user.selectData(_map);
			if (arr.size() > 0) {
				usrName = arr.get(0).toString().trim();
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "LoginUsronl", "getUsrName()",
					ex.getMessage());
			String errorMsg = ExceptionHandle.exceptionHandle(3, ex
					.getMessage());
			throw new EJBException(errorMsg);
		}

		finally {
		}
		return usrName;
	}

	/**
	 * 删除对应关系
	 * 
	 * @param loginId
	 * 
	 * @return 成功标志 1：成功
	 */
	public String deleteCookie(String loginId) {
		// 返回值
		String reFlag = "";
		ArrayList arr = new ArrayList();

		try {
			// 生成更新条件
			HashMap _strmap = new HashMap();
			_strmap.put("c_usrnum", "'" + loginId + "'");
			// 生成需完成的HashMap
			HashMap _map = new HashMap();
			HashMap _valueMap = new HashMap();
			// 处理成NULL值，重新写入到DB里
			_valueMap.put("c_pdasid", "NULL");
			_map.put("strwhere", _strmap);
			_map.put("columnValue", _valueMap);

			this.updateData(_map);

			// Always set, because updateData reports no failure. "1" only means that no exception
			// reached this method.
			reFlag = "1";
			System.out.println("------->" + loginId + "安全退出系统");
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "LoginUsronl", "deleteCookie()",
					ex.getMessage());
			String errorMsg = ExceptionHandle.exceptionHandle(3, ex
					.getMessage());
			throw new EJBException(errorMsg);
		}

		finally {
		}
		return reFlag;

	}
	//企业微信登录获取用户信息
	public HashMap getUserForQYWX(String qywxuserid){
		DBManipulation1 dbm = null;
		String strSql = "";
		HashMap _map = new HashMap();
		ResultSet rs=null;
		PreparedStatement ps = null;
		try {
			dbm=new DBManipulation1("enter",tenantID);
			strSql="select c_id,c_nam,c_pwd from ts_usr where c_qywxuserid=?";
			ps = dbm.prepareSQL(strSql);
			ps.setString(1, qywxuserid);
			rs=ps.executeQuery();
			// Only the first user with this c_qywxuserid is read. The map is empty when none
			// matches or when the query fails.
			if (rs.next()) {
				String c_id=rs.getString("c_id");
				String c_nam=rs.getString("c_nam");
				String c_pwd=rs.getString("c_pwd");
				
				_map.put("c_id", c_id);
				_map.put("c_nam", c_nam);
				_map.put("c_pwd", c_pwd);
			}
		} catch (Exception e) {
			System.out.println("LoginUsronl-->getUserForQYWX "+e.getMessage());
		}
		finally{
			try {
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
				dbm.disConnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _map;
	}
	//更新企业微信号对应的用户
	public void setqywxuserid(String usrnum,String qywxuserid){
		DBManipulation1 dbm = null;
		String strSql = "";
		try {
			dbm=new DBManipulation1("enter",tenantID);
			strSql="update ts_usr set c_qywxuserid=? where c_id=?";
			ArrayList params = new ArrayList();
			// The order must match the placeholders: the new c_qywxuserid first, then the user id
			// in the WHERE clause.
			params.add(qywxuserid);
			params.add(usrnum);
			execPrepared(dbm, strSql, params);
		} catch (Exception e) {
			System.out.println("LoginUsronl-->setqywxuserid-->strSql="+strSql);
			System.out.println("LoginUsronl-->setqywxuserid "+e.getMessage());
		}
		finally{
			try {
				dbm.disConnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 单引号括起的值改为绑定参数（去掉两端的单引号），其他值原样写入SQL
	private static String bindValue(String value, ArrayList params) {
		// A value counts as a literal only when it is at least two characters long and quoted at
		// both ends. "'u1'" adds u1 to params and returns "?". Anything else, such as getdate() or
		// NULL, is returned for direct use in the SQL, and a null value becomes the text null when
		// concatenated.
		if (value != null && value.length() > 1 && value.startsWith("'")
				&& value.endsWith("'")) {
			params.add(value.substring(1, value.length() - 1));
			return "?";
		}
		return value;
	}

	// 以绑定参数执行更新SQL
	private static void execPrepared(DBManipulation1 dbm, String sql,
			ArrayList params) throws Exception {
		PreparedStatement ps = dbm.prepareSQL(sql);
		try {
			// Binds every value as a string, using 1-based positions in list order.
			for (int i = 0; i < params.size(); i++) {
				ps.setString(i + 1, (String) params.get(i));
			}
			ps.executeUpdate();
		} finally {
			// Closes the statement even when execution throws. Disconnecting dbm is left to the
			// caller.
			ps.close();
		}
	}

}
