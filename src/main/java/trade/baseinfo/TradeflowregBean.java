/*
 * Answers two lookups on the flow tables with an empty tenant. Both go through a private helper
 * that prints any error and returns an empty list, so a failed query looks the same as a query
 * with no match.
 */
package trade.baseinfo;

import common.db.DBManipulation1;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The approval flows set up for each kind of flow (tbt_tradeflow: c_flowcode such as "contractflow", the flow's
 * number c_flownum, its users c_appusr) and the kinds' approval conditions (tbt_tradeappterm), in the tenant DBA.
 */
public class TradeflowregBean {

	public TradeflowregBean() {
	}

	/**
	 * The flow numbers of a kind that the user may start: flows whose users (c_appusr, user ids separated
	 * by commas) name the user, or that name nobody.
	 */
	public List getFlowListbystfnum(String usr_id, String flowcode) {
		List list = new ArrayList();
		// Wrapping both the list and the user in commas matches whole ids only. For example, user
		// "u1" against c_appusr "u12,u3" compares ",u12,u3," with "%,u1,%" and does not match.
		// isnull and + joining strings are SQL Server forms.
		for (Object row : query("select c_flownum from tbt_tradeflow where c_flowcode=?"
				+ " and (isnull(c_appusr,'')='' or ','+c_appusr+',' like ?)", flowcode, "%," + usr_id + ",%"))
			list.add(((ArrayList) row).get(0));
		return list;
	}

	/** The approval conditions of a kind of flow at a step (c_tacheseqno); null when it has none. */
	public Vector getTradeappterm(String flowcode, String tacheseqno) {
		ArrayList rows = query("select c_appterm from tbt_tradeappterm where c_flowcode=? and c_tacheseqno=?",
				flowcode, tacheseqno);
		Vector terms = new Vector();
		for (Object row : rows)
			terms.add(((ArrayList) row).get(0));
		// Returns null, not an empty Vector, when there are no conditions, so callers must check
		// for null.
		return terms.isEmpty() ? null : terms;
	}

	private ArrayList query(String sql, String param1, String param2) {
		try {
			// The column count is always 1, which fits only because both queries select a single
			// column.
			return DBManipulation1.query("usr", "", sql, 1, param1, param2);
		} catch (Exception e) {
			System.out.println("TradeflowregBean-->" + sql + ": " + e.getMessage());
			return new ArrayList();
		}
	}
}
