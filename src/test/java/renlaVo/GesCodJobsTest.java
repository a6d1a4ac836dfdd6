/*
 * Runs GesCod against customers, salespeople and goods inserted once before all tests. The
 * statistics tests and oneCustomer only read that fixture, through query maps shaped like a
 * request. addCustomer writes customers under GJA and GJB1 codes, both into the default tables and
 * into a GJT schema made of empty copies of the DBA tables, so the fixture must keep clear of
 * those codes.
 */
package renlaVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testdb.Db.exec;
import static testdb.Db.rows;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Customer statistics by keyword and by salesperson, one customer's record, adding a customer. */
class GesCodJobsTest {

	/**
	 * GJ5 and GJ6 are dated June 2011, outside query's May window, so no statistic counts them.
	 * Salespeople come from tba_usrges, so GJ1 counts for Ann even though its c_setgesusr is GS2.
	 * GJ4 is Ann's May gjpump customer with c_gesprop 'N', and it appears in none of the expected
	 * figures.
	 */
	@BeforeAll
	static void customersOfMay2011() {
		exec("insert into ta_stfcod(c_stfnum,c_stfnam) values ('GS1','Ann'),('GS2','Bob')", "insert into ta_regset(c_regnum,c_regnam) values ('GJR','Gulf')",
				"insert into tba_gescod(c_gesnum,c_gesnam,c_reg,c_gesprop,c_gessrc,c_searchkeywords,c_setgesdat,c_setgesusr,"
						+ "c_firsttransactionamt,c_firsttransactiontime) values "
						+ "('GJ1','One','GJR','C','web','gjpump','2011-05-02','GS2',1000.50,'2011-05-12'),"
						+ "('GJ2','Two','GJR',null,'web','gjpump','2011-05-03',null,null,null),"
						+ "('GJ3','Three','GJR','C','fair','gjvalve','2011-05-04',null,200,'2011-05-06'),"
						+ "('GJ4','Four','GJR','N','web','gjpump','2011-05-05',null,50,'2011-05-06'),"
						+ "('GJ5','Five','GJR','C','web','gjpump','2011-06-10',null,70,'2011-06-11'),"
						+ "('GJ6','Six','GJR','C','web','gjpump','2011-06-01',null,null,null)",
				"insert into tba_usrges(c_gesnum,c_stfnum,c_stfnam) values ('GJ1','GS1','Ann'),('GJ2','GS1','Ann'),('GJ3','GS2','Bob'),('GJ4','GS1','Ann'),"
						+ "('GJ5','GS1','Ann'),('GJ6','GS1','Ann')",
				"insert into tbr_geslikgoo(c_gesnum,c_goo) values ('GJ1','P1'),('GJ1','P2')");
	}

	/** A query as a request gives it: its empty values are not the literal "". */
	static HashMap query(String stfnum, String strorder, int pageCount, int pageIndex) {
		// new String makes an object distinct from the interned literal, so only equals-based
		// checks see these blanks as empty.
		HashMap q = new HashMap();
		for (String key : "tenantID colid gessrc gestyp areanam areanum customersource customertype flag".split(" "))
			q.put(key, new String(""));
		q.put("bdate", "2011-05-01");
		q.put("edate", "2011-05-31");
		q.put("stfnum", new String(stfnum));
		q.put("strorder", strorder);
		q.put("pageCount", pageCount);
		q.put("pageIndex", pageIndex);
		return q;
	}

