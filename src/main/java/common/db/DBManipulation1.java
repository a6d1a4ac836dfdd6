/*
 * Wraps one connection from DBConnectionManager for the life of the object; a null connection
 * fails the constructor at once. The query methods return rows as lists of text. prepareSQL and
 * the scrollable execSQL keep their statements in statements until disConnect closes them and
 * returns the connection. After disConnect the object holds no connection and is not to be used
 * again.
 */
package common.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * One pooled connection for one call: queries, updates and prepared statements, then disConnect().
 */
public class DBManipulation1 {
	private static final DBConnectionManager manager = DBConnectionManager.getInstance();
	private Connection connection;
	private final List<Statement> statements = new ArrayList<>();

	/** A pool named alone (the tenant DBA) or with its tenant appended, such as "usrDBA". */
	public DBManipulation1(String poolName) throws SQLException {
		this(manager.getConnection(poolName));
	}

	public DBManipulation1(String poolName, String tenantID) throws SQLException {
		this(manager.getConnection(poolName, tenantID));
	}

	/** The pool's partition that holds the rows of the record named by locator, where the settings have one. */
	public DBManipulation1(String poolName, String tenantID, String locator) throws SQLException {
		// The settings key is pool.locator, so locator 7 on pool mailbody looks for mailbody.7
		// settings before the manager falls back.
		this(manager.getConnection(poolName + "." + locator, poolName, tenantID));
	}

	public DBManipulation1(String poolName, String tenantID, int locator) throws SQLException {
		this(poolName, tenantID, String.valueOf(locator));
	}

	private DBManipulation1(Connection connection) throws SQLException {
		if (connection == null)
			throw new SQLException("no database connection");
		this.connection = connection;
	}

	/** The rows of a query, each an ArrayList of its first colCount column values as text (null for NULL). */
	public ArrayList execSQL(String sql, int colCount) throws SQLException {
		try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			return rows(rs, colCount);
		}
	}

	/** The rows of a query whose ? marks take params in order, as execSQL(sql, colCount) gives them. */
	public ArrayList execSQL(String sql, int colCount, Object... params) throws SQLException {
		try (PreparedStatement ps = connection.prepareStatement(sql)) {
			// setObject lets the driver choose each parameter's SQL type from the argument's Java
			// type.
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			try (ResultSet rs = ps.executeQuery()) {
				return rows(rs, colCount);
			}
		}
	}

	/** The same on a connection of its own, for the tenant (null or "" for DBA), given back at once. */
	public static ArrayList query(String poolName, String tenantID, String sql, int colCount, Object... params)
			throws SQLException {
		DBManipulation1 dbManipulation = new DBManipulation1(poolName, tenantID);
		try {
			return dbManipulation.execSQL(sql, colCount, params);
		} finally {
			dbManipulation.disConnect();
		}
	}

	/** Page pageIndex (from 1) of rows, pageSize rows a page. */
	public static ArrayList page(List rows, int pageSize, int pageIndex) {
		// pageIndex counts from 1. With 25 rows and pageSize 10, page 3 holds rows 20 to 24, and
		// page 4 is empty because from is capped at the size.
		int from = Math.min(rows.size(), pageSize * (pageIndex - 1));
		return new ArrayList(rows.subList(from, Math.min(rows.size(), from + pageSize)));
	}

	private static ArrayList rows(ResultSet rs, int colCount) throws SQLException {
		ArrayList rows = new ArrayList();
		ResultSetMetaData md = rs.getMetaData();
		// cols caps reading at the columns the query has, and colCount beyond them pads with null:
		// colCount 3 on a two-column query gives [a, b, null] per row.
		int cols = Math.min(colCount, md.getColumnCount());
		while (rs.next()) {
			ArrayList row = new ArrayList();
			for (int i = 1; i <= colCount; i++) {
				// TIMESTAMP columns go through Timestamp.toString, which keeps fractional seconds;
				// every other type comes as the driver's getString text.
				if (i > cols)
					row.add(null);
				else if (md.getColumnType(i) == Types.TIMESTAMP)
					row.add(rs.getTimestamp(i) == null ? null : rs.getTimestamp(i).toString());
				else
					row.add(rs.getString(i));
			}
			rows.add(row);
		}
		return rows;
	}

	/** A scrollable result set, open until disConnect(). */
	public ResultSet execSQL(String sql) throws SQLException {
		Statement st = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		// The statement stays open so the returned result set remains readable, since closing the
		// statement would close its result set.
		statements.add(st);
		return st.executeQuery(sql);
	}

	/** Runs an insert, update or delete; true when it ran. */
	public boolean execUpdate(String sql) throws SQLException {
		try (Statement st = connection.createStatement()) {
			st.executeUpdate(sql);
			// Any failure throws instead, so when this returns the result is always true.
			return true;
		}
	}

	public PreparedStatement prepareSQL(String sql) throws SQLException {
		PreparedStatement ps = connection.prepareStatement(sql);
		statements.add(ps);
		return ps;
	}

	/** Closes the statements and gives the connection back to its pool. */
	public void disConnect() throws SQLException {
		for (Statement st : statements)
			st.close();
		// Clearing the list means a second disConnect closes nothing; the manager then receives
		// null and passes over it.
		statements.clear();
		manager.freeConnection(connection);
		connection = null;
	}
}
