/*
 * Holds a server reply that Gson fills from JSON: DtReport rows under the lower-case key dtReport
 * and three status strings under capitalised keys. The accessors only read or write their fields.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TotalSecondarySalesOrderPojo {
    /**
     * The JSON key here is the lower-case dtReport. A reply that spells it DtReport is not mapped,
     * so the list keeps its initial empty ArrayList.
     */
    @SerializedName("dtReport")
    @Expose
    private List<DtReport> dtReport = new ArrayList<DtReport>();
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
     *     The dtReport
     */
    public List<DtReport> getDtReport() {
        // Returns the live list, never a copy, so callers that add or remove rows change this
        // object.
        return dtReport;
    }

    /**
     * 
     * @param dtReport
     *     The dtReport
     */
    public void setDtReport(List<DtReport> dtReport) {
        this.dtReport = dtReport;
    }

    /**
     * 
     * @return
     *     The responseCode
     */
    public String getResponseCode() {
        // Stored as received, and no method here parses or compares the response code.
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
