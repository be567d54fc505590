/*
 * Holds one tracking entry: rider and delivery coordinates, an otp value and a riderFlow value,
 * each read by Gson from the key of the same name. The coordinates come as strings. Any caller
 * that plots them must parse them first and handle null when a key is absent.
 */
package com.evribex.model.api.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RiderTracking implements Serializable {

    @Expose
    @SerializedName("riderLat")
    private String riderLat;

    @Expose
    @SerializedName("riderLong")
    private String riderLong;

    @Expose
    @SerializedName("deliveryLat")
    private String deliveryLat;

    @Expose
    @SerializedName("deliveryLong")
    private String deliveryLong;

    @Expose
    @SerializedName("otp")
    private String otp;

    @Expose
    @SerializedName("riderFlow")
    private String riderFlow;


    public String getDeliveryLat() {
        return deliveryLat;
    }

    public String getDeliveryLong() {
        return deliveryLong;
    }

    public String getOtp() {
        return otp;
    }

    public String getRiderFlow() {
        return riderFlow;
    }

    public String getRiderLat() {
        return riderLat;
    }

    public String getRiderLong() {
        return riderLong;
    }

}
