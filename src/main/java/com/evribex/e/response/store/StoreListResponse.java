/*
 * Response for the store listing: the current business from "bdata", a feed of store items, a
 * config holder from "ver" and a pending-rating order from "rating_pending", plus the inherited
 * message and status.
 */
package com.evribex.e.response.store;

import com.google.gson.annotations.SerializedName;
import com.evribex.model.Store;
import com.evribex.e.response.BaseResponse;
import com.evribex.e.response.ConfigHolder;
import com.evribex.model.api.order.OrderResponse;

import java.util.List;

public class StoreListResponse extends BaseResponse {

    @SerializedName("bdata")
    private Store bdata;

    /**
     * Each feed entry reports its label, not its id, as its key.
     */
    @SerializedName("feed")
    private List<StoreItem> feed;

    @SerializedName("ver")
    private ConfigHolder ver;

    @SerializedName("rating_pending")
    private OrderResponse ratingPending;

    public StoreListResponse() {
        /** Empty constructor */
    }

    public Store getBdata() {
        return bdata;
    }

    public List<StoreItem> getFeed() {
        return feed;
    }

    public OrderResponse getRatingPending() {
        return ratingPending;
    }

    public ConfigHolder getVer() {
        return ver;
    }
}
