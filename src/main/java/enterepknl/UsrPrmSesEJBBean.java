/*
 * Answers permission and user queries, and also provides the shared rows helper that the other
 * beans here call for parameterised queries. All module flags come from one query, modprm: it
 * selects c_modnum followed by the MODPRM columns, with null read as "F". getModprm, getAllModprm
 * and getHavRgtMod each reshape its rows. User lookups go either through renlaVo.Usr, with a
 * column map and a where map, or through rows directly. Database errors are printed and turned
 * into empty results.
 */
package enterepknl;

import common.db.DBManipulation1;
import common.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import renlaVo.Usr;

/**
 * Users and their permissions: the members of a permission group (ts_prmgrpdtl), a user's flags per
 * module (ts_usrmodprm) and the users themselves (ts_usr, read through renlaVo.Usr).
 */
public class UsrPrmSesEJBBean {
	/** The flags of a module, in the order getModprm gives them. */
	private static final String[] MODPRM = { "c_add", "c_upddpt", "c_dspdpt", "c_deldpt", "c_upd", "c_dsp", "c_del",
			"c_prn", "c_amt" };
	/** The user columns: id, name, staff number, department. */
	private static final String[] USRCOL = { "c_id", "c_nam", "c_stf_id", "c_dptcod" };
	/**
	 * Read only by getAllModprm, and so by getOneModprm; the other methods take the tenant as an
	 * argument.
	 */
	private String tenantID = "";

	public UsrPrmSesEJBBean() {
	}

	public UsrPrmSesEJBBean(String tenantID) {
		this.tenantID = tenantID;
	}

	/**
	 * The details of a permission group of one kind ('U' its users): a flat Vector of triples, member
	 * code, member name and group.
	 */
	public Vector getSubPrmGrpOrUsrDtl(String tenantID, String grpnum, Character kind) {
		// Flat: triple k sits at 3k to 3k+2, null entries become "" and the others are trimmed.
		Vector v = new Vector();
		// String.valueOf(Object) is chosen for a Character, so 'U' binds "U" and a null kind binds
		// the text "null".
		for (Object row : rows(tenantID, "select c_dtlnum,c_dtlnam,c_grpnum from ts_prmgrpdtl where c_grpnum=? and c_typ=?", 3,
				grpnum, String.valueOf(kind)))
			for (Object o : (List) row)
				v.add(o == null ? "" : o.toString().trim());
		return v;
	}

	/** A user's flags for a module (add, upddpt, dspdpt, deldpt, upd, dsp, del, prn, amt); empty when none. */
	public Vector getModprm(String usr_id, String modnum, String tenantID) {
		Vector v = new Vector();
		ArrayList rows = modprm(tenantID, usr_id, modnum);
		// modnum goes into a LIKE, so a value holding % or _ can match several modules, and only
		// the first in module order is used. subList(1, 10) drops c_modnum and keeps the nine
		// flags.
		if (rows.size() > 0)
			v.addAll(((List) rows.get(0)).subList(1, MODPRM.length + 1));
		return v;
	}

	/** One of the user's flags for a module, "F" when it is not granted. */
	public String getOneModprm(String usr_id, String modnum, String column) {
		// Loads every module's flags for the user and then picks one, so each call runs the full
		// query on the bean's own tenant.
		HashMap prm = (HashMap) getAllModprm(usr_id).get(modnum);
		// A module with no row, or a column not in MODPRM, gives "F"; stored nulls already arrive
		// as "F" from modprm.
		return prm == null || prm.get(column) == null ? "F" : (String) prm.get(column);
	}

	/** The user's flags of every module: module number to (flag column to "T"/"F"). */
	public HashMap getAllModprm(String usr_id) {
		HashMap all = new HashMap();
		for (Object row : modprm(tenantID, usr_id, "%")) {
			HashMap prm = new HashMap();
			for (int i = 0; i < MODPRM.length; i++)
				prm.put(MODPRM[i], ((List) row).get(i + 1));
			// Keyed by c_modnum as returned; a later row with the same module replaces the earlier
			// one.
			all.put(((List) row).get(0), prm);
		}
		return all;
	}

