/*
 * Tests Mail and its neighbours Mailbody, Gestrkdtl, MailrefuseUID, MailUsr and GestrkDao. A
 * fixture inserted once gives five mails of mlu1 and mlu2, two stored bodies, and follow-up record
 * 9107 tied to mail 9101. The list, flag and preview tests read that fixture, while the other
 * tests add rows under their own ids. The last test also copies rows into an MLT schema to show
 * that a tenant argument picks that tenant's tables.
 */
package renlaVo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testdb.Db.exec;
import static testdb.Db.rows;

import common.db.DBManipulation1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Mail lists, flags, audit, refused mails, address map, previews, follow-up bodies. */
class MailJobsTest {
	static final String MARK = "-$-=entsoftmailbodypartitionflag=-$-";

	@BeforeAll
	static void mails() {
		exec("insert into ts_mail(c_id,c_user,c_mailadd,c_from,c_subject,c_senddate,c_msg_id,c_bodyid,c_body,c_readflg,"
				+ "c_folder,c_delflg,c_importflg,c_audflg) values "
				+ "('9101','mlu1','ml@x.com','a@y.com','One','2024-01-01 10:00:00','mlm1','MLB1',null,'2','收件箱','0',1,''),"
				+ "('9102','mlu1','ml@x.com','b@y.com','Two','2024-01-02 10:00:00','mlm2',null,'p" + MARK + "<p>Inline</p>','1','收件箱','0',0,''),"
				+ "('9103','mlu1','ml@x.com','c@y.com','Three','2024-01-03 10:00:00','mlm3','MLB3',null,'1','发件箱','0',0,'N'),"
				+ "('9104','mlu2','ml@x.com','c@y.com','Four','2024-01-04 10:00:00','mlm4','MLB4',null,'1','发件箱','0',0,'N'),"
				+ "('9105','mlu1','ml@x.com','d@y.com','Gone','2024-01-05 10:00:00','mlm5','MLB5',null,'2','收件箱','1',0,'')",
				"insert into ts_mailbody values ('MLB1','x" + MARK + "<div>Body <b>one</b> &amp; more</div>'),('MLB3','" + MARK + "Plain three')",
				"insert into tbr_gestrk values ('9107','One','a@y.com','ml@x.com/9101','2024-01-01 10:00:00',1,'IN','MLD7')",
				"insert into tbr_gestrkdtl values ('MLD7','" + MARK + "old body'),('MLD8','z" + MARK + "eight')");
	}

	@Test
	void mailListsAndCounts() {
		Mail mail = new Mail("DBA");
		HashMap m = new HashMap(Map.of("loginId", "mlu1", "typeNam", "收件箱", "serachVal", "y.com"));
		// mlu1's inbox mails matching y.com are 9101 and 9102; the deleted 9105 is left out.
		// indexs lists them newest first.
		HashMap list = mail.getMailInfo(m);
		assertEquals("2", list.get("strCount"));
		assertEquals("1", list.get("nrCount"));
		assertArrayEquals(new String[] { "9102", "9101" }, (String[]) list.get("indexs"));
		// The inline body shows as entsoftbody followed by the text after the separator. The test
		// maps nulls to "" before comparing.
		assertEquals(List.of("1", "", "Two", "9102", "ml@x.com", "b@y.com", "2024-01-02 10:00:00.0", "entsoftbody<p>Inline</p>",
				"email"), ((List) ((List) list.get("al")).get(0)).subList(0, 9).stream().map(v -> v == null ? "" : v).toList());
		// With typeNam "%" every folder is searched.
		m.putAll(Map.of("typeNam", "%", "mailType", "email", "mailId", "9103", "pagcount", "1"));
		assertEquals(List.of("9102", "9101"), ((List<List>) mail.getMailInfo(m).get("al")).stream().map(r -> r.get(3)).toList(),
				"the mails older than mailId");
		assertEquals("1", mail.getMailCount(new HashMap(Map.of("usr_id", "mlu1", "folder", "收件箱", "isImportant", "1"))));
		// Folder names are passed already quoted and come back unquoted as name:count pairs. The %
		// folder counts 9101 to 9103, but not mlu2's 9104 or the deleted 9105.
		assertEquals("收件箱:2,%:3", mail.getMyFolderCount("DBA", "mlu1", new String[] { "'收件箱'", "'%'" }));
		// mlboss sits inside semicolon lists of auditors, both for mlu1 and mlu2 and in the group
		// audit rows, and the expected total is 3.
		exec("insert into ts_auditing values ('mlu1','M','mlboss;x'),('mlu2','M','y;mlboss')",
				"insert into ts_groupmailaudit values ('a;mlboss;b',0),('mlboss',1)");
		assertEquals(3, mail.getAllMailNeedAudCount("mlboss"));
		HashMap u = new HashMap(Map.of("mailColnum", "c_id,c_subject,c_from,c_mailadd,c_senddate,'' as c_preview,'email' as strmethod",
				"mailSql", "c_user='mlu1' and c_delflg='0'", "colnumNum", "6", "pageNum", "2"));
		// The caller supplies the columns and the condition. pageNum 2 gives the two newest mails,
		// and colnumNum 6 drops the seventh column. 9103's preview comes from MLB3, after the
		// separator.
		assertEquals(List.of(List.of("9103", "Three", "c@y.com", "ml@x.com", "2024-01-03 10:00:00", "Plain three"),
				List.of("9102", "Two", "b@y.com", "ml@x.com", "2024-01-02 10:00:00", "")), mail.getUnDeliverMail(u),
				"a mail whose body is inline has an empty preview");
	}

