/*
 * Serves customer-management lookups and bank-account edits. Follow-up detail bodies are found by
 * delegating to Mail and to MailInfSesBean.ownerOfFirstBody. The salesman lookups parse a JSON
 * array of users, run one query per user and merge the customer numbers into a set. The
 * bank-account edits open their own connection, bind the named map entries in order and close the
 * connection in finally.
 */
package gesman;

import common.db.DBManipulation1;
import common.utils.Utils;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import maillib.MailInfSesBean;
import renlaVo.Mail;

import org.json.JSONArray;

/**
 * Customers' follow-up records (tbr_gestrk) and where their detail bodies are kept; the customers of
 * salesmen (tba_usrges); customers' bank accounts (tba_gescodbank).
 */
public class GesManSesBean {
	private String serverName = "";
	private String serverPort = "";
	private String serverPath = "";

	public GesManSesBean() {
	}

	/** c_dtlid of follow-up record gestrkId: the key of its detail body in tbr_gestrkdtl. */
	public String getDtlidById(String tenantID, int gestrkId) {
		return new Mail(tenantID).getBodyIdbytrId(String.valueOf(gestrkId));
	}

	/**
	 * The id of the follow-up record whose detail body is the first of bodyIds, which locates the
	 * partition of tbr_gestrkdtl holding it; "" when there is none. bodyIds is an SQL IN list already
	 * quoted: d1','d2.
	 */
	public String getDBManipulationByBodyID(String tenantID, String bodyIds) {
		// Looks up only the first id of bodyIds, in tbr_gestrk on the "usr" pool.
		return MailInfSesBean.ownerOfFirstBody("usr", tenantID, "select c_id from tbr_gestrk where c_dtlid=?", bodyIds);
	}

	/** Sets the address of the customer service; "" for this server. */
	public void setService(String serverName, String serverPort, String serverPath) {
		this.serverName = serverName;
		this.serverPort = serverPort;
		this.serverPath = serverPath;
	}

	/** The customer numbers of the users named in jsonUsers ([{"usrid":"..."}, ...]). */
	public HashSet getGesnumByUsrid(String tenantID, String jsonUsers) throws SQLException {
		return gesnums(tenantID, jsonUsers, "select c_gesnum from tba_usrges where c_stfnum=?");
	}

	/** The customer numbers that the users named in jsonUsers have alone: no other salesman has them. */
	public HashSet getUsrAloneGesById(String tenantID, String jsonUsers) throws SQLException {
		// A customer counts as alone when no row links it to a different staff number, so two
		// listed users who share a customer both miss it.
		return gesnums(tenantID, jsonUsers, "select c_gesnum from tba_usrges as u where c_stfnum=? and not exists "
				+ "(select 1 from tba_usrges as o where o.c_gesnum=u.c_gesnum and o.c_stfnum<>u.c_stfnum)");
	}

	private HashSet gesnums(String tenantID, String jsonUsers, String sql) throws SQLException {
		// The HashSet drops customers that several users share, so each number appears once.
		HashSet gesnums = new HashSet();
		// jsonUsers must be a JSON array of objects; a malformed string throws org.json's
		// JSONException.
		JSONArray users = new JSONArray(jsonUsers);
		for (int i = 0; i < users.length(); i++)
			for (Object row : DBManipulation1.query("usr", tenantID, sql, 1, users.getJSONObject(i).optString("usrid")))
				gesnums.add(((List) row).get(0));
		return gesnums;
	}

	/** Deletes the bank accounts (tba_gescodbank) of customer p.gescod, of tenant p.tenantID (none: DBA); the rows deleted. */
	public int deleteGescodBank(HashMap p) throws SQLException {
		// Removes every account of the customer.
		return updateGescodBank(p, "delete from tba_gescodbank where c_gescod=?", "gescod");
	}

	/** Adds bank account p.code at bank p.bankName to customer p.gescod; p.isMajor "Y" marks the main account. */
	public int insertGescodBank(HashMap p) throws SQLException {
		// The keys bind in order, so gescod, bankName, code and isMajor fill c_gescod, c_bankname,
		// c_code and c_ismajor.
		return updateGescodBank(p, "insert into tba_gescodbank (c_gescod,c_bankname,c_code,c_ismajor) values (?,?,?,?)",
				"gescod", "bankName", "code", "isMajor");
	}

	private int updateGescodBank(HashMap p, String sql, String... keys) throws SQLException {
		// Opens a fresh connection on the "usr" pool for each call.
		DBManipulation1 dbManipulation = new DBManipulation1("usr", Utils.getTenantID((String) p.get("tenantID")));
		try {
			PreparedStatement ps = dbManipulation.prepareSQL(sql);
			for (int i = 0; i < keys.length; i++)
				ps.setString(i + 1, (String) p.get(keys[i]));
			// Returns the affected row count. An SQLException propagates, but only after finally
			// has closed the connection.
			return ps.executeUpdate();
		} finally {
			dbManipulation.disConnect();
		}
	}
}
