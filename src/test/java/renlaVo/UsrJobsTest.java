/*
 * Tests Usr and Usronl on ts_usr and ts_usronl2: map-driven select, insert, update and delete,
 * password change and lookup, login by digest with a cookie id, session checks and removal, and
 * WeCom user binding. Each test inserts its own user, U3a to U3d.
 */
package renlaVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testdb.Db.exec;
import static testdb.Db.rows;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import enterbean.MD5;

/** User records and passwords, logins and sessions, WeCom binding. */
class UsrJobsTest {

	/**
	 * Takes keys and values in turn, so kv must have an even length. The SQL values carry their
	 * own quotes, as in "'U3a'".
	 */
	private static HashMap map(Object... kv) {
		HashMap m = new HashMap();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	@Test
	void userRecordsAndPasswords() {
		exec("insert into ts_usr(c_id,c_nam,c_curpwd,c_pwd) values ('U3a','Ann','old','old')");
		Usr usr = new Usr("DBA");
		// column maps positions "1" and "2" to columns, and the values come back in that order.
		assertEquals(List.of("Ann", "old"), new Usr().selectData(map("column", map("1", "c_nam", "2", "c_curpwd"),
				"strwhere", map("c_id", "'U3a'"), "tenantID", "DBA")));
		assertTrue(usr.updatepwd("U3a", "new"));
		assertEquals("new", usr.getpwdbycid("DBA", "U3a"));
		assertEquals("new", usr.getUsrPswd("U3a"));
	}

	@Test
	void loginRecordsTheSessionAndAWrongPasswordFails() {
		exec("insert into ts_usr(c_id,c_nam,c_curpwd,c_corpId) values ('U3b','Bob','secret','corp1')");
		Usronl onl = new Usronl("DBA");
		assertEquals("", onl.checkLogin("U3b", MD5.MD5Encode("wrong"), "K1", "false", "DBA"));
		assertEquals("", onl.checkCookieId("K1"), "a failed login records no session");
		// With the other digest the login succeeds. A second login as K2 leaves one dated session
		// row, K2's.
		assertEquals("U3b", onl.checkLogin("U3b", "5ebe2294ecd0e0f08eab7690d2a6ee69", "K1", "false", "DBA"));
		assertEquals("U3b", onl.checkLogin("U3b", "5ebe2294ecd0e0f08eab7690d2a6ee69", "K2", "false", "DBA"));
		assertEquals(List.of(List.of("K2")), rows("select c_pdasid from ts_usronl2 where c_usrnum='U3b' and c_pdadate is not null", 1));
		assertEquals("U3b", onl.checkCookieId("K2"));
		// This check also needs the user's c_corpId to match.
		assertEquals("U3b", onl.checkDingdCookieId("K2", "corp1"));
		assertEquals("", onl.checkDingdCookieId("K2", "corp2"));
		assertEquals("Bob", onl.getUsrName("U3b"));
		assertEquals("1", onl.deleteCookie("U3b"));
		assertEquals("", onl.checkCookieId("K2"));
	}

	@Test
	void sessionRows() {
		Usronl onl = new Usronl();
		// Values are written as SQL text: strings are quoted, and getdate() is left unquoted.
		onl.insertData(map("c_usrnum", "'U3c'", "c_pdasid", "'S1'", "c_pdadate", "getdate()", "tenantID", "DBA"));
		onl.updateData(map("columnValue", map("c_pdasid", "'S2'"), "strwhere", map("c_usrnum", "'U3c'"), "tenantID", "DBA"));
		assertEquals(List.of("U3c", "S2"), onl.selectData(map("column", map("1", "c_usrnum", "2", "c_pdasid"),
				"strwhere", map("c_usrnum", "'U3c'"), "tenantID", "DBA")));
		assertEquals("1", onl.deleteData(map("c_usrnum", "'U3c'", "tenantID", "DBA")));
		assertEquals(List.of(), rows("select c_usrnum from ts_usronl2 where c_usrnum='U3c'", 1));
	}

	@Test
	void weComBinding() {
		exec("insert into ts_usr(c_id,c_nam,c_pwd) values ('U3d','Dan','pw')");
		Usronl onl = new Usronl("DBA");
		onl.setqywxuserid("U3d", "wx-U3d");
		// The binding is found by the WeCom id, and an unknown id gives an empty map.
		assertEquals(Map.of("c_id", "U3d", "c_nam", "Dan", "c_pwd", "pw"), onl.getUserForQYWX("wx-U3d"));
		assertEquals(Map.of(), onl.getUserForQYWX("wx-none"));
	}
}
