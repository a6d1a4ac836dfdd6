/*
 * Seeds four quotations once for the class, with their lines, part-list row, goods, cost sheet,
 * flow steps and column setups, then drives Quotation's list, approval-queue and single-quotation
 * readers and checks the nested maps they return. quotations() must run before any test, and its
 * rows are never deleted. options() afterwards removes only the PURADMINMODE option, and only when
 * this class added it. quotnums and byColnum flatten the returned lists of maps so assertions
 * compare plain values. list() supplies the shared date range, page size and sort, so each call
 * names only what differs.
 */
package sytaVan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testdb.Db.exec;
import static testdb.Db.rows;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import quoteprice.CostcalculatorData;
import quoteprice.QuotationhBean;

/**
 * The quotation list and approval queue, and one quotation, on quotations QXQ1-QXQ4 of staff
 * QXS1 (user QXU1, who sees only their own) and QXS2 (user QXU2, who may see all).
 */
class QuotationJobsTest {
	/**
	 * True when no PURADMINMODE option existed before this class ran, so options() knows the row
	 * is its own to delete.
	 */
	static boolean ownMode;

	@BeforeAll
	static void quotations() {
		// rows(...,1) gives the result rows; an empty list means the option is absent, and only
		// then is it inserted with value T.
		ownMode = rows("select 1 from ts_opt where c_optnam='PURADMINMODE'", 1).isEmpty();
		if (ownMode)
			exec("insert into ts_opt values ('PURADMINMODE','T')");
		// QXQ4 has status 0 and is expected to stay out of every list, and QXQ3 has neither amount
		// nor creation date. QXQ3's pending approver QXU22 begins with QXU2, yet the approval
		// queue of QXU2 is expected to leave it out. c_gesnum in Quotation_Set and c_saleprice in
		// Tqtext have c_dsplbl N and are expected to be hidden.
		exec("insert into ts_usr(c_id,c_nam,c_stf_id) values ('QXU1','Quinn','QXS1'),('QXU2','Vera','QXS2')",
				"insert into ta_stfcod(c_stfnum,c_stfnam) values ('QXS1','Quinn'),('QXS2','Vera')",
				"insert into ts_usrmodprm(c_usr_id,c_modnum,c_dsp) values ('QXU2','Tqtext','T')",
				"insert into tbt_quotationh(c_quotnum,c_status,c_stfnum,c_gesnam,c_gesnum,c_amt,c_cursys,c_quotdate,c_createdate,"
						+ "c_remark,c_qualityterms) values "
						+ "('QXQ1','1','QXS1','Acme','QXG',100,'USD','2031-03-01','2031-03-02 10:00:00','Rush <1>','ISO'),"
						+ "('QXQ2','2','QXS2','Beta',null,200,'EUR','2031-03-05','2031-03-06 09:00:00',null,null),"
						+ "('QXQ3','4','QXS1','Acme Two',null,null,'USD','2031-03-10',null,null,null),"
						+ "('QXQ4','0','QXS1','Acme draft',null,50,'USD','2031-03-11','2031-03-11 08:00:00',null,null)",
				"insert into tbt_quotationd(c_quotnum,c_seqno,c_orderid,c_goonum,c_gooname,c_qty,c_saleprice,c_pic) values "
						+ "('QXQ1','1',1,'QXG1','Bolt',3,1.5,'bolt.png'),('QXQ1','2',2,'QXG2','Nut',4,0.5,'1'),('QXQ1','3',3,'QXG4','Cap',1,2,'1'),"
						+ "('QXQ2','1',1,'QXG9','Spring',1,9,null)",
				"insert into tbt_quotationd_songoo(c_quotnum,c_orderid,c_goonum,c_songoonum,c_splnum,c_qty,c_saleprice) "
						+ "values ('QXQ1',1,'QXG1','QXG3','QXC1',2,1.456)",
				"insert into tba_goocod(c_goonum,c_goonam,c_gooimg,c_gooimgpathsign) values ('QXG2','Nut','nut.jpg','D'),"
						+ "('QXG3','Washer',null,null),('QXG4','Cap','cap.png;cap2.png',null)",
				"insert into tbt_costcalculator(c_billno,c_type,c_vataxrate,c_vataxamt,c_untreadtaxrate,c_allfeeFrate,c_allfeeFamt,"
						+ "c_otherfeeFamt,c_gainrate) values ('QXQ1','Q',0.17,17,null,0.05,5,2,0.2)",
				"insert into tbt_tradeflowreg(c_flowcode,c_appurl) values ('quoteexportflow','/quote/approve')",
				"insert into tbt_tradeflowmove(c_flowcode,c_billno,c_dptcod,c_tacheseqno,c_tachename,c_pendingappman,c_flowflag) "
						+ "values ('quoteexportflow','QXQ2','QXD1',1,'Check','QXU1,QXU2','0'),"
						+ "('quoteexportflow','QXQ1',null,2,'Done','QXU2','2'),('quoteexportflow','QXQ3',null,1,'Check','QXU22','0')",
				"insert into ts_moddspqry(c_modnum,c_colnum,c_tabnam,c_colcurnam,c_ord,c_qryord,c_openflg,c_dsplbl) values "
						+ "('Quotation_desk','c_gesnam','tbt_quotationh','Customer',1,1,'Y','Y'),"
						+ "('Quotation_Set','c_quotnum','tbt_quotationh','No.',1,1,'Y','Y'),"
						+ "('Quotation_Set','c_stfnum','tbt_quotationh','Staff',2,2,'Y','Y'),"
						+ "('Quotation_Set','c_quotdate','tbt_quotationh','Date',3,3,'1','Y'),"
						+ "('Quotation_Set','c_gesnum','tbt_quotationh','Customer No.',4,4,'Y','N'),"
						+ "('Tqtext','c_goonum','tbt_quotationd','Product',1,1,'Y','Y'),('Tqtext','c_gooname','tbt_quotationd','Name',2,2,'Y','Y'),"
						+ "('Tqtext','c_qty','tbt_quotationd','Qty',3,3,'Y','Y'),('Tqtext','c_saleprice','tbt_quotationd','Price',4,4,'Y','N')");
	}

