/*
 * Derives the next customer code of a region, checks a new customer's code and name, and writes
 * the customer's rows across four tables. addOneGes takes the column values from a GesCodDTO and
 * forces the code, name, creator and creation time. Every row goes through insert, which binds
 * each value and writes blank ones as NULL. Each method opens its own pooled connection and gives
 * it back in finally.
 */
package codset;

import common.db.DBManipulation1;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedHashMap;

import renlaVo.GesCod;

/**
 * Customer codes: the next free code of a region, the check of a new customer, and its writing.
 */
public class CodSetSesBean {

	public CodSetSesBean() {
	}

	/** The next free customer code of a region: the region code and a four-digit number after its highest one. */
	public String getCurGesCod(String tenantID, String regnum) throws SQLException {
		String prefix = regnum == null ? "" : regnum.trim();
		// Starts at 1, so a region with no matching codes gets the number 0001.
		int next = 1;
		DBManipulation1 dbManipulation = new DBManipulation1("usr", tenantID);
		try {
			PreparedStatement ps = dbManipulation.prepareSQL("select c_gesnum from tba_gescod where c_gesnum like ?");
			ps.setString(1, prefix + "%");
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				String code = rs.getString(1).trim();
				// Only all-digit suffixes of one to nine digits count, which keeps parseInt within
				// int range. For region R3 with R30001 and R30007 the result is R30008, and R3X is
				// skipped.
				if (code.startsWith(prefix) && code.substring(prefix.length()).matches("\\d{1,9}"))
					next = Math.max(next, Integer.parseInt(code.substring(prefix.length())) + 1);
			}
		} finally {
			dbManipulation.disConnect();
		}
		// %04d pads to at least four digits but does not cut longer numbers: next 12345 gives
		// R312345.
		return prefix + String.format("%04d", next);
	}

	/** Checks a customer before it is written: "" when it may be added (mode "add"), else the reason. */
	public String gescodCheck(String tenantID, String gesnum, String connam, String mailadd, String telnum, String phonenum,
			String gesnam, String usr_id, GesCodDTO bean, String mode) {
		// The checks run in this order and the first failing one gives the message; the existence
		// check runs only in mode "add".
		if (gesnum == null || gesnum.trim().equals(""))
			return "The customer code is empty.";
		if (gesnam == null || gesnam.trim().equals(""))
			return "The customer name is empty.";
		if ("add".equals(mode) && GesCod.isExistGesnum(tenantID, gesnum))
			return "The customer code " + gesnum.trim() + " already exists.";
		return "";
	}

	/**
	 * Writes a new customer: its row of tba_gescod (the bean's columns, created now by usr_id), its salesperson
	 * (tba_usrges), its first contact (tba_gesconman, with the main-contact flag and the business card's file) and
	 * the goods it likes (tbr_geslikgoo; goo is a comma list). "" when written, else the error.
	 * The callers pass arg7 and arg8 empty and arg14 null.
	 */
	public String addOneGes(String tenantID, String gesnum, String connam, String mailadd, String telnum, String phonenum,
			String arg7, String arg8, String gesnam, String mainflg, String usr_id, GesCodDTO bean, String goo,
			Object arg14, String sex, String headship, String myFile) {
		DBManipulation1 dbManipulation = null;
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			// The bean's map is copied so the forced values below leave the bean unchanged. A put
			// on an existing key keeps that key's place in the column order.
			LinkedHashMap<String, String> columns = new LinkedHashMap<>(bean.getColumns());
			columns.put("c_gesnum", gesnum);
			columns.put("c_gesnam", gesnam);
			columns.put("c_setgesusr", usr_id);
			columns.put("c_setgesdat", new java.sql.Timestamp(System.currentTimeMillis()).toString());
			// The pool hands out connections in auto-commit mode, so each insert commits on its
			// own, and when a later insert fails the rows written before it stay.
			insert(dbManipulation, "tba_gescod", String.join(",", columns.keySet()), columns.values().toArray(new String[0]));
			if (bean.getStfnum() != null && !bean.getStfnum().trim().equals("")) {
				PreparedStatement ps = dbManipulation.prepareSQL("insert into tba_usrges (c_gesnum,c_stfnum,c_stfnam)"
						+ " values (?,?,(select max(c_stfnam) from ta_stfcod where c_stfnum=?))");
				ps.setString(1, gesnum);
				ps.setString(2, bean.getStfnum());
				ps.setString(3, bean.getStfnum());
				ps.executeUpdate();
			}
			// The contact row is skipped only when all four contact values are blank.
			if (!(connam + mailadd + telnum + phonenum).trim().equals(""))
				insert(dbManipulation, "tba_gesconman", "c_gesnum,c_connam,c_mailadd,c_telnum,c_phonenum,c_sex,c_headship,"
						+ "c_mainflg,c_myfile", gesnum, connam, mailadd, telnum, phonenum, sex, headship, mainflg, myFile);
			// Items are trimmed and empty ones dropped: "A, ,B" writes the rows A and B, and a
			// repeated item is written once per occurrence.
			for (String goods : (goo == null ? "" : goo).split(","))
				if (!goods.trim().equals(""))
					insert(dbManipulation, "tbr_geslikgoo", "c_gesnum,c_goo", gesnum, goods.trim());
			return "";
		} catch (Exception e) {
			System.out.println("CodSetSesBean-->addOneGes(): " + e.getMessage());
			return salmng.ExceptionHandle.exceptionHandle(3, e.getMessage());
		} finally {
			try {
				if (dbManipulation != null)
					dbManipulation.disConnect();
			} catch (SQLException e) {
				System.out.println("CodSetSesBean-->addOneGes(): " + e.getMessage());
			}
		}
	}

	/** Inserts one row; blank values are stored as NULL. */
	private static void insert(DBManipulation1 dbManipulation, String table, String names, String... values) throws SQLException {
		// Table and column names go into the SQL text as given and only the values are bound, one
		// ? each, so names and values must match in count and order.
		PreparedStatement ps = dbManipulation.prepareSQL("insert into " + table + " (" + names + ") values ("
				+ String.join(",", Collections.nCopies(values.length, "?")) + ")");
		for (int i = 0; i < values.length; i++)
			ps.setString(i + 1, values[i] == null || values[i].trim().equals("") ? null : values[i]);
		ps.executeUpdate();
	}
}
