/*
 * Tests MailParam on ts_mailparam and ts_mailparamdefault: the mailbox list with defaults for
 * empty settings, single-mailbox lookups without those defaults, the flag and folder setters, and
 * per-domain defaults being added, found, listed and updated.
 */
package renlaVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testdb.Db.exec;
import static testdb.Db.rows;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Mailbox settings, mail-domain defaults. */
class MailParamJobsTest {

	@Test
	void mailboxSettings() {
		// Among the settings read, mp1 lacks only the SMTP port and the POP SSL flag, while mp2
		// has only its address and list number.
		exec("insert into ts_mailparam(c_mailadd,c_user,c_mailusr,c_mailpsw,c_mailpopadd,c_mailpopport,c_mailsmtpadd,c_mailsmtpsslflg,"
				+ "c_mailsentbox,c_mailjunkbox,c_listno) values ('mp1@x.com','mpu','mp1','pw1','pop.x.com','995','smtp.x.com','Y',"
				+ "'Sent','Junk','MPL1'),('mp2@x.com',null,null,null,null,null,null,null,null,null,'MPL2')");
		MailParam param = new MailParam("DBA");
		Map<String, HashMap> list = new HashMap<>();
		for (Object hm : param.getMailParamList(""))
			list.put((String) ((HashMap) hm).get("mailboxId"), (HashMap) hm);
		// The list fills mp1's missing POP SSL flag with N and its missing SMTP port with 25.
		assertEquals(List.of("mpu", "mp1", "pw1", "pop.x.com", "995", "N", "smtp.x.com", "25", "Y", "Sent", "Junk"),
				List.of("userid", "usr", "psw", "pop", "popPort", "isPopSSL", "smtp", "smtpPort", "isSmtpSSL", "mailsentbox", "mailjunkbox")
						.stream().map(list.get("mp1@x.com")::get).toList());
		// An empty mailbox gets "" for its login, ports 110 and 25, N for the flags and 7 for
		// maildeldat.
		assertEquals(List.of("", "110", "25", "N", "N", "N", "7"), List.of("usr", "popPort", "smtpPort", "isPopSSL", "isSmtpSSL",
				"maildelflg", "maildeldat").stream().map(list.get("mp2@x.com")::get).toList(), "the defaults of empty settings");
		assertEquals("mp2@x.com", param.getMailaddByListno("MPL2"));
		assertEquals("", param.getMailaddByListno("MPL9"));
		Map<String, String> one = param.getMailParamByMailAddr("DBA", "mp1@x.com");
		// The single lookup applies none of those defaults, so its unset SMTP port and POP SSL
		// flag come back empty.
		assertEquals(List.of("mp1@x.com", "mp1", "pw1", "995", "", "smtp.x.com", "", "Y", "Sent"), List.of("mailboxId", "mailusr",
				"mailpsw", "popPort", "isPopSSL", "smtp", "smtpPort", "isSmtpSSL", "mailsentbox").stream().map(one::get).toList());
		assertEquals(Map.of(), param.getMailParamByMailAddr("DBA", "mp9@x.com"));

		// These setters return "1" for mp1, yet the check below finds its row unchanged.
		assertEquals("1", param.setMailParamForSSLflg("DBA", "{\"mailadd\":\"mp1@x.com\",\"mailpopsslflg\":\"Y\",\"mailsmtpsslflg\":\"N\"}"));
		assertEquals("1", param.setMailParamSentbox("DBA", "mp1@x.com", "Sent2"));
		assertEquals("1", param.setMailParamJunkbox("DBA", "mp1@x.com", "Junk2"));
		assertEquals(List.of(List.of("", "Y", "Sent", "Junk")), rows("select isnull(c_mailpopsslflg,''),c_mailsmtpsslflg,c_mailsentbox,"
				+ "c_mailjunkbox from ts_mailparam where c_mailadd='mp1@x.com'", 4), "unregistered: nothing is written");
	}

	@Test
	void domainDefaults() {
		HashMap hm = new HashMap();
		List<String> keys = List.of("mailpopadd", "mailpopport", "mailpopsllport", "mailpoptlsport", "mailsmtpadd", "mailsmtpport",
				"mailsmtpsllport", "mailsmtptlsport", "mailimapadd", "mailimapport", "mailimapsllport", "mailimaptlsport", "mailsentbox",
				"mailjunkbox");
		// Each default key gets a distinct value from v0 to v13, so mailpopadd is v0 and
		// mailsentbox is v12.
		for (int i = 0; i < keys.size(); i++)
			hm.put(keys.get(i), "v" + i);
		hm.put("maildomain", "mpd.com");
		MailParam param = new MailParam("DBA");
		assertEquals("1", param.addOneMailparamdefault("DBA", hm));
		// isOneMailsentbox answers "1" when the domain has a row and "0" when it does not.
		assertEquals("1", param.isOneMailsentbox("DBA", "mpd.com"));
		assertEquals("0", param.isOneMailsentbox("", "mpd9.com"));
		assertEquals(List.of(hm), param.getMailParamDefaultList("").stream().filter(m -> "mpd.com".equals(((Map) m).get("maildomain")))
				.toList());
		// 465 replaces the SMTP port, the empty mailpopadd keeps v0, and keys not given keep their
		// values.
		assertEquals("1", param.updOneMailparamdefault("mpd.com", new HashMap(Map.of("maildomain", "mpd.com", "mailsmtpport", "465",
				"mailpopadd", ""))));
		assertEquals(List.of(List.of("465", "v0", "v12")), rows("select c_mailsmtpport,c_mailpopadd,c_mailsentbox "
				+ "from ts_mailparamdefault where c_maildomain='mpd.com'", 3), "an empty value leaves its column");
	}
}
