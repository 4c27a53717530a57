/*
 * Holds a report response that Gson parses: three response strings, a DocNo of any JSON type, and
 * a list of DtOutstanding rows read from the key dt. The accessors only read and replace these
 * fields.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OutstandingReportPojo {

    /**
     * Typed Object, so a string stays String, a number becomes Double and a missing key leaves
     * null.
     */
    @SerializedName("DocNo")
    @Expose
    private Object docNo;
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
     * Read from the short JSON key dt; the list is null, not empty, when the key is missing.
     */
    @SerializedName("dt")
    @Expose
    private List<DtOutstanding> dtOutstanding = null;

    public Object getDocNo() {
        return docNo;
    }

    public List<DtOutstanding> getDtOutstanding() {
        return dtOutstanding;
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

    public void setDocNo(Object docNo) {
        this.docNo = docNo;
    }

    public void setDtOutstanding(List<DtOutstanding> dtOutstanding) {
        this.dtOutstanding = dtOutstanding;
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
