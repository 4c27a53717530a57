package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson response model returned after sending an order, echoing the customer id with the call
 * status.
 */
public class SendOrderPojo {

	/**
	 * Stays null when the response lacks "CustomerId", so callers must not assume it is present.
	 */
	@SerializedName("CustomerId")
	@Expose
	private String customerId;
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
	 * @return The customerId
	 */
	public String getCustomerId() {
		return customerId;
	}

	/**
	 * 
	 * @param customerId
	 *            The CustomerId
	 */
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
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
