/*
 * Carries one item as bound by Gson: its codes, localized names and descriptions, prices and unit.
 * Two unannotated fields, quantity and salePrice, hold values that no annotated key supplies.
 * Prices read from JSON are Doubles while salePrice is text, so code that mixes them has to
 * convert one side. Every member is a plain accessor with no checks.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DtItem {

	/**
	 * Unlike its siblings, the field name starts with a capital letter. The "ItemMRP" key comes
	 * from the annotation, so renaming the field would not change the JSON; the accessors are
	 * getItemMRP and setItemMRP.
	 */
	@SerializedName("ItemMRP")
	@Expose
	private Double ItemMRP;
	@SerializedName("ItemCode")
	@Expose
	private String itemCode;
	/**
	 * Each hyphenated key such as "ItemDescription_en-US" is mapped explicitly because a hyphen
	 * cannot appear in a Java name.
	 */
	@SerializedName("ItemDescription_en-US")
	@Expose
	private String itemDescriptionEnUS;
	@SerializedName("ItemDescription_gu-IN")
	@Expose
	private String itemDescriptionGuIN;
	@SerializedName("ItemDescription_hi-IN")
	@Expose
	private String itemDescriptionHiIN;
	@SerializedName("ItemId")
	@Expose
	private String itemId;
	@SerializedName("ItemName")
	@Expose
	private String itemName;
	@SerializedName("ItemName_en-US")
	@Expose
	private String itemNameEnUS;
	@SerializedName("ItemName_gu-IN")
	@Expose
	private String itemNameGuIN;
	@SerializedName("ItemName_hi-IN")
	@Expose
	private String itemNameHiIN;
	@SerializedName("ItemPrice")
	@Expose
	private Double itemPrice;
	@SerializedName("ProductGroupId")
	@Expose
	private String productGroupId;
	private int quantity;
	/**
	 * Starts as the text "0", so getSalePrice returns a parseable number before any setter runs;
	 * setSalePrice accepts any string, including null, without a check.
	 */
	private String salePrice = "0";
	@SerializedName("UOM")
	@Expose
	private String uOM;
	@SerializedName("UOMName")
	@Expose
	private String uOMName;

	public String getItemCode() {
		return itemCode;
	}

	public String getItemDescriptionEnUS() {
		return itemDescriptionEnUS;
	}

	public String getItemDescriptionGuIN() {
		return itemDescriptionGuIN;
	}

	public String getItemDescriptionHiIN() {
		return itemDescriptionHiIN;
	}

	public String getItemId() {
		return itemId;
	}

	public Double getItemMRP() {
		return ItemMRP;
	}

	public String getItemName() {
		return itemName;
	}

	public String getItemNameEnUS() {
		return itemNameEnUS;
	}

	public String getItemNameGuIN() {
		return itemNameGuIN;
	}

	public String getItemNameHiIN() {
		return itemNameHiIN;
	}

	public Double getItemPrice() {
		return itemPrice;
	}

	public String getProductGroupId() {
		return productGroupId;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public String getUOM() {
		return uOM;
	}

	public String getUOMName() {
		return uOMName;
	}

	public void setItemCode(final String itemCode) {
		this.itemCode = itemCode;
	}

	public void setItemDescriptionEnUS(final String itemDescriptionEnUS) {
		this.itemDescriptionEnUS = itemDescriptionEnUS;
	}

	public void setItemDescriptionGuIN(final String itemDescriptionGuIN) {
		this.itemDescriptionGuIN = itemDescriptionGuIN;
	}

	public void setItemDescriptionHiIN(final String itemDescriptionHiIN) {
		this.itemDescriptionHiIN = itemDescriptionHiIN;
	}

	public void setItemId(final String itemId) {
		this.itemId = itemId;
	}

	public void setItemMRP(final Double itemMRP) {
		this.ItemMRP = itemMRP;
	}

	public void setItemName(final String itemName) {
		this.itemName = itemName;
	}

	public void setItemNameEnUS(final String itemNameEnUS) {
		this.itemNameEnUS = itemNameEnUS;
	}

	public void setItemNameGuIN(final String itemNameGuIN) {
		this.itemNameGuIN = itemNameGuIN;
	}

	public void setItemNameHiIN(final String itemNameHiIN) {
		this.itemNameHiIN = itemNameHiIN;
	}

	public void setItemPrice(final Double itemPrice) {
		this.itemPrice = itemPrice;
	}

	public void setProductGroupId(final String productGroupId) {
		this.productGroupId = productGroupId;
	}

	public void setQuantity(final int quantity) {
		this.quantity = quantity;
	}

	public void setSalePrice(final String salePrice) {
		this.salePrice = salePrice;
	}

	public void setUOM(final String uOM) {
		this.uOM = uOM;
	}

	public void setUOMName(final String uOMName) {
		this.uOMName = uOMName;
	}

}
