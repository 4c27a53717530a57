/*
 * Holds the values of one entry in the item list that ObjCSPSecondaryOrder keeps under
 * lstCSPSecondaryOrderItemTrans, as Gson reads them from or writes them to JSON. Each field is
 * bound to a capitalized JSON key by @SerializedName. The getters and setters only read and
 * replace those fields, with no checks, conversions or derived values. Amounts, tax and discount
 * figures are kept exactly as parsed or set, and nothing in the class ties one to another.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LstCSPSecondaryOrderItemTran {

    /**
     * A primitive double, like most numbers here, so a missing or null Amount key leaves 0.0 and a
     * real zero cannot be told apart from an absent value.
     */
    @SerializedName("Amount")
    @Expose
    private double amount;
    @SerializedName("AmountAfterTax")
    @Expose
    private double amountAfterTax;
    @SerializedName("AmountBeforeDis")
    @Expose
    private double amountBeforeDis;
    @SerializedName("Asses1Amount")
    @Expose
    private double asses1Amount;
    @SerializedName("Asses2Amount")
    @Expose
    private double asses2Amount;
    @SerializedName("BatchNo")
    @Expose
    private String batchNo;
    /**
     * Boxed Integer, so it is null when the key is missing; unboxing it into an int, for example
     * in arithmetic, throws NullPointerException unless it is checked first.
     */
    @SerializedName("DecimalPlaces")
    @Expose
    private Integer decimalPlaces;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("Discount1")
    @Expose
    private double discount1;
    @SerializedName("Discount1Amount")
    @Expose
    private double discount1Amount;
    @SerializedName("Discount2")
    @Expose
    private double discount2;
    @SerializedName("Discount2Amount")
    @Expose
    private double discount2Amount;
    @SerializedName("FreeQty")
    @Expose
    private double freeQty;
    /**
     * Kept as a String, so a numeric JSON Id arrives as its text (42 becomes "42"), and a missing
     * key leaves null.
     */
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("ItemCode")
    @Expose
    private String itemCode;
    @SerializedName("ItemDescriptionEnUS")
    @Expose
    private String itemDescriptionEnUS;
    @SerializedName("ItemId")
    @Expose
    private String itemId;
    @SerializedName("ItemImage")
    @Expose
    private String itemImage;
    @SerializedName("ItemName")
    @Expose
    private String itemName;
    @SerializedName("MRP")
    @Expose
    private double mRP;
    /**
     * Declared Object, as are MovType and TenantId, so Gson picks the runtime type from the JSON:
     * a string gives String, a number Double, true or false Boolean, an object a LinkedTreeMap and
     * an array an ArrayList. Callers must check the type before casting.
     */
    @SerializedName("MastId")
    @Expose
    private Object mastId;
    @SerializedName("MovType")
    @Expose
    private Object movType;
    /**
     * Boxed Double, unlike FreeQty and StkQty, so a missing Qty stays null rather than 0.0.
     */
    @SerializedName("Qty")
    @Expose
    private Double qty;
    @SerializedName("Rate")
    @Expose
    private double rate;
    /**
     * Boxed Integer, null when the key is missing.
     */
    @SerializedName("SrNo")
    @Expose
    private Integer srNo;
    @SerializedName("StkQty")
    @Expose
    private double stkQty;
    @SerializedName("Tax1Name")
    @Expose
    private String tax1Name;
    @SerializedName("Tax2Name")
    @Expose
    private String tax2Name;
    /**
     * The tax-1 group is TaxId1, Tax1Name, TaxId1Per and TaxId1Amount, with a matching tax-2
     * group. Each value is stored separately, so changing TaxId1Per does not recompute
     * TaxId1Amount.
     */
    @SerializedName("TaxId1")
    @Expose
    private String taxId1;
    @SerializedName("TaxId1Amount")
    @Expose
    private double taxId1Amount;
    @SerializedName("TaxId1Per")
    @Expose
    private double taxId1Per;
    @SerializedName("TaxId2")
    @Expose
    private String taxId2;
    @SerializedName("TaxId2Amount")
    @Expose
    private double taxId2Amount;
    @SerializedName("TaxId2Per")
    @Expose
    private double taxId2Per;
    @SerializedName("TenantId")
    @Expose
    private Object tenantId;
    @SerializedName("UOM")
    @Expose
    private String uOM;
    @SerializedName("UOMName")
    @Expose
    private String uOMName;
    /**
     * A primitive int, so a fractional JSON value such as 2.5 makes Gson fail with
     * JsonSyntaxException, while 2.0 reads as 2 and a missing key gives 0.
     */
    @SerializedName("UpdateQty")
    @Expose
    private int updateQty;

    public double getAmount() {
        return amount;
    }

    public double getAmountAfterTax() {
        return amountAfterTax;
    }

    public double getAmountBeforeDis() {
        return amountBeforeDis;
    }

    public double getAsses1Amount() {
        return asses1Amount;
    }

    public double getAsses2Amount() {
        return asses2Amount;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public Integer getDecimalPlaces() {
        return decimalPlaces;
    }

    public String getDescription() {
        return description;
    }

    public double getDiscount1() {
        return discount1;
    }

    public double getDiscount1Amount() {
        return discount1Amount;
    }

    public double getDiscount2() {
        return discount2;
    }

    public double getDiscount2Amount() {
        return discount2Amount;
    }

    public double getFreeQty() {
        return freeQty;
    }

    public String getId() {
        return id;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemDescriptionEnUS() {
        return itemDescriptionEnUS;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemImage() {
        return itemImage;
    }

    public String getItemName() {
        return itemName;
    }

    public double getMRP() {
        return mRP;
    }

    public Object getMastId() {
        return mastId;
    }

    public Object getMovType() {
        return movType;
    }

    /**
     * May return null, so check it before unboxing to double.
     */
    public Double getQty() {
        return qty;
    }

    public double getRate() {
        return rate;
    }

    public Integer getSrNo() {
        return srNo;
    }

    public double getStkQty() {
        return stkQty;
    }

    public String getTax1Name() {
        return tax1Name;
    }

    public String getTax2Name() {
        return tax2Name;
    }

    public String getTaxId1() {
        return taxId1;
    }

    public double getTaxId1Amount() {
        return taxId1Amount;
    }

    public double getTaxId1Per() {
        return taxId1Per;
    }

    public String getTaxId2() {
        return taxId2;
    }

    public double getTaxId2Amount() {
        return taxId2Amount;
    }

    public double getTaxId2Per() {
        return taxId2Per;
    }

    /**
     * Returns whatever type Gson chose for TenantId; ObjCSPSecondaryOrder types the same key as
     * String.
     */
    public Object getTenantId() {
        return tenantId;
    }

    public String getUOM() {
        return uOM;
    }

    public String getUOMName() {
        return uOMName;
    }

    public int getUpdateQty() {
        return updateQty;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAmountAfterTax(double amountAfterTax) {
        this.amountAfterTax = amountAfterTax;
    }

    public void setAmountBeforeDis(double amountBeforeDis) {
        this.amountBeforeDis = amountBeforeDis;
    }

    public void setAsses1Amount(double asses1Amount) {
        this.asses1Amount = asses1Amount;
    }

    public void setAsses2Amount(double asses2Amount) {
        this.asses2Amount = asses2Amount;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    /**
     * Passing null brings back the missing-key state that getDecimalPlaces then reports.
     */
    public void setDecimalPlaces(Integer decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount1(double discount1) {
        this.discount1 = discount1;
    }

    public void setDiscount1Amount(double discount1Amount) {
        this.discount1Amount = discount1Amount;
    }

    public void setDiscount2(double discount2) {
        this.discount2 = discount2;
    }

    public void setDiscount2Amount(double discount2Amount) {
        this.discount2Amount = discount2Amount;
    }

    public void setFreeQty(double freeQty) {
        this.freeQty = freeQty;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemDescriptionEnUS(String itemDescriptionEnUS) {
        this.itemDescriptionEnUS = itemDescriptionEnUS;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setMRP(double mRP) {
        this.mRP = mRP;
    }

    public void setMastId(Object mastId) {
        this.mastId = mastId;
    }

    public void setMovType(Object movType) {
        this.movType = movType;
    }

    /**
     * Accepts null, which makes getQty return null and drops Qty from JSON written by a default
     * Gson.
     */
    public void setQty(Double qty) {
        this.qty = qty;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setSrNo(Integer srNo) {
        this.srNo = srNo;
    }

    public void setStkQty(double stkQty) {
        this.stkQty = stkQty;
    }

    public void setTax1Name(String tax1Name) {
        this.tax1Name = tax1Name;
    }

    public void setTax2Name(String tax2Name) {
        this.tax2Name = tax2Name;
    }

    public void setTaxId1(String taxId1) {
        this.taxId1 = taxId1;
    }

    public void setTaxId1Amount(double taxId1Amount) {
        this.taxId1Amount = taxId1Amount;
    }

    public void setTaxId1Per(double taxId1Per) {
        this.taxId1Per = taxId1Per;
    }

    public void setTaxId2(String taxId2) {
        this.taxId2 = taxId2;
    }

    public void setTaxId2Amount(double taxId2Amount) {
        this.taxId2Amount = taxId2Amount;
    }

    public void setTaxId2Per(double taxId2Per) {
        this.taxId2Per = taxId2Per;
    }

    public void setTenantId(Object tenantId) {
        this.tenantId = tenantId;
    }

    public void setUOM(String uOM) {
        this.uOM = uOM;
    }

    public void setUOMName(String uOMName) {
        this.uOMName = uOMName;
    }

    /**
     * Only stores the number; Qty, StkQty and FreeQty are not adjusted.
     */
    public void setUpdateQty(int updateQty) {
        this.updateQty = updateQty;
    }

}
