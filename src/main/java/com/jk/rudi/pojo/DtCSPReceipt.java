/*
 * Holds one receipt record as Gson reads it from or writes it to JSON, with each annotated field
 * bound to the capitalised key named in its @SerializedName. Beyond getters and setters the class
 * has no logic, so every value is stored exactly as given. Dates arrive as text and the amount as
 * a Double, and nothing here converts or checks them.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class DtCSPReceipt {
	/**
	 * Boxed Double, so an absent or null "Amount" key leaves null rather than 0.0; unboxing it in
	 * arithmetic would then throw NullPointerException.
	 */
	@SerializedName("Amount")
	@Expose
	private Double amount;
	/**
	 * The key is "CSPUserID" with a capital "ID"; Gson matches keys by exact case, so a payload
	 * using "CSPUserId" would leave this field null.
	 */
	@SerializedName("CSPUserID")
	@Expose
	private String cSPUserID;
	@SerializedName("CSPUserName")
	@Expose
	private String cSPUserName;
	/**
	 * Kept as the raw JSON text; no date format is parsed or enforced here.
	 */
	@SerializedName("CreatedDate")
	@Expose
	private String createdDate;
	@SerializedName("CustomerId")
	@Expose
	private String customerId;
	@SerializedName("CustomerName")
	@Expose
	private String customerName;
	/**
	 * Has neither annotation, so it is filled only through setDateTime and is never derived from
	 * createdDate or docDate by this class. A Gson built with excludeFieldsWithoutExposeAnnotation
	 * skips it in both directions, while a default Gson would use the key "dateTime".
	 */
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
	@SerializedName("RecordCount")
	@Expose
	private Integer recordCount;
	/**
	 * Starts as an empty string rather than null, so callers can append or display it without a
	 * null check unless the JSON or setRemarks gives null.
	 */
	@SerializedName("Remarks")
	@Expose
	private String remarks = "";
	@SerializedName("RowNo")
	@Expose
	private Integer rowNo;
	@SerializedName("TenantId")
	@Expose
	private String tenantId;

	public Double getAmount() {
		return amount;
	}

	public String getCSPUserID() {
		return cSPUserID;
	}

	public String getCSPUserName() {
		return cSPUserName;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getCustomerName() {
		return customerName;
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

	public Integer getRecordCount() {
		return recordCount;
	}

	public String getRemarks() {
		return remarks;
	}

	public Integer getRowNo() {
		return rowNo;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setAmount(final Double amount) {
		this.amount = amount;
	}

	public void setCSPUserID(final String cSPUserID) {
		this.cSPUserID = cSPUserID;
	}

	public void setCSPUserName(final String cSPUserName) {
		this.cSPUserName = cSPUserName;
	}

	public void setCreatedDate(final String createdDate) {
		this.createdDate = createdDate;
	}

	public void setCustomerId(final String customerId) {
		this.customerId = customerId;
	}

	public void setCustomerName(final String customerName) {
		this.customerName = customerName;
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

	public void setRecordCount(final Integer recordCount) {
		this.recordCount = recordCount;
	}

	public void setRemarks(final String remarks) {
		this.remarks = remarks;
	}

	public void setRowNo(final Integer rowNo) {
		this.rowNo = rowNo;
	}

	public void setTenantId(final String tenantId) {
		this.tenantId = tenantId;
	}

}
