/*
 * Runs statements and queries for tests on a new DBManipulation1 connection per call, always
 * disconnecting, and rethrows any failure as IllegalStateException.
 */
package testdb;

import common.db.DBManipulation1;

import java.util.ArrayList;

/** Puts the rows of a test into the database stand-in, and reads them back. */
public class Db {

	public static void exec(String... sql) {
		try {
			DBManipulation1 db = new DBManipulation1("usr", "DBA");
			try {
				for (String s : sql)
					db.execUpdate(s);
			} finally {
				db.disConnect();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * cols goes to execSQL unchanged; callers read the result as rows of value lists.
	 */
	public static ArrayList rows(String sql, int cols) {
		try {
			DBManipulation1 db = new DBManipulation1("usr", "DBA");
			try {
				return db.execSQL(sql, cols);
			} finally {
				db.disConnect();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
