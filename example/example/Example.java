/*
 * Seeds a region tree, one customer and two departments through a single connection and gives that
 * connection back. It then prints what the region lookups and the department query find for those
 * rows.
 */
package example;

import common.db.DBManipulation1;
import renlaVo.Dptcod;
import renlaVo.Regset;

import java.util.HashMap;

/** Puts a few rows into the database stand-in and prints what some jobs return. */
public class Example {

	public static void main(String[] args) throws Exception {
		DBManipulation1 db = new DBManipulation1("usr", "DBA");
		// China and Japan get eight-character codes that start with Asia's code 0001, and their
		// last column names R1.
		db.execUpdate("insert into ta_regset values ('R1','Asia','0001',''),('R2','China','00010001','R1'),"
				+ "('R3','Japan','00010002','R1')");
		db.execUpdate("insert into tba_gescod(c_gesnum,c_gesnam,c_reg) values ('G1','Acme','R3')");
		db.execUpdate("insert into ta_dptcod values ('D1','Sales'),('D2','Buying')");
		// The seeding connection goes back to its pool before the lookups below open connections
		// of their own.
		db.disConnect();

		Regset regset = new Regset("DBA");
		System.out.println("Asia has sub-regions: " + regset.haveChild("0001"));
		System.out.println("regions under Asia: " + regset.getNextReg("0001", 8, ""));
		System.out.println("region of customer G1: " + regset.getRegNamByGesNum("G1"));

		HashMap hs = new HashMap();
		hs.put("tenantID", "");
		hs.put("colnum", "c_dptcod,c_dptnam");
		hs.put("colNum", "2");
		hs.put("strWhere", "order by c_dptnam");
		System.out.println("departments: " + new Dptcod().getDptData(hs));
	}
}
