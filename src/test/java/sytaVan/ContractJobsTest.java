/*
 * Exercises Contract's sales-contract queries against rows put in the test database: the paged
 * contract list with its status and ownership filters, the approval queue drawn from flow rows,
 * and one contract's full detail split into forms and grids with picture thumbnails. The static
 * block seeds rows that both tests read, and each test adds the rows only it needs. The list and
 * contractnums helpers build a list request and pull the contract numbers from its result. form
 * builds the name/value/colnum map that detail entries are compared with, and image writes a blank
 * picture where the thumbnail code looks for one.
 */
package sytaVan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testdb.Db.exec;
import static testdb.Db.rows;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import enterbean.EntSys;

import org.junit.jupiter.api.Test;

/** The sales contract list and approval queue, one contract. */
class ContractJobsTest {

	static {
		// Runs once when the class loads, so both tests share these rows: the statuses are '2' for
		// CJ-1, '3' for CJ-2, 'A' for CJ-3, '0' for CJ-4 and '1' for CK-5. The tba_usrges row ties
		// customer CJG2 to cj_ann, although CJ-2 was entered by cj_bob. CK-5 has no salesperson,
		// dates or c_clsnum, and it waits at a flow step for cj_boss.
		exec("insert into ts_usr(c_id,c_nam,c_stf_id) values ('cj_ann','Ann','CJS1'),('cj_boss','Boss','CJS2')",
				"insert into ts_prmgrpdtl values ('watalltrk','U','cj_boss','Boss')",
				"insert into tba_usrges values ('CJG2','cj_ann','Ann')",
				"insert into tbt_salecontracth(c_contractnum,c_gesnum,c_gesnam,c_stfnum,c_stfnam,c_status,c_subdate,"
						+ "c_createdate,c_amt,c_cursys,c_commisionrate,c_packterms,c_shipfee,c_clsnum) values "
						+ "('CJ-1','CJG1','Acme','cj_ann','Ann','2','2026-03-01','2026-03-01 09:00:00',100,'USD',0.05,'boxes',30,'K'),"
						+ "('CJ-2','CJG2','Bolt','cj_bob','Bob','3','2026-03-02','2026-03-02 09:00:00',200,'USD',0,null,null,'K'),"
						+ "('CJ-3','CJG3','Cork','cj_bob','Bob','A','2026-03-03','2026-03-03 09:00:00',300,'EUR',0,null,null,'K'),"
						+ "('CJ-4','CJG1','Acme','cj_ann','Ann','0','2026-03-04','2026-03-04 09:00:00',400,'USD',0,null,null,'K'),"
						+ "('CK-5','CJG1','Acme',null,null,'1',null,null,500,'USD',0,null,null,null)",
				"insert into tbt_tradeflowmove(c_billno,c_flowcode,c_tacheseqno,c_tachename,c_flownum,c_pendingappman) values "
						+ "('CK-5','contractflow',1,'Check','F5','cj_boss')");
	}

	/**
	 * The contract number prefix "CJ-" keeps CK-5 out of every list request, and the fixed date
	 * range covers every seeded contract; pageCount and pageIndex go in as Integer objects, not
	 * strings.
	 */
	static Map<String, Object> list(String usr_id, String stf_nam, String stat, int pageCount, int pageIndex) {
		// Map.of rejects null values, so every argument must be non-null; copying into a HashMap
		// is what lets the two puts below work.
		Map<String, Object> m = new HashMap<>(Map.of("tenantID", "", "usr_id", usr_id, "stf_nam", stf_nam,
				"contractnum", "CJ-", "bdate", "2026-01-01", "edate", "2026-12-31", "stat", stat));
		m.put("pageCount", pageCount);
		m.put("pageIndex", pageIndex);
		return new Contract().getContractList(m);
	}

	/**
	 * Each entry of contractList is a list whose first element is the map of header fields; the
	 * numbers keep the list order.
	 */
	static Object contractnums(Map<String, Object> hm) {
		return ((List<List<Map<String, Object>>>) hm.get("contractList")).stream().map(l -> l.get(0).get("c_contractnum")).toList();
	}

