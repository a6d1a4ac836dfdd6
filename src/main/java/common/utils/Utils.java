/*
 * Static string helpers with no shared state. All of them treat null as "" except where a default
 * is given.
 */
package common.utils;

/**
 * Static helpers for request values, SQL literals and the text put into forms and JSON.
 */
public class Utils {

	/** The tenant id of a request: null or blank means "DBA". */
	public static String getTenantID(String tenantID) {
		return tenantID == null || tenantID.trim().equals("") ? "DBA" : tenantID.trim();
	}

	/** null becomes "". */
	public static String nullToSpace(String s) {
		return s == null ? "" : s;
	}

	/** null or blank becomes the default. */
	public static String nullToDefault(String s, String def) {
		// A non-blank value comes back untrimmed, unlike in getTenantID.
		return s == null || s.trim().equals("") ? def : s;
	}

	/** Makes a value safe inside a '...' SQL literal: a'b becomes a''b. null becomes "". */
	public static String pasteStr(String s) {
		return s == null ? "" : s.replace("'", "''");
	}

	/** A search value put into a '...' SQL literal, plain or inside like '%...%'. */
	public static String specCharInSQL(String s) {
		return pasteStr(s);
	}

	/** A search value put into a like '%...%' pattern. */
	public static String replaceFuzzy(String s) {
		// Trimming happens after escaping, so outer spaces are dropped from the pattern.
		return pasteStr(s).trim();
	}

	/** Makes a value safe inside a '...' JavaScript literal. */
	public static String specialChar(String s) {
		// Backslashes are doubled first, so the backslashes added before quotes are not doubled
		// again.
		return s == null ? "" : s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
	}

	/** Turns the entities that specialCharForXml writes back into the characters. */
	public static String specialReal(String s) {
		// &amp; is decoded last, so "&amp;lt;" becomes "&lt;" and not "<", which undoes exactly
		// one round of specialCharForXml.
		return s == null ? "" : s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#39;", "'").replace("&amp;", "&");
	}

	/** Escapes & < > " ' for XML and HTML. */
	public static String specialCharForXml(String s) {
		// & is escaped first so the entities written after it are not escaped again.
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	/** Escapes a value for a JSON string. null becomes "". */
	public static String replaceStrForJSON(String s) {
		if (s == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20)
					sb.append(String.format("\\u%04x", (int) c));
				else
					sb.append(c);
			}
		}
		return sb.toString();
	}

	/** A date or timestamp as its first ten characters (yyyy-MM-dd); empty stays empty. */
	public static String emptyStrReturn10LengthTimestamp(String s) {
		s = nullToSpace(s).trim();
		// Longer values are cut to their first ten characters; values of ten or fewer come back
		// trimmed but whole.
		return s.length() > 10 ? s.substring(0, 10) : s;
	}
}
