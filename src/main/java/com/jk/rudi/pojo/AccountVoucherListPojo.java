/*
 * Gson model for a response carrying a list under "dtListAccountVoucher" plus the ResponseCode,
 * ResponseMsg and ResponseMsgType strings. Fields are read and written only through plain getters
 * and setters.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountVoucherListPojo {
    @SerializedName("dtListAccountVoucher")
    @Expose
    private List<DtListAccountVoucher> dtListAccountVoucher = null;
    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("ResponseMsg")
    @Expose
    private String responseMsg;
    @SerializedName("ResponseMsgType")
    @Expose
    private String responseMsgType;

    public List<DtListAccountVoucher> getDtListAccountVoucher() {
        return this.dtListAccountVoucher;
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

    public void setDtListAccountVoucher(List<DtListAccountVoucher> dtListAccountVoucher) {
        this.dtListAccountVoucher = dtListAccountVoucher;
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
