/*
 * Each test inserts rows with testdb.Db.exec and then checks what the renlaVo classes return for
 * them, using rows to read tables back where a method writes.
 */
package renlaVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testdb.Db.exec;
import static testdb.Db.rows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Code lists, departments, contacts, regions, formulas, module display settings. */
class BasicJobsTest {

	@Test
	void checkCdsDtlNamFindsAnotherEntryWithTheSameName() {
		exec("insert into ts_cdsdtl values ('C1','L1','Red'),('C2','L1','Blue'),('C3','L2','Red')");
		BasicInfo info = new BasicInfo();
		// In list L1 the name "Red" is held by C1, so checking it for entry C9 reports C1. C3 has
		// the same name but is in list L2 and is not counted.
		assertEquals("C1", info.checkCdsDtlNam("DBA", "L1", "C9", "Red"));
		// Checking C1 itself finds no other "Red" in L1, so the result is "": an entry's own code
		// is not reported.
		assertEquals("", info.checkCdsDtlNam("", "L1", "C1", "Red"), "an empty tenant reads DBA's list");
	}

	@Test
	void getDptDataAndGetContactDataRunTheCallersQuery() {
		exec("insert into ta_dptcod values ('D1','Sales'),('D2','Buying')",
				"insert into tba_gesconman(c_gesnum,c_connam) values ('G1','Ann'),('G2','Bob')");
		// Both calls read the same three keys: the column list, its count as text, and the where
		// clause. The map is reused by overwriting all three keys before the second call.
		HashMap hs = new HashMap();
		hs.put("colnum", "c_dptcod,c_dptnam");
		hs.put("colNum", "2");
		hs.put("strWhere", "where c_dptcod='D2'");
		assertEquals(List.of(List.of("D2", "Buying")), new Dptcod().getDptData(hs));
		hs.put("colnum", "c_connam");
		hs.put("colNum", "1");
		hs.put("strWhere", "where c_gesnum='G1'");
		assertEquals(List.of(List.of("Ann")), new Gesconman("").getContactData(hs));
	}

	@Test
	void regionTree() {
		// Region codes grow by four digits per level. Asia is 0001, China and Japan (00010001 and
		// 00010002) are under it, and Beijing (000100010001) is under China.
		exec("insert into ta_regset values ('R1','Asia','0001',''),('R2','China','00010001','R1'),"
				+ "('R3','Japan','00010002','R1'),('R4','Europe','0002',''),('R5','Beijing','000100010001','R2')",
				"insert into tba_gescod(c_gesnum,c_gesnam,c_reg) values ('GR1','Acme','R3')");
		Regset regset = new Regset("DBA");
		// 0001 has longer codes under it, so haveChild gives "Y". 00010002 has none, so it gives
		// "N".
		assertEquals("Y", regset.haveChild("0001"));
		assertEquals("N", regset.haveChild("00010002"));
		// Asking under 0001 for codes of length 8 gives China and Japan in code order. It leaves
		// out Beijing (length 12) and Europe (another branch).
		ArrayList children = regset.getNextReg("0001", 8, "");
		assertEquals(List.of("China", "Japan"), List.of(((List) children.get(0)).get(1), ((List) children.get(1)).get(1)));
		assertEquals(2, regset.getNextReg("000100010001", 12, "Y").size(), "the level above: the regions under 0001");
		// GR1's region is R3, so its name Japan comes back under the key "al".
		assertEquals(List.of(List.of("Japan")), regset.getRegNamByGesNum("GR1").get("al"));
	}

	@Test
	void getFormulasJoinsTheKnownFormulasOfEachColumn() {
		// c_amt lists ids "1, 2,9" with a space and an id 9 that has no ts_formula row. The
		// expected "a*b,c+d" shows that the space is trimmed and the unknown id is dropped.
		exec("insert into ts_customformulas values ('M1','c_amt','1, 2,9','3'),('M1','c_qty',null,null)",
				"insert into ts_formula values ('1','a*b','M1'),('2','c+d','M1')");
		HashMap<String, String> hs = new HashMap<>();
		hs.put("tenantID", "DBA");
		hs.put("modId", "M1");
		HashMap formulas = new Tscustomformulas().getFormulas(hs);
		assertEquals("a*b,c+d", formulas.get("c_amt"));
		assertEquals(null, formulas.get("c_qty"));
		// c_amt keeps its own decimals, "3". c_qty has null, and the expected value is "2".
		assertEquals(java.util.Map.of("c_amt", "3", "c_qty", "2"), formulas.get("decimals"));
	}

	@Test
	void upModnumEdCopiesVisibilityToTheEditModule() {
		// MD holds the input types. MD_ed starts with every flag and length set, so the test can
		// see which rows change.
		exec("insert into ts_moddspqry(c_modnum,c_colnum,c_clsnum,c_inputtyp,c_setflg,c_length) values "
				+ "('MD','a','K','S','',''),('MD','b','K','T','',''),('MD','c','K','','',''),"
				+ "('MD','d','X','S','',''),('MD_ed','a','K',null,'N','9'),('MD_ed','b','K',null,'N','9'),"
				+ "('MD_ed','c','K',null,'Y','9'),('MD_ed','d','X',null,'N','9')");
		new Tsmoddspqry().upModnumEd("", "MD", "K");
		// For class K, a, with input type S, becomes Y and length 0. b, with T, becomes Y and
		// length 1. c, with an empty type, becomes N and length 0. d is in class X and keeps N and
		// 9.
		assertEquals(List.of(List.of("a", "Y", "0"), List.of("b", "Y", "1"), List.of("c", "N", "0"), List.of("d", "N", "9")),
				rows("select c_colnum,c_setflg,c_length from ts_moddspqry where c_modnum='MD_ed' order by c_colnum", 3));
	}
}