	@Test
	void statisticsByKeyword() {
		GesCod gesCod = new GesCod("");
		// Under "des" the keywords run gjvalve then gjpump, so page 2 of size 1 holds gjpump. Its
		// figures are GJ1 and GJ2 counted, only GJ1 with a first transaction, GJ1's 1000.50, and 1
		// of 2 shown as 50.00%. allCount counts every page.
		HashMap page = gesCod.getCustomerStatisticsByKeywordsData(query("", "des", 1, 2));
		assertEquals(List.of(List.of("gjpump", "2", "1", "1000.50", "50.00%")), page.get("arraylist"));
		assertEquals(2, page.get("allCount"));
		assertEquals(List.of(List.of("gjpump", "2", "1", "1000.50", "50.00%"), List.of("gjvalve", "1", "1", "200.00", "100.00%")),
				gesCod.getCustomerStatisticsByKeywordsDataAll(query("", "", 10, 1)).get("arraylist"));
		HashMap q = query("GS1", "", 10, 1);
		q.put("keyword", "gjpump");
		// Only GJ1 is listed, because GJ2, also Ann's gjpump customer, has no first transaction.
		HashMap detail = gesCod.getCustomerKeywordsDetail(q);
		assertEquals(List.of(List.of("One", "web", "", "", "gjpump", "1000.50", "2011-05-12")), detail.get("arraylist"));
		assertEquals(1, detail.get("allCount"));
	}

	@Test
	void statisticsBySalesperson() {
		GesCod gesCod = new GesCod("");
		HashMap page = gesCod.getCustomerStatisticsBySaleData(query("", "", 1, 1));
		assertEquals(List.of(List.of("GS1", "Ann", "2", "1", "1000.5", "50", "10")), numbers(page.get("templist")));
		assertEquals(2, page.get("listCount"));
		// The All variant returns both rows despite pageCount 1, and under "des" Bob's row comes
		// first.
		assertEquals(List.of(List.of("GS2", "Bob", "1", "1", "200", "100", "2"), List.of("GS1", "Ann", "2", "1", "1000.5", "50", "10")),
				numbers(gesCod.getCustomerStatisticsBySaleDataAll(query("", "des", 1, 1)).get("templist")));
		HashMap detail = gesCod.getCustomerSaleDetail(query("GS1", "", 10, 1));
		// Unlike the keyword detail, blanks come back as null, the date comes back as timestamp
		// text, and GJ2 is listed although it has no transaction.
		assertEquals(List.of(Arrays.asList("One", "web", null, null, "gjpump", "1000.50", "2011-05-12 00:00:00.0"),
				Arrays.asList("Two", "web", null, null, "gjpump", null, null)), detail.get("templist"));
		assertEquals(2, detail.get("listCount"));
	}

	/** Numbers without their trailing zeros. */
	static List<List<String>> numbers(Object rows) {
		// Only cells made of digits and dots are parsed: "1000.50" becomes "1000.5" and "200.00"
		// becomes "200", while "Ann" passes unchanged. toPlainString keeps "10" from turning into
		// "1E+1".
		return ((List<List<String>>) rows).stream().map(r -> r.stream()
				.map(v -> v.matches("[\\d.]+") ? new BigDecimal(v).stripTrailingZeros().toPlainString() : v).toList()).toList();
	}

	@Test
	void oneCustomer() {
		GesCod gesCod = new GesCod("");
		HashMap q = new HashMap();
		q.put("gesnum", "GJ1");
		// The row is read by position, so a column added or moved in its select shifts these
		// indexes. Position 2 holds the region's name, and position 19 holds Bob, the staff name
		// of GJ1's c_setgesusr GS2.
		List one = (List) ((List) gesCod.getOneGes(q).get("templist")).get(0);
		assertEquals(List.of("GJ1", "One", "Gulf", "Bob", "gjpump", "1000.50"),
				List.of(one.get(0), one.get(1), one.get(2), one.get(19), one.get(51), one.get(54)));
		HashMap msg = new HashMap();
		msg.put("selectNames", new ArrayList(List.of("c_gesnum", "c_gesnam")));
		// Both conditions must hold, which leaves only GJ3. The second value is passed already
		// quoted.
		msg.put("conditions", new ArrayList(List.of(new ArrayList(List.of("and", "c_reg", "=", "GJR")),
				new ArrayList(List.of("and", "c_gessrc", "=", "'fair'")))));
		assertEquals(List.of(List.of("GJ3", "Three")), gesCod.getCustomerDetail(msg).get("data"));
		assertEquals(List.of(List.of("P1"), List.of("P2")), gesCod.getGoos("GJ1").get("templist"));
		assertEquals(List.of(List.of("GS2", "Bob")), gesCod.getStfs("GJ3").get("templist"));
		assertTrue(GesCod.isExistGesnum("", " GJ2 "));
		assertFalse(GesCod.isExistGesnum("DBA", "GJ9"));
	}

