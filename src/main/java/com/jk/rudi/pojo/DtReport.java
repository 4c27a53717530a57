/*
 * Holds one row of a customer report as Gson binds it from JSON, mapping each capitalised key such
 * as "SubTerritoryName" to a String field through @SerializedName. Every field is text, including
 * contact numbers and status, so nothing is parsed or validated on read, and any absent key leaves
 * its field null. The getters and setters are plain reads and writes, and the object keeps no
 * state beyond its fields.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DtReport {

    /**
     * Contact fields are kept as free text; a number sent as a JSON string keeps any leading zeros
     * or plus sign because it is never converted to a numeric type.
     */
    @SerializedName("Address")
    @Expose
    private String address;
    /**
     * Related records are held as id and name pairs (category, distributor, route, sales
     * executive, sub-territory). The two halves are separate fields, and nothing keeps them
     * consistent when only one of them is set.
     */
    @SerializedName("CategoryId")
    @Expose
    private String categoryId;
    @SerializedName("CategoryName")
    @Expose
    private String categoryName;
    @SerializedName("ContactPerson")
    @Expose
    private String contactPerson;
    @SerializedName("DistributorId")
    @Expose
    private String distributorId;
    @SerializedName("DistributorName")
    @Expose
    private String distributorName;
    @SerializedName("Email")
    @Expose
    private String email;
    /**
     * Id and Name are bare keys, not tied to any of the prefixed pairs.
     */
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("Mobile")
    @Expose
    private String mobile;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Phone")
    @Expose
    private String phone;
    @SerializedName("RouteId")
    @Expose
    private String routeId;
    @SerializedName("RouteName")
    @Expose
    private String routeName;
    @SerializedName("SalesExecutiveId")
    @Expose
    private String salesExecutiveId;
    @SerializedName("SalesExecutiveName")
    @Expose
    private String salesExecutiveName;
    /**
     * The only id in this class with no matching name field.
     */
    @SerializedName("SalesRepresentativeId")
    @Expose
    private String salesRepresentativeId;
    /**
     * Status is a raw String with no set of allowed values enforced here, so comparisons must
     * match the server's exact text and case.
     */
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("SubTerritoryId")
    @Expose
    private String subTerritoryId;
    @SerializedName("SubTerritoryName")
    @Expose
    private String subTerritoryName;

    /**
     * Getters return the stored reference or null; no defaults are substituted.
     */
    public String getAddress() {
        return address;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getDistributorId() {
        return distributorId;
    }

    public String getDistributorName() {
        return distributorName;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRouteId() {
        return routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getSalesExecutiveId() {
        return salesExecutiveId;
    }

    public String getSalesExecutiveName() {
        return salesExecutiveName;
    }

    public String getSalesRepresentativeId() {
        return salesRepresentativeId;
    }

    public String getStatus() {
        return status;
    }

    public String getSubTerritoryId() {
        return subTerritoryId;
    }

    public String getSubTerritoryName() {
        return subTerritoryName;
    }

    /**
     * Setters store the given value unchanged, null included; they do not trim it or check its
     * format.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setDistributorId(String distributorId) {
        this.distributorId = distributorId;
    }

    public void setDistributorName(String distributorName) {
        this.distributorName = distributorName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setSalesExecutiveId(String salesExecutiveId) {
        this.salesExecutiveId = salesExecutiveId;
    }

    public void setSalesExecutiveName(String salesExecutiveName) {
        this.salesExecutiveName = salesExecutiveName;
    }

    public void setSalesRepresentativeId(String salesRepresentativeId) {
        this.salesRepresentativeId = salesRepresentativeId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubTerritoryId(String subTerritoryId) {
        this.subTerritoryId = subTerritoryId;
    }

    public void setSubTerritoryName(String subTerritoryName) {
        this.subTerritoryName = subTerritoryName;
    }

}