	@Test
	void contractListAndApprovalQueue() {
		// The option row and the T0105 row with c_dsp 'F' narrow what cj_ann may see; the finally
		// block deletes them so the approval part and the other test run without them.
		exec("insert into ts_opt values ('GESTRKORDBYSALEFLG','N')", "insert into ts_usrmodprm(c_usr_id,c_modnum,c_dsp) values ('cj_ann','T0105','F')");
		try {
			// Once status 0 is dropped, the newest-first matches are CJ-3, CJ-2 and CJ-1; at two
			// rows a page, page 2 holds CJ-1 alone, while allCount keeps the total "3" as a
			// string.
			Map<String, Object> all = list("cj_boss", "Boss", "", 2, 2);
			assertEquals(List.of("CJ-1"), contractnums(all), "page 2 of the newest first, status 0 left out");
			assertEquals("3", all.get("allCount"));
			// "3A" acts as a set of status characters, selecting CJ-2 (status 3) and CJ-3 (status
			// A); a page count of 0 still returns both rows.
			assertEquals(List.of("CJ-3", "CJ-2"), contractnums(list("cj_boss", "Boss", "3A", 0, 1)));
			// CJ-3 belongs to another salesperson and customer, and CJ-4 is in status 0, so only
			// CJ-2 and CJ-1 remain for cj_ann.
			Map<String, Object> own = list("cj_ann", "Ann", "", 10, 1);
			assertEquals(List.of("CJ-2", "CJ-1"), contractnums(own), "her own contract and her customer's, she may not view all");
			// CJ-1 is second in newest-first order; the expected map has exactly these seven keys,
			// the amount with four decimals and the creation time cut to its date.
			assertEquals(Map.of("c_contractnum", "CJ-1", "c_gesnam", "Acme", "c_amt", "100.0000", "c_cursys", "USD",
					"c_stfnam", "Ann", "c_createdate", "2026-03-01", "c_status", "2"),
					((List<List<Map<String, Object>>>) own.get("contractList")).get(1).get(0));
		} finally {
			exec("delete from ts_opt where c_optnam='GESTRKORDBYSALEFLG' and c_optval='N'", "delete from ts_usrmodprm where c_usr_id='cj_ann'");
		}

		// cj_boss is one entry of CJ-1's comma-separated c_pendingappman, CJ-3 has no c_flowflag,
		// and CJ-2's flag is '2'; the c_appurl row is added only when contractflow has none, so an
		// existing registration is kept.
		exec("insert into tbt_tradeflowmove(c_billno,c_flowcode,c_tacheseqno,c_dptcod,c_flownum,c_flowflag,c_pendingappman) values "
				+ "('CJ-1','contractflow',2,'D1','F1','1','cj_x,cj_boss'),('CJ-3','contractflow',1,null,'F3',null,'cj_boss'),"
				+ "('CJ-2','contractflow',1,null,'F2','2','cj_boss')",
				"insert into tbt_tradeflowreg(c_flowcode,c_appurl) select 'contractflow','/approve' from dual "
						+ "where not exists (select 1 from tbt_tradeflowreg where c_flowcode='contractflow')");
		// The where text is appended as it stands: in LIKE, '_' matches one character, so CJ- and
		// CK- numbers both match, and order by 1 sorts on the first selected column, giving CJ-1,
		// CJ-3, CK-5.
		Map<String, Object> hmpa = new HashMap<>(Map.of("usr_id", "cj_boss", "where", " and sh.c_contractnum like 'C_-%' order by 1"));
		Map<String, Object> queue = new Contract().getApproveContractList(hmpa);
		assertEquals("3", queue.get("allCount"), "the finished flow of CJ-2 left out");
		assertEquals("", ((List<Map<String, Object>>) queue.get("contractList")).get(2).get("c_createdate"), "CK-5 has no creation date");
		Map<String, Object> first = ((List<Map<String, Object>>) queue.get("contractList")).get(0);
		// tacheseqno joins the step number and the department code with '*', so step 2 in D1 reads
		// "2*D1".
		assertEquals(List.of("CJ-1", "2*D1", "F1", "2026-03-01"),
				List.of(first.get("c_contractnum"), first.get("tacheseqno"), first.get("flownum"), first.get("c_createdate")));
	}

