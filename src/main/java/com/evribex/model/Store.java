/*
 * Holds one store as Gson reads it from JSON by its @SerializedName keys, and as a DBFlow model.
 * In the location fragment, stores come from CartRepository.getRecentStores as favourites and from
 * the store-list API, one per list row. Every mapped value is a String, numeric-looking ones such
 * as distances, radius or minimum order value included, so readers must parse them and get null
 * when a key is missing. Being Serializable lets an instance be put into a Bundle or Intent.
 */
package com.evribex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * Extending DBFlow's BaseModel gives instances the library's save, update and delete methods.
 */
public class Store extends BaseModel implements Serializable {
    /**
     * Flags and the feed version are kept as the raw strings from the server; no value is checked
     * here.
     */
    @Expose
    @SerializedName("aiFlag")
    private String aiFlag;
    @Expose
    @SerializedName("businessFeedVer")
    private String businessFeedVer;
    @Expose
    @SerializedName("categoryId")
    private String categoryId;

    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("contactNumber")
    private String contactNumber;
    @Expose
    @SerializedName("countryCode")
    private String countryCode;
    /**
     * Distance comes as display text and a separate value from distance_text and distance_value;
     * the field distance holds a third form from the key distance.
     */
    @Expose
    @SerializedName("distance_text")
    private String distanceText;
    @Expose
    @SerializedName("distance_value")
    private String distanceValue;
    @Expose
    @SerializedName("feedFlow")
    private String feedFlow;
    @Expose
    @SerializedName("header_img")
    private String headerImg;
    @Expose
    @SerializedName("hideWallet")
    private String hideWallet;
    @Expose
    @SerializedName("deliveryMode")
    private String deliveryMode;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("logo")
    private String logo;
    @Expose
    @SerializedName("locality")
    private String locality;
    /**
     * Coordinates are strings. The longitude field is named lng because the JSON key "long" is a
     * Java reserved word and cannot be a field name.
     */
    @Expose
    @SerializedName("lat")
    private String lat;
    @Expose
    @SerializedName("long")
    private String lng;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Online order settings, covering delivery radius, delivery time, minimum order value and
     * delivery charges, are strings that callers must parse before comparing or adding them.
     */
    @Expose
    @SerializedName("onlineDeliveryRadius")
    private String onlineDeliveryRadius;
    @Expose
    @SerializedName("onlineDeliveryTime")
    private String onlineDeliveryTime;
    @Expose
    @SerializedName("onlineOrdersMinValue")
    private String onlineOrdersMinValue;
    @Expose
    @SerializedName("onlineOrdersDeliveryCharges")
    private String onlineOrdersDeliveryCharges;

    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("distance")
    private String distance;
    /**
     * Travel duration also comes as display text plus a separate value, from duration_text and
     * duration_value.
     */
    @Expose
    @SerializedName("duration_text")
    private String durationText;
    @Expose
    @SerializedName("duration_value")
    private String durationValue;
    /**
     * delivery_time is kept apart from onlineDeliveryTime, and each has its own setter and getter.
     */
    @Expose
    @SerializedName("delivery_time")
    private String deliveryTime;
    @Expose
    @SerializedName("pureVegetarian")
    private String pureVegetarian;
    /**
     * updatedAt has no JSON annotation and is set in code through setUpdatedAt; it starts as null.
     */
    Long updatedAt;
    /**
     * Also unannotated; getDefaultValue returns "0" until setDefaultValue replaces it.
     */
    private String defaultValue = "0";

    public void setPureVegetarian(String pureVegetarian) {
        this.pureVegetarian = pureVegetarian;
    }

    public String getOnlineOrdersMinValue() {
        return onlineOrdersMinValue;
    }

    public String getPureVegetarian() {
        return pureVegetarian;
    }


    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setAiFlag(String aiFlag) {
        this.aiFlag = aiFlag;
    }

    public void setBusinessFeedVer(String businessFeedVer) {
        this.businessFeedVer = businessFeedVer;
    }

    public String getAiFlag() {
        return aiFlag;
    }

    public String getBusinessFeedVer() {
        return businessFeedVer;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    public void setDistanceValue(String distanceValue) {
        this.distanceValue = distanceValue;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public String getDistanceValue() {
        return distanceValue;
    }

    public void setFeedFlow(String feedFlow) {
        this.feedFlow = feedFlow;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }

    public String getFeedFlow() {
        return feedFlow;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public String getHideWallet() {
        return hideWallet;
    }

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public String getId() {
        return id;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLocality() {
        return locality;
    }

    public String getLogo() {
        return logo;
    }


    public void setOnlineDeliveryRadius(String onlineDeliveryRadius) {
        this.onlineDeliveryRadius = onlineDeliveryRadius;
    }

    public void setOnlineDeliveryTime(String onlineDeliveryTime) {
        this.onlineDeliveryTime = onlineDeliveryTime;
    }

    public String getOnlineDeliveryRadius() {
        return onlineDeliveryRadius;
    }

    public String getOnlineDeliveryTime() {
        return onlineDeliveryTime;
    }

    public String getOnlineOrdersDeliveryCharges() {
        return onlineOrdersDeliveryCharges;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getCity() {
        return city;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    public void setDurationValue(String durationValue) {
        this.durationValue = durationValue;
    }

    public String getDurationText() {
        return durationText;
    }

    public String getDurationValue() {
        return durationValue;
    }

    public void setHideWallet(String hideWallet) {
        this.hideWallet = hideWallet;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getLat() {
        return lat;
    }

    /**
     * Sets the value that getLng returns, which is the field read from the JSON key "long".
     */
    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public void setOnlineOrdersDeliveryCharges(String onlineOrdersDeliveryCharges) {
        this.onlineOrdersDeliveryCharges = onlineOrdersDeliveryCharges;
    }

    public void setOnlineOrdersMinValue(String onlineOrdersMinValue) {
        this.onlineOrdersMinValue = onlineOrdersMinValue;
    }
}
