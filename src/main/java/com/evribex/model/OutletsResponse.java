/*
 * Wraps a response's outlets array as a list of CityLocation, and the list is null when the key is
 * absent.
 */
package com.evribex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OutletsResponse implements Serializable {

    @Expose
    @SerializedName("outlets")
    private List<CityLocation> outlets;

    public List<CityLocation> getOutlets() {
        return outlets;
    }
}
