/*
 * Answers department and staff questions from the "usr" pool through one private helper that binds
 * a single parameter. The three member lookups share members. It first collects the department's
 * staff numbers, then either returns them or maps them through a flat user list. Finally it joins
 * the values into a comma-separated list of quoted SQL literals.
 */
package enterepusr;

import common.db.DBManipulation1;
import common.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Staff (ta_stfcod, with their department c_dptcod), departments (ta_dptcod) and their managers (ta_dptman:
 * c_dptcod, c_manager = the manager's name).
 * A blank tenant argument means the bean's own tenant.
 */
public class EntUsrSesBean {
	/**
	 * The fallback tenant for rows; members always relies on it because it passes "".
	 */
	private String tenantID = "";

	public EntUsrSesBean() {
	}

	public EntUsrSesBean(String tenantID) {
		this.tenantID = tenantID;
	}

	/** The departments managed by the named person: "Record" holds rows [c_dptcod, c_dptnam], empty when none. */
	public HashMap getDptmanager(String tenantID, String stfnam) {
		HashMap hm = new HashMap();
		// The left join keeps a managed department even when ta_dptcod has no row for it; its name
		// then comes back null.
		hm.put("Record", rows(tenantID, "select m.c_dptcod,d.c_dptnam from ta_dptman m left join ta_dptcod d on d.c_dptcod=m.c_dptcod"
				+ " where m.c_manager=?", stfnam));
		return hm;
	}

	/** The department of a staff member: [c_dptcod, c_dptnam], empty when the staff number is unknown. */
	public Object getDptNumAndNamViaStfNum(String tenantID, String stfnum) {
		ArrayList rows = rows(tenantID, "select s.c_dptcod,d.c_dptnam from ta_stfcod s left join ta_dptcod d"
				+ " on d.c_dptcod=s.c_dptcod where s.c_stfnum=?", stfnum);
		// Only the first row is used, copied into a new Vector.
		return rows.isEmpty() ? new Vector() : new Vector((ArrayList) rows.get(0));
	}

	/** The staff numbers of a department as quoted SQL literals ('S01','S02'); "" when it has none. */
	public String getStfnum(String dptcod) {
		return members(dptcod, null, 0);
	}

	/** The names of the active users (usrLst: usr_id, name, stfnum, ... by fours) whose staff belong to the department. */
	public String getStfnam(String dptcod, List usrLst) {
		return members(dptcod, usrLst, 1);
	}

	/** The user ids of the active users whose staff belong to the department. */
	public String getStfcode(String dptcod, List usrLst) {
		return members(dptcod, usrLst, 0);
	}

	/** The department's staff numbers, or the entry at offset of each user in usrLst whose staff number is one of them. */
	private String members(String dptcod, List usrLst, int offset) {
		List stfnums = new ArrayList();
		// The staff numbers are trimmed so they compare equal to the trimmed numbers taken from
		// usrLst.
		for (Object row : rows("", "select c_stfnum from ta_stfcod where c_dptcod=?", dptcod))
			stfnums.add(((ArrayList) row).get(0).toString().trim());
		List values = stfnums;
		if (usrLst != null) {
			values = new ArrayList();
			// usrLst is read in steps of four: entry i is the user id, i+1 the name and i+2 the
			// staff number. A trailing group too short to hold a staff number is skipped.
			for (int i = 0; i + 2 < usrLst.size(); i += 4)
				if (usrLst.get(i + 2) != null && stfnums.contains(usrLst.get(i + 2).toString().trim()))
					values.add(usrLst.get(i + offset));
		}
		StringBuilder sb = new StringBuilder();
		for (Object value : values)
			if (value != null)
				sb.append(sb.length() > 0 ? "," : "").append("'").append(Utils.pasteStr(value.toString().trim())).append("'");
		return sb.toString();
	}

	/** The rows of a query with one parameter, on the given tenant or the bean's own. */
	private ArrayList rows(String tenantID, String sql, String param) {
		try {
			// A null or blank tenantID falls back to this.tenantID before Utils.getTenantID
			// normalises it.
			return DBManipulation1.query("usr", Utils.getTenantID(
					tenantID == null || tenantID.trim().equals("") ? this.tenantID : tenantID), sql, 2, param);
		} catch (Exception e) {
			// The error is printed and an empty list returned, which callers read as no rows.
			System.out.println("EntUsrSesBean-->" + sql + ": " + e.getMessage());
			return new ArrayList();
		}
	}
}