	/**
	 * Deletes only a T row, and only when this class inserted it; an option present beforehand is
	 * left as found.
	 */
	@AfterAll
	static void options() {
		if (ownMode)
			exec("delete from ts_opt where c_optnam='PURADMINMODE' and c_optval='T'");
	}

	/**
	 * Each entry of quotationList is itself a list whose first element is the row map; numbers
	 * keep list order, so assertions on them also check sorting and paging.
	 */
	private static List<String> quotnums(Map<String, Object> hm) {
		List<String> l = new ArrayList<>();
		for (Object row : (List) hm.get("quotationList"))
			l.add((String) ((Map) ((List) row).get(0)).get("c_quotnum"));
		return l;
	}

	/**
	 * Map.of is immutable, so it is copied into a HashMap before the pairs in more are put in,
	 * adding keys or overriding defaults (e.g. "colid","c_gesrestoredate" replaces the sort
	 * column); more must have even length, or more[i + 1] throws.
	 */
	private static Map<String, Object> list(String usr_id, String stfcod, String... more) {
		Map<String, Object> m = new HashMap<>(Map.of("usr_id", usr_id, "stfcod", stfcod, "bdate", "2031-03-01", "edate",
				"2031-03-31", "pageCount", 2, "colid", "c_gesnam", "strorder", "desc"));
		for (int i = 0; i < more.length; i += 2)
			m.put(more[i], more[i + 1]);
		return new Quotation("").getQuotationList(m);
	}

