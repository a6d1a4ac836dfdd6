/*
 * Reads a sales contract and the records tied to it, passing the contract or bill number as the
 * query argument, and repackages the rows into the Vector and HashMap shapes that callers expect.
 * Every query goes through DBManipulation1.query with the count of selected columns. Paged lists
 * are cut in memory by DBManipulation1.page. The private vct helper gives several methods a common
 * "vct"/"allCount" map. No state is shared between calls except the tenant fixed at construction.
 */
package salecontract;

import common.db.DBManipulation1;
import common.utils.Utils;

import enterepknl.UsrPrmSesEJBBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Sales contracts ("业务函"): header, lines, cost calculation, collection plan, history, alerts and the
 * approval step of a bill. Methods without a tenant argument use the bean's tenant ("" for DBA).
 */
public class SaleConSesBean {
	/** The header columns, in the order of getOneSalecontracth's vector. */
	static final String HEADER = "c_contractnum,c_gesnum,c_gesnam,c_stfnum,c_subdate,c_subadd,c_cursys,c_amt,"
			+ "c_shipdate,c_ordernum,c_stfnam,c_followman,c_pricecond,c_loadport,c_mark,c_destport,c_transport,"
			+ "c_tranship,c_packterms,c_checkterms,c_inseterms,c_tranterms,c_payterms,c_claimterms,c_paymode,c_status,"
			+ "c_remark,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_ex6,c_ex7,c_ex8,c_ex9,c_ex10,c_overrate,c_prepayrate,"
			+ "c_shipfee,c_insurefee,c_otherfee,c_commisionrate,c_discrate,c_rmbamt,c_exrate,c_middlemun,c_filename,"
			+ "c_picturemark,c_sidemark,c_picturesidemark,c_picturemarkpath,c_picturesidemarkpath,c_deptnam,"
			+ "c_qualityterms,c_consiterms,c_exprterms,c_customterm1,c_customterm2,c_customterm3,c_customterm4,"
			+ "c_customterm5,c_creman,c_updman,c_upddate,c_periods,c_dptcod,c_clsnum,c_gesadd,c_conman,c_createdate,"
			+ "c_validdate,c_tradetype,c_customfees1,c_customfees2,c_customfees3,c_customfees4,c_customfees5";
	/**
	 * Only getOneSalecontracth and getoneCostcalculator read this field. The other query methods
	 * take their own tenantID argument, which shadows it.
	 */
	private String tenantID = "";

	public SaleConSesBean() {
	}

	public SaleConSesBean(String tenantID) {
		this.tenantID = tenantID;
	}

	/** The header of a contract as a Vector of the HEADER values ("" where not set); empty when there is none. */
	public Object getOneSalecontracth(String contractnum) throws SQLException {
		Vector vector = new Vector();
		// 78 is the number of names in HEADER. Every query in this class passes the count of its
		// selected columns, so the count must change whenever HEADER does.
		ArrayList rows = DBManipulation1.query("usr", tenantID,
				"select " + HEADER + " from tbt_salecontracth where c_contractnum=?", 78, contractnum);
		// Only the first returned row is used. Nulls become "" so that every position still lines
		// up with HEADER. A contract with no header yields an empty Vector rather than null.
		if (rows.size() > 0)
			for (Object value : (ArrayList) rows.get(0))
				vector.add(value == null ? "" : value);
		return vector;
	}

	/** The user's amount permission of a module (its c_amt flag, "T" granted); "" when the user has no flags there. */
	public String getGoodJurisdiction(String usr_id, String modnum, String tenantID) {
		Vector prm = new UsrPrmSesEJBBean(tenantID).getModprm(usr_id, modnum, tenantID);
		// Index 8 is read only when the vector has at least nine entries. A shorter vector,
		// including an empty one, gives "".
		return prm.size() > 8 ? (String) prm.get(8) : "";
	}

	/** "costRecord": the contract's cost calculation, every value null when it has none. */
	public HashMap getoneCostcalculator(String contractnum) throws SQLException {
		// The query selects the 40 names of COLUMNS, which must match the 40 slots that
		// SaleCostcalculatorData fills. The filter c_type='C' keeps only the sales-contract
		// calculation for this bill number.
		ArrayList rows = DBManipulation1.query("usr", tenantID, "select " + SaleCostcalculatorData.COLUMNS
				+ " from tbt_costcalculator where c_billno=? and c_type='C'", 40, contractnum);
		HashMap hm = new HashMap();
		// With no row, the data object is built from null, so "costRecord" is always present and
		// its getters all return null.
		hm.put("costRecord", new SaleCostcalculatorData(rows.isEmpty() ? null : (List) rows.get(0)));
		return hm;
	}

