/*
 * Exercises Purchase's stock-in queries: the filtered, paged bill list, header pages read with a
 * caller's where clause, the approval queue drawn from flow rows, and one bill with its lines and
 * picture thumbnails. The BeforeAll rows put ISA in the splcontroller group with the c_amt right
 * on T0125, while ISB has neither. list() adds the date range through PurchaseJobsTest.in2026, and
 * numbers reads bill numbers from either of the two row shapes the methods return.
 */
package sytaVan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testdb.Db.exec;
import static testdb.Db.rows;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Stock-in bills ISI1-ISI4 of suppliers ISS1, ISS2, entered by staff ISF1 (user ISA) and ISF2 (ISB). */
class InstockJobsTest {

	/**
	 * ISI4's c_realbilldates falls before the date range, ISI2 alone has a c_baladate, ISI3 is the
	 * only type 'I' bill, and only ISI1 and ISI2 name company ISE with its logo and sign files.
	 */
	@BeforeAll
	static void bills() {
		exec("insert into tba_splcod values ('ISS1','North Mill','North'),('ISS2','South Works','South')",
				"insert into ta_stfcod(c_stfnum,c_stfnam) values ('ISF1','Ivy'),('ISF2','Jon')",
				"insert into ts_usr(c_id,c_nam,c_stf_id) values ('ISA','Ivy','ISF1'),('ISB','Jon','ISF2')",
				"insert into ts_prmgrpdtl values ('splcontroller','U','ISA','Ivy')",
				"insert into ts_usrmodprm(c_usr_id,c_modnum,c_amt) values ('ISA','T0125','T')",
				"insert into tbt_exportincinfo values ('ISE','Export Co','logo.png','sign.png')",
				"insert into tbt_instockh(c_instocknum,c_manunum,c_splnum,c_operator,c_billtype,c_status,c_amt,c_cursys,c_exrate,"
						+ "c_billdate,c_realbilldates,c_baladate,c_creatdate,c_compnum) values "
						+ "('ISI1','ISM1','ISS1','ISF1','S','1',10,'USD',7,'2026-03-01 08:00:00','2026-03-02 08:00:00',null,'2026-03-01 07:00:00','ISE'),"
						+ "('ISI2','ISM1','ISS1','ISF2','S','2',20,'USD',7,'2026-03-03 08:00:00','2026-03-04 08:00:00','2026-04-01 00:00:00','2026-03-03 07:00:00','ISE'),"
						+ "('ISI3','ISM2','ISS2','ISF1','I','5',30,'CNY',1,'2026-03-05 08:00:00','2026-03-06 08:00:00',null,'2026-03-05 07:00:00',null),"
						+ "('ISI4','ISM2','ISS2','ISF2','S','2',40,'CNY',1,'2026-03-07 08:00:00','2025-01-01 08:00:00',null,'2026-03-07 07:00:00',null)");
	}

	static Map<String, Object> list(Map<String, Object> param) {
		return new Purchase("").getInstockList(PurchaseJobsTest.in2026(param));
	}

	/**
	 * With a String key, each row is a list whose first element is a field map looked up by name;
	 * with an Integer key, the row is a list of values read by position.
	 */
	private static List<Object> numbers(List rows, Object key) {
		List<Object> l = new ArrayList<>();
		for (Object row : rows)
			l.add(key instanceof String ? ((Map) ((List) row).get(0)).get(key) : ((List) row).get((Integer) key));
		return l;
	}

