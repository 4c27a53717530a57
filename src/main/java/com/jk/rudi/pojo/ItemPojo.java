/*
 * Wraps one item-list response: a status code, message and message type, alongside two lists read
 * from the JSON keys "dtGroup" and "dtItems". Both lists start empty, so a response that omits a
 * key still yields a list that can be looped over.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ItemPojo {

    /**
     * Gson runs the no-argument constructor, so these initial empty lists survive an absent key,
     * but an explicit JSON null replaces them with null.
     */
    @SerializedName("dtGroup")
    @Expose
    private List<DtGroup> dtGroup = new ArrayList<>();
    @SerializedName("dtItems")
    @Expose
    private List<DtItem> dtItems = new ArrayList<>();
    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("ResponseMsg")
    @Expose
    private String responseMsg;
    @SerializedName("ResponseMsgType")
    @Expose
    private String responseMsgType;

    public List<DtGroup> getDtGroup() {
        return dtGroup;
    }

    /**
     * Returns the live list, so adding to it changes this response.
     */
    public List<DtItem> getDtItems() {
        return dtItems;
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

    public void setDtGroup(List<DtGroup> dtGroup) {
        this.dtGroup = dtGroup;
    }

    public void setDtItems(List<DtItem> dtItems) {
        this.dtItems = dtItems;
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
