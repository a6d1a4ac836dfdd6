/*
 * Exercises Purchase's purchase-order queries: the filtered, paged order list with amount rights
 * and an admin mode, and the approval queue. It also reads one order several ways: the stock-in
 * totals its detail writes back, picture thumbnails, the app view by line, and raw header and line
 * reads. The BeforeAll rows serve every test. in2026, webImage and values are also used by
 * InstockJobsTest, and manunums reads order numbers from both row shapes that the list and the
 * queue return.
 */
package sytaVan;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
import java.util.Vector;

import javax.imageio.ImageIO;

import enterbean.EntSys;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Purchase orders PUM1-PUM4 of suppliers PUS1, PUS2; inquiry PUQ1 of contract PUC1. */
class PurchaseJobsTest {

	@BeforeAll
	static void orders() {
		// PUA has the splcontroller group and the c_amt right on T0110 and T0115, and PUB has
		// neither. PUM4 is in status 0, PUQ1 is a type 'M' row with no supplier, and both PUM3 and
		// PUQ1 point to contract PUC1.
		exec("insert into tba_splcod values ('PUS1','Acme Supply','Acme'),('PUS2','Best Parts','Best')",
				"insert into ta_stfcod(c_stfnum,c_stfnam) values ('PUF1','Fay'),('PUF2','Gus')",
				"insert into ts_usr(c_id,c_nam,c_stf_id) values ('PUA','Ada','PUF1'),('PUB','Bea','PUF2')",
				"insert into ts_prmgrpdtl values ('splcontroller','U','PUA','Ada')",
				"insert into ts_usrmodprm(c_usr_id,c_modnum,c_amt) values ('PUA','T0110','T'),('PUA','T0115','T')",
				"insert into tbt_salecontracth(c_contractnum,c_gesnum,c_gesnam) values ('PUC1','PUG1','Globex')",
				"insert into tbt_manufactureh(c_manunum,c_splnum,c_followman,c_operator,c_billtype,c_status,c_amt,c_cursys,"
						+ "c_billdate,c_leavedate,c_contractnum) values "
						+ "('PUM1','PUS1','PUF1','Ada','S','1',100,'USD','2026-01-05 10:00:00','2026-02-01',null),"
						+ "('PUM2','PUS1','PUF2','Bea','S','2',200,'USD','2026-01-06 10:00:00','2026-02-02',null),"
						+ "('PUM3','PUS2','PUF1','Ada','S','9',300,'CNY','2026-01-07 10:00:00','2026-02-03','PUC1'),"
						+ "('PUM4','PUS2','PUF2','Bea','S','0',400,'CNY','2026-01-08 10:00:00','2026-02-04',null),"
						+ "('PUQ1',null,'PUF1','Ada','M','1',500,'EUR','2026-01-09 10:00:00','2026-02-05','PUC1')");
	}

	/** The request values, with a date range over this year. */
	static Map<String, Object> in2026(Map<String, Object> param) {
		// The defaults go in first, and putAll then lets the caller replace them, even with an
		// empty bdate.
		Map<String, Object> p = new HashMap<>(Map.of("bdate", "2026-01-01", "edate", "2026-12-31"));
		p.putAll(param);
		return p;
	}

	static Map<String, Object> list(Map<String, Object> param) {
		return new Purchase("").getPurchaseList(in2026(param));
	}

	/**
	 * A list row is a list whose first element is the field map, while a queue row is the map
	 * itself.
	 */
	private static List<Object> manunums(Map<String, Object> hm) {
		List<Object> l = new ArrayList<>();
		for (Object row : (List) hm.get("purchaseList"))
			l.add(((Map) (row instanceof List ? ((List) row).get(0) : row)).get("manunum"));
		return l;
	}

