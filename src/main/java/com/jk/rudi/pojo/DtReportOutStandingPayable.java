/*
 * Represents one line of an outstanding-payable ledger report as parsed by Gson, and through
 * Serializable it can also go through Java object serialization. Seven of the twenty-two fields
 * have concrete types: five Strings (CrAmount, DrAmount, PendingAmount, Particular, RefName) and
 * two Boolean formatting flags. The other fifteen are declared Object and take whatever shape the
 * JSON gives them, and the getters and setters only read and replace fields.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable is declared on the class alone. Serialising an instance also needs each Object
 * field's runtime value to be serializable, which holds for the String, Double, Boolean, list and
 * map values Gson produces.
 */
public class DtReportOutStandingPayable implements Serializable {

    /**
     * Object fields go through Gson's generic reader: a JSON string becomes String, any number
     * becomes Double, true/false becomes Boolean, an object becomes a map and an array becomes a
     * list. So "BillDays": 30 is read back as the Double 30.0, and callers must check the runtime
     * type before casting.
     */
    @SerializedName("AccID")
    @Expose
    private Object accID;
    @SerializedName("AgentId")
    @Expose
    private Object agentId;
    @SerializedName("AgentName")
    @Expose
    private Object agentName;
    @SerializedName("BillDays")
    @Expose
    private Object billDays;
    @SerializedName("CityName")
    @Expose
    private Object cityName;
    /**
     * The amount fields are text, so a JSON number such as 1500 is stored as "1500". Any sum
     * across rows needs an explicit parse, and Double.parseDouble throws on an empty string.
     */
    @SerializedName("CrAmount")
    @Expose
    private String crAmount;
    @SerializedName("DocDate")
    @Expose
    private Object docDate;
    @SerializedName("DocNo")
    @Expose
    private Object docNo;
    @SerializedName("DocType")
    @Expose
    private Object docType;
    @SerializedName("DrAmount")
    @Expose
    private String drAmount;
    @SerializedName("DueDate")
    @Expose
    private Object dueDate;
    /**
     * Boolean objects, so a missing flag stays null, and testing it in an if statement unboxes it
     * and throws NullPointerException in that case.
     */
    @SerializedName("IsBold")
    @Expose
    private Boolean isBold;
    @SerializedName("IsItalic")
    @Expose
    private Boolean isItalic;
    @SerializedName("Mobile1")
    @Expose
    private Object mobile1;
    @SerializedName("Particular")
    @Expose
    private String particular;
    @SerializedName("PendingAmount")
    @Expose
    private String pendingAmount;
    @SerializedName("Phone1")
    @Expose
    private Object phone1;
    @SerializedName("RefDate")
    @Expose
    private Object refDate;
    @SerializedName("RefName")
    @Expose
    private String refName;
    @SerializedName("RefType")
    @Expose
    private Object refType;
    @SerializedName("StateName")
    @Expose
    private Object stateName;
    @SerializedName("VoucherId")
    @Expose
    private Object voucherId;

    /**
     * Getters hand back the raw stored value; for Object fields that means whatever type Gson
     * chose, not a converted one.
     */
    public Object getAccID() {
        return accID;
    }

    public Object getAgentId() {
        return agentId;
    }

    public Object getAgentName() {
        return agentName;
    }

    public Object getBillDays() {
        return billDays;
    }

    public Object getCityName() {
        return cityName;
    }

    public String getCrAmount() {
        return crAmount;
    }

    public Object getDocDate() {
        return docDate;
    }

    public Object getDocNo() {
        return docNo;
    }

    public Object getDocType() {
        return docType;
    }

    public String getDrAmount() {
        return drAmount;
    }

    public Object getDueDate() {
        return dueDate;
    }

    public Boolean getIsBold() {
        return isBold;
    }

    public Boolean getIsItalic() {
        return isItalic;
    }

    public Object getMobile1() {
        return mobile1;
    }

    public String getParticular() {
        return particular;
    }

    public String getPendingAmount() {
        return pendingAmount;
    }

    public Object getPhone1() {
        return phone1;
    }

    public Object getRefDate() {
        return refDate;
    }

    public String getRefName() {
        return refName;
    }

    public Object getRefType() {
        return refType;
    }

    public Object getStateName() {
        return stateName;
    }

    public Object getVoucherId() {
        return voucherId;
    }

    /**
     * Setters accept any Object, so a caller can store a different type from the one parsing would
     * produce, and later casts must allow for that.
     */
    public void setAccID(Object accID) {
        this.accID = accID;
    }

    public void setAgentId(Object agentId) {
        this.agentId = agentId;
    }

    public void setAgentName(Object agentName) {
        this.agentName = agentName;
    }

    public void setBillDays(Object billDays) {
        this.billDays = billDays;
    }

    public void setCityName(Object cityName) {
        this.cityName = cityName;
    }

    public void setCrAmount(String crAmount) {
        this.crAmount = crAmount;
    }

    public void setDocDate(Object docDate) {
        this.docDate = docDate;
    }

    public void setDocNo(Object docNo) {
        this.docNo = docNo;
    }

    public void setDocType(Object docType) {
        this.docType = docType;
    }

    public void setDrAmount(String drAmount) {
        this.drAmount = drAmount;
    }

    public void setDueDate(Object dueDate) {
        this.dueDate = dueDate;
    }

    public void setIsBold(Boolean isBold) {
        this.isBold = isBold;
    }

    public void setIsItalic(Boolean isItalic) {
        this.isItalic = isItalic;
    }

    public void setMobile1(Object mobile1) {
        this.mobile1 = mobile1;
    }

    public void setParticular(String particular) {
        this.particular = particular;
    }

    public void setPendingAmount(String pendingAmount) {
        this.pendingAmount = pendingAmount;
    }

    public void setPhone1(Object phone1) {
        this.phone1 = phone1;
    }

    public void setRefDate(Object refDate) {
        this.refDate = refDate;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }

    public void setRefType(Object refType) {
        this.refType = refType;
    }

    public void setStateName(Object stateName) {
        this.stateName = stateName;
    }

    public void setVoucherId(Object voucherId) {
        this.voucherId = voucherId;
    }

}
