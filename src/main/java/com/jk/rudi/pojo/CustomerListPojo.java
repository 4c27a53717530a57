/*
 * Gson model binding DtCustomer items under "dtCustomers" plus the ResponseCode, ResponseMsg and
 * ResponseMsgType strings.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CustomerListPojo {
    @SerializedName("dtCustomers")
    @Expose
    private List<DtCustomer> dtCustomers = new ArrayList<>();
    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("ResponseMsg")
    @Expose
    private String responseMsg;
    @SerializedName("ResponseMsgType")
    @Expose
    private String responseMsgType;

    public List<DtCustomer> getDtCustomers() {
        return this.dtCustomers;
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

    /**
     * Replaces the list reference; the previous list is not cleared.
     */
    public void setDtCustomers(List<DtCustomer> dtCustomers) {
        this.dtCustomers = dtCustomers;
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
