/*
 * Holds one row read with COLUMNS as a fixed array of 40 text values and exposes each value
 * through a getter bound to its position. SaleConSesBean.getoneCostcalculator builds the object
 * and passes null when the contract has no calculation, so callers always receive an object whose
 * getters may return null.
 */
package salecontract;

import java.util.List;

/**
 * The cost calculation of one sales contract (tbt_costcalculator, c_type 'C'). Rates are fractions;
 * a value not set is null.
 */
public class SaleCostcalculatorData {
	/** The columns, in the order of the values. */
	static final String COLUMNS = "c_vataxrate,c_vataxamt,c_untreadtaxrate,c_untreadtaxamt,c_fee1rate,c_fee1amt,"
			+ "c_fee2rate,c_fee2amt,c_fee3rate,c_fee3amt,c_fee4rate,c_fee4amt,c_otherfeeFrate,c_otherfeeFamt,"
			+ "c_allfeeFrate,c_allfeeFamt,c_remarkF,c_allcostamt,c_shipfeerate,c_shipfeeamt,c_bankfeerate,c_bankfeeamt,"
			+ "c_insurefeerate,c_insurefeeamt,c_commisionrate,c_commisionamt,c_agiorate,c_agioamt,c_otherfeeSrate,"
			+ "c_otherfeeSamt,c_allfeeSrate,c_allfeeSamt,c_remarkS,c_allsellamt,c_exchangerate,c_gainrate,c_gainUSDamt,"
			+ "c_gainRMBamt,c_managefeeamt,c_sinosurefeeamt";
	/**
	 * Slot i holds the i-th name of COLUMNS. The getters use fixed indexes, so reordering or
	 * inserting a name in COLUMNS shifts every getter after it without any error.
	 */
	private final String[] v = new String[40];

	/** The values of a row of COLUMNS; no row leaves every value null. */
	SaleCostcalculatorData(List row) {
		// With a null row the loop never runs and every slot stays null. Otherwise the row must
		// have at least 40 entries, and each entry must be a String or null, or the cast throws.
		for (int i = 0; row != null && i < v.length; i++)
			v[i] = (String) row.get(i);
	}

	/**
	 * Indexes follow COLUMNS exactly. For example, getCommisionrate reads v[24], the 25th name
	 * c_commisionrate, and getSinosurefeeamt reads v[39], the last name.
	 */
	public String getVataxrate() { return v[0]; }
	public String getVataxamt() { return v[1]; }
	public String getUntreadtaxrate() { return v[2]; }
	public String getUntreadtaxamt() { return v[3]; }
	public String getFee1rate() { return v[4]; }
	public String getFee1amt() { return v[5]; }
	public String getFee2rate() { return v[6]; }
	public String getFee2amt() { return v[7]; }
	public String getFee3rate() { return v[8]; }
	public String getFee3amt() { return v[9]; }
	public String getFee4rate() { return v[10]; }
	public String getFee4amt() { return v[11]; }
	public String getOtherfeeFrate() { return v[12]; }
	public String getOtherfeeFamt() { return v[13]; }
	public String getAllfeeFrate() { return v[14]; }
	public String getAllfeeFamt() { return v[15]; }
	public String getRemarkF() { return v[16]; }
	public String getAllcostamt() { return v[17]; }
	public String getShipfeerate() { return v[18]; }
	public String getShipfeeamt() { return v[19]; }
	public String getBankfeerate() { return v[20]; }
	public String getBankfeeamt() { return v[21]; }
	public String getInsurefeerate() { return v[22]; }
	public String getInsurefeeamt() { return v[23]; }
	public String getCommisionrate() { return v[24]; }
	public String getCommisionamt() { return v[25]; }
	public String getAgiorate() { return v[26]; }
	public String getAgioamt() { return v[27]; }
	public String getOtherfeeSrate() { return v[28]; }
	public String getOtherfeeSamt() { return v[29]; }
	public String getAllfeeSrate() { return v[30]; }
	public String getAllfeeSamt() { return v[31]; }
	public String getRemarkS() { return v[32]; }
	public String getAllsellamt() { return v[33]; }
	public String getExchangerate() { return v[34]; }
	public String getGainrate() { return v[35]; }
	public String getGainUSDamt() { return v[36]; }
	public String getGainRMBamt() { return v[37]; }
	public String getManagefeeamt() { return v[38]; }
	public String getSinosurefeeamt() { return v[39]; }
}
