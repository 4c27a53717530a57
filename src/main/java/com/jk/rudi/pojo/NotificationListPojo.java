/*
 * Holds a response that Gson parses: three response strings and a list of DtNotification entries,
 * each read and replaced only through plain accessors.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationListPojo {
    /**
     * A String field, so a numeric ResponseCode in the JSON is kept as its text.
     */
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
     * Read from the JSON key dtCustomer, not dtNotification; the list stays null when that key is
     * missing.
     */
    @SerializedName("dtCustomer")
    @Expose
    private List<DtNotification> dtNotification = null;

    public List<DtNotification> getDtNotification() {
        return dtNotification;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public String getResponseMsgType() {
        return responseMsgType;
    }

    public void setDtNotification(List<DtNotification> dtNotification) {
        this.dtNotification = dtNotification;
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
