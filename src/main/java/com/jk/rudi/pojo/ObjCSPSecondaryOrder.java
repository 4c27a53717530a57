/*
 * Holds one object that PendingOrderDetailPojo carries under objCSPSecondaryOrder, as Gson reads
 * it from or writes it to JSON: header values, three totals and a typed list of
 * LstCSPSecondaryOrderItemTran entries. Each field is bound to its JSON key by @SerializedName,
 * and the accessors only read or replace fields, with no checks, copies or derived values. Many
 * keys are declared Object, so their runtime type comes from the JSON itself. SubTotal,
 * RoundOffAmount and TotalAmount are kept as sent and are never worked out from the items.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ObjCSPSecondaryOrder {

    /**
     * One of many Object-typed keys. Gson turns a JSON string into String, a number into Double,
     * true or false into Boolean, an object into a LinkedTreeMap and an array into an ArrayList. A
     * missing or null key leaves null, so check the type before casting.
     */
    @SerializedName("APIKey")
    @Expose
    private Object aPIKey;
    @SerializedName("AppVersion")
    @Expose
    private Object appVersion;
    @SerializedName("ApprovalStatus")
    @Expose
    private Object approvalStatus;
    /**
     * The wire key is CSPLoginUserName regardless of the lower-case field name; the same holds for
     * cSPUserId, aPIKey and jSONSecondaryOrderItemTrans.
     */
    @SerializedName("CSPLoginUserName")
    @Expose
    private String cSPLoginUserName;
    @SerializedName("CSPUserId")
    @Expose
    private String cSPUserId;
    @SerializedName("ConnectionString")
    @Expose
    private Object connectionString;
    @SerializedName("CurrencyId")
    @Expose
    private String currencyId;
    @SerializedName("CurrencyName")
    @Expose
    private String currencyName;
    @SerializedName("CustomerId")
    @Expose
    private String customerId;
    @SerializedName("CustomerName")
    @Expose
    private String customerName;
    @SerializedName("Delivered")
    @Expose
    private Object delivered;
    @SerializedName("DeviceId")
    @Expose
    private Object deviceId;
    @SerializedName("DistributorId")
    @Expose
    private Object distributorId;
    /**
     * Kept as raw text; no date parsing or format check happens here.
     */
    @SerializedName("DocDate")
    @Expose
    private String docDate;
    @SerializedName("DocNo")
    @Expose
    private String docNo;
    /**
     * Typed Object rather than a list of items, so even a JSON array here comes back as an
     * ArrayList of LinkedTreeMap values, not LstCSPSecondaryOrderItemTran objects. The same is
     * true of JSON_SecondaryOrderItemTrans.
     */
    @SerializedName("dtSecondaryOrderItemTrans")
    @Expose
    private Object dtSecondaryOrderItemTrans;
    @SerializedName("EnterpriseId")
    @Expose
    private Object enterpriseId;
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("Ids")
    @Expose
    private Object ids;
    /**
     * Boxed Boolean, so it is null when the key is missing, and an unchecked if
     * (getIsDistributor()) would throw NullPointerException.
     */
    @SerializedName("IsDistributor")
    @Expose
    private Boolean isDistributor;
    @SerializedName("JSON_SecondaryOrderItemTrans")
    @Expose
    private Object jSONSecondaryOrderItemTrans;
    /**
     * The only field Gson builds into typed items: each array element becomes a
     * LstCSPSecondaryOrderItemTran, an empty array gives an empty list, and a missing key leaves
     * null.
     */
    @SerializedName("lstCSPSecondaryOrderItemTrans")
    @Expose
    private List<LstCSPSecondaryOrderItemTran> lstCSPSecondaryOrderItemTrans = null;
    @SerializedName("lstCurrency")
    @Expose
    private Object lstCurrency;
    @SerializedName("MobileNo")
    @Expose
    private Object mobileNo;
    /**
     * Object-typed while TotalAmount is a double, so a numeric OrdTotalAmt arrives as Double and a
     * quoted one as String; the two fields are not linked.
     */
    @SerializedName("OrdTotalAmt")
    @Expose
    private Object ordTotalAmt;
    @SerializedName("OrdTypeCode")
    @Expose
    private String ordTypeCode;
    @SerializedName("RegKey")
    @Expose
    private Object regKey;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    /**
     * Primitive double, as are SubTotal and TotalAmount, so a missing or null key reads as 0.0.
     */
    @SerializedName("RoundOffAmount")
    @Expose
    private double roundOffAmount;
    @SerializedName("strAction")
    @Expose
    private Object strAction;
    @SerializedName("strMessage")
    @Expose
    private Object strMessage;
    @SerializedName("strMessageType")
    @Expose
    private Object strMessageType;
    @SerializedName("SubTotal")
    @Expose
    private double subTotal;
    /**
     * Typed String here while LstCSPSecondaryOrderItemTran declares TenantId as Object, so the
     * same JSON value parses differently: a number such as 7 becomes "7" here but 7.0 as a Double
     * there.
     */
    @SerializedName("TenantId")
    @Expose
    private String tenantId;
    /**
     * Stored as sent; nothing here checks it against SubTotal, RoundOffAmount or the item amounts.
     */
    @SerializedName("TotalAmount")
    @Expose
    private double totalAmount;

    public Object getAPIKey() {
        return aPIKey;
    }

    public Object getAppVersion() {
        return appVersion;
    }

    public Object getApprovalStatus() {
        return approvalStatus;
    }

    public String getCSPLoginUserName() {
        return cSPLoginUserName;
    }

    public String getCSPUserId() {
        return cSPUserId;
    }

    public Object getConnectionString() {
        return connectionString;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public Object getDelivered() {
        return delivered;
    }

    public Object getDeviceId() {
        return deviceId;
    }

    public Object getDistributorId() {
        return distributorId;
    }

    public String getDocDate() {
        return docDate;
    }

    public String getDocNo() {
        return docNo;
    }

    public Object getDtSecondaryOrderItemTrans() {
        return dtSecondaryOrderItemTrans;
    }

    public Object getEnterpriseId() {
        return enterpriseId;
    }

    public String getId() {
        return id;
    }

    public Object getIds() {
        return ids;
    }

    public Boolean getIsDistributor() {
        return isDistributor;
    }

    public Object getJSONSecondaryOrderItemTrans() {
        return jSONSecondaryOrderItemTrans;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this object.
     */
    public List<LstCSPSecondaryOrderItemTran> getLstCSPSecondaryOrderItemTrans() {
        return lstCSPSecondaryOrderItemTrans;
    }

    public Object getLstCurrency() {
        return lstCurrency;
    }

    public Object getMobileNo() {
        return mobileNo;
    }

    public Object getOrdTotalAmt() {
        return ordTotalAmt;
    }

    public String getOrdTypeCode() {
        return ordTypeCode;
    }

    public Object getRegKey() {
        return regKey;
    }

    public String getRemarks() {
        return remarks;
    }

    public double getRoundOffAmount() {
        return roundOffAmount;
    }

    public Object getStrAction() {
        return strAction;
    }

    public Object getStrMessage() {
        return strMessage;
    }

    public Object getStrMessageType() {
        return strMessageType;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public String getTenantId() {
        return tenantId;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setAPIKey(Object aPIKey) {
        this.aPIKey = aPIKey;
    }

    public void setAppVersion(Object appVersion) {
        this.appVersion = appVersion;
    }

    public void setApprovalStatus(Object approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public void setCSPLoginUserName(String cSPLoginUserName) {
        this.cSPLoginUserName = cSPLoginUserName;
    }

    public void setCSPUserId(String cSPUserId) {
        this.cSPUserId = cSPUserId;
    }

    public void setConnectionString(Object connectionString) {
        this.connectionString = connectionString;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDelivered(Object delivered) {
        this.delivered = delivered;
    }

    public void setDeviceId(Object deviceId) {
        this.deviceId = deviceId;
    }

    public void setDistributorId(Object distributorId) {
        this.distributorId = distributorId;
    }

    public void setDocDate(String docDate) {
        this.docDate = docDate;
    }

    public void setDocNo(String docNo) {
        this.docNo = docNo;
    }

    public void setDtSecondaryOrderItemTrans(Object dtSecondaryOrderItemTrans) {
        this.dtSecondaryOrderItemTrans = dtSecondaryOrderItemTrans;
    }

    public void setEnterpriseId(Object enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIds(Object ids) {
        this.ids = ids;
    }

    /**
     * Accepts null, restoring the missing-key state.
     */
    public void setIsDistributor(Boolean isDistributor) {
        this.isDistributor = isDistributor;
    }

    public void setJSONSecondaryOrderItemTrans(Object jSONSecondaryOrderItemTrans) {
        this.jSONSecondaryOrderItemTrans = jSONSecondaryOrderItemTrans;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show here; null is
     * accepted.
     */
    public void setLstCSPSecondaryOrderItemTrans(List<LstCSPSecondaryOrderItemTran> lstCSPSecondaryOrderItemTrans) {
        this.lstCSPSecondaryOrderItemTrans = lstCSPSecondaryOrderItemTrans;
    }

    public void setLstCurrency(Object lstCurrency) {
        this.lstCurrency = lstCurrency;
    }

    public void setMobileNo(Object mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setOrdTotalAmt(Object ordTotalAmt) {
        this.ordTotalAmt = ordTotalAmt;
    }

    public void setOrdTypeCode(String ordTypeCode) {
        this.ordTypeCode = ordTypeCode;
    }

    public void setRegKey(Object regKey) {
        this.regKey = regKey;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRoundOffAmount(double roundOffAmount) {
        this.roundOffAmount = roundOffAmount;
    }

    public void setStrAction(Object strAction) {
        this.strAction = strAction;
    }

    public void setStrMessage(Object strMessage) {
        this.strMessage = strMessage;
    }

    public void setStrMessageType(Object strMessageType) {
        this.strMessageType = strMessageType;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * Changes only this total; SubTotal and RoundOffAmount stay as they were.
     */
    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
