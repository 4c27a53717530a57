/*
 * Holds a response that Gson parses: a list of DtReportOutStandingPayable rows under DtReport and
 * three response strings, reached through plain getters and setters.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OutStandingPayablePojo {
    /**
     * Starts as an empty ArrayList, so a response without DtReport still yields an empty list. An
     * explicit JSON null, or setDtReport(null), replaces it with null.
     */
    @SerializedName("DtReport")
    @Expose
    private List<DtReportOutStandingPayable> dtReport = new ArrayList<>();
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
     * Returns the list itself, so edits through it change this object.
     */
    public List<DtReportOutStandingPayable> getDtReport() {
        return dtReport;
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

    public void setDtReport(List<DtReportOutStandingPayable> dtReport) {
        this.dtReport = dtReport;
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
