package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson response model returned after placing an order, carrying the new order identifiers and the
 * call status.
 */
public class PlaceOrderPojo {

	/**
	 * Both identifiers stay null when the server omits them, for example on a failed placement.
	 */
	@SerializedName("OrderId")
	@Expose
	private String orderId;
	@SerializedName("DocNo")
	@Expose
	private String docNo;
	/**
	 * Status code is kept as a String, so comparisons must use string equality rather than numeric
	 * checks.
	 */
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
	 *         The orderId
	 */
	public String getOrderId() {
		return orderId;
	}

	/**
	 * 
	 * @param orderId
	 *            The OrderId
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * 
	 * @return
	 *         The docNo
	 */
	public String getDocNo() {
		return docNo;
	}

	/**
	 * 
	 * @param docNo
	 *            The DocNo
	 */
	public void setDocNo(String docNo) {
		this.docNo = docNo;
	}

	/**
	 * 
	 * @return
	 *         The responseCode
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
	 * @return
	 *         The responseMsg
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
	 * @return
	 *         The responseMsgType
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
