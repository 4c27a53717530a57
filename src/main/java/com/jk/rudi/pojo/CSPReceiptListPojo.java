/*
 * Gson model binding the JSON array under the short key "dt" to a list of DtCSPReceipt items,
 * alongside the ResponseCode, ResponseMsg and ResponseMsgType strings. The getter hands out the
 * stored list, not a copy.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CSPReceiptListPojo {
    @SerializedName("dt")
    @Expose
    private List<DtCSPReceipt> dtCSPReceipts = null;
    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("ResponseMsg")
    @Expose
    private String responseMsg;
    @SerializedName("ResponseMsgType")
    @Expose
    private String responseMsgType;

    public List<DtCSPReceipt> getDtCSPReceipts() {
        return this.dtCSPReceipts;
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

    public void setDtCSPReceipts(List<DtCSPReceipt> dtCSPReceipts) {
        this.dtCSPReceipts = dtCSPReceipts;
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
