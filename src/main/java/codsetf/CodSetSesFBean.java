/*
 * Reads single values of the product and category tables through value. value runs a one-column
 * query for the tenant given at construction and takes the first column of the first row.
 */
package codsetf;

import enterepknl.UsrPrmSesEJBBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The product master's lookups: a product's images and their storage sign (tba_goocod), and the root
 * category of a category (tba_goocls).
 */
public class CodSetSesFBean {
	private String tenantID = "";

	public CodSetSesFBean() {
	}

	public CodSetSesFBean(String tenantID) {
		this.tenantID = tenantID;
	}

	/** The product's image file names, ";"-separated, or null. */
	public String getOneGooImg(String goonum) {
		return value("select c_gooimg from tba_goocod where c_goonum=?", goonum);
	}

	/** Where the product's images are kept: "D" under the document folder, else the web application's; or null. */
	public String getGooimgPathSign(String goonum) {
		return value("select c_gooimgpathsign from tba_goocod where c_goonum=?", goonum);
	}

	/** The root category (the one whose inner code is the first four characters of this one's); "" when none. */
	public String getMotherCode(String clsnum) {
		// The first four characters of the inner code name the root: a category with inner code
		// 00010002 gives the category whose inner code is 0001.
		String root = value("select c_clsnum from tba_goocls where c_clsinnnum="
				+ "(select left(c_clsinnnum,4) from tba_goocls where c_clsnum=?)", clsnum);
		return root == null ? "" : root.trim();
	}

	private String value(String sql, String param) {
		ArrayList al = UsrPrmSesEJBBean.rows("usr", tenantID, sql, 1, param);
		// null when the query finds no row; any further rows are ignored.
		return al.size() > 0 ? (String) ((List) al.get(0)).get(0) : null;
	}
}
