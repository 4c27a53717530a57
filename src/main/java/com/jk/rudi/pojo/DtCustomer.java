/*
 * Represents one customer as exchanged with JSON through Gson, plus several contact fields that
 * carry no Gson annotations. The annotated fields map to exact-case keys, including three
 * locale-suffixed name variants. Their keys contain hyphens, so they cannot be Java field names
 * without @SerializedName. All members are plain accessors, so values are neither validated nor
 * converted.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DtCustomer {
	private String customerAddress;
	@SerializedName("CustomerCode")
	@Expose
	private String customerCode;
	private String customerContactPerson;
	private String customerDistributerId;
	private String customerEmail;
	@SerializedName("CustomerId")
	@Expose
	private String customerId;
	@SerializedName("CustomerImage")
	@Expose
	private String customerImage;
	@SerializedName("CustomerName")
	@Expose
	private String customerName;
	/**
	 * Keys such as "CustomerName_en-US" hold one name per language tag. Nothing in this class
	 * picks one of them over customerName, so any fallback between them is left to the caller.
	 */
	@SerializedName("CustomerName_en-US")
	@Expose
	private String customerNameEnUS;
	@SerializedName("CustomerName_gu-IN")
	@Expose
	private String customerNameGuIN;
	@SerializedName("CustomerName_hi-IN")
	@Expose
	private String customerNameHiIN;
	private String customerPhoneNo;
	@SerializedName("CustomerPriceListId")
	@Expose
	private String customerPriceListId;
	private String customerVillege;
	/**
	 * Boxed Boolean: a missing "ISRegistered" key gives null, and using getISRegistered() directly
	 * as an if condition would then throw NullPointerException on unboxing.
	 */
	@SerializedName("ISRegistered")
	@Expose
	private Boolean iSRegistered;
	@SerializedName("MobileNo")
	@Expose
	private String mobileNo;
	/**
	 * Kept as a String, so a value with leading zeros that arrives as a JSON string keeps them.
	 */
	@SerializedName("PIN")
	@Expose
	private String pIN;
	/**
	 * Boxed Integer, null when "SrNo" is absent; a non-whole JSON number such as 1.5 cannot be
	 * read into it and makes Gson throw.
	 */
	@SerializedName("SrNo")
	@Expose
	private Integer srNo;

	public String getCustomerAddress() {
		return customerAddress;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public String getCustomerContactPerson() {
		return customerContactPerson;
	}

	public String getCustomerDistributerId() {
		return customerDistributerId;
	}

	public String getCustomerEmail() {
		return customerEmail;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getCustomerImage() {
		return customerImage;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getCustomerNameEnUS() {
		return customerNameEnUS;
	}

	public String getCustomerNameGuIN() {
		return customerNameGuIN;
	}

	public String getCustomerNameHiIN() {
		return customerNameHiIN;
	}

	public String getCustomerPhoneNo() {
		return customerPhoneNo;
	}

	public String getCustomerPriceListId() {
		return customerPriceListId;
	}

	public String getCustomerVillege() {
		return customerVillege;
	}

	public Boolean getISRegistered() {
		return iSRegistered;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public String getPIN() {
		return pIN;
	}

	public Integer getSrNo() {
		return srNo;
	}

	public void setCustomerAddress(final String customerAddress) {
		this.customerAddress = customerAddress;
	}

	public void setCustomerCode(final String customerCode) {
		this.customerCode = customerCode;
	}

	public void setCustomerContactPerson(final String customerContactPerson) {
		this.customerContactPerson = customerContactPerson;
	}

	public void setCustomerDistributerId(final String customerDistributerId) {
		this.customerDistributerId = customerDistributerId;
	}

	public void setCustomerEmail(final String customerEmail) {
		this.customerEmail = customerEmail;
	}

	public void setCustomerId(final String customerId) {
		this.customerId = customerId;
	}

	public void setCustomerImage(final String customerImage) {
		this.customerImage = customerImage;
	}

	public void setCustomerName(final String customerName) {
		this.customerName = customerName;
	}

	public void setCustomerNameEnUS(final String customerNameEnUS) {
		this.customerNameEnUS = customerNameEnUS;
	}

	public void setCustomerNameGuIN(final String customerNameGuIN) {
		this.customerNameGuIN = customerNameGuIN;
	}

	public void setCustomerNameHiIN(final String customerNameHiIN) {
		this.customerNameHiIN = customerNameHiIN;
	}

	public void setCustomerPhoneNo(final String customerPhoneNo) {
		this.customerPhoneNo = customerPhoneNo;
	}

	public void setCustomerPriceListId(final String customerPriceListId) {
		this.customerPriceListId = customerPriceListId;
	}

	public void setCustomerVillege(final String customerVillege) {
		this.customerVillege = customerVillege;
	}

	public void setISRegistered(final Boolean iSRegistered) {
		this.iSRegistered = iSRegistered;
	}

	public void setMobileNo(final String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setPIN(final String pIN) {
		this.pIN = pIN;
	}

	public void setSrNo(final Integer srNo) {
		this.srNo = srNo;
	}

}
