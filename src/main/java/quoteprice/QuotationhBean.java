/*
 * Holds one quotation header row as plain text properties. Each setter stores exactly the value it
 * is given, whether null, empty or untrimmed, and each getter hands that value back. Nothing here
 * checks, converts or links one property to another, so any rule between fields, such as amounts
 * that must agree, has to be kept by the code that fills the bean.
 */
package quoteprice;

/**
 * One quotation header (tbt_quotationh), as getOneQuotationh reads it.
 * Every property is text and stays null until it is set.
 */
public class QuotationhBean {
	private String quotnum;
	private String quotdate;
	private String opername;
	private String stfnum;
	private String gesnam;
	private String gesnum;
	private String geslev;
	/**
	 * Dates such as askdate, usefuldate and deliverydate are held as text in whatever form the
	 * setter receives. Nothing here parses, orders or compares them.
	 */
	private String askdate;
	private String usefuldate;
	private String shipport;
	private String destport;
	private String paymode;
	private String payterms;
	private String conveyance;
	private String priceterms;
	private String priceterms2;
	private String cursys;
	/**
	 * The rates and amounts (commisionrate, discrate, amt) are strings, so no number format or
	 * rounding is applied here. Whatever text the setter receives, including an empty string, is
	 * what the getter returns. A caller that computes with them must parse them first.
	 */
	private String commisionrate;
	private String discrate;
	private String amt;
	private String filename;
	private String remark;
	private String approvedate;
	private String approvename;
	private String approvedes;
	private String gesrestoredate;
	private String gesrestoredes;
	private String status;
	private String remindnd;
	private String ex2;
	private String compnum;
	private String factoryasknum;
	private String quotgesasknum;
	/**
	 * exrate and rmbamt are independent of amt. Nothing here derives rmbamt from amt and exrate,
	 * so a caller that changes one of the three must also set the others itself.
	 */
	private String exrate;
	private String rmbamt;
	private String deliverydate;
	private String ex3;
	private String createdate;
	private String mailid;
	private String brand;
	private String qualityterms;
	private String checkterms;
	private String packterms;
	private String consiterms;
	private String inseterms;
	private String tranterms;
	private String claimterms;
	private String exprterms;
	/**
	 * The five custom terms are separate properties rather than a list. A sixth would need its own
	 * field, getter and setter.
	 */
	private String customterms1;
	private String customterms2;
	private String customterms3;
	private String customterms4;
	private String customterms5;
	/**
	 * offtel, movtel and email are stored as given. No format is checked.
	 */
	private String offtel;
	private String movtel;
	private String email;

	/**
	 * Every accessor below follows one pattern: the getter returns the field's reference unchanged
	 * and the setter replaces it without checks. The class defines no equals, hashCode or
	 * toString, so two beans holding the same values are still distinct objects to a set or map.
	 */
	public String getQuotnum() {
		return quotnum;
	}

	public void setQuotnum(String quotnum) {
		this.quotnum = quotnum;
	}

	public String getQuotdate() {
		return quotdate;
	}

	public void setQuotdate(String quotdate) {
		this.quotdate = quotdate;
	}

	public String getOpername() {
		return opername;
	}

	public void setOpername(String opername) {
		this.opername = opername;
	}

	public String getStfnum() {
		return stfnum;
	}

	public void setStfnum(String stfnum) {
		this.stfnum = stfnum;
	}

	public String getGesnam() {
		return gesnam;
	}

	public void setGesnam(String gesnam) {
		this.gesnam = gesnam;
	}

	public String getGesnum() {
		return gesnum;
	}

	public void setGesnum(String gesnum) {
		this.gesnum = gesnum;
	}

	public String getGeslev() {
		return geslev;
	}

	public void setGeslev(String geslev) {
		this.geslev = geslev;
	}

	public String getAskdate() {
		return askdate;
	}

	public void setAskdate(String askdate) {
		this.askdate = askdate;
	}

	public String getUsefuldate() {
		return usefuldate;
	}

	public void setUsefuldate(String usefuldate) {
		this.usefuldate = usefuldate;
	}

	public String getShipport() {
		return shipport;
	}

	public void setShipport(String shipport) {
		this.shipport = shipport;
	}

	public String getDestport() {
		return destport;
	}

	public void setDestport(String destport) {
		this.destport = destport;
	}

	public String getPaymode() {
		return paymode;
	}

	public void setPaymode(String paymode) {
		this.paymode = paymode;
	}

	public String getPayterms() {
		return payterms;
	}

	public void setPayterms(String payterms) {
		this.payterms = payterms;
	}

	public String getConveyance() {
		return conveyance;
	}

	public void setConveyance(String conveyance) {
		this.conveyance = conveyance;
	}

	public String getPriceterms() {
		return priceterms;
	}

	public void setPriceterms(String priceterms) {
		this.priceterms = priceterms;
	}

	public String getPriceterms2() {
		return priceterms2;
	}

