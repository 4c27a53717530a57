/*
 * Holds a receipt's order number, date, amount, remarks and timestamp. Implementing Serializable
 * lets Java serialization write it.
 */
package com.jk.rudi.pojo;

import java.io.Serializable;
import java.util.Date;

public class ReceiptPojo implements Serializable {

	/**
	 * Strings start empty, not null, so getters return an empty string until set. The amount is
	 * never parsed.
	 */
	private String soNo = "";
	private String soDate = "";
	private String amount = "";
	private String remarks = "";
	/**
	 * Null until setDateTime runs.
	 */
	private Date dateTime;

	
	public String getAmount() {
		return amount;
	}

	
	public Date getDateTime() {
		return dateTime;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getSoDate() {
		return soDate;
	}

	public String getSoNo() {
		return soNo;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setSoDate(String soDate) {
		this.soDate = soDate;
	}

	public void setSoNo(String soNo) {
		this.soNo = soNo;
	}

}
