/*
 * Holds one account voucher row for Gson: account, currency, voucher type, voucher date and
 * number, a PDF link and a year key. Amounts and dates are kept as text, and the only numeric
 * fields are the boxed Integers recordCount, rowNo and yearKey. The class has no behaviour beyond
 * its accessors.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DtListAccountVoucher {
	@SerializedName("AccId")
	@Expose
	private String accId;
	@SerializedName("AccName")
	@Expose
	private String accName;
	/**
	 * A String field. Gson's string reading also accepts a JSON number here and keeps its literal
	 * text, so callers must parse it before doing arithmetic.
	 */
	@SerializedName("Amount")
	@Expose
	private String amount;
	@SerializedName("CurrencyId")
	@Expose
	private String currencyId;
	/**
	 * The key is "ID" in capitals, unlike the "Id" key in DtCSPReceipt and DtListCSPInvoice; Gson
	 * requires the exact case.
	 */
	@SerializedName("ID")
	@Expose
	private String iD;
	@SerializedName("PDFURL")
	@Expose
	private String pDFURL;
	@SerializedName("RecordCount")
	@Expose
	private Integer recordCount;
	@SerializedName("RowNo")
	@Expose
	private Integer rowNo;
	@SerializedName("TenantId")
	@Expose
	private String tenantId;
	/**
	 * "VDate" and "VDateDate" are separate keys kept as separate strings; this class derives
	 * neither from the other.
	 */
	@SerializedName("VDate")
	@Expose
	private String vDate;
	@SerializedName("VDateDate")
	@Expose
	private String vDateDate;
	@SerializedName("VNo")
	@Expose
	private String vNo;
	/**
	 * The three type keys differ in case ("VTypeCode" versus "Vtype" and "VtypeId"), and Gson
	 * fills each field only when its key matches exactly.
	 */
	@SerializedName("VTypeCode")
	@Expose
	private String vTypeCode;
	@SerializedName("Vtype")
	@Expose
	private String vtype;
	@SerializedName("VtypeId")
	@Expose
	private String vtypeId;
	/**
	 * Boxed Integer, null when the key is absent; a non-whole JSON number makes Gson throw while
	 * reading it.
	 */
	@SerializedName("YearKey")
	@Expose
	private Integer yearKey;

	public String getAccId() {
		return accId;
	}

	public String getAccName() {
		return accName;
	}

	public String getAmount() {
		return amount;
	}

	public String getCurrencyId() {
		return currencyId;
	}

	public String getID() {
		return iD;
	}

	public String getPDFURL() {
		return pDFURL;
	}

	public Integer getRecordCount() {
		return recordCount;
	}

	public Integer getRowNo() {
		return rowNo;
	}

	public String getTenantId() {
		return tenantId;
	}

	public String getVDate() {
		return vDate;
	}

	public String getVDateDate() {
		return vDateDate;
	}

	public String getVNo() {
		return vNo;
	}

	public String getVTypeCode() {
		return vTypeCode;
	}

	public String getVtype() {
		return vtype;
	}

	public String getVtypeId() {
		return vtypeId;
	}

	public Integer getYearKey() {
		return yearKey;
	}

	public void setAccId(final String accId) {
		this.accId = accId;
	}

	public void setAccName(final String accName) {
		this.accName = accName;
	}

	public void setAmount(final String amount) {
		this.amount = amount;
	}

	public void setCurrencyId(final String currencyId) {
		this.currencyId = currencyId;
	}

	public void setID(final String iD) {
		this.iD = iD;
	}

	public void setPDFURL(final String pDFURL) {
		this.pDFURL = pDFURL;
	}

	public void setRecordCount(final Integer recordCount) {
		this.recordCount = recordCount;
	}

	public void setRowNo(final Integer rowNo) {
		this.rowNo = rowNo;
	}

	public void setTenantId(final String tenantId) {
		this.tenantId = tenantId;
	}

	public void setVDate(final String vDate) {
		this.vDate = vDate;
	}

	public void setVDateDate(final String vDateDate) {
		this.vDateDate = vDateDate;
	}

	public void setVNo(final String vNo) {
		this.vNo = vNo;
	}

	public void setVTypeCode(final String vTypeCode) {
		this.vTypeCode = vTypeCode;
	}

	public void setVtype(final String vtype) {
		this.vtype = vtype;
	}

	public void setVtypeId(final String vtypeId) {
		this.vtypeId = vtypeId;
	}

	public void setYearKey(final Integer yearKey) {
		this.yearKey = yearKey;
	}
}
