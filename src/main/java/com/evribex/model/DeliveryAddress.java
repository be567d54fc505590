/*
 * Carries one delivery address that Gson fills from JSON keys such as addressLine1, localityId and
 * deliveryAvailable, and setters let code build or edit one. Every field is a String, including
 * the coordinates and the deliveryAvailable flag. It implements KeyProvider through getKey, which
 * returns addressId rather than any JSON-mapped field.
 */
package com.evribex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evribex.common.KeyProvider;

import java.io.Serializable;

public class DeliveryAddress implements Serializable, KeyProvider {

    @Expose
    @SerializedName("deliveryAddressId")
    private String deliveryAddressId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("addressLine1")
    private String addressLine1;
    @Expose
    @SerializedName("addressLine2")
    private String addressLine2;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    /**
     * Kept as the raw string from the server; callers decide which values mean that delivery is
     * available.
     */
    @Expose
    @SerializedName("deliveryAvailable")
    private String deliveryAvailable;
    @Expose
    @SerializedName("locality")
    private String locality;
    @Expose
    @SerializedName("localityId")
    private String localityId;
    @Expose
    @SerializedName("email")
    private String email;

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getCity() {
        return city;
    }

    public String getDeliveryAddressId() {
        return deliveryAddressId;
    }

    public String getDeliveryAvailable() {
        return deliveryAvailable;
    }

    public String getEmail() {
        return email;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocality() {
        return locality;
    }

    public String getLocalityId() {
        return localityId;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setCity(String city) {
        this.city = city;
    }
    /**
     * Has no JSON annotation; it is written only by setId and read only by getKey, separately from
     * deliveryAddressId.
     */
    private String addressId;


    @Override
    public String getKey() {
        return addressId;
    }

    /**
     * Sets addressId, the value getKey returns, and leaves deliveryAddressId unchanged;
     * setDeliveryAddressId sets the mapped id.
     */
    public void setId(String addressId) {
        this.addressId = addressId;
    }
    public void setDeliveryAddressId(String deliveryAddressId) {
        this.deliveryAddressId = deliveryAddressId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaceholder(String placeholder) {
        //noop
    }

    public void setFallback(String fallback) {
        // noop
    }
}
