/*
 * Recomputes a purchase order's received quantities from its stock-in lines, and then its header
 * status from those quantities, each as one SQL update. Run updOneManufactureSendqty before
 * updOneManufactureStatusBySendqty, because the status reads c_instockqty. Every update goes
 * through update, which opens a connection, binds the parameters in order, and prints and swallows
 * any error.
 */
package instock;

import common.db.DBManipulation1;
import common.utils.Utils;

import java.sql.PreparedStatement;

/**
 * Brings a purchase order (tbt_manufactureh, lines tbt_manufactured) up to date with the stock-in bills
 * received against it (tbt_instockh, lines tbt_instockd.c_orseqno = the order line's c_seqno).
 * The calls without a tenant work on the tenant of this bean's last updOneManufactureSendqty (DBA at first).
 */
public class InstockBean {
	/** Stock-in bills in these states count as received. */
	static final String RECEIVED = "('2','5','6','9')";
	/**
	 * Shared between calls: written by updOneManufactureSendqty and read by update, so one
	 * instance serves one tenant at a time.
	 */
	private String tenantID = "";

	public InstockBean() {
	}

	/** Each line's received quantity (c_instockqty): the quantities of the received stock-in lines made against it. */
	public void updOneManufactureSendqty(String tenantID, String manunum) {
		this.tenantID = tenantID;
		// A correlated subquery per line sums c_qty over the stock-in lines whose c_orseqno equals
		// this line's c_seqno and whose bill is in a RECEIVED state. isnull gives 0 when none
		// match; received lines of 30 and 20 give 50.
		update("update tbt_manufactured set c_instockqty=(select isnull(sum(d.c_qty),0) from tbt_instockd d,"
				+ " tbt_instockh h where d.c_instocknum=h.c_instocknum and d.c_orseqno=tbt_manufactured.c_seqno"
				+ " and h.c_status in " + RECEIVED + ") where c_mununum=?", manunum);
	}

	/**
	 * The status of an order being received (2 or 9): 2 while nothing is received, 9 while some lines still
	 * wait for goods (received less than c_otherqty), 3 when every line is received in full.
	 */
	public void updOneManufactureStatusBySendqty(String manunum) {
		// The cases are tried in order, with manunum bound to all three marks. If every line has
		// received 0, the status is '2'. With otherqty 100 and 50, receiving 100 and 20 gives '9',
		// and receiving 100 and 50 gives '3'. Orders in other states are left unchanged.
		update("update tbt_manufactureh set c_status=case"
				+ " when not exists(select 1 from tbt_manufactured where c_mununum=? and isnull(c_instockqty,0)<>0) then '2'"
				+ " when exists(select 1 from tbt_manufactured where c_mununum=? and isnull(c_instockqty,0)<isnull(c_otherqty,0)) then '9'"
				+ " else '3' end where c_manunum=? and c_status in ('2','9')", manunum, manunum, manunum);
	}

	/**
	 * Brings the shipment details' quantities up to date with the order. This project keeps no shipment
	 * details (no table of them is read by any class), so there is nothing to bring up to date.
	 */
	public void synchronizationShipmentQty(String manunum) {
	}

	private void update(String sql, Object... params) {
		DBManipulation1 dbManipulation = null;
		try {
			// Opens one connection per statement on the "usr" pool for the bean's tenant.
			dbManipulation = new DBManipulation1("usr", Utils.getTenantID(tenantID));
			PreparedStatement ps = dbManipulation.prepareSQL(sql);
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			ps.executeUpdate();
		} catch (Exception e) {
			System.out.println("InstockBean-->" + sql + ": " + e.getMessage());
		} finally {
			// Closing is guarded separately, so a failing disConnect is printed rather than
			// thrown.
			try {
				if (dbManipulation != null)
					dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("InstockBean: " + e.getMessage());
			}
		}
	}
}
