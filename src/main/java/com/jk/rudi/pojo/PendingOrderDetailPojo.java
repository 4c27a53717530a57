/*
 * Holds a response that Gson parses, whose payload is one ObjCSPSecondaryOrder under
 * objCSPSecondaryOrder alongside three response strings; parsing it also fills that order's typed
 * item list.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PendingOrderDetailPojo {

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
     * Null when the key is missing or null, so callers must check it before reading the order or
     * its lstCSPSecondaryOrderItemTrans.
     */
    @SerializedName("objCSPSecondaryOrder")
    @Expose
    private ObjCSPSecondaryOrder objCSPSecondaryOrder;

    /**
     * Returns the held object itself, so edits to it change this response.
     */
    public ObjCSPSecondaryOrder getObjCSPSecondaryOrder() {
        return objCSPSecondaryOrder;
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

    public void setObjCSPSecondaryOrder(ObjCSPSecondaryOrder objCSPSecondaryOrder) {
        this.objCSPSecondaryOrder = objCSPSecondaryOrder;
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
