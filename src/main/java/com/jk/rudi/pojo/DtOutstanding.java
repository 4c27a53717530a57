/*
 * Carries one customer's outstanding-balance row as parsed by Gson, bound to the JSON keys named
 * in @SerializedName. The three amounts are Double, so JSON numbers arrive as numbers and a
 * missing key gives null rather than zero.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DtOutstanding {

    @SerializedName("CSPUserId")
    @Expose
    private String cSPUserId;
    @SerializedName("CSPUserName")
    @Expose
    private String cSPUserName;
    @SerializedName("CustomerId")
    @Expose
    private String customerId;
    @SerializedName("CustomerName")
    @Expose
    private String customerName;
    /**
     * The three amounts are stored as sent, and nothing here derives PendingAmount from the other
     * two, so an InvoiceAmount of 1000 and a ReceiptAmount of 400 need not come with a
     * PendingAmount of 600.
     */
    @SerializedName("InvoiceAmount")
    @Expose
    private Double invoiceAmount;
    @SerializedName("PendingAmount")
    @Expose
    private Double pendingAmount;
    @SerializedName("ReceiptAmount")
    @Expose
    private Double receiptAmount;

    public String getCSPUserId() {
        return cSPUserId;
    }

    public void setCSPUserId(String cSPUserId) {
        this.cSPUserId = cSPUserId;
    }

    public String getCSPUserName() {
        return cSPUserName;
    }

    public void setCSPUserName(String cSPUserName) {
        this.cSPUserName = cSPUserName;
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

    public Double getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(Double invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    /**
     * Returns null when the key was absent or null, so totals built by unboxing this value should
     * check it first.
     */
    public Double getPendingAmount() {
        return pendingAmount;
    }

    public void setPendingAmount(Double pendingAmount) {
        this.pendingAmount = pendingAmount;
    }

    public Double getReceiptAmount() {
        return receiptAmount;
    }

    public void setReceiptAmount(Double receiptAmount) {
        this.receiptAmount = receiptAmount;
    }

}