	/** "record": the contract's collection plan, PlanGatherBeans in the order of c_seqno. */
	public HashMap getPlanGatherBeans(String tenantID, String contractnum) throws SQLException {
		ArrayList beans = new ArrayList();
		for (Object o : DBManipulation1.query("usr", tenantID, "select c_gathertype,c_plandate,c_planamt,c_remark "
				+ "from tbt_gatherplan where c_contractnum=? order by c_seqno", 4, contractnum)) {
			ArrayList row = (ArrayList) o;
			PlanGatherBean bean = new PlanGatherBean();
			bean.gathertype = (String) row.get(0);
			// Only the planned date goes through Utils.emptyStrReturn10LengthTimestamp. The other
			// three columns are kept as read, nulls included, unlike in getAlertsBeans.
			bean.plandate = Utils.emptyStrReturn10LengthTimestamp((String) row.get(1));
			bean.planamt = (String) row.get(2);
			bean.remark = (String) row.get(3);
			beans.add(bean);
		}
		HashMap hm = new HashMap();
		hm.put("record", beans);
		return hm;
	}

	/** The modification history of a bill of a module: "vct" rows [version, user, note, date], "allCount". */
	public HashMap getmodify(String modnum, String billno, String tenantID) throws SQLException {
		return vct(DBManipulation1.query("usr", tenantID, "select c_version,c_user,c_content,c_modifydate "
				+ "from tbt_modifyrecord where c_modnum=? and c_billno=? order by c_modifydate", 4, modnum, billno));
	}

	/** "record": the contract's alerts, rows [id, topic, execution date, content, reminder date, remark, shared with purchasing]. */
	public HashMap getAlertsBeans(String tenantID, String contractnum) throws SQLException {
		ArrayList rows = DBManipulation1.query("usr", tenantID, "select c_alertid,c_topics,c_impdate,c_coare,c_tipdate,"
				+ "c_remark,c_sharpur from tbt_salecontractalert where c_contractnum=? order by c_alertid", 7, contractnum);
		// Rows are changed in place. Every column first goes through nullToSpace, then columns 2
		// and 4 (execution date and reminder date) also go through the date helper.
		for (Object row : rows)
			for (int i = 0; i < 7; i++) {
				String value = Utils.nullToSpace((String) ((ArrayList) row).get(i));
				((ArrayList) row).set(i, i == 2 || i == 4 ? Utils.emptyStrReturn10LengthTimestamp(value) : value);
			}
		HashMap hm = new HashMap();
		hm.put("record", rows);
		return hm;
	}

	/**
	 * One page of the contract's lines: "vct" rows [c_seqno, the values of colnums ("" for null)], in the order
	 * of c_seqno; "allCount" the number of lines. pageMSG holds pageCount and pageIndex.
	 */
	public HashMap getContractDNew(String tenantID, String contractnum, String[] colnums, HashMap pageMSG)
			throws SQLException {
		ArrayList rows = DBManipulation1.query("usr", tenantID, "select c_seqno," + String.join(",", colnums)
				+ " from tbt_salecontractd where c_contractnum=? order by c_seqno", colnums.length + 1, contractnum);
		HashMap hm = vct(DBManipulation1.page(rows, (Integer) pageMSG.get("pageCount"), (Integer) pageMSG.get("pageIndex")));
		for (Object row : (Vector) hm.get("vct"))
			((ArrayList) row).replaceAll(value -> Utils.nullToSpace((String) value));
		// vct set allCount to the size of the page. For example, 25 lines in pages of 10 give at
		// most 10 rows in "vct", but this line makes allCount "25".
		hm.put("allCount", String.valueOf(rows.size()));
		return hm;
	}

	/** The current approval step of a bill in a flow: "appman" the pending approvers, "tachename", "msg". */
	public HashMap getAppmanAndTachename(String tenantID, String billno, String flowcode) throws SQLException {
		// Rows flagged '2' are skipped. Because the highest c_tacheseqno comes first, the first
		// row is the latest remaining step.
		ArrayList rows = DBManipulation1.query("usr", tenantID, "select c_pendingappman,c_tachename,c_movemsg "
				+ "from tbt_tradeflowmove where c_billno=? and c_flowcode=? and (c_flowflag is null or c_flowflag<>'2') "
				+ "order by c_tacheseqno desc", 3, billno, flowcode);
		// With no step, three empty values stand in, so the three keys are always filled.
		ArrayList row = rows.isEmpty() ? new ArrayList(List.of("", "", "")) : (ArrayList) rows.get(0);
		HashMap hm = new HashMap();
		hm.put("appman", Utils.nullToSpace((String) row.get(0)));
		hm.put("tachename", Utils.nullToSpace((String) row.get(1)));
		hm.put("msg", Utils.nullToSpace((String) row.get(2)));
		return hm;
	}

	/**
	 * Copies the rows into a new Vector and stores the count as a String. For example, 3 rows give
	 * allCount "3".
	 */
	private static HashMap vct(ArrayList rows) {
		HashMap hm = new HashMap();
		hm.put("vct", new Vector(rows));
		hm.put("allCount", String.valueOf(rows.size()));
		return hm;
	}
}
