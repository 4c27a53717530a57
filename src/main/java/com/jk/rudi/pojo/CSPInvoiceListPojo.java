/*
 * Gson model mapping a "dtListCSPInvoice" array of DtListCSPInvoice items and three response
 * status strings, with a getter and setter per field.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CSPInvoiceListPojo {
    @SerializedName("dtListCSPInvoice")
    @Expose
    private List<DtListCSPInvoice> dtListCSPInvoice = null;
    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("ResponseMsg")
    @Expose
    private String responseMsg;
    @SerializedName("ResponseMsgType")
    @Expose
    private String responseMsgType;

    /**
     * Returns the stored list itself, so changes callers make to it show through this object.
     */
    public List<DtListCSPInvoice> getDtListCSPInvoice() {
        return this.dtListCSPInvoice;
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

    public void setDtListCSPInvoice(List<DtListCSPInvoice> dtListCSPInvoice) {
        this.dtListCSPInvoice = dtListCSPInvoice;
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
