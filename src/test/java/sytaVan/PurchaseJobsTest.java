package sytaVan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testdb.Db.exec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs J32 and J33: purchase orders PUM1-PUM4 of suppliers PUS1, PUS2; inquiry PUQ1 of contract PUC1. */
class PurchaseJobsTest {

	@BeforeAll
	static void orders() {
		exec("insert into tba_splcod values ('PUS1','Acme Supply','Acme'),('PUS2','Best Parts','Best')",
				"insert into ta_stfcod(c_stfnum,c_stfnam) values ('PUF1','Fay'),('PUF2','Gus')",
				"insert into ts_usr(c_id,c_nam,c_stf_id) values ('PUA','Ada','PUF1'),('PUB','Bea','PUF2')",
				"insert into ts_prmgrpdtl values ('splcontroller','U','PUA','Ada')",
				"insert into tbt_salecontracth(c_contractnum,c_gesnum,c_gesnam) values ('PUC1','PUG1','Globex')",
				"insert into tbt_manufactureh(c_manunum,c_splnum,c_followman,c_operator,c_billtype,c_status,c_amt,c_cursys,"
						+ "c_billdate,c_leavedate,c_contractnum) values "
						+ "('PUM1','PUS1','PUF1','Ada','S','1',100,'USD','2026-01-05 10:00:00','2026-02-01',null),"
						+ "('PUM2','PUS1','PUF2','Bea','S','2',200,'USD','2026-01-06 10:00:00','2026-02-02',null),"
						+ "('PUM3','PUS2','PUF1','Ada','S','9',300,'CNY','2026-01-07 10:00:00','2026-02-03','PUC1'),"
						+ "('PUM4','PUS2','PUF2','Bea','S','0',400,'CNY','2026-01-08 10:00:00','2026-02-04',null),"
						+ "('PUQ1',null,'PUF1','Ada','M','1',500,'EUR','2026-01-09 10:00:00','2026-02-05','PUC1')");
	}

	static Map<String, Object> list(Map<String, Object> param) {
		Map<String, Object> p = new HashMap<>(Map.of("bdate", "2026-01-01", "edate", "2026-12-31"));
		p.putAll(param);
		return new Purchase("").getPurchaseList(p);
	}

	private static List<Object> manunums(Map<String, Object> hm) {
		List<Object> l = new ArrayList<>();
		for (Object row : (List) hm.get("purchaseList"))
			l.add(((Map) (row instanceof List ? ((List) row).get(0) : row)).get("manunum"));
		return l;
	}

	@Test
	void purchaseListFiltersPagesAndShowsAUserTheirOwnOrders() {
		Map<String, Object> all = list(Map.of("usr_id", "PUA"));
		assertEquals("3", all.get("allCount"), "an order in status 0 is left out");
		assertEquals(List.of("PUM3", "PUM2", "PUM1"), manunums(all));
		assertEquals(Map.of("manunum", "PUM3", "splnam", "Best Parts", "amt", "300.0000", "cursys", "CNY", "followman", "Fay",
				"billdate", "2026-01-07", "c_status", "9"), ((List) ((List) all.get("purchaseList")).get(0)).get(0));
		Map<String, Object> page = list(Map.of("usr_id", "PUA", "splnam", "acme", "pageCount", "1", "pageIndex", "2",
				"colid", "c_manunum", "strorder", "dsc"));
		assertEquals(List.of("PUM1"), manunums(page));
		assertEquals("2", page.get("allCount"));
		assertEquals(List.of("PUM3", "PUM2"), manunums(list(Map.of("usr_id", "PUA", "stat", "29"))));
		Map<String, Object> inquiries = list(Map.of("usr_id", "PUA", "mod_id", "T0110"));
		assertEquals(List.of("PUQ1"), manunums(inquiries));
		assertEquals("Globex", ((Map) ((List) ((List) inquiries.get("purchaseList")).get(0)).get(0)).get("splnam"));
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
		exec("insert into tbt_tradeflowreg(c_flowcode,c_appurl) values ('stockorderflow','/app/purchase')",
				"insert into tbt_tradeflowmove(c_billno,c_flowcode,c_flownum,c_tacheseqno,c_dptcod,c_flowflag,c_pendingappman) values "
						+ "('PUM2','stockorderflow','PF1',1,'D1','1','PUX,PUA'),('PUM3','stockorderflow','PF1',2,null,'2','PUA'),"
						+ "('PUM1','stockorderflow','PF1',1,null,'1','PUB')");
		Map<String, Object> hm = new Purchase("").getApprovePurchaseList(new HashMap<>(Map.of("usr_id", "PUA", "flowcode", "stockorderflow")));
		assertEquals("1", hm.get("allCount"));
		assertEquals(List.of(Map.of("manunum", "PUM2", "splnam", "Acme Supply", "amt", "200.0000", "cursys", "USD", "followman", "Gus",
				"billdate", "2026-01-06", "tacheseqno", "1*D1", "flownum", "PF1", "flowflag", "1")), hm.get("purchaseList"));
	}
}
