/*
 * Holds one promo code as read from JSON: its code, description, display name and type, each a
 * String with a getter only.
 */
package com.evribex.model.checkout.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromoCode implements Serializable {
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("display_name")
    private String displayName;
    @Expose
    @SerializedName("promo_type")
    private String promoType;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPromoType() {
        return promoType;
    }
}
