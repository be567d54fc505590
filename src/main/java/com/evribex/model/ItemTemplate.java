/*
 * Holds two template ids, a call-to-action label and a header name, read by Gson from JSON. Only
 * headerName can be changed after parsing. WizardStep holds one of these as its template.
 */
package com.evribex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemTemplate implements Serializable {

    @Expose
    @SerializedName("pizzaTemplateId")
    private String pizzaTemplateId;
    @Expose
    @SerializedName("customisationTemplateId")
    private String customisationTemplateId;
    /**
     * The uppercase JSON key CTA maps to the field cta.
     */
    @Expose
    @SerializedName("CTA")
    private String cta;
    @Expose
    @SerializedName("headerName")
    private String headerName;

    public String getCta() {
        return cta;
    }

    public String getCustomisationTemplateId() {
        return customisationTemplateId;
    }

    public String getHeaderName() {
        return headerName;
    }

    public String getPizzaTemplateId() {
        return pizzaTemplateId;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }
}