	@Test
	void flagsAndBodyIds() {
		Mail mail = new Mail("");
		// getFlgMail returns c_importflg and the folder; getProFlgMail returns the follow-up's
		// flag and direction.
		assertEquals(List.of(List.of("1", "收件箱")), mail.getFlgMail(new HashMap(Map.of("mailId", "9101"))));
		assertEquals(List.of(List.of("1", "IN")), mail.getProFlgMail(new HashMap(Map.of("trk_id", "9107"))));
		mail.updFilenam("ml@x.com", "mlm1", "a.pdf");
		assertEquals(List.of(List.of("a.pdf")), rows("select c_filenam from ts_mail where c_id='9101'", 1));
		assertEquals("MLB1", mail.getBodyIdbyUid("ml@x.com", "mlm1", "2024-01-01 10:00:00"));
		// 9102 has no body id, so the lookup gives an empty string.
		assertEquals("", mail.getBodyIdbyUid("ml@x.com", "mlm2", ""));
		assertEquals("MLB3", mail.getBodyIdbyId("9103"));
		assertEquals("MLD7", mail.getBodyIdbytrId("9107"));
		assertEquals("S", mail.getDustbinflg(new HashMap(Map.of("mailId", "9101"))));
		assertEquals("N", mail.getDustbinflg(new HashMap(Map.of("mailId", "9103"))));
	}

	@Test
	void audit() {
		exec("insert into ts_mail(c_id,c_user,c_folder,c_audflg) values ('9111','mla','发件箱','N'),('9112','mla','发件箱','N')",
				"insert into ts_groupmail values ('MLT1','old','0',null)");
		Mail mail = new Mail("DBA");
		// Flag B sends the mail back to 草稿, while Y leaves it in 发件箱.
		mail.setAudPass(new HashMap(Map.of("mailId", "9111", "flg", "B")));
		mail.setAudPass(new HashMap(Map.of("mailId", "9112", "flg", "Y")));
		assertEquals(List.of(List.of("B", "草稿"), List.of("Y", "发件箱")),
				rows("select c_audflg,c_folder from ts_mail where c_user='mla' order by c_id", 2));
		mail.setGroupAudPass(new HashMap(Map.of("tasknam", "New", "status", "1", "senddate", "2024-02-01 08:00:00", "c_id", "MLT1")));
		assertEquals(List.of(List.of("New", "1", "2024-02-01 08:00:00.0")),
				rows("select c_tasknam,c_status,c_senddate from ts_groupmail where c_tasknum='MLT1'", 3));
	}

	@Test
	void refusedMailList() {
		MailrefuseUID refused = new MailrefuseUID("DBA");
		// Admin is kept as admin, and a date with slashes or no date at all is accepted. A date
		// without its time is refused with "0".
		assertEquals("1", refused.addOneMailrefuseUID("Admin", "ml@x.com", "m1", "MLR1", "2024/01/01 10:00:00"));
		assertEquals("1", refused.addOneMailrefuseUID("mlu1", "ml@x.com", "m2", "MLR2", ""));
		assertEquals("0", refused.addOneMailrefuseUID("mlu1", "ml@x.com", "m3", "MLR3", "2024-01-01"), "a date needs its time");
		assertTrue(refused.getMailrefuseUIDList("DBA").contains(Map.of("user", "admin", "mailboxId", "ml@x.com", "msg_id", "m1", "refusemail", "MLR1")));
		// Deleting as mlu2 returns "1" and leaves mlu1's MLR2 in place, while Admin removes MLR1.
		assertEquals("1", refused.delMailrefuseUID("mlu2", "MLR2"));
		assertEquals("1", refused.delMailrefuseUID("Admin", "MLR1"));
		assertEquals(List.of(List.of("mlu1", "MLR2")), rows("select c_user,c_refusemail from ts_mailrefuseUID where c_refusemail like 'MLR%'", 2),
				"only admin deletes another user's row");
	}

