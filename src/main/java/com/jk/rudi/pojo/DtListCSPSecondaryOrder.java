/*
 * Holds one row of a secondary-order listing as Gson reads it from JSON. Each field is bound to
 * the capitalised key named in its @SerializedName, such as "OrdTotalAmt", and the getters and
 * setters only read and replace those fields, with no checks or conversion. Dates, amounts and
 * flags stay as text, so callers must parse them, and a key missing from the JSON leaves its field
 * null.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DtListCSPSecondaryOrder {

    @SerializedName("ApprovalStatus")
    @Expose
    private String approvalStatus;
    @SerializedName("CSPUserId")
    @Expose
    private String cSPUserId;
    @SerializedName("CustomerId")
    @Expose
    private String customerId;
    @SerializedName("CustomerName")
    @Expose
    private String customerName;
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Delivered")
    @Expose
    private String delivered;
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
     * Gson's String handling also accepts a bare JSON number, so an amount sent as 1250.5 is
     * stored as the text "1250.5"; arithmetic needs an explicit parse first.
     */
    @SerializedName("OrdTotalAmt")
    @Expose
    private String ordTotalAmt;
    @SerializedName("OrdTypeCode")
    @Expose
    private String ordTypeCode;
    @SerializedName("PDFURL")
    @Expose
    private String pDFURL;
    /**
     * Integer rather than int, so an absent "RecordCount" stays null instead of 0; a JSON value
     * that is not a whole number, such as 25.5, makes Gson fail the whole parse.
     */
    @SerializedName("RecordCount")
    @Expose
    private Integer recordCount;
    @SerializedName("RowNo")
    @Expose
    private Integer rowNo;
    @SerializedName("TenantId")
    @Expose
    private String tenantId;

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getCSPUserId() {
        return cSPUserId;
    }

    public void setCSPUserId(String cSPUserId) {
        this.cSPUserId = cSPUserId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDelivered() {
        return delivered;
    }

    public void setDelivered(String delivered) {
        this.delivered = delivered;
    }

    public String getDocDate() {
        return docDate;
    }

    public void setDocDate(String docDate) {
        this.docDate = docDate;
    }

    public String getDocNo() {
        return docNo;
    }

    public void setDocNo(String docNo) {
        this.docNo = docNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrdTotalAmt() {
        return ordTotalAmt;
    }

    public void setOrdTotalAmt(String ordTotalAmt) {
        this.ordTotalAmt = ordTotalAmt;
    }

    public String getOrdTypeCode() {
        return ordTypeCode;
    }

    public void setOrdTypeCode(String ordTypeCode) {
        this.ordTypeCode = ordTypeCode;
    }

    public String getPDFURL() {
        return pDFURL;
    }

    public void setPDFURL(String pDFURL) {
        this.pDFURL = pDFURL;
    }

    /**
     * May return null, and unboxing that straight into an int throws NullPointerException.
     */
    public Integer getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(Integer recordCount) {
        this.recordCount = recordCount;
    }

    public Integer getRowNo() {
        return rowNo;
    }

    public void setRowNo(Integer rowNo) {
        this.rowNo = rowNo;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

}