	@Test
	void quotationListAndApprovalQueue() {
		// QXU2 may see all staff; descending by customer gives Beta (QXQ2), Acme Two (QXQ3), Acme
		// (QXQ1), the two-row page holds the first two, and allCount counts all three.
		Map<String, Object> hm = list("QXU2", "QXS2");
		assertEquals(List.of("QXQ2", "QXQ3"), quotnums(hm), "by customer, descending; the draft QXQ4 left out");
		assertEquals("3", hm.get("allCount"));
		// The amount is expected as text with four decimals, the creation date cut to its date
		// part, and the staff name looked up from ta_stfcod.
		Map row = (Map) ((List) ((List) hm.get("quotationList")).get(0)).get(0);
		assertEquals(List.of("Beta", "200.0000", "EUR", "Vera", "2031-03-06", "2"), List.of(row.get("c_gesnam"),
				row.get("c_amt"), row.get("c_cursys"), row.get("c_stfnam"), row.get("c_createdate"), row.get("c_status")));
		// Page 2 with two rows a page starts at the third row, QXQ1.
		assertEquals(List.of("QXQ1"), quotnums(list("QXU2", "QXS2", "pageIndex", "2")));
		// The search word is expected to narrow the list to QXQ3 (customer Acme Two), whose
		// missing creation date comes back as an empty string, not null.
		assertEquals("", ((Map) ((List) ((List) list("QXU2", "QXS2", "helpmark", "two").get("quotationList")).get(0)).get(0))
				.get("c_createdate"), "QXQ3 has no creation date");
		assertEquals(List.of("QXQ3"), quotnums(list("QXU2", "QXS2", "status", "x")));
		// helpmarkd is expected to match line goods: only QXQ1 has a Bolt line, and the upper-case
		// word still finds it.
		assertEquals(List.of("QXQ1"), quotnums(list("QXU2", "QXS2", "helpmarkd", "BOLT")));
		// Same descending customer order, with QXQ2 (staff QXS2) and the draft QXQ4 dropped; two
		// rows fit one page.
		assertEquals(List.of("QXQ3", "QXQ1"), quotnums(list("QXU1", "QXS1")), "QXU1 sees only QXS1's quotations");
		// Sets c_gesrestoredate to 2031-04-04 minus the number after QXQ in days: QXQ1 gets 04-03,
		// QXQ2 04-02, QXQ3 04-01, QXQ4 03-31; sorted descending, the first page is QXQ1, QXQ2.
		exec("update tbt_quotationh set c_gesrestoredate=dateadd(day,-cast(substr(c_quotnum,4) as int),'2031-04-04') where c_quotnum like 'QXQ%'");
		assertEquals(List.of("QXQ1", "QXQ2"), quotnums(list("QXU2", "QXS2", "colid", "c_gesrestoredate")));

		// The extra where text keeps the queue to the QX quotations seeded here.
		Map<String, Object> approve = new Quotation("")
				.getApproveQuotationList(new HashMap<>(Map.of("usr_id", "QXU2", "where", " and qh.c_quotnum like 'QX%'")));
		assertEquals("1", approve.get("allCount"), "QXQ1's step is done, QXQ3 waits for QXU22");
		Map step = (Map) ((List) approve.get("quotationList")).get(0);
		// The step number is expected joined with the department by '*', and appurl taken from the
		// flow's tbt_tradeflowreg row.
		assertEquals(List.of("QXQ2", "1*QXD1", "Check", "/quote/approve", "2031-03-06"),
				List.of(step.get("c_quotnum"), step.get("tacheseqno"), step.get("tachename"), step.get("appurl"),
						step.get("c_createdate")));
		// QXU22 is the pending approver of QXQ3 alone, so its queue's first row is QXQ3.
		approve = new Quotation("").getApproveQuotationList(new HashMap<>(Map.of("usr_id", "QXU22", "where", " and qh.c_quotnum like 'QX%'")));
		assertEquals("", ((Map) ((List) approve.get("quotationList")).get(0)).get("c_createdate"), "QXQ3 has no creation date");
	}

	/**
	 * Turns a form, a list of maps with colnum and value keys, into colnum to value; a repeated
	 * colnum keeps its last value.
	 */
	private static Map<String, String> byColnum(Object list) {
		Map<String, String> m = new HashMap<>();
		for (Object o : (List) list)
			m.put((String) ((Map) o).get("colnum"), (String) ((Map) o).get("value"));
		return m;
	}

