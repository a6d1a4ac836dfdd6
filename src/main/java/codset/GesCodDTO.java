/*
 * Collects a customer's tba_gescod column values under their column names, in the order the
 * setters are called. The form's remaining values are held in plain fields.
 * CodSetSesBean.addOneGes copies the map and inserts one column per entry, so every entry set here
 * becomes a column of the new row.
 */
package codset;

import java.util.LinkedHashMap;

/**
 * A customer as the add form fills it in: the values of the tba_gescod columns by column name
 * (mail audit flag: c_audflg), and the form's other values.
 */
public class GesCodDTO {
	/**
	 * Insertion-ordered, so the INSERT's columns follow the order of each setter's first call.
	 * Calling a setter again replaces the value but keeps its place.
	 */
	private final LinkedHashMap<String, String> columns = new LinkedHashMap<>();
	/**
	 * Of these, only stfnum is read in this class, through getStfnum; the others have setters
	 * alone.
	 */
	private String tenantID, c_conduty, codedit, fgstfnum, stfnum, id, addstate;

	/** The tba_gescod columns set so far, by column name, in the order they were set. */
	public LinkedHashMap<String, String> getColumns() {
		// Hands out the live map rather than a copy, so a caller's changes change this bean;
		// addOneGes copies it before adding its own values.
		return columns;
	}

	/** The salesperson (staff number) of the customer. */
	public String getStfnum() {
		// addOneGes writes a salesperson row only when this is neither null nor blank.
		return stfnum;
	}

