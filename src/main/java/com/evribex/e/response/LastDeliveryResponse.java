/*
 * Response pairing one user profile, read from key "rows", with the last delivery address read
 * from "lastDeliveryAddress".
 */
package com.evribex.e.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evribex.model.UserProfile;

import java.io.Serializable;

public class LastDeliveryResponse extends BaseResponse implements Serializable {

    /**
     * Despite its name, rows is a single object here, not a list.
     */
    @SerializedName("rows")
    @Expose
    private UserProfile rows;
    @SerializedName("lastDeliveryAddress")
    @Expose
    private Address lastDeliveryAddress;

    public Address getLastDeliveryAddress() {
        return lastDeliveryAddress;
    }

    public UserProfile getRows() {
        return rows;
    }
}
