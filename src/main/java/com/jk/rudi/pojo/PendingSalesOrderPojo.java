/*
 * Holds a server reply that Gson fills from JSON: the rows under the key DtReport and three status
 * strings. No accessor checks or converts anything.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PendingSalesOrderPojo {

	/**
	 * Starts as an empty ArrayList, so when the reply lacks DtReport, getDtReport gives an empty
	 * list rather than null. An explicit null in the JSON, or a null passed to setDtReport, still
	 * leaves null.
	 */
	@SerializedName("DtReport")
	@Expose
	private List<DtReportPendingSalesOrder> dtReport = new ArrayList<DtReportPendingSalesOrder>();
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
	 * @return The dtReport
	 */
	public List<DtReportPendingSalesOrder> getDtReport() {
		return dtReport;
	}

	/**
	 * 
	 * @param dtReport
	 *            The DtReport
	 */
	public void setDtReport(List<DtReportPendingSalesOrder> dtReport) {
		// Replaces the list reference, keeping the list that was passed in rather than a copy of
		// it.
		this.dtReport = dtReport;
	}

	/**
	 * 
	 * @return The responseCode
	 */
	public String getResponseCode() {
		return responseCode;
	}

	/**
	 * 
	 * @param responseCode
	 *            The ResponseCode
	 */
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	/**
	 * 
	 * @return The responseMsg
	 */
	public String getResponseMsg() {
		return responseMsg;
	}

	/**
	 * 
	 * @param responseMsg
	 *            The ResponseMsg
	 */
	public void setResponseMsg(String responseMsg) {
		this.responseMsg = responseMsg;
	}

	/**
	 * 
	 * @return The responseMsgType
	 */
	public String getResponseMsgType() {
		return responseMsgType;
	}

	/**
	 * 
	 * @param responseMsgType
	 *            The ResponseMsgType
	 */
	public void setResponseMsgType(String responseMsgType) {
		this.responseMsgType = responseMsgType;
	}

}
