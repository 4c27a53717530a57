/*
 * Holds a sales-order history row in two layers: eight fields bound to the JSON keys in
 * @SerializedName, and seven unannotated fields for customer, item, quantity, sales id, sales
 * total and a parsed date. The annotated part is filled on parse. Unless Gson is built to require
 * @Expose, the plain fields are matched by their Java names, such as "customerName", and otherwise
 * they stay null until their setters are called.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class DtReportSalesOrderHistory {

    @SerializedName("Delivered")
    @Expose
    private String delivered;
    @SerializedName("DocDate")
    @Expose
    private String docDate;
    @SerializedName("DocNo")
    @Expose
    private String docNo;
    /**
     * DocTypeId and DocTypeName are separate values; setting one does not update the other.
     */
    @SerializedName("DocTypeId")
    @Expose
    private String docTypeId;
    @SerializedName("DocTypeName")
    @Expose
    private String docTypeName;
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("OrderTotalAmount")
    @Expose
    private Double orderTotalAmount;
    @SerializedName("Remarks")
    @Expose
    private String remarks;

    private String customerId;
    private String customerName;
    private Date dateTime;
    private String itemId;
    /**
     * Quantity is a String, so "2" and "2.0" compare as different values unless they are parsed
     * first.
     */
    private String qty;
    private String salesId;
    /**
     * A second total beside OrderTotalAmount; the two are independent fields, and nothing here
     * compares them.
     */
    private Double salesTotalAmount;

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public String getDelivered() {
        return delivered;
    }

    public String getDocDate() {
        return docDate;
    }

    public String getDocNo() {
        return docNo;
    }

    public String getDocTypeId() {
        return docTypeId;
    }

    public String getDocTypeName() {
        return docTypeName;
    }

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public Double getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public String getQty() {
        return qty;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSalesId() {
        return salesId;
    }

    public Double getSalesTotalAmount() {
        return salesTotalAmount;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public void setDelivered(String delivered) {
        this.delivered = delivered;
    }

    public void setDocDate(String docDate) {
        this.docDate = docDate;
    }

    public void setDocNo(String docNo) {
        this.docNo = docNo;
    }

    public void setDocTypeId(String docTypeId) {
        this.docTypeId = docTypeId;
    }

    public void setDocTypeName(String docTypeName) {
        this.docTypeName = docTypeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOrderTotalAmount(Double orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    public void setSalesTotalAmount(Double salesTotalAmount) {
        this.salesTotalAmount = salesTotalAmount;
    }

}
