/*
 * Promotional banner read from JSON: display fields such as title, description, image, banner type
 * and promo text, plus an action type and action value pair. The id serves as its key.
 */
package com.evribex.e.response.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evribex.common.KeyProvider;

import java.io.Serializable;

public class PromoBanner implements Serializable, KeyProvider {

    @SerializedName("actionType")
    @Expose
    private String actionType;
    @SerializedName("actionValue")
    @Expose
    private String actionValue;
    @SerializedName("bannerType")
    @Expose
    private String bannerType;
    @SerializedName("desc")
    @Expose
    private String desc;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("promo")
    @Expose
    private String promo;
    @SerializedName("title")
    @Expose
    private String title;
    private String id;

    @Override
    public String getKey() {
        return id;
    }

    public String getActionType() {
        return actionType;
    }

    public String getActionValue() {
        return actionValue;
    }

    public String getBannerType() {
        return bannerType;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getPromo() {
        return promo;
    }

    public String getTitle() {
        return title;
    }
}
