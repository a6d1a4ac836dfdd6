/*
 * Exercises Goocod's product queries: the paged product list under a category tree with per-user
 * visibility, favourites picked by product number, and one product's form values plus the
 * splitting of posted JSON into columns and category fields. The BeforeAll rows serve all three
 * tests, and list() fixes the category, search text and descending sort so that only the user and
 * the page vary.
 */
package sytaVan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testdb.Db.exec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The product list and the product detail, on categories PXC1 > PXC2 (staff S9's), PXC3 (shared). */
class GoocodJobsTest {

	/**
	 * system_range(1,25) yields 25 rows and lpad pads to two digits, so PXG01..PXG25 sort as text
	 * in number order. c_usrcls lists the staff numbers let into PXC2, and PXC3's c_shareflag 'Y'
	 * opens it to everyone.
	 */
	@BeforeAll
	static void products() {
		exec("insert into tba_goocls(c_clsnum,c_clsnam,c_clsinnnum,c_shareflag,c_usrcls) values "
				+ "('PXC1','Tools','PX01',null,null),('PXC2','Pumps','PX0101',null,'S7,S9'),('PXC3','Shared','PX0102','Y',null)",
				"insert into tba_goocod(c_goonum,c_goonam,c_clsnum,c_mrk) select 'PXG'||lpad(x,2,'0'),'Widget '||x,'PXC2','Y' "
						+ "from system_range(1,25)",
				"insert into tba_goocod(c_goonum,c_goonam,c_clsnum,c_mrk,c_creman) values ('PXS1','Shared widget','PXC3','Y',null),"
						+ "('PXD1','Widget off','PXC2','N',null),('PXO1','Gadget','PXC1','Y',null),('PXM1','Mine widget','PXC2','Y','Pat')",
				"insert into tba_goocod(c_goonum,c_goonam,c_clsnum,c_mrk,c_rootgoonum) values ('PXV1','Widget variant','PXC2','Y','PXG01')",
				"insert into ts_prmgrpdtl values ('productadmin','U','PXADM','Admin')",
				"insert into ts_usr(c_id,c_nam,c_stf_id) values ('PXU1','Pat','S8'),('PXU2','Sam','S9'),('PXU3','Lee',null)",
				"insert into ts_usrmodprm(c_usr_id,c_modnum,c_dsp) values ('PXU2','A0309','T')");
	}

	private static List goonums(HashMap hm) {
		List l = new ArrayList();
		for (Object row : (List) hm.get("al"))
			l.add(((List) row).get(0));
		return l;
	}

	/**
	 * helpmark "WIDGET" also matches lower-case names, so among the enabled non-variant products
	 * only PXO1 "Gadget" is dropped by it.
	 */
	private static HashMap list(String usr_id, String usrnam, String pageIndex) {
		HashMap m = new HashMap(Map.of("usr_id", usr_id, "usrnam", usrnam, "clsnum", "PXC1", "helpmark", "WIDGET",
				"pageIndex", pageIndex, "strkey", "c_goonum", "strord", "desc"));
		return new Goocod("").getGoocodList(m);
	}

	@Test
	void productListPagesTheCategoryTreeAndFavourites() {
		HashMap hm = list("PXADM", "Admin", "2");
		// At twenty rows a page in descending order, page 1 holds PXS1, PXM1 and PXG25..PXG08,
		// which leaves PXG07..PXG01 for page 2.
		assertEquals(List.of("PXG07", "PXG06", "PXG05", "PXG04", "PXG03", "PXG02", "PXG01"), goonums(hm));
		assertEquals(Arrays.asList("PXG07", "Widget 7", "PXC2", null, null, null, null, null), ((List) hm.get("al")).get(0));
		String[] indexs = (String[]) hm.get("indexs");
		// The 27 are the 25 widgets plus PXS1 and PXM1.
		assertEquals(27, indexs.length, "pages 1 and 2: every enabled widget under PXC1 but the variant");
		assertEquals("PXS1", indexs[0]);
		// Numbers are accepted with or without single quotes, and the result order is not fixed,
		// hence the set comparison.
		HashMap fav = new Goocod("").getQRCodeFavoritesGoocodList(new HashMap(Map.of("goodNums", "'PXS1',PXD1,PXG02")));
		assertEquals(Set.of("PXG02", "PXS1"), new HashSet(goonums(fav)), "the disabled PXD1 is left out");
	}

	@Test
	void categoryRulesHideProductsFromUsersOutsideProductadmin() {
		assertEquals(List.of("PXS1", "PXM1"), goonums(list("PXU1", "Pat", "1")), "shared category, or created by Pat");
		assertEquals(List.of("PXS1"), goonums(list("PXU3", "Lee", "1")), "no staff number: no category names Lee");
		// S9 appears in PXC2's c_usrcls, so PXU2 sees the same 27 products, and page 1 holds the
		// first 20.
		List seen = goonums(list("PXU2", "Sam", "1"));
		assertEquals(20, seen.size(), "PXU2 may see all (A0309 c_dsp) of the categories that name S9 or are shared");
		assertEquals("PXS1", seen.get(0));
	}

	@Test
	void productDetailFormAndPostedData() {
		exec("insert into tba_cursys(c_cursys,c_exrate) values ('PXU',7.1)",
				"insert into tba_goocod(c_goonum,c_goonam,c_clsnum,c_mrk,c_matercost,c_salpri1cursys,c_qrcode,c_gooimg) "
						+ "values ('PXP1','Pump','PXC2','Y',3.5,'PXU','QR1','a.jpg;b.jpg')",
				"insert into tba_goocod_price values ('PXP1',20),('PXP1',10)",
				"insert into ts_moddspqry(c_modnum,c_colnum,c_tabnam,c_coldftnam,c_ord,c_openflg,c_datatyp) values "
						+ "('A0309_Set','c_goonum','tba_goocod','No.',1,'Y','C'),('A0309_Set','c_goonam','tba_goocod','Name',2,'Y','C'),"
						+ "('A0309_Set','c_ladderprice','tba_goocod','Ladder',3,'1','C'),('A0309_Set','c_ex2','tba_goocod','Size',4,'N','N'),"
						+ "('Class_PXC1','c_ex31','tba_goocod','Colour',1,'Y','C')");
		Goocod goocod = new Goocod("");
		HashMap hm = goocod.getOneProductInfo("PXADM", "", "PXP1");
		// c_ex2 is left out of al because its open flag is 'N'; 'Y' and '1' both count as open.
		assertEquals(3, ((List) hm.get("al")).size(), "the open columns");
		// Ladder prices 10 and 20 show as "10.00~20.00", c_matercost 3.5 with four decimals, and
		// the PXU rate 7.1 with six.
		assertEquals(List.of("PXP1", "Pump", "10.00~20.00", "3.5000", "1", "7.100000", "1", "1", "QR1"), hm.get("value"));
		assertEquals(List.of(List.of("Pump", "a.jpg;b.jpg")), goocod.getGoonamAndPic("PXP1"));

		// hc_ex2 fills column c_ex2, and its number 5 becomes "5"; the apostrophe is doubled for
		// an SQL literal; c_ladderprice, absent from the JSON, gets "". c_ex31 has no A0309_Set
		// row, so it goes to personal under its Class_PXC1 label.
		HashMap<String, Object> params = new HashMap<>(Map.of("tenantID", "", "modNum", "A0309_Set", "strWhere", "",
				"billName", "c_goonum", "json", "{\"c_goonum\":\"PXP1\",\"c_goonam\":\"Pump's\",\"hc_ex2\":5,\"c_ex31\":\"red\"}"));
		HashMap<String, Object> data = goocod.getProductData(params);
		assertEquals("PXP1", data.get("billNo"));
		assertEquals(List.of("c_goonum", "c_goonam", "c_ladderprice", "c_ex2"), data.get("allLines"));
		assertEquals(List.of("PXP1", "Pump''s", "", "5"), data.get("allValues"));
		assertEquals(Map.of("c_ex31", "red"), data.get("personal"), "the fields of root category PXC1");
		assertEquals("Colour:red", data.get("personalValue"));
	}
}
