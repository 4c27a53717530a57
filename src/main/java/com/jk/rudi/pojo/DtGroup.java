/*
 * Describes one product group for Gson binding: an id, a parent id, a display name with three
 * locale-suffixed variants, and an image value. Every field is annotated, so all of them are read
 * and written even when Gson is limited to @Expose fields.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DtGroup {
	@SerializedName("ParentId")
	@Expose
	private String parentId;
	@SerializedName("ProductGroupId")
	@Expose
	private String productGroupId;
	@SerializedName("ProductGroupName")
	@Expose
	private String productGroupName;
	@SerializedName("ProductGroupName_en-US")
	@Expose
	private String productGroupNameEnUS;
	@SerializedName("ProductGroupName_gu-IN")
	@Expose
	private String productGroupNameGuIN;
	@SerializedName("ProductGroupName_hi-IN")
	@Expose
	private String productGroupNameHiIN;
	/**
	 * Stored as the raw JSON string; its form is not checked here.
	 */
	@SerializedName("ProductImage")
	@Expose
	private String productImage;

	public String getParentId() {
		return parentId;
	}

	public String getProductGroupId() {
		return productGroupId;
	}

	public String getProductGroupName() {
		return productGroupName;
	}

	public String getProductGroupNameEnUS() {
		return productGroupNameEnUS;
	}

	public String getProductGroupNameGuIN() {
		return productGroupNameGuIN;
	}

	public String getProductGroupNameHiIN() {
		return productGroupNameHiIN;
	}

	public String getProductImage() {
		return productImage;
	}

	public void setParentId(final String parentId) {
		this.parentId = parentId;
	}

	public void setProductGroupId(final String productGroupId) {
		this.productGroupId = productGroupId;
	}

	public void setProductGroupName(final String productGroupName) {
		this.productGroupName = productGroupName;
	}

	public void setProductGroupNameEnUS(final String productGroupNameEnUS) {
		this.productGroupNameEnUS = productGroupNameEnUS;
	}

	public void setProductGroupNameGuIN(final String productGroupNameGuIN) {
		this.productGroupNameGuIN = productGroupNameGuIN;
	}

	public void setProductGroupNameHiIN(final String productGroupNameHiIN) {
		this.productGroupNameHiIN = productGroupNameHiIN;
	}

	public void setProductImage(final String productImage) {
		this.productImage = productImage;
	}

}
