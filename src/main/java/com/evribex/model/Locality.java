/*
 * Pairs a locality id with its name, read from JSON or built in code.
 */
package com.evribex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Locality implements Serializable {
    @Expose
    @SerializedName("localityId")
    private String localityId;
    @Expose
    @SerializedName("localityName")
    private String localityName;

    /**
     * Gson can create instances through this no-argument constructor; both fields stay null until
     * filled.
     */
    public Locality() {
    }

    public String getLocalityId() {
        return localityId;
    }

    public String getLocalityName() {
        return localityName;
    }

    public Locality(String localityId, String localityName) {
        this.localityId = localityId;
        this.localityName = localityName;
    }
}
