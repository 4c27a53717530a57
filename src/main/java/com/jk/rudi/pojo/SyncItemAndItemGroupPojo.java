/*
 * Holds a server reply that Gson fills from JSON with two lists, DtGroup entries under dtGroup and
 * DtItem entries under dtItems, plus three status strings. The two lists are read and set
 * independently, and nothing here links an item to a group.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncItemAndItemGroupPojo {
	
	/**
	 * Starts as null, so a reply without dtGroup leaves getDtGroup returning null, and callers
	 * must check before looping.
	 */
	@SerializedName("dtGroup")
    @Expose
    private List<DtGroup> dtGroup = null;
    /**
     * Also null by default, so dtItems can be null while dtGroup is filled, or the reverse. Check
     * each list on its own.
     */
    @SerializedName("dtItems")
    @Expose
    private List<DtItem> dtItems = null;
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
     *     The dtGroup
     */
    public List<DtGroup> getDtGroup() {
        return dtGroup;
    }

    /**
     * 
     * @param dtGroup
     *     The dtGroup
     */
    public void setDtGroup(List<DtGroup> dtGroup) {
        this.dtGroup = dtGroup;
    }

    /**
     * 
     * @return
     *     The dtItems
     */
    public List<DtItem> getDtItems() {
        return dtItems;
    }

    /**
     * 
     * @param dtItems
     *     The dtItems
     */
    public void setDtItems(List<DtItem> dtItems) {
        // Stores the given list reference as it is, so a later change to that list shows through
        // getDtItems.
        this.dtItems = dtItems;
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
