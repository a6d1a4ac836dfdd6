/*
 * Tests MailDao with rows in ts_mail and its side tables, a mail file on disk and a GreenMail
 * server on loopback. mailStore covers resetting a send, reading bodies from the database or from
 * a stored .eml file, the mass-send list and the per-mail setters. duplicates covers the
 * isRepeatMail checks, and sending covers testSend and sendonemail, whose mailbox comes from the
 * EMAILFORSEND option and its ts_mailparam row. Settings and system properties changed for one
 * step are put back in finally blocks.
 */
package renlaVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testdb.Db.exec;
import static testdb.Db.rows;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetup;

import common.db.DBConnectionManager;

import jakarta.mail.internet.MimeMessage;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

/** Mail store, duplicate checks, sending (to a local GreenMail SMTP server). */
class MailDaoJobsTest {
	/**
	 * Text before this separator in a stored body is dropped on reading, so MSB1's content below
	 * reads as "<p>One's body</p>".
	 */
	static final String MARK = "-$-=entsoftmailbodypartitionflag=-$-";

	/**
	 * Port 0 with dynamicPort gives both servers free loopback ports, which the tests read back
	 * through getSmtp() and getSmtps().
	 */
	@RegisterExtension
	static GreenMailExtension smtp = new GreenMailExtension(ServerSetup.dynamicPort(new ServerSetup[] {
			new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP), new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS) }))
			.withConfiguration(GreenMailConfiguration.aConfig().withUser("msbox@x.com", "msusr", "mspw"));

	@Test
	void mailStore(@TempDir Path entsoft) throws Exception {
		// MS1 names body MSB1, which is stored only later, and has a resend count of 3. MS2 has no
		// body id and c_audflg N. MS3 names MSB3, which exists only as a file.
		exec("insert into ts_mail(c_id,c_mailadd,c_from,c_subject,c_senddate,c_msg_id,c_bodyid,c_body,c_folder,c_delflg,c_audflg,"
				+ "c_tasknum,c_sendstatus,c_resendtime,c_ex5,c_direct) values "
				+ "('MS1','ms@x.com','a@y.com','One','2024-01-01 10:00:00','u1','MSB1',null,'发件箱','0','Y','T1','E',3,'r','OUT'),"
				+ "('MS2','ms2@x.com','b@y.com','Two','2024-01-02 10:00:00','u2',null,null,'发件箱','0','N','T1','E',0,'','OUT'),"
				+ "('MS3','ms@x.com','c@y.com','Three','2024-01-03 10:00:00','u3','MSB3',null,'收件箱','0','','','',0,'','IN')");
		MailDao dao = new MailDao();
		// updMailInfo clears the send status, sets the resend count to 0 and stamps the send date
		// with the current time, which is checked to within a minute.
		assertTrue(dao.updMailInfo("DBA", new HashMap(Map.of("c_id", "MS1"))));
		List row = (List) rows("select c_sendstatus,c_resendtime,c_senddate from ts_mail where c_id='MS1'", 3).get(0);
		assertEquals(List.of("", "0"), row.subList(0, 2));
		assertTrue(Timestamp.valueOf((String) row.get(2)).getTime() > System.currentTimeMillis() - 60000);
		assertEquals(Map.of("id", "MS2", "mailadd", "ms2@x.com", "from", "b@y.com", "subject", "Two", "senddate", "2024-01-02 10:00:00",
				"msgid", "u2", "bodyid", ""), dao.getMailContent("", "MS2"));
		// MS1 names a body id, and for it no header fields come back.
		assertEquals(Map.of(), dao.getMailContent("", "MS1"), "a mail with its body elsewhere");
		assertTrue(dao.insertMailBody("DBA", "MSB1", "p" + MARK + "<p>One's body</p>", 0));
		// This overload takes a mail id, here one with no ts_mail row, and stores the body exactly
		// as given.
		assertTrue(dao.insertMailBody("", "MSB9", "nine", "MS9"));
		assertEquals(List.of(List.of("nine")), rows("select c_body from ts_mailbody where c_bodyid='MSB9'", 1));
		Map<String, String> one = dao.getMailInfoById("", "MS1");
		assertEquals(Arrays.asList("MS1", "发件箱", "a@y.com", "ms@x.com", "One", "r", "OUT", null, null, "<p>One's body</p>"),
				Arrays.asList(one.get("id"), one.get("folder"), one.get("from"), one.get("mailadd"), one.get("subject"), one.get("remark"),
						one.get("direct"), one.get("secretto"), one.get("copycc"), one.get("content")));

		// The folder is named after MS3's send date and the file after its body id. The expected
		// content is the HTML part of the multipart/alternative message, not the plain part.
		Path dir = Files.createDirectories(entsoft.resolve("Entsoft/EnterFile.war/EnterMail/20240103"));
		Files.writeString(dir.resolve("MSB3.eml"), "From: c@y.com\r\nSubject: Three\r\nMIME-Version: 1.0\r\n"
				+ "Content-Type: multipart/alternative; boundary=\"b\"\r\n\r\n--b\r\nContent-Type: text/plain\r\n\r\nplain\r\n"
				+ "--b\r\nContent-Type: text/html\r\n\r\n<p>Three</p>\r\n--b--\r\n");
		// The settings are private, so they are reached by reflection and edited in place. The
		// clone keeps the original entries for the finally block.
		Field f = DBConnectionManager.class.getDeclaredField("settings");
		f.setAccessible(true);
		Properties settings = (Properties) f.get(DBConnectionManager.getInstance());
		Properties shipped = (Properties) settings.clone();
		try {
			// With these two settings, MS3's content is read from the .eml file under the
			// temporary directory.
			settings.setProperty("sys.mailstorage", "E");
			settings.setProperty("sys.entsoftpath", entsoft + "/");
			assertEquals("<p>Three</p>", dao.getMailInfoById("DBA", "MS3").get("content"));
		} finally {
			settings.putAll(shipped);
		}

		List mass = dao.getMassList("DBA");
		assertTrue(mass.contains("ms@x.com") && !mass.contains("ms2@x.com"), "a mail awaiting audit is not sent");
		assertTrue(dao.setUidById("MS3", "u'3"));
		assertTrue(dao.setDirectById("MS3", "OUT"));
		assertEquals(List.of(List.of("u'3", "OUT")), rows("select c_msg_id,c_direct from ts_mail where c_id='MS3'", 2));
		// An empty id is refused. A second id for the same mail replaces the first, leaving one
		// ts_mailexpand row.
		assertFalse(dao.setMessageidById("MS3", ""));
		assertTrue(dao.setMessageidById("MS3", "<m3@x>"));
		assertTrue(dao.setMessageidById("MS3", "<m3b@x>"));
		assertEquals(List.of(List.of("<m3b@x>")), rows("select c_messageid from ts_mailexpand where c_id='MS3'", 1));
	}

	@Test
	void duplicates() {
		exec("insert into ts_mail(c_id,c_user,c_mailadd,c_from,c_subject,c_senddate,c_msg_id,c_folder,c_direct,c_cacheflag) values "
				+ "('MS21','msu','ms@x.com','a@y.com','Dup','2024-02-01 10:00:00','u21','收件箱','IN',null),"
				+ "('MS22','msu','ms@x.com','a@y.com','Sent','2024-02-02 10:00:00','msg-id','已发送的邮件','OUT',null),"
				+ "('MS23','msu','ms@x.com','a@y.com','Cached','2024-02-03 10:00:00','u23','收件箱','IN','1')",
				"insert into ts_mailexpand values ('MS21','<ms21@x>')");
		MailDao dao = new MailDao("DBA");
		// The Message-ID must match together with the direction; MS21 is IN, so OUT finds nothing.
		assertEquals("<ms21@x>", dao.isRepeatMail2("<ms21@x>", "IN"));
		assertEquals("", dao.isRepeatMail2("<ms21@x>", "OUT"), "the same Message-ID the other way is no duplicate");
		// The id without angle brackets still finds the bracketed one.
		assertEquals("<ms21@x>", dao.isRepeatMail3("ms21@x"));
		assertEquals("", dao.isRepeatMail3("ms99@x"));
		HashMap hm = new HashMap(Map.of("c_user", "msu", "c_mailadd", "MS@x.com", "c_from", "A@y.com", "c_subject", "Sent",
				"c_senddate", "2024/02/02 10:00:20"));
		// MS22 is found even though both addresses differ in case and the date uses slashes and
		// lies 20 seconds after its 10:00:00.
		assertEquals("MS22", dao.isRepeatMail4(hm));
		hm.remove("c_senddate");
		assertEquals("", dao.isRepeatMail4(hm), "no send date: no duplicate");
		assertEquals("", dao.isRepeatMail(hm));
		hm.put("c_senddate", "2024/02/02");
		assertEquals("", dao.isRepeatMail4(hm), "a date without its time");
		assertEquals("", dao.isRepeatMail(hm));
		hm.putAll(Map.of("c_subject", "Dup", "c_senddate", "2024-02-01 10:00:00"));
		assertEquals("MS21", dao.isRepeatMail(hm));
		hm.putAll(Map.of("c_subject", "Cached", "c_senddate", "2024-02-03 10:00:00"));
		// MS23 has c_cacheflag '1', so the answer is "O" instead of its id.
		assertEquals("O", dao.isRepeatMail(hm));
	}

	@Test
	void sending() throws Exception {
		MailDao dao = new MailDao();
		// testSend logs in over plain SMTP and mails a fixed test message to the mailbox itself.
		// An empty result means it went out.
		assertEquals("", dao.testSend(Map.of("hostName", "127.0.0.1", "smtpport", String.valueOf(smtp.getSmtp().getPort()),
				"mailsmtpsslflg", "N", "mailAdd", "msbox@x.com", "mailUsr", "msusr", "mailPwd", "mspw")));
		assertEquals("EMAILFORSEND参数为空！", dao.sendonemail("msbox@x.com", "r1@y.com", "Hello", "Body"));
		exec("insert into ts_opt values ('EMAILFORSEND','msbox@x.com')",
				"insert into ts_mailparam(c_mailadd,c_mailusr,c_mailpsw,c_mailsmtpadd,c_mailsmtpport,c_mailsmtpsslflg) values "
						+ "('msbox@x.com','msusr','mspw','127.0.0.1','" + smtp.getSmtps().getPort() + "','Y')");
		System.setProperty("mail.smtp.ssl.trust", "127.0.0.1"); // GreenMail's self-signed certificate
		System.setProperty("mail.smtp.ssl.checkserveridentity", "false");
		try {
			assertEquals("", dao.sendonemail("msbox@x.com", "r1@y.com;r2@y.com", "Hello", "Body"));
			assertEquals("没有找到匹配EMAILFORSEND的邮箱参数！", dao.sendonemail("msnone@x.com", "r1@y.com", "Hello", "Body"));
		} finally {
			System.clearProperty("mail.smtp.ssl.trust");
			System.clearProperty("mail.smtp.ssl.checkserveridentity");
			exec("delete from ts_opt where c_optnam='EMAILFORSEND' and c_optval='msbox@x.com'");
		}
		MimeMessage[] got = smtp.getReceivedMessages();
		// There are three messages: the test mail, then one each for r1 and r2, because the two
		// recipients of the ';' list arrive separately.
		assertEquals(3, got.length);
		assertEquals("EnterCRM邮件系统测试邮件", got[0].getSubject());
		assertEquals("msbox@x.com", got[0].getAllRecipients()[0].toString());
		assertEquals(List.of("Hello", "r1@y.com", "Body"), List.of(got[1].getSubject(), got[1].getAllRecipients()[0].toString(),
				((String) got[1].getContent()).trim()));
		assertEquals("r2@y.com", got[2].getAllRecipients()[0].toString());
	}
}
