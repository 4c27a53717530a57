/*
 * Holds a server reply that Gson fills from JSON: DtReportSalesOrderHistory rows under the key
 * DtReport and three status strings under ResponseCode, ResponseMsg and ResponseMsgType. Each
 * accessor only reads or writes its own field.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SalesOrderHistoryPojo {
    /**
     * Starts as an empty ArrayList, so a reply missing DtReport yields an empty list from
     * getDtReport instead of null. An explicit JSON null still overwrites it.
     */
    @SerializedName("DtReport")
    @Expose
    private List<DtReportSalesOrderHistory> dtReport = new ArrayList<DtReportSalesOrderHistory>();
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
    public List<DtReportSalesOrderHistory> getDtReport() {
        // Hands back the live list, so edits by the caller change this object's data.
        return dtReport;
    }

    /**
     * 
     * @param dtReport
     *     The DtReport
     */
    public void setDtReport(List<DtReportSalesOrderHistory> dtReport) {
        this.dtReport = dtReport;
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
        // The status strings are stored as received, and nothing here interprets the code or the
        // message.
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
