/*
 * Loads the settings once, in the lazily created singleton, then hands out connections per
 * settings key. Idle connections are reused before new ones are opened through DriverManager. Each
 * connection handed out is recorded in used with its key, so freeConnection knows which idle list
 * takes it back.
 */
package common.db;

import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The connection pools, one per pool name of the settings file (crm.properties on the class path, or
 * the file that the system property crm.settings names). A pool's entries are pool.driver, pool.url,
 * pool.user and pool.password; a pool without them takes default.*.
 * A connection is handed out for a tenant: unqualified table names resolve to the tenant's owner.
 */
public class DBConnectionManager {
	/**
	 * Matched as prefixes in this order, so enterentsoft must come before enter. "enterentsoftDBA"
	 * resolves to pool enterentsoft with tenant DBA, not to enter with tenant entsoftDBA.
	 */
	static final String[] POOLS = { "enterentsoft", "enter", "usr", "mailbody", "trkbody" };
	private static DBConnectionManager instance;
	private final Properties settings = new Properties();
	private final Map<String, List<Connection>> free = new HashMap<>();
	private final Map<Connection, String> used = new HashMap<>();

	private DBConnectionManager() {
		String file = System.getProperty("crm.settings");
		// When neither the named file nor the class-path file exists, the stream is null and load
		// fails. The error then leaves getInstance as an IllegalStateException.
		try (InputStream in = file != null ? new FileInputStream(file)
				: DBConnectionManager.class.getResourceAsStream("/crm.properties")) {
			settings.load(in);
		} catch (Exception e) {
			throw new IllegalStateException("settings not readable: " + e.getMessage(), e);
		}
	}

	public static synchronized DBConnectionManager getInstance() {
		if (instance == null)
			instance = new DBConnectionManager();
		return instance;
	}

	/** A setting of the settings file, or null. */
	public String getSetting(String key) {
		return settings.getProperty(key);
	}

	/** A connection of a pool named with its tenant appended ("usrDBA"), or of the pool alone for DBA. */
	public Connection getConnection(String poolName) {
		for (String pool : POOLS)
			if (poolName.startsWith(pool))
				return getConnection(pool, poolName.substring(pool.length()));
		return getConnection(poolName, "");
	}

	public Connection getConnection(String poolName, String tenantID) {
		return getConnection(poolName, poolName, tenantID);
	}

	/** A connection of the pool whose settings stand under key (a pool, or a pool's partition). */
	synchronized Connection getConnection(String key, String poolName, String tenantID) {
		// A key without its own URL falls back to the pool's settings, then to default.
		// "mailbody.7" with no mailbody.7.url uses mailbody's settings when they exist.
		if (settings.getProperty(key + ".url") == null)
			key = settings.getProperty(poolName + ".url") == null ? "default" : poolName;
		// The owner becomes the connection's schema in upper case, so tenant "abc" reads the
		// tables of ABC.
		String owner = tenantID == null || tenantID.trim().equals("") ? "DBA" : tenantID.trim().toUpperCase();
		try {
			List<Connection> list = free.computeIfAbsent(key, k -> new ArrayList<>());
			Connection con = null;
			// The last idle connection is taken first, and closed ones are dropped until an open
			// one is found or none is left.
			while (con == null && !list.isEmpty()) {
				con = list.remove(list.size() - 1);
				if (con.isClosed())
					con = null;
			}
			if (con == null) {
				Class.forName(settings.getProperty(key + ".driver"));
				con = DriverManager.getConnection(settings.getProperty(key + ".url"),
						settings.getProperty(key + ".user", ""), settings.getProperty(key + ".password", ""));
			}
			con.setAutoCommit(true);
			con.setSchema(owner);
			used.put(con, key);
			return con;
		} catch (Exception e) {
			System.err.println("DBConnectionManager.getConnection(" + poolName + "," + tenantID + "): " + e);
			// Failures give null, which DBManipulation1's constructor turns into an SQLException.
			return null;
		}
	}

	/** Takes a connection back; the name is not needed, and a connection given back twice or null is passed over. */
	public void freeConnection(String name, Connection con) {
		freeConnection(con);
	}

	public synchronized void freeConnection(Connection con) {
		// Removing from used means a second return of the same connection finds no key and does
		// nothing; a closed connection is not put back.
		String key = con == null ? null : used.remove(con);
		try {
			if (key != null && !con.isClosed())
				free.get(key).add(con);
		} catch (SQLException e) {
			System.err.println("DBConnectionManager.freeConnection: " + e);
		}
	}
}
