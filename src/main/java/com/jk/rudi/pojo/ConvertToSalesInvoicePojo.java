/*
 * Gson model for a reply carrying a DocNo and a PDFURL string next to the ResponseCode,
 * ResponseMsg and ResponseMsgType status fields.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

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

    public void setDocNo(String docNo) {
        this.docNo = docNo;
    }

    public void setPDFURL(String pDFURL) {
        this.pDFURL = pDFURL;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public void setResponseMsgType(String responseMsgType) {
        this.responseMsgType = responseMsgType;
    }
}
