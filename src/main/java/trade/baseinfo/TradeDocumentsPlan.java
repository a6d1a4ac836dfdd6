/*
 * Reads a bill's plan tasks for a tenant and fills null columns with "". It formats the two date
 * columns in place and returns the rows as a Vector.
 */
package trade.baseinfo;

import common.db.DBManipulation1;
import common.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

/** The work plan (documents plan) of a bill: its tasks, in the order of c_seqno. */
public class TradeDocumentsPlan {

	/**
	 * Rows [seq no, task no, title, description, start date, end date, person in charge, his staff number,
	 * handling notes, finish status], "" where not set; billType "C" is a sales contract.
	 */
	public Vector getDocumentPlan(String tenantID, String billno, String billType) throws SQLException {
		// 10 is the number of selected columns, and the loop below relies on it.
		ArrayList rows = DBManipulation1.query("usr", tenantID, "select c_seqno,c_sernum,c_title,c_body,c_bday,c_eday,"
				+ "c_stfnam,c_stfnum,c_ex4,c_finista from tbt_documentsplan where c_billno=? and c_billtype=? "
				+ "order by c_seqno", 10, billno, billType);
		// Every column first goes through nullToSpace, then columns 4 and 5 (start date and end
		// date) also go through the date helper, the same pattern as
		// SaleConSesBean.getAlertsBeans.
		for (Object row : rows)
			for (int i = 0; i < 10; i++) {
				String value = Utils.nullToSpace((String) ((ArrayList) row).get(i));
				((ArrayList) row).set(i, i == 4 || i == 5 ? Utils.emptyStrReturn10LengthTimestamp(value) : value);
			}
		return new Vector(rows);
	}
}