	/**
	 * addOneGes replaces this value with its own gesnum argument, and likewise the name set by
	 * setC_gesnam.
	 */
	public void setC_gesnum(String v) { columns.put("c_gesnum", v); }
	public void setC_gesnam(String v) { columns.put("c_gesnam", v); }
	/**
	 * Each c_ setter stores its value under the column of the same name, null included, and insert
	 * later writes null like a blank value, as NULL.
	 */
	public void setC_reg(String v) { columns.put("c_reg", v); }
	public void setC_add(String v) { columns.put("c_add", v); }
	public void setC_pos(String v) { columns.put("c_pos", v); }
	public void setC_tratel(String v) { columns.put("c_tratel", v); }
	public void setC_conmbl(String v) { columns.put("c_conmbl", v); }
	public void setC_eml(String v) { columns.put("c_eml", v); }
	public void setC_ecopro(String v) { columns.put("c_ecopro", v); }
	public void setC_bnkacc(String v) { columns.put("c_bnkacc", v); }
	public void setC_opnbnk(String v) { columns.put("c_opnbnk", v); }
	public void setC_taxnum(String v) { columns.put("c_taxnum", v); }
	public void setC_hlpmrk(String v) { columns.put("c_hlpmrk", v); }
	public void setC_oth(String v) { columns.put("c_oth", v); }
	public void setC_gestyp(String v) { columns.put("c_gestyp", v); }
	public void setC_geslev(String v) { columns.put("c_geslev", v); }
	public void setC_gessrc(String v) { columns.put("c_gessrc", v); }
	public void setC_gesind(String v) { columns.put("c_gesind", v); }
	public void setC_gestrkdft(String v) { columns.put("c_gestrkdft", v); }
	public void setC_gestrk(String v) { columns.put("c_gestrk", v); }
	/**
	 * The extension columns c_ex1 to c_ex32 enter the map only when their setters are called; an
	 * unset one is left out of the INSERT rather than written as NULL.
	 */
	public void setC_ex1(String v) { columns.put("c_ex1", v); }
	public void setC_ex2(String v) { columns.put("c_ex2", v); }
	public void setC_ex3(String v) { columns.put("c_ex3", v); }
	public void setC_ex4(String v) { columns.put("c_ex4", v); }
	public void setC_ex5(String v) { columns.put("c_ex5", v); }
	public void setC_ex6(String v) { columns.put("c_ex6", v); }
	public void setC_ex7(String v) { columns.put("c_ex7", v); }
	public void setC_ex8(String v) { columns.put("c_ex8", v); }
	public void setC_ex9(String v) { columns.put("c_ex9", v); }
	public void setC_ex10(String v) { columns.put("c_ex10", v); }
	public void setC_ex11(String v) { columns.put("c_ex11", v); }
	public void setC_ex12(String v) { columns.put("c_ex12", v); }
	public void setC_ex13(String v) { columns.put("c_ex13", v); }
	public void setC_ex14(String v) { columns.put("c_ex14", v); }
	public void setC_ex15(String v) { columns.put("c_ex15", v); }
	public void setC_ex16(String v) { columns.put("c_ex16", v); }
	public void setC_ex17(String v) { columns.put("c_ex17", v); }
	public void setC_ex18(String v) { columns.put("c_ex18", v); }
	public void setC_ex19(String v) { columns.put("c_ex19", v); }
	public void setC_ex20(String v) { columns.put("c_ex20", v); }
	public void setC_ex21(String v) { columns.put("c_ex21", v); }
	public void setC_ex22(String v) { columns.put("c_ex22", v); }
	public void setC_ex23(String v) { columns.put("c_ex23", v); }
	public void setC_ex24(String v) { columns.put("c_ex24", v); }
	public void setC_ex25(String v) { columns.put("c_ex25", v); }
	public void setC_ex26(String v) { columns.put("c_ex26", v); }
	public void setC_ex27(String v) { columns.put("c_ex27", v); }
	public void setC_ex28(String v) { columns.put("c_ex28", v); }
	public void setC_ex29(String v) { columns.put("c_ex29", v); }
	public void setC_ex30(String v) { columns.put("c_ex30", v); }
	public void setC_ex31(String v) { columns.put("c_ex31", v); }
	public void setC_ex32(String v) { columns.put("c_ex32", v); }
	public void setC_web(String v) { columns.put("c_web", v); }
	public void setC_othereml(String v) { columns.put("c_othereml", v); }
	public void setC_gesothereml(String v) { columns.put("c_gesothereml", v); }
	public void setC_gesprop(String v) { columns.put("c_gesprop", v); }
	public void setC_priceterms(String v) { columns.put("c_priceterms", v); }
	public void setC_paymode(String v) { columns.put("c_paymode", v); }
	public void setC_cursys(String v) { columns.put("c_cursys", v); }
	public void setC_tranmode(String v) { columns.put("c_tranmode", v); }
	public void setC_destport(String v) { columns.put("c_destport", v); }
	public void setC_searchkeywords(String v) { columns.put("c_searchkeywords", v); }
	public void setC_concerns(String v) { columns.put("c_concerns", v); }
	public void setC_firsttransactionamt(String v) { columns.put("c_firsttransactionamt", v); }
	public void setC_firsttransactiontime(String v) { columns.put("c_firsttransactiontime", v); }
	public void setC_gesnamshort(String v) { columns.put("c_gesnamshort", v); }
	public void setC_credit(String v) { columns.put("c_credit", v); }
	/**
	 * These setters drop the c_ from their names but still write the c_ column: setGesother fills
	 * c_gesother and setGestel fills c_gestel.
	 */
	public void setGesother(String v) { columns.put("c_gesother", v); }
	public void setConmanother(String v) { columns.put("c_conmanother", v); }
	public void setGestel(String v) { columns.put("c_gestel", v); }
	public void setMailauth(String v) { columns.put("c_audflg", v); }
	public void setHotges(String v) { columns.put("c_hotges", v); }
	/**
	 * The setters from here on keep their values out of the column map, so these values never
	 * reach tba_gescod.
	 */
	public void setTenantID(String v) { tenantID = v; }
	public void setC_conduty(String v) { c_conduty = v; }
	public void setCodedit(String v) { codedit = v; }
	public void setFgstfnum(String v) { fgstfnum = v; }
	public void setStfnum(String v) { stfnum = v; }
	public void setId(String v) { id = v; }
	public void setAddstate(String v) { addstate = v; }
}