	@Test
	void oneQuotationWithItsFormsCostSheetLinesAndBom() throws Exception {
		// The document root option is set to target/enterdoc only when absent, then read back, so
		// an existing root is used as configured; the option is not removed afterwards.
		if (rows("select 1 from ts_opt where c_optnam='DOCINFFILSYSDFTPTH'", 1).isEmpty())
			exec("insert into ts_opt values ('DOCINFFILSYSDFTPTH','" + new File("target/enterdoc").getAbsolutePath() + "')");
		String doc = (String) ((List) rows("select c_optval from ts_opt where c_optnam='DOCINFFILSYSDFTPTH'", 1).get(0)).get(0);
		// The images sit where the expected URLs below point: bolt under the quotation and goods
		// number, nut under the goods image folder of QXG2, cap under the application's image
		// folder.
		File bolt = new File(doc + "/Quote/Quotation/QXQ1/QXG1/bolt.png"), nut = new File(doc + "/goocodimg/QXG2/nut.jpg");
		File cap = new File(enterbean.EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/cap.png");
		for (File f : List.of(bolt, nut, cap))
			f.getParentFile().mkdirs();
		// Blank images of 20x20, 200x100 and 50x50; the lines are expected to point at .jpg copies
		// named with the dot replaced by an underscore, e.g. nut.jpg becomes nut_jpg.jpg, whose
		// file is checked below.
		ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", cap);
		ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", bolt);
		ImageIO.write(new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB), "jpg", nut);

		Quotation quotation = new Quotation("");
		// Read as QXU1; baseForm follows Quotation_Set in c_ord order, leaves out c_gesnum
		// (c_dsplbl N), and shows the staff name for c_stfnum.
		Map<String, Object> info = quotation.getOneQuotationInfo(new HashMap<>(Map.of("quotnum", "QXQ1", "usr_id", "QXU1")));
		assertEquals(List.of(Map.of("name", "No.", "value", "QXQ1", "colnum", "c_quotnum"),
				Map.of("name", "Staff", "value", "Quinn", "colnum", "c_stfnum"),
				Map.of("name", "Date", "value", "2031-03-01", "colnum", "c_quotdate")), info.get("baseForm"));
		Map<String, String> other = byColnum(info.get("otherForm"));
		// The bill date is the creation date cut to its date part, and the remark comes back
		// HTML-escaped.
		assertEquals(List.of("2031-03-02", "Rush &lt;1&gt;"), List.of(other.get("billdate"), other.get("remark")));
		assertEquals("ISO", byColnum(info.get("articleForm")).get("qualityterms"));
		assertEquals(9, ((List) info.get("articleForm")).size(), "no custom terms named");
		Map<String, String> cost = byColnum(info.get("costForm"));
		// Rates are expected as percentages (0.17 gives 17.0, 0.2 gives 20.0), fee amounts with
		// four decimals, and the null rate as an empty string.
		assertEquals(List.of("17.0", "", "2.0000", "5.0000", "20.0"), List.of(cost.get("bc_vataxrate"),
				cost.get("bc_untreadtaxrate"), cost.get("bc_otherfeeFamt"), cost.get("bc_allfeeFamt"), cost.get("bc_gainrate")));
		List grid1 = (List) info.get("grid1");
		// The first line shows the shown Tqtext columns (goods, name, quantity with four decimals)
		// and then its image URL as a fourth value.
		assertEquals(List.of("QXG1", "Bolt", "3.0000", "/enterdoc/Quote/Quotation/QXQ1/QXG1/bolt_png.jpg"),
				((List<Map>) grid1.get(0)).stream().map(m -> m.get("value")).toList(), "the price column is not shown");
		assertEquals("/enterdoc/goocodimg/QXG2/nut_jpg.jpg", ((Map) ((List) grid1.get(1)).get(3)).get("value"));
		// QXG4 names two images separated by ';', and this URL is relative to the application's
		// image folder rather than /enterdoc.
		assertEquals("../image/goocodimg/cap_png.jpg", ((Map) ((List) grid1.get(2)).get(3)).get("value"), "from the first image");
		assertTrue(new File(doc + "/goocodimg/QXG2/nut_jpg.jpg").exists());
		// The one part-list row gives the parent goods QXG1, the part's name from tba_goocod, and
		// quantity 2 with two decimals.
		assertEquals(List.of(List.of("QXG1", "Washer", "2.00")),
				((List<List<Map>>) info.get("grid3")).stream().map(l -> l.stream().map(m -> m.get("value")).toList()).toList());

		// QXQ3 has no creation date, and the bean is expected to report its quotation date in its
		// place.
		QuotationhBean head = (QuotationhBean) quotation.getOneQuotationh(" qh.c_quotnum='QXQ3'").get("Record");
		assertEquals(List.of("2031-03-10", "2031-03-10", "Acme Two"), List.of(head.getQuotdate(), head.getCreatedate(), head.getGesnam()));
		CostcalculatorData sheet = (CostcalculatorData) quotation.getoneCostcalculator("QXQ1").get("costRecord");
		// The VAT amount gets four decimals and the null rate an empty string; QXQ2, with no cost
		// sheet row, still gives a bean whose fields are null.
		assertEquals(List.of("17.0000", ""), List.of(sheet.getVataxamt(), sheet.getUntreadtaxrate()));
		assertEquals(null, ((CostcalculatorData) quotation.getoneCostcalculator("QXQ2").get("costRecord")).getVataxamt());
		// Each row is expected as the sequence number then the named columns, with quantity to
		// four decimals; allCount is the line count as text.
		HashMap lines = quotation.getOneNewQuotationD("DBA", "QXQ1", new String[] { "c_goonum", "c_qty" });
		assertEquals(List.of(List.of("1", "QXG1", "3.0000"), List.of("2", "QXG2", "4.0000"), List.of("3", "QXG4", "1.0000")),
				lines.get("vct"));
		assertEquals("3", lines.get("allCount"));
	}
}