	@Test
	void addCustomer() throws Exception {
		GesCod gesCod = new GesCod("");
		HashMap hm = new HashMap();
		hm.put("gesnam", "Acme");
		hm.put("regnum", "GJA");
		hm.put("connam", "Dan");
		hm.put("mailadd", "dan@acme.test");
		hm.put("stfnum", "GS1");
		hm.put("usr_id", "GS1");
		hm.put("myFile", "C:\\cards\\dan.png");
		// Without gesnum a code is made from the region: GJA0001 first, then GJA0002, as the row
		// check below shows. An empty result means success.
		assertEquals("", gesCod.addOneCustomer(hm));
		assertEquals("", gesCod.addOneCustomer(hm), "a second code of the region");
		hm.put("gesnum", "GJA0001");
		assertEquals("The customer code GJA0001 already exists.", gesCod.addOneCustomer(hm));
		// Both rows carry c_gesprop C, creator GS1, the contact and mail address, only the file
		// name of myFile, and a salesperson link named Ann.
		assertEquals(List.of(List.of("GJA0001", "C", "GS1", "Dan", "dan@acme.test", "dan.png", "Ann"), List.of("GJA0002", "C", "GS1", "Dan",
				"dan@acme.test", "dan.png", "Ann")), rows("select g.c_gesnum,c_gesprop,c_setgesusr,c_connam,c_mailadd,c_myfile,c_stfnam"
						+ " from tba_gescod g,tba_gesconman c,tba_usrges u where g.c_gesnum like 'GJA%' and c.c_gesnum=g.c_gesnum"
						+ " and u.c_gesnum=g.c_gesnum order by 1", 7));

		hm.put("gesnum", "GJB1");
		// The object's fields add a bank row, split c_goo at commas into goods P1 and P3, and set
		// the keywords and the first transaction; 99.5 is stored as 99.50.
		assertEquals("", gesCod.addOneCustomer(hm, new JSONArray("[{\"c_opnbnk\":\"Bank A\",\"c_bnkacc\":\"AC-1\",\"c_goo\":\"P1,P3\","
				+ "\"c_searchkeywords\":\"gjfan\",\"c_firsttransactionamt\":\"99.5\",\"c_firsttransactiontime\":\"2011-05-09\"}]")));
		assertEquals("The customer code GJB1 already exists.", gesCod.addOneCustomer(hm, new JSONArray("[{}]")));
		exec("create schema if not exists GJT");
		for (String table : "tba_gescod tba_gesconman tba_usrges tbr_geslikgoo tba_gescodbank ta_stfcod".split(" "))
			exec("create table GJT." + table + " as select * from DBA." + table + " where 1=0");
		assertEquals("", new GesCod("GJT").addOneCustomer(hm, new JSONArray("[{\"c_opnbnk\":\"Bank T\",\"c_bnkacc\":\"AC-T\"}]")));
		assertEquals(List.of(List.of("GJB1", "Bank T")), rows("select c_gescod,c_bankname from GJT.tba_gescodbank", 2), "the tenant's own bank rows");
		assertEquals(List.of(List.of("GJB1", "Bank A", "AC-1", "Y")), rows("select c_gescod,c_bankname,c_code,c_ismajor from tba_gescodbank where c_gescod='GJB1'", 4));
		assertEquals(List.of(List.of("Acme", "gjfan", "99.50", "2011-05-09 00:00:00.0", "Dan")), rows("select c_gesnam,c_searchkeywords,"
				+ "c_firsttransactionamt,c_firsttransactiontime,c_connam from tba_gescod g,tba_gesconman c where g.c_gesnum='GJB1'"
				+ " and c.c_gesnum=g.c_gesnum", 5));
		assertEquals(List.of(List.of("P1"), List.of("P3")), gesCod.getGoos("GJB1").get("templist"));
	}
}
