/*
 * Holds one pending sales-order row read by Gson from JSON, with the order totals as Double and
 * the document date as text. A separate java.util.Date field sits beside them for a parsed date
 * and time, and nothing in this class derives it from the text date.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class DtReportPendingSalesOrder {

    @SerializedName("Delivered")
    @Expose
    private String delivered;
    @SerializedName("DocDate")
    @Expose
    private String docDate;
    @SerializedName("DocNo")
    @Expose
    private String docNo;
    @SerializedName("DocTypeName")
    @Expose
    private String docTypeName;
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("OrderTotalAmount")
    @Expose
    private Double orderTotalAmount;
    /**
     * SubTotal, TaxAmount and OrderTotalAmount are stored independently; nothing here checks that
     * the first two add up to the third.
     */
    @SerializedName("SubTotal")
    @Expose
    private Double subTotal;
    @SerializedName("TaxAmount")
    @Expose
    private Double taxAmount;
    @SerializedName("Vendor_Customer_Name")
    @Expose
    private String vendorCustomerName;

    private Date dateTime;

    /**
     * Returns the stored Date instance itself, so changing it through the returned reference
     * changes this object.
     */
    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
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

    public String getDocTypeName() {
        return docTypeName;
    }

    public String getId() {
        return id;
    }

    public Double getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public Double getSubTotal() {
        return subTotal;
    }

    public Double getTaxAmount() {
        return taxAmount;
    }

    public String getVendorCustomerName() {
        return vendorCustomerName;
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

    public void setDocTypeName(String docTypeName) {
        this.docTypeName = docTypeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderTotalAmount(Double orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public void setTaxAmount(Double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setVendorCustomerName(String vendorCustomerName) {
        this.vendorCustomerName = vendorCustomerName;
    }

}