	@Test
	void instockListFiltersByStatusDateTypeAndOperator() {
		// Being in splcontroller, ISA sees the bills of both operators, newest first.
		Map<String, Object> all = list(Map.of("usr_id", "ISA"));
		assertEquals(List.of("ISI3", "ISI2", "ISI1"), numbers((List) all.get("instockList"), "instocknum"),
				"ISI4 was received (c_realbilldates) before bdate");
		// The operator shows as the staff name of c_operator ISF2, the amount with four decimals
		// and the bill date without its time.
		assertEquals(Map.of("instocknum", "ISI2", "splnam", "North Mill", "amt", "20.0000", "cursys", "USD", "operator", "Jon",
				"billdate", "2026-03-03", "c_status", "2"), ((List) ((List) all.get("instockList")).get(1)).get(0));
		// With stat "2", ISI2 (status 2) and ISI3 (status 5) remain, and ISI1 (status 1) is
		// dropped.
		assertEquals(List.of("ISI3", "ISI2"), numbers((List) list(Map.of("usr_id", "ISA", "stat", "2")).get("instockList"), "instocknum"));
		assertEquals("ISI2", numbers((List) list(Map.of("usr_id", "ISA", "colid", "c_operator", "strorder", "dsc")).get("instockList"),
				"instocknum").get(0), "sorted by the operator's name, Jon before Ivy");
		// ISI4 is also ISF2's, but it falls before the date range.
		List own = (List) list(Map.of("usr_id", "ISB", "stfcod", "ISF2")).get("instockList");
		assertEquals(List.of("ISI2"), numbers(own, "instocknum"), "outside the purchasing group ISB sees the bills he entered");
		assertEquals(List.of(""), numbers(own, "amt"), "ISB has no amount right");
		// ISN1 is received 30 days after today; the empty bdate replaces in2026's default, and an
		// edate of today still keeps ISN1 out.
		exec("insert into tbt_instockh(c_instocknum,c_splnum,c_status,c_billdate,c_realbilldates) values ('ISN1','ISS1','0','"
				+ LocalDate.now() + "','" + LocalDate.now().plusDays(30) + "')");
		assertEquals(List.of(), list(Map.of("usr_id", "ISA", "stat", "0", "bdate", "", "edate", LocalDate.now().toString())).get("instockList"),
				"no start date: the end date stays");
		assertEquals(List.of("ISI3"), numbers((List) list(Map.of("usr_id", "ISA", "billtype", "I")).get("instockList"), "instocknum"));
		// new String("") gives empty strings that are not the interned literal, so they must be
		// recognised as empty by content. "north" matches ISS1's name whatever the case, giving
		// ISI2 and ISI1, and page 2 at one row a page holds ISI1.
		Map<String, Object> page = list(Map.of("usr_id", "ISA", "splnam", "north", "pageCount", "1", "pageIndex", "2",
				"manunum", new String(""), "instocknum", new String("")));
		assertEquals(List.of("ISI1"), numbers((List) page.get("instockList"), "instocknum"), "empty filters sent by a client are no filters");
		assertEquals("2", page.get("allCount"));
	}

	@Test
	void instockHeadersOfTypesSAndI() {
		Purchase purchase = new Purchase("");
		// Type "S" counts all four ISI bills; newest first they run ISI4, ISI3, ISI2, ISI1, so
		// page 2 at two a page holds ISI2 and ISI1, while type "I" yields only ISI3.
		HashMap s = purchase.getInstockh("", "S", "h.c_instocknum like 'ISI%'", 2, 2);
		assertEquals("4", s.get("allCount"));
		List rows = (List) s.get("partRecord");
		assertEquals(List.of("ISI2", "ISI1"), numbers(rows, 0));
		List row = (List) rows.get(0);
		// By position, 1 is the manufacture number, 3 the operator name, 13 the supplier name, 17
		// and 18 the logo and sign paths under Exportincinfo, 26 the company name and 28 the
		// operator's staff number.
		assertEquals(List.of("ISM1", "Jon", "North Mill", "/enterdoc/Exportincinfo/ISE/logo.png", "/enterdoc/Exportincinfo/ISE/sign.png",
				"Export Co", "ISF2"), List.of(row.get(1), row.get(3), row.get(13), row.get(17), row.get(18), row.get(26), row.get(28)));
		assertEquals("", ((List) rows.get(1)).get(18), "no signature before the bill is confirmed");
		assertEquals(List.of("ISI3"), numbers((List) purchase.getInstockh("", "I", "h.c_instocknum like 'ISI%'", 20, 1).get("partRecord"), 0));
		StringBuilder more = new StringBuilder();
		// Builds the 21 tuples ISP10 to ISP30, with a comma before every one but the first.
		for (int i = 10; i < 31; i++)
			more.append(i > 10 ? "," : "").append("('ISP").append(i).append("','ISF1','0')");
		exec("insert into tbt_instockh(c_instocknum,c_operator,c_status) values " + more);
		HashMap many = purchase.getInstockh("", "S", "h.c_instocknum like 'ISP%'", 20, 2);
		// At 20 rows a page in descending order, page 1 holds ISP30..ISP11 and page 2 only ISP10.
		assertEquals(List.of("21", List.of("ISP10")), List.of(many.get("allCount"), numbers((List) many.get("partRecord"), 0)));
	}