	/** The modules the user has permissions for. */
	public Collection getHavRgtMod(String tenantID, String usr_id) {
		ArrayList mods = new ArrayList();
		// Lists every module that has a ts_usrmodprm row for the user, whatever its flags, so a
		// row whose flags are all "F" still counts.
		for (Object row : modprm(tenantID, usr_id, "%"))
			mods.add(((List) row).get(0));
		return mods;
	}

	/** The active users: a flat list of four entries each, id, name, staff number and department. */
	public Collection getUsrLstActive(String tenantID) {
		// Passes the expression isnull(c_stopflg,'N') as the column key of Usr's where map, with
		// the value N.
		return usr(tenantID, "isnull(c_stopflg,'N')", "N");
	}

	/** The active users that match an SQL condition (" and ..."): rows of id, name, staff number, department. */
	public ArrayList getUsrLstByWhere(String tenantID, String where) {
		// The columns follow USRCOL in order, so each row holds four entries, and where is
		// appended after the active-user filter.
		return rows(tenantID, "select " + String.join(",", USRCOL) + " from ts_usr where isnull(c_stopflg,'N')='N' " + where,
				USRCOL.length);
	}

	/** A user by id: column name to value; empty when there is no such user. */
	public HashMap getUsrinfByusrid(String tenantID, String usr_id) {
		return usrinf(tenantID, "c_id", usr_id);
	}

	/** A user by staff number: column name to value; empty when there is no such user. */
	public HashMap getUsrinfBystfnum(String tenantID, String stfnum) {
		return usrinf(tenantID, "c_stf_id", stfnum);
	}

	private HashMap usrinf(String tenantID, String column, String value) {
		HashMap hm = new HashMap();
		ArrayList al = usr(tenantID, column, value);
		// The flat list from usr is read by position against USRCOL, so only the first user's four
		// values are used. A short list fills only the keys it reaches.
		for (int i = 0; i < USRCOL.length && i < al.size(); i++)
			hm.put(USRCOL[i], al.get(i));
		return hm;
	}

	/** The USRCOL values of the users where column = value, flat. */
	private ArrayList usr(String tenantID, String column, String value) {
		// LinkedHashMap keeps the USRCOL order, which usrinf relies on when it reads the result by
		// position.
		LinkedHashMap cols = new LinkedHashMap();
		for (String c : USRCOL)
			cols.put(c, c);
		HashMap where = new HashMap();
		where.put(column, value);
		HashMap map = new HashMap();
		map.put("column", cols);
		map.put("strwhere", where);
		// The normalised tenant is given both in the map and to the Usr constructor.
		map.put("tenantID", Utils.getTenantID(tenantID));
		return new Usr(Utils.getTenantID(tenantID)).selectData(map);
	}

	/** Rows of module number and flags (null read as "F") of the user's modules like modnum. */
	private ArrayList modprm(String tenantID, String usr_id, String modnum) {
		// Builds c_modnum,isnull(c_add,'F'),… so each row has MODPRM.length + 1 = 10 entries.
		String cols = "c_modnum";
		for (String c : MODPRM)
			cols += ",isnull(" + c + ",'F')";
		// modnum is bound to a LIKE, so "%" returns every module and a plain number returns only
		// that one, sorted by module number.
		return rows(tenantID, "select " + cols + " from ts_usrmodprm where c_usr_id=? and c_modnum like ? order by c_modnum",
				MODPRM.length + 1, usr_id, modnum);
	}

	/** The rows of a query on the tenant's tables of the "enter" pool, its ? marks taking params. */
	static ArrayList rows(String tenantID, String sql, int n, String... params) {
		// Package-visible shorthand that fixes the pool to "enter".
		return rows("enter", tenantID, sql, n, params);
	}

	/** The rows of a query on a pool, its ? marks taking params; empty when it fails. */
	public static ArrayList rows(String pool, String tenantID, String sql, int n, String... params) {
		try {
			// The tenant is normalised through Utils.getTenantID. In every call here, n equals the
			// number of selected columns.
			return DBManipulation1.query(pool, Utils.getTenantID(tenantID), sql, n, (Object[]) params);
		} catch (Exception e) {
			// The error is printed and an empty list returned, so callers cannot tell a failure
			// from no rows.
			System.out.println("enterepknl-->" + sql + ": " + e.getMessage());
			return new ArrayList();
		}
	}
}
