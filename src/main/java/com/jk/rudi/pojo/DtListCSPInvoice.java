/*
 * Holds one invoice row for Gson: document number and dates, customer, the document it was
 * converted from, its total, type code, a PDF link, and the RowNo and RecordCount integers.
 * Annotated fields follow exact-case keys. dateTime is a separate java.util.Date, and nothing here
 * fills it from the date strings. The total is text, not a number.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class DtListCSPInvoice {
	/**
	 * The key is "CSPUserId" with a lower-case "d", whereas DtCSPReceipt uses "CSPUserID", so the
	 * same JSON object would not fill both.
	 */
	@SerializedName("CSPUserId")
	@Expose
	private String cSPUserId;
	/**
	 * The three ConvertFrom keys are independent strings; nothing in this class checks that they
	 * agree with one another.
	 */
	@SerializedName("ConvertFrom")
	@Expose
	private String convertFrom;
	@SerializedName("ConvertFromDocNo")
	@Expose
	private String convertFromDocNo;
	@SerializedName("ConvertFromId")
	@Expose
	private String convertFromId;
	@SerializedName("CustomerId")
	@Expose
	private String customerId;
	@SerializedName("CustomerName")
	@Expose
	private String customerName;
	/**
	 * "Date" and "DocDate" are both read as raw text and kept apart; no parsing or comparison
	 * happens here.
	 */
	@SerializedName("Date")
	@Expose
	private String date;
	private Date dateTime;
	@SerializedName("DocDate")
	@Expose
	private String docDate;
	@SerializedName("DocNo")
	@Expose
	private String docNo;
	@SerializedName("Id")
	@Expose
	private String id;
	/**
	 * A String, so a JSON number here is kept as its literal text and must be parsed before totals
	 * can be summed.
	 */
	@SerializedName("InvTotalAmt")
	@Expose
	private String invTotalAmt;
	@SerializedName("InvTypeCode")
	@Expose
	private String invTypeCode;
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

	public String getCSPUserId() {
		return cSPUserId;
	}

	public String getConvertFrom() {
		return convertFrom;
	}

	public String getConvertFromDocNo() {
		return convertFromDocNo;
	}

	public String getConvertFromId() {
		return convertFromId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getDate() {
		return date;
	}

	public Date getDateTime() {
		return dateTime;
	}

	public String getDocDate() {
		return docDate;
	}

	public String getDocNo() {
		return docNo;
	}

	public String getId() {
		return id;
	}

	public String getInvTotalAmt() {
		return invTotalAmt;
	}

	public String getInvTypeCode() {
		return invTypeCode;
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

	public void setCSPUserId(final String cSPUserId) {
		this.cSPUserId = cSPUserId;
	}

	public void setConvertFrom(final String convertFrom) {
		this.convertFrom = convertFrom;
	}

	public void setConvertFromDocNo(final String convertFromDocNo) {
		this.convertFromDocNo = convertFromDocNo;
	}

	public void setConvertFromId(final String convertFromId) {
		this.convertFromId = convertFromId;
	}

	public void setCustomerId(final String customerId) {
		this.customerId = customerId;
	}

	public void setCustomerName(final String customerName) {
		this.customerName = customerName;
	}

	public void setDate(final String date) {
		this.date = date;
	}

	public void setDateTime(final Date dateTime) {
		this.dateTime = dateTime;
	}

	public void setDocDate(final String docDate) {
		this.docDate = docDate;
	}

	public void setDocNo(final String docNo) {
		this.docNo = docNo;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setInvTotalAmt(final String invTotalAmt) {
		this.invTotalAmt = invTotalAmt;
	}

	public void setInvTypeCode(final String invTypeCode) {
		this.invTypeCode = invTypeCode;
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

}