	@Test
	void purchaseListFiltersPagesAndShowsAUserTheirOwnOrders() {
		// PUQ1 is left out because it is type 'M'; it is listed only under mod_id T0110 below.
		Map<String, Object> all = list(Map.of("usr_id", "PUA"));
		assertEquals("3", all.get("allCount"), "an order in status 0 is left out");
		assertEquals(List.of("PUM3", "PUM2", "PUM1"), manunums(all));
		assertEquals(Map.of("manunum", "PUM3", "splnam", "Best Parts", "amt", "300.0000", "cursys", "CNY", "followman", "Fay",
				"billdate", "2026-01-07", "c_status", "9"), ((List) ((List) all.get("purchaseList")).get(0)).get(0));
		// "acme" matches PUS1's name whatever the case, giving PUM1 and PUM2; sorted descending by
		// number at one row a page, page 2 holds PUM1.
		Map<String, Object> page = list(Map.of("usr_id", "PUA", "splnam", "acme", "pageCount", "1", "pageIndex", "2",
				"colid", "c_manunum", "strorder", "dsc"));
		assertEquals(List.of("PUM1"), manunums(page));
		assertEquals("2", page.get("allCount"));
		// "29" selects statuses 2 and 9.
		assertEquals(List.of("PUM3", "PUM2"), manunums(list(Map.of("usr_id", "PUA", "stat", "29"))));
		// Without strorder, the sort on c_leavedate runs ascending.
		assertEquals(List.of("PUM1", "PUM2", "PUM3"), manunums(list(Map.of("usr_id", "PUA", "colid", "c_leavedate"))));
		assertEquals("", ((Map) ((List) ((List) list(Map.of("usr_id", "PUB")).get("purchaseList")).get(0)).get(0)).get("amt"),
				"no amount right");
		// PUM1's payment date lies 30 days past the edate of today, so it drops out, while PUM2
		// and PUM3, which have no c_paymentdate, stay; this request skips in2026, so no default
		// bdate is set.
		exec("update tbt_manufactureh set c_paymentdate='" + LocalDate.now().plusDays(30) + "' where c_manunum='PUM1'");
		assertEquals(List.of("PUM3", "PUM2"), manunums(new Purchase("").getPurchaseList(new HashMap<>(Map.of("usr_id", "PUA",
				"datetype", "c_paymentdate", "edate", LocalDate.now().toString())))), "no start date: the end date stays");
		// PUQ1 has no supplier, so its splnam carries the c_gesnam of contract PUC1.
		Map<String, Object> inquiries = list(Map.of("usr_id", "PUA", "mod_id", "T0110"));
		assertEquals(List.of("PUQ1"), manunums(inquiries));
		assertEquals("Globex", ((Map) ((List) ((List) inquiries.get("purchaseList")).get(0)).get(0)).get("splnam"));
		// The PURADMINMODE option holds only inside the try, and the finally removes it so the
		// other tests run in the default mode; with it set, PUB, outside the group, sees only its
		// own PUM2.
		exec("insert into ts_opt values ('PURADMINMODE','T')");
		try {
			assertEquals(List.of("PUM2"), manunums(list(Map.of("usr_id", "PUB", "usrnam", "Bea", "opernum", "PUF2"))));
			assertEquals(3, manunums(list(Map.of("usr_id", "PUA", "usrnam", "Ada", "opernum", "PUF1"))).size(),
					"the purchasing group sees every order");
		} finally {
			exec("delete from ts_opt where c_optnam='PURADMINMODE' and c_optval='T'");
		}
	}

	@Test
	void approvalQueueHoldsTheOrdersWaitingForTheUser() {
		// PUA is one entry of PUM2's comma-separated list, while PUM3's flow flag '2' and PUM1's
		// pending PUB keep those two out, so the count is "1".
		exec("insert into tbt_tradeflowreg(c_flowcode,c_appurl) values ('stockorderflow','/app/purchase')",
				"insert into tbt_tradeflowmove(c_billno,c_flowcode,c_flownum,c_tacheseqno,c_dptcod,c_flowflag,c_pendingappman) values "
						+ "('PUM2','stockorderflow','PF1',1,'D1','1','PUX,PUA'),('PUM3','stockorderflow','PF1',2,null,'2','PUA'),"
						+ "('PUM1','stockorderflow','PF1',1,null,'1','PUB')");
		Map<String, Object> hm = new Purchase("").getApprovePurchaseList(new HashMap<>(Map.of("usr_id", "PUA", "flowcode", "stockorderflow")));
		assertEquals("1", hm.get("allCount"));
		assertEquals(List.of(Map.of("manunum", "PUM2", "splnam", "Acme Supply", "amt", "200.0000", "cursys", "USD", "followman", "Gus",
				"billdate", "2026-01-06", "tacheseqno", "1*D1", "flownum", "PF1", "flowflag", "1")), hm.get("purchaseList"));
	}

