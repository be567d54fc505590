/*
 * Read-only record of a city, locality and coordinates that Gson fills from JSON; OutletsResponse
 * holds a list of them. Latitude and longitude stay strings, so callers must parse them before any
 * arithmetic.
 */
package com.evribex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CityLocation implements Serializable {

    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("locality")
    private String locality;
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;

    public String getCity() {
        return city;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocality() {
        return locality;
    }

    public String getLongitude() {
        return longitude;
    }
}
