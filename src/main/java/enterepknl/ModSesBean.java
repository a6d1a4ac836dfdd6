/*
 * Reads module column definitions, saved query conditions, product category groups and per-column
 * formulas. Every query goes through UsrPrmSesEJBBean.rows, which binds the parameters, normalises
 * the tenant and returns an empty list on any failure, so callers never see an exception. The
 * getColPrpViaModNum overloads all narrow down to the six-argument one. Only excQryEx uses the
 * tenant held by the instance; the other methods take the tenant as an argument.
 */
package enterepknl;

import common.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import renlaVo.Tscustomformulas;

/**
 * The modules' columns (ts_moddspqry: captions, table, input and data types, flags), their saved query
 * conditions (ts_qrycnd) and formulas, and the category groups of the products.
 */
public class ModSesBean {
	/**
	 * A column row, by index: 0 module, 1 default caption, 2 caption, 3 shown, 4 form order, 5 grid order,
	 * 6 category group, 7 set flag, 8-10 unused, 11 table, 12 column, 13 unused, 14 required, 15 input
	 * type, 16 data type, 17 editable, 18 length, 19 open (never null), 20 main flag, 21 English
	 * caption, 22 code list.
	 */
	private static final String COLPRP = "select c_modnum,c_coldftnam,c_colcurnam,c_dsplbl,c_ord,c_qryord,c_clsnum,c_setflg,"
			+ "null,null,null,c_tabnam,c_colnum,null,c_mustflg,c_inputtyp,c_datatyp,c_editflg,c_length,"
			+ "isnull(c_openflg,'N'),c_mainflg,c_colenam,c_cdslstid from ts_moddspqry where c_modnum=? and isnull(c_clsnum,'')=? ";
	/**
	 * The tenant that excQryEx queries; the public lookups use their own tenantID argument
	 * instead.
	 */
	private String tenantID = "";

	public ModSesBean() {
	}

	public ModSesBean(String tenantID) {
		this.tenantID = tenantID;
	}

	/** All the columns of a module, in the order of orderCol. */
	public ArrayList getColPrpViaModNum(String tenantID, String modnum, String orderCol) {
		// Passes "" for kind, where and group, so only the module's ungrouped columns come back,
		// unfiltered.
		return getColPrpViaModNum(tenantID, modnum, orderCol, "", "");
	}

	/** The columns of a module that meet where (" and ..."), in the order of orderCol. */
	public ArrayList getColPrpViaModNum(String tenantID, String modnum, String orderCol, String kind, String where) {
		return getColPrpViaModNum(tenantID, modnum, orderCol, kind, where, "");
	}

	/**
	 * The same for the columns of a category group (root; "" or null the module's own columns). kind
	 * ("total" or "") selects no other rows.
	 */
	public ArrayList getColPrpViaModNum(String tenantID, String modnum, String orderCol, String kind, String where,
			String root) {
		// where and orderCol are pasted into the SQL as text, while modnum fills c_modnum=? and
		// the trimmed group fills isnull(c_clsnum,'')=?, in that order. Each row holds the 23
		// entries laid out in COLPRP's comment, so " G01 " and "G01" select the same group.
		return UsrPrmSesEJBBean.rows(tenantID, COLPRP + where + " order by " + orderCol, 23, modnum,
				Utils.nullToSpace(root).trim());
	}

	/** The category groups: a flat list of triples, category number, name and inner code (four characters). */
	public List getclsList(String tenantID) {
		// Flattens the rows into one list, so group k sits at indexes 3k, 3k+1 and 3k+2.
		ArrayList al = new ArrayList();
		// Uses the "usr" pool, unlike the module queries here on "enter", and keeps only inner
		// codes four characters long, sorted by that code.
		for (Object row : UsrPrmSesEJBBean.rows("usr", tenantID,
				"select c_clsnum,c_clsnam,c_clsinnnum from tba_goocls where length(c_clsinnnum)=4 order by c_clsinnnum", 3))
			for (Object o : (List) row)
				al.add(Utils.nullToSpace((String) o));
		return al;
	}

	/** The query conditions saved for a module and user ("" for everyone): rows of module, name, condition (" and ..."). */
	public ArrayList getQrycnd(String tenantID, String modnum, String usr_id) {
		// A null usr_id goes through nullToSpace before binding, so no null parameter reaches the
		// query.
		return UsrPrmSesEJBBean.rows(tenantID,
				"select c_modnum,c_cndnam,c_cnd from ts_qrycnd where c_modnum=? and isnull(c_usr_id,'')=?", 3, modnum,
				Utils.nullToSpace(usr_id));
	}

	/** Whether a column (such as splnam, gesnam) of a module is shown: its shown flag, "Y" when unset. */
	public String getVisibilityInfoByCol(String tenantID, String modnum, String usr_id, String colnum) {
		// If the module lists the column more than once, only the first row returned is used.
		ArrayList al = UsrPrmSesEJBBean.rows(tenantID,
				"select isnull(c_dsplbl,'Y') from ts_moddspqry where c_modnum=? and c_colnum=?", 1, modnum, colnum);
		// No row, or a failed query that gives an empty list, also yields "Y", so an unknown
		// column counts as shown.
		return al.size() > 0 ? (String) ((List) al.get(0)).get(0) : "Y";
	}

	/** The columns of a module (such as T0115H) under key "result". */
	public HashMap excQryEx(String modnum) {
		HashMap hm = new HashMap();
		// Sorted by c_ord, the form order, with no extra condition.
		hm.put("result", getColPrpViaModNum(tenantID, modnum, "c_ord"));
		return hm;
	}

	/** The formulas of a module's columns, as Tscustomformulas.getFormulas gives them. */
	public HashMap getCustomFormulasByModnum(String tenantID, String modnum) {
		// getFormulas takes its arguments as a map with the keys tenantID and modId.
		HashMap<String, String> hs = new HashMap<String, String>();
		hs.put("tenantID", Utils.nullToSpace(tenantID));
		hs.put("modId", modnum);
		return new Tscustomformulas().getFormulas(hs);
	}
}
