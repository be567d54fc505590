/*
 * Adds a list of RiderTracking entries to BaseResponse. getDetails returns null when the reply has
 * no list under the annotated key.
 */
package com.evribex.model.api.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evribex.e.response.BaseResponse;

import java.util.List;

public class DeliveryDetailsResponse extends BaseResponse {

    @Expose
    @SerializedName("deatils")
    private List<RiderTracking> details = null;

    public List<RiderTracking> getDetails() {
        return details;
    }

}
