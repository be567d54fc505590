/*
 * Gson model of one wallet's point totals: total, used, available and expired. All are kept as
 * strings exactly as the reply sends them and are exposed through getters only, so nothing here
 * adds them up or checks that they agree.
 */
package com.evribex.model.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WalletBalance implements Serializable {

    @Expose
    @SerializedName("totalPoint")
    private String totalPoint;
    @Expose
    @SerializedName("totalUsed")
    private String totalUsed;
    @Expose
    @SerializedName("available")
    private String available;
    @Expose
    @SerializedName("expired")
    private String expired;

    public String getAvailable() {
        return available;
    }

    public String getExpired() {
        return expired;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public String getTotalUsed() {
        return totalUsed;
    }

}
