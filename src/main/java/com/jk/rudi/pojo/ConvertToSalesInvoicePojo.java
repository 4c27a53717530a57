package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the convert-to-sales-invoice response: the new document number plus a PDF link.
 */
public class ConvertToSalesInvoicePojo {
    @SerializedName("DocNo")
    @Expose
    private String docNo;
    @SerializedName("PDFURL")
    @Expose
    private String pDFURL;
    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("ResponseMsg")
    @Expose
    private String responseMsg;
    @SerializedName("ResponseMsgType")
    @Expose
    private String responseMsgType;

    public String getDocNo() {
        return this.docNo;
    }

    public String getPDFURL() {
        return this.pDFURL;
    }

    public String getResponseCode() {
        return this.responseCode;
    }

    public String getResponseMsg() {
        return this.responseMsg;
    }

    public String getResponseMsgType() {
        return this.responseMsgType;
    }

    public void setDocNo(String str) {
        this.docNo = str;
    }

    public void setPDFURL(String str) {
        this.pDFURL = str;
    }

    public void setResponseCode(String str) {
        this.responseCode = str;
    }

    public void setResponseMsg(String str) {
        this.responseMsg = str;
    }

    public void setResponseMsgType(String str) {
        this.responseMsgType = str;
    }
}