	@Test
	void approvalQueueHoldsTheBillsWaitingForTheUser() {
		// ISI2 waits for ISA directly, and ISI4 waits for ISA within a comma-separated list.
		// ISI1's 'ISAB' only contains ISA as a substring, and ISI3's flow flag is '2', so neither
		// enters the queue.
		exec("insert into tbt_tradeflowreg(c_flowcode,c_appurl) values ('instockflow','/app/instock')",
				"insert into tbt_tradeflowmove(c_billno,c_flowcode,c_flownum,c_tacheseqno,c_dptcod,c_flowflag,c_pendingappman) values "
						+ "('ISI2','instockflow','IF1',1,'D2','1','ISA'),('ISI4','instockflow','IF1',1,null,'1','ISX,ISA,ISY'),"
						+ "('ISI1','instockflow','IF1',1,null,'1','ISAB'),('ISI3','instockflow','IF1',2,null,'2','ISA')");
		Map<String, Object> hm = new Purchase("").getApproveInstockList(new HashMap<>(Map.of("usr_id", "ISA", "where", "order by ih.c_instocknum")));
		List queue = (List) hm.get("insotckList");
		assertEquals("2", hm.get("allCount"));
		Map first = (Map) queue.get(0);
		// The step reads "1*D2", made from the step number and the department code, and c_appurl
		// comes from the instockflow registration.
		assertEquals(List.of("ISI2", "North Mill", "Jon", "2026-03-03", "2026-04-01", "1*D2", "/app/instock"), List.of(first.get("c_instocknum"),
				first.get("c_splnam"), first.get("c_stfnam"), first.get("c_billdate"), first.get("c_baladate"), first.get("c_tacheseqno"),
				first.get("c_appurl")));
		assertEquals(List.of("ISI4", ""), List.of(((Map) queue.get(1)).get("c_instocknum"), ((Map) queue.get(1)).get("c_baladate")),
				"a bill with no settlement date yet");
	}

