/*
 * Reads a customer's contact names from the "usr" pool.
 */
package postsample;

import common.db.DBManipulation1;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** Samples sent to customers; here the contact names of a customer. */
public class PostSampleSesBean {

	/** The names of the customer's contacts (tba_gesconman). */
	public Object getConnamArr(String tenantID, String gesnum) throws SQLException {
		// One entry per contact row, sorted by c_connam, with duplicate names kept; SQL errors
		// propagate to the caller.
		ArrayList names = new ArrayList();
		for (Object row : DBManipulation1.query("usr", tenantID,
				"select c_connam from tba_gesconman where c_gesnum=? order by c_connam", 1, gesnum))
			names.add(((List) row).get(0));
		return names;
	}
}
