/*
 * Finds which mail or follow-up record owns a stored body id, and extracts the text of a mail
 * saved as an .eml file. ownerOfFirstBody is the shared lookup. It takes the first id of a quoted
 * IN list, runs a one-parameter query on the given pool, and returns the first column as trimmed
 * text. getMailBodyByEml parses the file with Jakarta Mail and walks its parts recursively through
 * text.
 */
package maillib;

import common.db.DBManipulation1;
import common.utils.Utils;

import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.internet.MimeMessage;

import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

/**
 * Where the bodies of the tenant's mails are kept.
 */
public class MailInfSesBean {

	public MailInfSesBean() {
	}

	/**
	 * The id of the mail whose body is the first of bodyIds, which locates the partition of ts_mailbody
	 * holding it; 0 when there is none. bodyIds is an SQL IN list already quoted: b1','b2.
	 */
	public int getidBybodyid(String tenantID, String bodyIds) {
		// Looks in ts_mail on the "enter" pool.
		String id = ownerOfFirstBody("enter", tenantID, "select c_id from ts_mail where c_bodyid=?", bodyIds);
		try {
			// The owner id arrives as text, so "" (nothing found or an error) fails to parse and
			// gives 0.
			return Integer.parseInt(id);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The id that the query (with one parameter: a body id) finds for the first id of bodyIds, an SQL IN
	 * list already quoted (b1','b2); "" when there is none.
	 */
	public static String ownerOfFirstBody(String pool, String tenantID, String sql, String bodyIds) {
		DBManipulation1 dbManipulation = null;
		try {
			dbManipulation = new DBManipulation1(pool, Utils.getTenantID(tenantID));
			PreparedStatement ps = dbManipulation.prepareSQL(sql);
			// Splitting on ',' takes b1 from b1','b2, and replacing '' by ' undoes SQL quote
			// doubling, so a''b','c binds a'b.
			ps.setString(1, bodyIds.split("','")[0].replace("''", "'"));
			ResultSet rs = ps.executeQuery();
			// Reads only the first matching row; a null column passes through nullToSpace and is
			// trimmed.
			return rs.next() ? Utils.nullToSpace(rs.getString(1)).trim() : "";
		} catch (Exception e) {
			System.out.println("MailInfSesBean-->" + sql + ": " + e.getMessage());
			// Any failure, including a null bodyIds, returns "", the same as a missing owner.
			return "";
		} finally {
			// A failing disConnect is printed, not thrown, so it cannot replace the value already
			// returned.
			try {
				if (dbManipulation != null)
					dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("MailInfSesBean: " + e.getMessage());
			}
		}
	}

	/** The body of the mail kept in the .eml file dirPath + fileName (of a multipart/alternative the richest form); "" when unreadable. */
	public String getMailBodyByEml(String tenantID, String dirPath, String fileName) {
		// dirPath and fileName are joined as they are, so dirPath needs its trailing separator.
		// try-with-resources closes the stream.
		try (InputStream in = new FileInputStream(dirPath + fileName)) {
			// An empty Properties session is enough because the message is only parsed, never
			// sent.
			return text(new MimeMessage(Session.getInstance(new Properties()), in));
		} catch (Exception e) {
			System.out.println("Error in MailInfSesBean-->getMailBodyByEml(" + dirPath + fileName + "): " + e.getMessage());
			return "";
		}
	}

	/** The text of a part: itself, the last form of a multipart/alternative, or the first part of another multipart. */
	private static String text(Part part) throws Exception {
		// Any text type, plain or HTML, returns its content as a string.
		if (part.isMimeType("text/*"))
			return part.getContent().toString();
		// Non-text leaf parts such as attachments give "".
		if (!part.isMimeType("multipart/*"))
			return "";
		Multipart multipart = (Multipart) part.getContent();
		// For multipart/alternative the last form is taken, so alternative(plain, html) yields the
		// HTML; any other multipart follows only part 0. An empty multipart throws, and
		// getMailBodyByEml turns that into "".
		return text(multipart.getBodyPart(part.isMimeType("multipart/alternative") ? multipart.getCount() - 1 : 0));
	}
}
