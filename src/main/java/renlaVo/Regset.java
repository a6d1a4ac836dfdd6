/*
 * Reads the region table ta_regset from a tenant's "usr" database, where regions nest by prefix: a
 * region's c_reginnnum starts with the code of the region above it. Each method opens a
 * DBManipulation1 connection, runs one query and disconnects in finally. Query failures are
 * printed and yield the method's default result rather than an exception.
 */
package renlaVo;

import common.db.DBManipulation1;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

public class Regset {
	// 缓存所属用户的租户ID
	private String tenantID = "";

	// 构造函数
	public Regset() {
	}

	// 构造函数
	public Regset(String tenantID) {
		this.tenantID = tenantID;
	}

	/**
	 * 判断有无下级区域
	 * 
	 * @param reginnnum
	 */
	public String haveChild(String reginnnum) {
		String strSql = "";
		String flg = "N";
		ArrayList al = new ArrayList();
		DBManipulation1 dbManipulation = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			// 所有下级
			strSql = "select top 1 c_regnum from DBA.ta_regset where c_reginnnum like ? and c_reginnnum<>?";
			pstmt = dbManipulation.prepareSQL(strSql);
			pstmt.setString(1, reginnnum + "%");
			pstmt.setString(2, reginnnum);
			rs = pstmt.executeQuery();
			if (rs.next())
				flg = "Y";
		} catch (Exception e) {
			System.out.println("Regset--->haveChild---> " + e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
				dbManipulation.disConnect();
			} catch (Exception ee) {
				System.out
						.println("数据库关闭连接出错");
			}
		}
		return flg;
	}

	/**
	 * 查询下级别区域
	 * 
	 * @param reginnnum
	 * @param lvl
	 * @param flg
	 */
	public ArrayList getNextReg(String reginnnum, int lvl, String flg) {
		String strSql = "";// sql
		String whe = "";
		ArrayList al = new ArrayList();
		DBManipulation1 dbManipulation = null;
		try {
			if (!"".equals(reginnnum))
				whe = " and c_reginnnum like '" + quoteLiteral(reginnnum) + "%'";

			dbManipulation = new DBManipulation1("usr", tenantID);
			// 上级
			if (!"".equals(flg)) {
				lvl = lvl - 4;// 长度-4
				if (lvl == 4)
					whe = "select * from DBA.ta_regset where length(c_reginnnum)="
							+ lvl;
				else {
					reginnnum = reginnnum.substring(0, lvl - 4);
					whe = "select * from DBA.ta_regset where length(c_reginnnum)="
							+ lvl + " and c_reginnnum like '" + quoteLiteral(reginnnum) + "%'";
				}
			} else
				// 所有同级
				whe = "select * from DBA.ta_regset where length(c_reginnnum)="
						+ lvl + whe;

			strSql = whe;
			// 排序
			strSql += " order by c_reginnnum";
			al = dbManipulation.execSQL(strSql, 4);

		} catch (Exception e) {
			System.out.println("Regset--->getNextReg---> " + e.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ee) {
				System.out
						.println("数据库关闭连接出错");
			}
		}
		return al;
	}

	/**
	 * 根据tba_gescod.c_gesnum取得对应的地区名
	 * 
	 * @param gesnum
	 */
	public HashMap getRegNamByGesNum(String gesnum) {
		HashMap hm = new HashMap();
		ArrayList al = new ArrayList();
		String strSql = "";// sql
		DBManipulation1 dbManipulation = null;
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			strSql = "select c_regnam from ta_regset where c_regnum in(select c_reg from tba_gescod where c_gesnum='"
					+ quoteLiteral(gesnum) + "')";
			al = dbManipulation.execSQL(strSql, 1);
			hm.put("al", al);
		} catch (Exception e) {
			System.out.println("Regset--->getRegNamByGesNum---> "
					+ e.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ee) {
				System.out
						.println("数据库关闭连接出错");
			}
		}
		return hm;
	}

	/**
	 * Doubles each single quote, which is how SQL writes a quote inside a '...' literal. A null
	 * value is returned as null.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
