/*
 * Response with three independent parts: a list of delivery addresses under "rows", a list of
 * localities under "locality_list", and a localityMapping string.
 */
package com.evribex.e.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evribex.model.DeliveryAddress;
import com.evribex.model.Locality;

import java.io.Serializable;
import java.util.List;

public class LocalityResponse extends BaseResponse implements Serializable {

    @SerializedName("rows")
    @Expose
    private List<DeliveryAddress> rows;


    /**
     * The mapping is kept as raw text; nothing here splits or parses it.
     */
    @SerializedName("localityMapping")
    @Expose
    private String localityMapping;
    public String getLocalityMapping() {
        return localityMapping;
    }


    @SerializedName("locality_list")
    @Expose
    private List<Locality> localityList;
    public List<Locality> getLocalityList() {
        return localityList;
    }


    public List<DeliveryAddress> getRows() {
        return rows;
    }
}
