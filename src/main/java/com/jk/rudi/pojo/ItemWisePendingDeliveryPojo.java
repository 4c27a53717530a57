/*
 * Wraps a response whose "dtListCSPSecondaryOrder" array is read as DtItemWisePendingDelivery
 * rows, together with the response code, message and message-type strings.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemWisePendingDeliveryPojo {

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
     * Starts as null rather than an empty list, so when the key is missing or null the getter
     * returns null and callers must check before iterating.
     */
    @SerializedName("dtListCSPSecondaryOrder")
    @Expose
    private List<DtItemWisePendingDelivery> dtListCSPSecondaryOrder = null;

    public List<DtItemWisePendingDelivery> getDtListCSPSecondaryOrder() {
        return dtListCSPSecondaryOrder;
    }

    /**
     * The response code stays a String, so success checks must compare the text exactly.
     */
    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public String getResponseMsgType() {
        return responseMsgType;
    }

    public void setDtListCSPSecondaryOrder(List<DtItemWisePendingDelivery> dtListCSPSecondaryOrder) {
        this.dtListCSPSecondaryOrder = dtListCSPSecondaryOrder;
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
