/*
 * Holds a template rule as read by Gson: its id, header name, minimum and maximum quantities, and
 * the isPPItem and toppingPP values. Every value, the quantities included, is kept as the string
 * that was sent. Callers must parse minQty and maxQty before comparing them as numbers.
 */
package com.evribex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class TemplateRule implements Serializable {
    @Expose
    @SerializedName("templateId")
    private String templateId ;
    @Expose
    @SerializedName("minQty")
    private String minQty ;
    @Expose
    @SerializedName("maxQty")
    private String maxQty ;
    @Expose
    @SerializedName("isPPItem")
    private String isPPItem ;
    @Expose
    @SerializedName("toppingPP")
    private String toppingPP ;
    @Expose
    @SerializedName("headerName")
    private String headerName ;

    public String getHeaderName() {
        return headerName;
    }

    public String getIsPPItem() {
        return isPPItem;
    }

    public String getMaxQty() {
        return maxQty;
    }

    public String getMinQty() {
        return minQty;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getToppingPP() {
        return toppingPP;
    }
}