	public void setPriceterms2(String priceterms2) {
		this.priceterms2 = priceterms2;
	}

	public String getCursys() {
		return cursys;
	}

	public void setCursys(String cursys) {
		this.cursys = cursys;
	}

	public String getCommisionrate() {
		return commisionrate;
	}

	public void setCommisionrate(String commisionrate) {
		this.commisionrate = commisionrate;
	}

	public String getDiscrate() {
		return discrate;
	}

	public void setDiscrate(String discrate) {
		this.discrate = discrate;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getApprovedate() {
		return approvedate;
	}

	public void setApprovedate(String approvedate) {
		this.approvedate = approvedate;
	}

	public String getApprovename() {
		return approvename;
	}

	public void setApprovename(String approvename) {
		this.approvename = approvename;
	}

	public String getApprovedes() {
		return approvedes;
	}

	public void setApprovedes(String approvedes) {
		this.approvedes = approvedes;
	}

	public String getGesrestoredate() {
		return gesrestoredate;
	}

	public void setGesrestoredate(String gesrestoredate) {
		this.gesrestoredate = gesrestoredate;
	}

	public String getGesrestoredes() {
		return gesrestoredes;
	}

	public void setGesrestoredes(String gesrestoredes) {
		this.gesrestoredes = gesrestoredes;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRemindnd() {
		return remindnd;
	}

	public void setRemindnd(String remindnd) {
		this.remindnd = remindnd;
	}

	public String getEx2() {
		return ex2;
	}

	public void setEx2(String ex2) {
		this.ex2 = ex2;
	}

	public String getCompnum() {
		return compnum;
	}

	public void setCompnum(String compnum) {
		this.compnum = compnum;
	}

	public String getFactoryasknum() {
		return factoryasknum;
	}

	public void setFactoryasknum(String factoryasknum) {
		this.factoryasknum = factoryasknum;
	}

	public String getQuotgesasknum() {
		return quotgesasknum;
	}

	public void setQuotgesasknum(String quotgesasknum) {
		this.quotgesasknum = quotgesasknum;
	}

	public String getExrate() {
		return exrate;
	}

	public void setExrate(String exrate) {
		this.exrate = exrate;
	}

	public String getRmbamt() {
		return rmbamt;
	}

	public void setRmbamt(String rmbamt) {
		this.rmbamt = rmbamt;
	}

	public String getDeliverydate() {
		return deliverydate;
	}

	public void setDeliverydate(String deliverydate) {
		this.deliverydate = deliverydate;
	}

	public String getEx3() {
		return ex3;
	}

	public void setEx3(String ex3) {
		this.ex3 = ex3;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getMailid() {
		return mailid;
	}

	public void setMailid(String mailid) {
		this.mailid = mailid;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getQualityterms() {
		return qualityterms;
	}

	public void setQualityterms(String qualityterms) {
		this.qualityterms = qualityterms;
	}

	public String getCheckterms() {
		return checkterms;
	}

	public void setCheckterms(String checkterms) {
		this.checkterms = checkterms;
	}

	public String getPackterms() {
		return packterms;
	}

	public void setPackterms(String packterms) {
		this.packterms = packterms;
	}

	public String getConsiterms() {
		return consiterms;
	}

	public void setConsiterms(String consiterms) {
		this.consiterms = consiterms;
	}

	public String getInseterms() {
		return inseterms;
	}

	public void setInseterms(String inseterms) {
		this.inseterms = inseterms;
	}

	public String getTranterms() {
		return tranterms;
	}

	public void setTranterms(String tranterms) {
		this.tranterms = tranterms;
	}

	public String getClaimterms() {
		return claimterms;
	}

	public void setClaimterms(String claimterms) {
		this.claimterms = claimterms;
	}

	public String getExprterms() {
		return exprterms;
	}

	public void setExprterms(String exprterms) {
		this.exprterms = exprterms;
	}

	public String getCustomterms1() {
		return customterms1;
	}

	public void setCustomterms1(String customterms1) {
		this.customterms1 = customterms1;
	}

	public String getCustomterms2() {
		return customterms2;
	}

	public void setCustomterms2(String customterms2) {
		this.customterms2 = customterms2;
	}

	public String getCustomterms3() {
		return customterms3;
	}

	public void setCustomterms3(String customterms3) {
		this.customterms3 = customterms3;
	}

	public String getCustomterms4() {
		return customterms4;
	}

	public void setCustomterms4(String customterms4) {
		this.customterms4 = customterms4;
	}

	public String getCustomterms5() {
		return customterms5;
	}

	public void setCustomterms5(String customterms5) {
		this.customterms5 = customterms5;
	}

	public String getOfftel() {
		return offtel;
	}

	public void setOfftel(String offtel) {
		this.offtel = offtel;
	}

	public String getMovtel() {
		return movtel;
	}

	public void setMovtel(String movtel) {
		this.movtel = movtel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
