/*
 * Holds a server reply that Gson fills from JSON: a list of DtListCSPSecondaryOrder entries and
 * three status strings, each read from the key named in its SerializedName annotation. Callers
 * read the list and the status through the getters, and no method checks or converts any value.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PendingOrderListPojo {
	/**
	 * Starts as null. A reply without this key, or with it set to null, therefore leaves
	 * getDtListCSPSecondaryOrder returning null, so callers must check before iterating. Expose
	 * only matters when the Gson instance is built to skip fields that lack it.
	 */
	@SerializedName("dtListCSPSecondaryOrder")
    @Expose
    private List<DtListCSPSecondaryOrder> dtListCSPSecondaryOrder = null;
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
     * 
     * @return
     *     The dtListCSPSecondaryOrder
     */
    public List<DtListCSPSecondaryOrder> getDtListCSPSecondaryOrder() {
        // Returns the stored list itself, so any change a caller makes to it shows up in this
        // object.
        return dtListCSPSecondaryOrder;
    }

    /**
     * 
     * @param dtListCSPSecondaryOrder
     *     The dtListCSPSecondaryOrder
     */
    public void setDtListCSPSecondaryOrder(List<DtListCSPSecondaryOrder> dtListCSPSecondaryOrder) {
        this.dtListCSPSecondaryOrder = dtListCSPSecondaryOrder;
    }

    /**
     * 
     * @return
     *     The responseCode
     */
    public String getResponseCode() {
        return responseCode;
    }

    /**
     * 
     * @param responseCode
     *     The ResponseCode
     */
    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * 
     * @return
     *     The responseMsg
     */
    public String getResponseMsg() {
        return responseMsg;
    }

    /**
     * 
     * @param responseMsg
     *     The ResponseMsg
     */
    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    /**
     * 
     * @return
     *     The responseMsgType
     */
    public String getResponseMsgType() {
        return responseMsgType;
    }

    /**
     * 
     * @param responseMsgType
     *     The ResponseMsgType
     */
    public void setResponseMsgType(String responseMsgType) {
        this.responseMsgType = responseMsgType;
    }

}
