/*
 * Response exposing the promo code list found under the "promos" key, plus the inherited message
 * and status.
 */
package com.evribex.e.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evribex.model.checkout.order.PromoCode;

import java.io.Serializable;
import java.util.List;

public class PromoListResponse extends BaseResponse implements Serializable {

    @SerializedName("promos")
    @Expose
    private List<PromoCode> promos;

    public List<PromoCode> getPromos() {
        return promos;
    }

}