	@Test
	void oneBillWithItsLinesAndThumbnails() throws Exception {
		exec("insert into ts_opt select 'DOCINFFILSYSDFTPTH','target/docs' from dual "
				+ "where not exists (select 1 from ts_opt where c_optnam='DOCINFFILSYSDFTPTH')");
		String docs = (String) ((List) rows("select c_optval from ts_opt where c_optnam='DOCINFFILSYSDFTPTH'", 1).get(0)).get(0);
		// Old thumbnails are deleted first, so the exists checks below show that this run wrote
		// them.
		File goods = new File(docs + "/goocodimg/ISG1"), attached = new File(docs + "/Instock/ISI2/ISG2");
		goods.mkdirs();
		attached.mkdirs();
		new File(goods, "isg1_jpg.jpg").delete();
		new File(attached, "att_png.jpg").delete();
		// The expected 47 by 94 thumbnail of this 200 by 400 picture keeps the 1:2 ratio with its
		// longer side at 94.
		ImageIO.write(new BufferedImage(200, 400, BufferedImage.TYPE_INT_RGB), "jpg", new File(goods, "isg1.jpg"));
		ImageIO.write(new BufferedImage(50, 40, BufferedImage.TYPE_INT_RGB), "png", new File(attached, "att.png"));
		File web = PurchaseJobsTest.webImage("isg3");
		// ISL1 uses its product's image under the docs folder (path sign 'D'), ISL2 lists its own
		// files with att.png first, and ISL3 uses ISG3's first image in the web folder; ISG2 has
		// no tba_goocod row.
		exec("insert into tba_goocod(c_goonum,c_goonam,c_gooimg,c_gooimgpathsign) values ('ISG1','Bolt','isg1.jpg','D'),"
						+ "('ISG3','Cap','isg3.png;isg3b.png',null)",
				"insert into tbt_instockd(c_seqno,c_instocknum,c_orseqno,c_orderid,c_goonum,c_goonam,c_color,c_unit,c_price,c_amt,c_qty,c_pic) values "
						+ "('ISL1','ISI2','ISO1',1,'ISG1','Bolt','RED,6;BLUE,4','pcs',2,20,10,'1'),"
						+ "('ISL2','ISI2','ISO2',2,'ISG2','Nut',null,'pcs',0,0,5,'att.png;b.png'),('ISL3','ISI2','ISO3',3,'ISG3','Cap',null,'pcs',0,0,1,'1')");
		Purchase purchase = new Purchase("");
		Map<String, Object> info = purchase.getOneInstockInfo(new HashMap<>(Map.of("instocknum", "ISI2", "usr_id", "ISA")));
		List<Map> form = (List) info.get("baseForm");
		assertEquals(List.of("ISI2", "ISM1", "ISF2", "Jon", "ISE", "Export Co", "ISS1", "North Mill"), PurchaseJobsTest.values(form.subList(0, 8)));
		// Status '2' shows as a label in the twentieth field.
		assertEquals(Map.of("name", "状态", "value", "确认", "colnum", "status"), form.get(19));
		List grid = (List) info.get("grid1");
		// The fields run line number, order line, product number and name, colours, unit, price,
		// amount, quantity and thumbnail, with numbers at four decimals.
		assertEquals(List.of("ISL1", "ISO1", "ISG1", "Bolt", "RED,6;BLUE,4", "pcs", "2.0000", "20.0000", "10.0000",
				"/enterdoc/goocodimg/ISG1/isg1_jpg.jpg"), PurchaseJobsTest.values((List) grid.get(0)));
		assertEquals("/enterdoc/Instock/ISI2/ISG2/att_png.jpg", PurchaseJobsTest.values((List) grid.get(1)).get(9), "the first attached picture");
		assertEquals("../image/goocodimg/isg3_png.jpg", PurchaseJobsTest.values((List) grid.get(2)).get(9), "the product's first image");
		assertTrue(new File(web, "isg3_png.jpg").exists());
		BufferedImage thumb = ImageIO.read(new File(goods, "isg1_jpg.jpg"));
		assertEquals(List.of(47, 94), List.of(thumb.getWidth(), thumb.getHeight()));
		assertTrue(new File(attached, "att_png.jpg").exists());
		// Each vct row holds the line and order-line numbers, then the requested columns in the
		// order given.
		assertEquals(List.of(List.of("ISL1", "ISO1", "ISG1", "10.0000"), List.of("ISL2", "ISO2", "ISG2", "5.0000"),
				List.of("ISL3", "ISO3", "ISG3", "1.0000")),
				purchase.getOneInstockd("", "ISI2", new String[] { "c_goonum", "c_qty" }).get("vct"));
		// Without the amount right, c_amt is dropped rather than blanked, so the line has nine
		// values and the picture moves to position 8.
		assertEquals(List.of("ISL1", "ISO1", "ISG1", "Bolt", "RED,6;BLUE,4", "pcs", "2.0000", "10.0000", "/enterdoc/goocodimg/ISG1/isg1_jpg.jpg"),
				PurchaseJobsTest.values((List) ((List) purchase.getOneInstockInfo(new HashMap<>(Map.of("instocknum", "ISI2", "usr_id", "ISB")))
						.get("grid1")).get(0)), "ISB has no amount right: no c_amt");
		assertThrows(EJBException.class, () -> purchase.getOneInstockInfo(new HashMap<>(Map.of("instocknum", "ISI9", "usr_id", "ISA"))),
				"an unknown bill");
	}
}
