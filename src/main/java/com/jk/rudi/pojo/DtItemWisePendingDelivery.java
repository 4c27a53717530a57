/*
 * Holds one row of per-item quantities with a name, unit and image. All of these are bound to
 * exact-case JSON keys through Gson and exposed through plain accessors.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DtItemWisePendingDelivery {
	/**
	 * The key is "ItemDescriptionEnUS", with no hyphen or underscore, unlike the
	 * "ItemDescription_en-US" key in DtItem; JSON written for one class therefore does not fill
	 * this field in the other.
	 */
	@SerializedName("ItemDescriptionEnUS")
	@Expose
	private String itemDescriptionEnUS;
	@SerializedName("ItemId")
	@Expose
	private String itemId;
	@SerializedName("ItemImage")
	@Expose
	private String itemImage;
	@SerializedName("Name")
	@Expose
	private String name;
	/**
	 * Boxed Double, null when "Qty" is absent.
	 */
	@SerializedName("Qty")
	@Expose
	private Double qty;
	@SerializedName("Unit")
	@Expose
	private String unit;

	public String getItemDescriptionEnUS() {
		return itemDescriptionEnUS;
	}

	public String getItemId() {
		return itemId;
	}

	public String getItemImage() {
		return itemImage;
	}

	public String getName() {
		return name;
	}

	public Double getQty() {
		return qty;
	}

	public String getUnit() {
		return unit;
	}

	public void setItemDescriptionEnUS(final String itemDescriptionEnUS) {
		this.itemDescriptionEnUS = itemDescriptionEnUS;
	}

	public void setItemId(final String itemId) {
		this.itemId = itemId;
	}

	public void setItemImage(final String itemImage) {
		this.itemImage = itemImage;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setQty(final Double qty) {
		this.qty = qty;
	}

	public void setUnit(final String unit) {
		this.unit = unit;
	}

}