	@Test
	void oneContractFillsEveryFormAndGrid() throws Exception {
		// Each ts_moddspqry row names a column for a module key, ordered by c_ord: T0105_Set feeds
		// baseForm, T0105_edit grid1, T0105_edit_songoo grid3 and T0105_fees grid5. c_stfnum
		// (c_dsplbl 'N') and c_otherfee (c_openflg 'N') are expected to stay out.
		String cols = "insert into ts_moddspqry(c_modnum,c_colnum,c_tabnam,c_colcurnam,c_dsplbl,c_ord,c_qryord,c_openflg) values ";
		// A c_pic of '1' makes a line show its product's first image, and any other text lists the
		// line's own files, of which the first is used. CJP1's path sign 'D' places its image
		// under the docs folder, CJP3's null sign points to the web image folder, and CJP4 has no
		// picture. The DOCINFFILSYSDFTPTH option is added only when absent.
		exec(cols + "('T0105_Set','c_contractnum','tbt_salecontracth','No.','Y',1,1,'Y'),"
				+ "('T0105_Set','c_gesnum','tbt_salecontracth','Customer','Y',2,2,'Y'),"
				+ "('T0105_Set','c_stfnum','tbt_salecontracth','Sales','N',3,3,'Y'),"
				+ "('T0105_Set','c_commisionrate','tbt_salecontracth','Commission %','Y',4,4,'1'),"
				+ "('T0105_Set','c_subdate','tbt_salecontracth','Signed','Y',5,5,'Y'),"
				+ "('T0105_edit','c_goonum','tbt_salecontractd','Product','Y',1,1,'Y'),"
				+ "('T0105_edit','c_qty','tbt_salecontractd','Qty','Y',2,2,'Y'),"
				+ "('T0105_edit_songoo','c_goonum','tbt_salecontractd_songoo','Part','Y',1,1,'Y'),"
				+ "('T0105_fees','c_shipfee','tbt_salecontracth','Freight','Y',1,1,'Y'),"
				+ "('T0105_fees','c_otherfee','tbt_salecontracth','Other','Y',2,2,'N')",
				"insert into tbt_salecontractd(c_contractnum,c_seqno,c_goonum,c_qty,c_pic) values "
						+ "('CJ-1',1,'CJP1',5,'1'),('CJ-1',2,'CJP2',7,'own.jpg;more.jpg'),('CJ-1',3,'CJP3',9,'1'),('CJ-1',4,'CJP4',2,null)",
				"insert into tba_goocod(c_goonum,c_gooimg,c_gooimgpathsign) values ('CJP1','p.png;q.png','D'),('CJP3','r.png;s.png',null)",
				"insert into tbt_salecontractd_songoo(c_contractnum,c_oriseqno,c_orderid,c_goonum) values ('CJ-1',1,1,'CJB1')",
				"insert into tbt_costcalculator(c_billno,c_type,c_vataxrate,c_agiorate,c_remarkF) values ('CJ-1','C',0.13,0.02,'net')",
				"insert into tbt_gatherplan values ('CJ-1',1,'T/T','2026-04-01',60,'deposit')",
				"insert into tbt_modifyrecord values ('t0105','CJ-1','2','Ann','price','2026-03-05 10:00:00')",
				"insert into tbt_salecontractalert values (1,'CJ-1','ship','2026-05-01','book a vessel','2026-04-25','','Y')",
				"insert into tbt_documentsplan values ('CJ-1','C',1,'T1','Samples','send samples','2026-03-10','2026-03-20',"
						+ "'Ann','CJS1','sent','3')",
				"insert into ts_opt select 'DOCINFFILSYSDFTPTH','target/docs' from dual "
						+ "where not exists (select 1 from ts_opt where c_optnam='DOCINFFILSYSDFTPTH')");
		// The docs folder is read back rather than assumed, since the option may already hold
		// another path.
		String docs = (String) ((List) rows("select c_optval from ts_opt where c_optnam='DOCINFFILSYSDFTPTH'", 1).get(0)).get(0);
		// Only the first file of each list is written; a thumbnail takes the source name with its
		// dot turned into an underscore plus ".jpg", so p.png gives p_png.jpg.
		image(docs + "/goocodimg/CJP1/p.png");
		image(docs + "/Salecontract/CJ-1/CJP2/own.jpg");
		image(EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/r.png");

		Map<String, Object> info = new Contract("").getOneContractInfo(
				new HashMap<>(Map.of("tenantID", "", "contractnum", "CJ-1", "usr_id", "cj_ann", "stf_nam", "Ann")));
		// A commission rate of 0.05 is expected as "5.0000", that is times 100 with four decimals.
		assertEquals(List.of(form("No.", "CJ-1", "c_contractnum"), form("Customer", "CJG1", "c_gesnum"),
				form("Commission %", "5.0000", "c_commisionrate"), form("Signed", "2026-03-01", "c_subdate")), info.get("baseForm"));
		assertEquals(form("制单日期", "2026-03-01", "billdate"), ((List) info.get("otherForm")).get(0));
		assertEquals(form("包装条款", "boxes", "packterms"), ((List) info.get("articleForm")).get(2));
		assertEquals(9, ((List) info.get("articleForm")).size(), "no custom terms named");
		// A VAT rate of 0.13 is expected as "13.0", and a rate with no stored value as an empty
		// string; containsAll leaves the order of costForm unchecked.
		assertTrue(((List) info.get("costForm")).containsAll(List.of(form("增值税率", "13.0", "bc_vataxrate"),
				form("备注", "net", "remarkF"), form("退税率", "", "bc_untreadtaxrate"))));
		assertEquals(List.of(List.of(form("Product", "CJP1", "c_goonum"), form("Qty", "5.0000", "c_qty"),
				form("产品图片", "/enterdoc/goocodimg/CJP1/p_png.jpg", "c_pic")),
				List.of(form("Product", "CJP2", "c_goonum"), form("Qty", "7.0000", "c_qty"),
						form("产品图片", "/enterdoc/Salecontract/CJ-1/CJP2/own_jpg.jpg", "c_pic")),
				List.of(form("Product", "CJP3", "c_goonum"), form("Qty", "9.0000", "c_qty"),
						form("产品图片", "../image/goocodimg/r_png.jpg", "c_pic")),
				List.of(form("Product", "CJP4", "c_goonum"), form("Qty", "2.0000", "c_qty"), form("产品图片", "", "c_pic"))),
				info.get("grid1"));
		assertTrue(new File(docs + "/goocodimg/CJP1/p_png.jpg").exists());
		assertEquals(List.of(List.of(form("收款类型", "T/T", "c_gathertype"), form("预计收款日期", "2026-04-01", "c_plandate"),
				form("预计收款金额", "60.0000", "c_planamt"), form("备注", "deposit", "c_remark"))), info.get("grid2"));
		assertEquals(List.of(List.of(form("Part", "CJB1", "c_goonum"))), info.get("grid3"));
		assertEquals(form("修改备注", "price", "c_content"), ((List) ((List) info.get("grid4")).get(0)).get(2));
		assertEquals(List.of(List.of(form("费用名称", "Freight", "c_feesname"), form("支付金额", "30.0000", "c_cost"))),
				info.get("grid5"));
		assertEquals(form("执行日期", "2026-05-01", "Impdate"), ((List) ((List) info.get("grid6")).get(0)).get(1));
		// Code '3' in the last column of the tbt_documentsplan row appears as a label in the tenth
		// field.
		assertEquals(form("任务状态", "已完成", "ex1"), ((List) ((List) info.get("grid7")).get(0)).get(9));

		Map<String, Object> waiting = new Contract("").getOneContractInfo(new HashMap<>(Map.of("tenantID", "", "contractnum", "CK-5",
				"usr_id", "cj_ann", "stf_nam", "Ann")));
		assertEquals(form("No.", "CK-5", "c_contractnum"), ((List) waiting.get("baseForm")).get(0),
				"a pending step, no user language, no category or salesperson");
	}

	/**
	 * Map.of rejects null, so expectations use "" for empty values; Map equality compares entries
	 * only, so these maps match whatever map class the code returns.
	 */
	static Map<String, Object> form(String name, String value, String colnum) {
		return Map.of("name", name, "value", value, "colnum", colnum);
	}

	static void image(String path) throws Exception {
		new File(path).getParentFile().mkdirs();
		// The format name is the path's last three characters, so only three-letter extensions
		// such as png or jpg work here.
		ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), path.substring(path.length() - 3), new File(path));
	}
}