	@Test
	void oneOrderWithItsLinesPicturesFeesAndAlerts() throws Exception {
		exec("insert into ts_opt select 'DOCINFFILSYSDFTPTH','target/docs' from dual "
				+ "where not exists (select 1 from ts_opt where c_optnam='DOCINFFILSYSDFTPTH')");
		String docs = (String) ((List) rows("select c_optval from ts_opt where c_optnam='DOCINFFILSYSDFTPTH'", 1).get(0)).get(0);
		File dir = new File(docs + "/goocodimg/PUG1");
		dir.mkdirs();
		// The old thumbnail is deleted so the exists check below shows this run wrote it; the
		// source is a 300 by 150 png.
		new File(dir, "pug1_png.jpg").delete();
		ImageIO.write(new BufferedImage(300, 150, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "pug1.png"));
		File web = webImage("pug2");
		exec("insert into tba_goocod(c_goonum,c_goonam,c_gooimg,c_gooimgpathsign) values ('PUG1','Pump','pug1.png','D'),"
						+ "('PUG2','Valve','pug2.png;pug2b.png',null)",
				"insert into tbt_tradeflowmove(c_billno,c_flowcode,c_flownum,c_tacheseqno,c_flowflag,c_pendingappman) values "
						+ "('PUM3','stockorderflow','PF9',1,'1','PUB')",
				"insert into tbs_color values ('PUBLUE','Blue'),('PURED','Red')",
				"insert into tbt_manufactured(c_seqno,c_mununum,c_orseqno,c_orderid,c_goonum,c_gooname,c_color,c_pic,c_qty,c_otherqty,"
						+ "c_price,c_amt,c_unit) values ('PUL1','PUM3','7',1,'PUG1','Pump','Y','1',10,10,20,200,'pcs'),"
						+ "('PUL2','PUM3','8',2,'PUG2','Valve',null,'1',5,5,20,100,'pcs')",
				"insert into tbt_manufactured_qty values ('PUM3','PUL1','PUG1','PURED',6),('PUM3','PUL1','PUG1','PUBLUE',4)",
				"insert into tbt_instockh(c_instocknum,c_manunum,c_status) values ('PUI1','PUM3','2'),('PUI2','PUM3','1')",
				"insert into tbt_instockd(c_seqno,c_instocknum,c_orseqno,c_qty) values ('PUD1','PUI1','PUL1',10),('PUD2','PUI1','PUL2',5),"
						+ "('PUD3','PUI2','PUL2',1)",
				"insert into tbt_salecontractd(c_contractnum,c_seqno,c_pic) values ('PUC1',7,'sc.jpg')",
				"insert into tbt_tradealert values ('PUM3','M',1,'Samples','2026-02-01 00:00:00','Check','2026-01-25 00:00:00','Soon','N')");
		Purchase purchase = new Purchase("");
		// The detail call writes back: c_instockqty sums confirmed stock-in lines only, so PUL2
		// gets 5 rather than 5 + 1. Since PUL1 received 10 of 10 and PUL2 5 of 5, status 9 becomes
		// 3, and later reads in this test see the new values.
		Map<String, Object> info = purchase.getOnePurchaseInfo(new HashMap<>(Map.of("manunum", "PUM3", "usr_id", "PUA", "usrnam", "Ada")));
		assertEquals(List.of(List.of("PUL1", "10.0000"), List.of("PUL2", "5.0000")),
				rows("select c_seqno,c_instockqty from tbt_manufactured where c_mununum='PUM3' order by c_seqno", 2),
				"the confirmed stock-in PUI1 counts, the entered PUI2 does not");
		assertEquals(List.of(List.of("3")), rows("select c_status from tbt_manufactureh where c_manunum='PUM3'", 1),
				"status 9 becomes 3: every line received in full");
		assertEquals(Map.of("name", "供应商", "value", "PUS2", "colnum", "c_splnum"), ((List) info.get("baseForm")).get(1));
		List line = (List) ((List) info.get("grid1")).get(0);
		// The colour string lists code and quantity pairs by colour code, PUBLUE before PURED
		// although PURED was inserted first, with four decimals.
		assertEquals(List.of("PUL1", "7", "", "PUG1", "Pump", "PUBLUE,4.0000;PURED,6.0000",
				"10.0000", "20.0000", "200.0000", "/enterdoc/goocodimg/PUG1/pug1_png.jpg"), values(line));
		assertEquals("../image/goocodimg/pug2_png.jpg", values((List) ((List) info.get("grid1")).get(1)).get(9), "from the first image");
		assertTrue(new File(web, "pug2_png.jpg").exists());
		List<Map> other = (List) info.get("otherForm");
		assertEquals("remark", other.get(other.size() - 2).get("colnum"), "no custom terms named");
		BufferedImage thumb = ImageIO.read(new File(dir, "pug1_png.jpg"));
		// 300 by 150 scales to 94 by 47, with the longer side at 94 and the 2:1 ratio kept.
		assertEquals(List.of(94, 47), List.of(thumb.getWidth(), thumb.getHeight()));
		assertEquals(2, ((List) info.get("grid5")).size(), "the two fee columns");
		assertEquals(List.of("Samples", "2026-02-01", "Check", "2026-01-25", "Soon"), values((List) ((List) info.get("grid6")).get(0)));

		new File(dir, "pug1_png.jpg").delete();
		// The grid is one flat row: order number, supplier number and name, thumbnail, product
		// name, the amount passed in ("3"), line number, product number, colours, unit, price and
		// amount.
		Map<String, Object> app = purchase.getOnePurchaseInfoByErcod(new HashMap<>(Map.of("seqno", "PUL1", "usr_id", "PUA", "amount", "3")));
		assertEquals(List.of("PUM3", "PUS2", "Best Parts", "/enterdoc/goocodimg/PUG1/pug1_png.jpg", "Pump", "3", "PUL1", "PUG1",
				"PUBLUE,4.0000;PURED,6.0000", "pcs", "20.0000", "200.0000"), values((List) app.get("grid")));
		assertTrue(new File(dir, "pug1_png.jpg").exists(), "the app's view writes the thumbnail again");
		// The web thumbnail is deleted before the PUL2 call, and only the returned path is
		// checked.
		new File(web, "pug2_png.jpg").delete();
		app = purchase.getOnePurchaseInfoByErcod(new HashMap<>(Map.of("seqno", "PUL2", "usr_id", "PUA", "amount", "1")));
		assertEquals("../image/goocodimg/pug2_png.jpg", values((List) app.get("grid")).get(3));
		Vector head = purchase.getOneManufactureh("", "PUM3");
		// The header vector holds 65 columns, with the contract number at 1 and the supplier name
		// at 23.
		assertEquals(List.of(65, "PUM3", "PUC1", "Best Parts"), List.of(head.size(), head.get(0), head.get(1), head.get(23)));
		// Each vct row starts with the line number, c_orseqno and an empty field, followed by the
		// requested columns; row 1 is PUL2.
		assertEquals(List.of(List.of("PUL2", "8", "", "PUG2", "5.0000")),
				((List) purchase.getOneManufacturedMForT0115("", "PUM3", new String[] { "c_goonum", "c_qty" }).get("vct")).subList(1, 2));
		assertEquals(Map.of("gooimg", "sc.jpg", "contractnum", "PUC1"), purchase.getSalImageNameByManunum("", "PUM3", "7"));
		assertEquals(List.of(List.of("1", "Samples", "2026-02-01", "Check", "2026-01-25", "Soon", "N")),
				purchase.getAlertsBeans("", "PUM3").get("record"));

		// Without the amount right, the base form loses c_amt, so the leave date moves to position
		// 3 and is shown with its time.
		info = purchase.getOnePurchaseInfo(new HashMap<>(Map.of("manunum", "PUM3", "usr_id", "PUB", "usrnam", "Bea")));
		assertEquals(List.of("PUM3", "PUS2", "CNY", "2026-02-03 00:00:00.0"), values((List) info.get("baseForm")).subList(0, 4), "no amount right: no c_amt");
		assertEquals(List.of("PUL1", "7", "", "PUG1", "Pump", "PUBLUE,4.0000;PURED,6.0000", "10.0000", "20.0000",
				"/enterdoc/goocodimg/PUG1/pug1_png.jpg"), values((List) ((List) info.get("grid1")).get(0)));
		app = purchase.getOnePurchaseInfoByErcod(new HashMap<>(Map.of("seqno", "PUL1", "usr_id", "PUB", "amount", "3")));
		assertEquals(List.of("pcs", "20.0000", "0.0000"), values((List) app.get("grid")).subList(9, 12), "c_qty in place of c_amt");
		// c_pic '2' makes PUL1 take its picture from contract PUC1's folder for PUG1, which holds
		// pug1.png; the old thumbnail there is deleted first.
		File contract = new File(docs + "/Salecontract/PUC1/PUG1");
		contract.mkdirs();
		new File(contract, "pug1_png.jpg").delete();
		ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", new File(contract, "pug1.png"));
		exec("update tbt_manufactured set c_pic='2' where c_seqno='PUL1'");
		info = purchase.getOnePurchaseInfo(new HashMap<>(Map.of("manunum", "PUM3", "usr_id", "PUA")));
		assertEquals("/enterdoc/Salecontract/PUC1/PUG1/pug1_png.jpg", values((List) ((List) info.get("grid1")).get(0)).get(9));
		app = purchase.getOnePurchaseInfoByErcod(new HashMap<>(Map.of("seqno", "PUL1", "usr_id", "PUA", "amount", "1")));
		assertEquals("/enterdoc/Salecontract/PUC1/PUG1/pug1_png.jpg", values((List) app.get("grid")).get(3));
		assertTrue(new File(contract, "pug1_png.jpg").exists());
	}

	/** A product image name.png in the web folder, without its thumbnail; the folder. */
	static File webImage(String name) throws Exception {
		// The web image folder lies under EntSys.getJbossPath(); the old thumbnail is deleted
		// before the png is written, so callers can check that a query writes it again.
		File png = new File(EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/" + name + ".png");
		new File(png.getParentFile(), name + "_png.jpg").delete();
		ContractJobsTest.image(png.getPath());
		return png.getParentFile();
	}

	/**
	 * Takes the "value" entry of each field map, in order.
	 */
	static List<Object> values(List<Map> fields) {
		List<Object> l = new ArrayList<>();
		for (Map field : fields)
			l.add(field.get("value"));
		return l;
	}
}
