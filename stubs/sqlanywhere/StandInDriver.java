/*
 * Stand-in for the SAP SQL Anywhere JDBC driver, which can't be had here.
 * URLs "jdbc:sqlanywhere:<rest>" open the H2 database "jdbc:h2:<rest>" (run it in MODE=MSSQLServer).
 * Before H2 sees a statement, the dialect constructs that the project's SQL uses and H2 lacks are
 * rewritten: "top n start at m", "if .. then .. else .. endif", "*=" / "=*" outer joins,
 * "update .. from", "delete t where", select-list aliases used again in the same select list,
 * isnull(x,'') compared with a number or read as text. Parameter marks are numbered (?1, ?2, ...), so that
 * a select-list alias copied with its expression keeps its parameters. Result column names come back in
 * lower case, as the project's SQL writes them and SQL Anywhere gives them (H2 gives them in upper case).
 * DATEFORMAT and STRING become Java functions of the database.
 */
package sqlanywhere;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInDriver implements Driver {
	static final String PREFIX = "jdbc:sqlanywhere:";
	static final Set<String> SQL_METHODS = Set.of("prepareStatement", "prepareCall", "nativeSQL",
			"execute", "executeQuery", "executeUpdate", "executeLargeUpdate", "addBatch");

	static {
		try {
			DriverManager.registerDriver(new StandInDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		Connection h2 = new org.h2.Driver().connect("jdbc:h2:" + url.substring(PREFIX.length()), info);
		try (Statement st = h2.createStatement()) {
			st.execute("create alias if not exists DATEFORMAT for \"sqlanywhere.StandInDriver.dateformat\"");
			st.execute("create alias if not exists STRING for \"sqlanywhere.StandInDriver.string\"");
		}
		return (Connection) wrap(h2, Connection.class);
	}

	static Object wrap(Object target, Class<?> type) {
		InvocationHandler handler = (proxy, method, args) -> {
			if (args != null && args.length > 0 && args[0] instanceof String && SQL_METHODS.contains(method.getName()))
				args[0] = rewrite((String) args[0]);
			try {
				Object result = method.invoke(target, args);
				if ((result instanceof Statement || result instanceof ResultSet || result instanceof ResultSetMetaData)
						&& method.getReturnType().isInterface())
					return wrap(result, method.getReturnType());
				if (method.getName().matches("getColumn(Name|Label)") && result instanceof String)
					return ((String) result).toLowerCase();
				return result;
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		};
		return Proxy.newProxyInstance(StandInDriver.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	// ---------------------------------------------------------------- functions

	/** DATEFORMAT(date, 'YYYY-MM-DD hh:nn:ss'): the date as text in SQL Anywhere's picture format. */
	public static String dateformat(java.sql.Timestamp date, String format) {
		if (date == null)
			return null;
		StringBuilder javaFormat = new StringBuilder();
		boolean afterHour = false;
		// Only year, month, day, hour, minute and second symbols are translated; SQL Anywhere's
		// other picture symbols, such as month or weekday names and AM/PM, are not understood here
		// and give digits or literal letters.
		Matcher m = Pattern.compile("(?i)yyyy|yy|mm|dd|hh|nn|ss|.").matcher(format);
		while (m.find()) {
			String part = m.group();
			String lower = part.toLowerCase();
			switch (lower) {
			case "yyyy": case "yy": javaFormat.append(lower); break;
			case "dd": javaFormat.append("dd"); break;
			case "hh": javaFormat.append("HH"); afterHour = true; break;
			case "nn": javaFormat.append("mm"); break;
			case "ss": javaFormat.append("ss"); break;
			case "mm": javaFormat.append(afterHour ? "mm" : "MM"); break;
			default: javaFormat.append(Character.isLetter(part.charAt(0)) ? "'" + part + "'" : part);
			}
		}
		return new SimpleDateFormat(javaFormat.toString()).format(date);
	}

	/** STRING(value): the value as text. */
	public static String string(String value) {
		// Takes one text value and returns it unchanged, whereas SQL Anywhere's STRING takes
		// several values of any type and concatenates them as text; a call with more than one
		// argument is not handled here.
		return value;
	}

	// ---------------------------------------------------------------- rewriting

	static final Pattern LITERAL = Pattern.compile("'(?:[^']|'')*'");

	/** Rewrites one statement of the project's dialect into one that H2 runs. */
	public static String rewrite(String sql) {
		List<String> literals = new ArrayList<>();
		Matcher m = LITERAL.matcher(sql);
		StringBuffer masked = new StringBuffer();
		while (m.find()) {
			literals.add(m.group());
			m.appendReplacement(masked, "\uE000" + (literals.size() - 1) + "\uE001");
		}
		m.appendTail(masked);
		String s = masked.toString().trim();
		while (s.endsWith(";"))
			s = s.substring(0, s.length() - 1).trim();

		int[] marks = { 0 };
		s = Pattern.compile("\\?").matcher(s).replaceAll(mark -> "?" + ++marks[0]);
		s = s.replaceAll("(?i)^delete\\s+(?!from\\b)", "delete from ");
		s = s.replaceAll("(?i)\\bendif\\b", "end");
		s = s.replaceAll("(?i)\\bif\\b(?!\\s+(not\\s+)?exists)", "case when ");
		s = emptyDefaults(s, literals);
		s = topStartAt(s);
		s = updateFrom(s);
		if (s.contains("*=") || s.contains("=*"))
			s = outerJoins(s);
		s = selectAliases(s);

		m = Pattern.compile("\uE000(\\d+)\uE001").matcher(s);
		StringBuffer out = new StringBuffer();
		while (m.find())
			m.appendReplacement(out, Matcher.quoteReplacement(literals.get(Integer.parseInt(m.group(1)))));
		m.appendTail(out);
		return out.toString();
	}

	/**
	 * isnull(x,'') read as a number or as text: compared with a number, the empty string counts as 0
	 * (isnull(x,0)); otherwise x is read as text (a numeric or date x fails in H2 against '').
	 */
	static String emptyDefaults(String s, List<String> literals) {
		Matcher m = Pattern.compile("(?i)\\bisnull\\s*\\(").matcher(s);
		StringBuilder out = new StringBuilder();
		int done = 0;
		while (m.find()) {
			if (m.start() < done)
				continue;
			int close = closingParen(s, m.end());
			List<String> args = split(s.substring(m.end(), close), ",");
			Matcher lit = Pattern.compile("\uE000(\\d+)\uE001").matcher(args.size() == 2 ? args.get(1) : "");
			if (!lit.matches() || !literals.get(Integer.parseInt(lit.group(1))).equals("''"))
				continue;
			if (s.substring(close + 1).matches("(?s)\\s*(<>|!=|<=|>=|=|<|>)\\s*-?\\d.*"))
				out.append(s, done, m.end()).append(args.get(0)).append(",0");
			else
				out.append(s, done, m.end()).append("cast(").append(args.get(0)).append(" as varchar),").append(args.get(1));
			done = close;
		}
		out.append(s.substring(done));
		return out.toString();
	}

	/** "select top n start at m ..." becomes "select ... offset m-1 rows fetch next n rows only". */
	static String topStartAt(String s) {
		Matcher m = Pattern.compile("(?i)\\btop\\s+(\\d+)\\s+start\\s+at\\s+(\\d+)").matcher(s);
		if (!m.find())
			return s;
		long count = Long.parseLong(m.group(1)), start = Long.parseLong(m.group(2));
		int end = closingParen(s, m.start());
		String rest = s.substring(m.end(), end);
		return s.substring(0, m.start()) + rest + " offset " + Math.max(0, start - 1) + " rows fetch next " + count
				+ " rows only" + s.substring(end);
	}

	/** "update t as a set ... from u as b where c" becomes "update t as a set ... where exists(select 1 from u as b where c)". */
	static String updateFrom(String s) {
		List<int[]> froms = topLevel(s, "(?i)\\bfrom\\b");
		if (!s.matches("(?is)^update\\s.*") || froms.isEmpty())
			return s;
		int[] from = froms.get(0);
		for (int[] where : topLevel(s, "(?i)\\bwhere\\b"))
			if (where[0] > from[1])
				return s.substring(0, from[0]).trim() + " where exists (select 1 from " + s.substring(from[1], where[0]).trim()
						+ " where " + s.substring(where[1]).trim() + ")";
		return s;
	}

	/** Index of the parenthesis that closes the level holding index from, or the length of s. */
	static int closingParen(String s, int from) {
		int depth = 0;
		for (int i = from; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '(')
				depth++;
			else if (c == ')' && depth-- == 0)
				return i;
		}
		return s.length();
	}

	/** Index of the parenthesis that opens the level holding index at, or -1. */
	static int openingParen(String s, int at) {
		int depth = 0;
		for (int i = at - 1; i >= 0; i--) {
			char c = s.charAt(i);
			if (c == ')')
				depth++;
			else if (c == '(' && depth-- == 0)
				return i;
		}
		return -1;
	}

	/** Positions of a keyword pattern found at the top level of s. */
	static List<int[]> topLevel(String s, String regex) {
		List<int[]> found = new ArrayList<>();
		Matcher m = Pattern.compile(regex).matcher(s);
		int depth = 0, last = 0;
		while (m.find()) {
			for (int i = last; i < m.start(); i++)
				depth += s.charAt(i) == '(' ? 1 : s.charAt(i) == ')' ? -1 : 0;
			last = m.start();
			if (depth == 0)
				found.add(new int[] { m.start(), m.end() });
		}
		return found;
	}

	static List<String> split(String s, String regex) {
		List<String> parts = new ArrayList<>();
		int from = 0;
		for (int[] at : topLevel(s, regex)) {
			parts.add(s.substring(from, at[0]).trim());
			from = at[1];
		}
		parts.add(s.substring(from).trim());
		return parts;
	}

	/** Transact-SQL outer joins in the where clause become left outer joins in the from clause. */
	static String outerJoins(String s) {
		int at = s.indexOf("*=") >= 0 ? s.indexOf("*=") : s.indexOf("=*");
		int open = openingParen(s, at);
		while (open >= 0 && topLevel(s.substring(open + 1, closingParen(s, open + 1)), "(?i)\\bfrom\\b").isEmpty())
			open = openingParen(s, open);
		int close = closingParen(s, open + 1);
		String query = s.substring(open + 1, close);
		List<int[]> froms = topLevel(query, "(?i)\\bfrom\\b");
		List<int[]> wheres = topLevel(query, "(?i)\\bwhere\\b");
		if (froms.isEmpty() || wheres.isEmpty())
			return s;
		int fromEnd = froms.get(0)[1], whereStart = wheres.get(0)[0], whereEnd = wheres.get(0)[1];
		List<int[]> tails = topLevel(query.substring(whereEnd), "(?i)\\b(group\\s+by|order\\s+by|having|union|offset)\\b");
		int condEnd = tails.isEmpty() ? query.length() : whereEnd + tails.get(0)[0];

		Map<String, String> items = new LinkedHashMap<>();
		for (String item : split(query.substring(fromEnd, whereStart), ",")) {
			String[] words = item.split("\\s+");
			items.put(words[words.length - 1].toLowerCase(), item);
		}
		List<String> conds = new ArrayList<>();
		String where = query.substring(whereEnd, condEnd).trim();
		while (where.startsWith("(") && closingParen(where, 1) == where.length() - 1)
			where = where.substring(1, where.length() - 1).trim();
		for (String cond : split(where, "(?i)\\band\\b")) {
			int last = conds.size() - 1;
			if (last >= 0 && conds.get(last).matches("(?is).*\\bbetween\\b.*") && !conds.get(last).matches("(?is).*\\bbetween\\b.*\\band\\b.*"))
				conds.set(last, conds.get(last) + " and " + cond);
			else
				conds.add(cond);
		}
		Map<String, List<String>> inner = new HashMap<>();
		Pattern join = Pattern.compile("(?s)\\s*([\\w.]+)\\s*(\\*=|=\\*)\\s*([\\w.]+)\\s*");
		for (String cond : new ArrayList<>(conds)) {
			Matcher jm = join.matcher(cond);
			if (!jm.matches())
				continue;
			String side = jm.group(2).equals("*=") ? jm.group(3) : jm.group(1);
			String alias = side.contains(".") ? side.substring(0, side.indexOf('.')).toLowerCase() : "";
			if (!items.containsKey(alias))
				continue;
			conds.remove(cond);
			inner.computeIfAbsent(alias, k -> new ArrayList<>()).add(jm.group(1) + " = " + jm.group(3));
		}
		if (inner.isEmpty())
			return s;
		Pattern qualifier = Pattern.compile("\\b(\\w+)\\.\\w+");
		for (String cond : new ArrayList<>(conds)) {
			Matcher qm = qualifier.matcher(cond);
			String only = null;
			boolean one = true;
			while (qm.find()) {
				String q = qm.group(1).toLowerCase();
				if (only == null)
					only = q;
				one &= q.equals(only);
			}
			if (only != null && one && inner.containsKey(only) && !cond.matches("(?is).*\\bselect\\b.*")) {
				conds.remove(cond);
				inner.get(only).add(cond);
			}
		}
		StringBuilder from = new StringBuilder();
		for (Map.Entry<String, String> item : items.entrySet())
			if (!inner.containsKey(item.getKey()))
				from.append(from.length() == 0 ? " " : " cross join ").append(item.getValue());
		for (Map.Entry<String, String> item : items.entrySet())
			if (inner.containsKey(item.getKey()))
				from.append(" left outer join ").append(item.getValue()).append(" on (")
						.append(String.join(" and ", inner.get(item.getKey()))).append(")");
		where = conds.isEmpty() ? "1=1" : String.join(" and ", conds);
		String rewritten = query.substring(0, fromEnd) + from + " where " + where + " " + query.substring(condEnd);
		return outerJoinsLeft(s.substring(0, open + 1) + rewritten + s.substring(close));
	}

	static String outerJoinsLeft(String s) {
		return s.contains("*=") || s.contains("=*") ? outerJoins(s) : s;
	}

	/** A select-list alias used again later in the same select list stands for its expression there. */
	static String selectAliases(String s) {
		Matcher sel = Pattern.compile("(?i)\\bselect\\b").matcher(s);
		StringBuilder out = new StringBuilder();
		int done = 0;
		while (sel.find()) {
			if (sel.start() < done)
				continue;
			int end = closingParen(s, sel.end());
			String query = s.substring(sel.end(), end);
			List<int[]> froms = topLevel(query, "(?i)\\bfrom\\b");
			int listEnd = froms.isEmpty() ? query.length() : froms.get(0)[0];
			List<String> list = split(query.substring(0, listEnd), ",");
			Map<String, String> aliases = new HashMap<>();
			boolean changed = false;
			for (int i = 0; i < list.size(); i++) {
				String item = list.get(i);
				for (Map.Entry<String, String> alias : aliases.entrySet()) {
					String replaced = item.replaceAll("(?i)(?<![\\w.])" + alias.getKey() + "(?![\\w(])(?!\\s*$)",
							Matcher.quoteReplacement("(" + alias.getValue() + ")"));
					changed |= !replaced.equals(item);
					item = replaced;
				}
				list.set(i, item);
				Matcher am = Pattern.compile("(?is)^(.+?)\\s+as\\s+(\\w+)$").matcher(item);
				if (am.matches() && !am.group(1).trim().matches("(?i)[\\w.]*\\b" + am.group(2)))
					aliases.put(am.group(2), am.group(1));
			}
			if (changed) {
				out.append(s, done, sel.end()).append(' ').append(String.join(", ", list)).append(' ')
						.append(query.substring(listEnd));
				done = end;
			}
		}
		out.append(s.substring(done));
		return out.toString();
	}

	// ---------------------------------------------------------------- the rest of Driver

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		// The version is fixed at 1.0 here, whereas SQL Anywhere's own driver reports its release.
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
