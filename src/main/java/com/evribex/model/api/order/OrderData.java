/*
 * Carries an order's name, city, id and locality, all as strings. Gson reads each field from the
 * JSON key in its annotation. Because of Expose, the fields are still included when Gson is set to
 * use only exposed fields.
 */
package com.evribex.model.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderData implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("locality")
    private String locality;

    public String getCity() {
        return city;
    }

    public String getId() {
        return id;
    }

    public String getLocality() {
        return locality;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // The note is not stored.
    public void setNote(String note) {
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }
}