	@Test
	void addressMap() {
		MailUsr map = new MailUsr();
		String rows = "select c_mailadd,c_cstnam,c_usr from ts_mailusr where c_mailadd like '%@ml.z' order by 1,3";
		// Semicolon lists of addresses and users are crossed, so 2 addresses by 2 users make the 4
		// rows.
		assertTrue(map.modfiytsmailusr("", "", "A@ml.z;b@ml.z", "Cst", "u1;u2", "add"));
		assertEquals(4, rows(rows, 3).size());
		assertTrue(map.modfiytsmailusr("DBA", "a@ml.z", "c@ml.z", "Cst2", "u3", "upd"));
		assertTrue(map.changetsmailusr("DBA", "b@ml.z", "Cst3", "u1", "u9"));
		assertEquals(List.of(List.of("b@ml.z", "Cst", "u2"), List.of("b@ml.z", "Cst3", "u9"), List.of("c@ml.z", "Cst2", "u3")), rows(rows, 3));
		assertTrue(map.modfiytsmailusr("DBA", "b@ml.z", "", "", "", "del"));
		assertEquals(List.of(List.of("c@ml.z", "Cst2", "u3")), rows(rows, 3));
	}

	@Test
	void bodyPreviews() {
		// Previews drop the part before the separator and the HTML tags, and decode &amp;, so
		// "<div>Body <b>one</b> &amp; more</div>" gives "Body one & more".
		assertEquals(Map.of("MLB1", "Body one & more", "MLB3", "Plain three"), new Mailbody("DBA").selMailBodyData("MLB1,MLB3"));
		assertEquals(Map.of("MLD7", "old body", "MLD8", "eight"), new Gestrkdtl("").selGestrkdtlData("MLD7,MLD8"));
	}

	@Test
	void followUpBodyFromItsMail() throws Exception {
		exec("insert into ts_mail(c_id,c_mailadd,c_from,c_subject,c_senddate) values ('151439','ml@m.c','a@m.c','S','2024-05-01 09:00:00')",
				"insert into tbr_gestrk(c_id,c_subjct,c_maifrm,c_mailadd,c_trkdat,c_dtlid) values ('9121','S','a@m.c','ml@m.c/151439','2024-05-01 09:00:00','MLD21')",
				"insert into tbr_gestrkdtl values ('MLD21','old')",
				"create schema if not exists MLT", "create table MLT.ts_mail as select * from DBA.ts_mail where c_id='151439'",
				"create table MLT.tbr_gestrk as select * from DBA.tbr_gestrk where c_id='9121'",
				"create table MLT.tbr_gestrkdtl as select * from DBA.tbr_gestrkdtl where c_dtlid='MLD21'");
		// main runs with no arguments. Afterwards MLD21, the detail of the follow-up for mail
		// 151439, reads "123".
		GestrkDao.main(new String[0]);
		assertEquals(List.of(List.of("123")), rows("select c_dtl from tbr_gestrkdtl where c_dtlid='MLD21'", 1));
		// The follow-up id is found from the mail id through the copies in MLT.
		assertEquals("9121", new GestrkDao().rejectIdFromTsMail("MLT", "151439"));
		assertTrue(new GestrkDao().updGestrkById("MLT", "151439", Map.of("body", "tenant's")), "the tenant's own mail and record");
		assertEquals(List.of(List.of("tenant's")), rows("select c_dtl from MLT.tbr_gestrkdtl", 1));
		assertFalse(new GestrkDao().updGestrkById("", "9102", Map.of("body", "x")), "a mail with no follow-up record");
		GestrkDao dao = new GestrkDao();
		assertEquals("9121", dao.rejectIdFromTsMail("MLT", "151439"));
		// held takes a DBA connection before the dao runs and reads through it afterwards, with
		// another MLT connection open, so the dao must leave it usable. 9101 has no row in MLT's
		// tables, hence null.
		DBManipulation1 held = new DBManipulation1("usr", "DBA");
		assertEquals(null, dao.rejectIdFromTsMail("MLT", "9101"), "a mail of another owner");
		DBManipulation1 other = new DBManipulation1("usr", "MLT");
		assertEquals(List.of(List.of("9101")), held.execSQL("select c_id from ts_mail where c_id='9101'", 1),
				"a connection in use is not handed out again");
		held.disConnect();
		other.disConnect();
	}
}
