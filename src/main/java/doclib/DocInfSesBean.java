/*
 * Reads a stored mail body. The body id is passed to MailInfSesBean, whose returned number selects
 * the mailbody partition, and the text after the partition flag is returned.
 */
package doclib;

import common.db.DBManipulation1;
import common.utils.Utils;

import java.util.ArrayList;

import maillib.MailInfSesBean;

/**
 * Mail bodies kept in the database (ts_mailbody of the pool "mailbody").
 */
public class DocInfSesBean {
	/** Stands between a stored body's partition flag and the body itself. */
	private static final String PARTITION_FLAG = "-$-=entsoftmailbodypartitionflag=-$-";

	public DocInfSesBean() {
	}

	/** The body stored under bodyid (the text after its partition flag); "" when there is none. */
	public String getMailbodyByBodyid(String tenantID, String bodyid) {
		DBManipulation1 dbManipulation = null;
		try {
			tenantID = Utils.getTenantID(tenantID);
			// The lookup gets the id with its quotes doubled, while the query below binds the raw
			// id as a parameter.
			int id = new MailInfSesBean().getidBybodyid(tenantID, Utils.pasteStr(bodyid));
			dbManipulation = new DBManipulation1("mailbody", tenantID, id);
			ArrayList rows = dbManipulation.execSQL("select c_body from ts_mailbody where c_bodyid=?", 1, bodyid);
			String body = rows.isEmpty() ? "" : Utils.nullToSpace((String) ((ArrayList) rows.get(0)).get(0));
			int flag = body.indexOf(PARTITION_FLAG);
			// Only the first flag counts; a body without one is returned whole.
			return flag < 0 ? body : body.substring(flag + PARTITION_FLAG.length());
		} catch (Exception e) {
			System.out.println("Error in DocInfSesBean-->getMailbodyByBodyid: " + e.getMessage());
			// An error gives the same "" as a missing body; only the printed line tells them
			// apart.
			return "";
		} finally {
			try {
				if (dbManipulation != null)
					dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("DocInfSesBean: " + e.getMessage());
			}
		}
	}
}
