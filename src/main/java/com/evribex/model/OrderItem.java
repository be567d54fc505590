/*
 * A read-only record of one order line as Gson parses it: id, quantity, total, start time,
 * delivery status and order type, each read from a JSON key of the same name. Quantity and total
 * stay strings. There are no setters, and key is never assigned here, so getKey returns null
 * unless something outside this class fills it.
 */
package com.evribex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evribex.common.KeyProvider;
import java.io.Serializable;

public class OrderItem implements Serializable, KeyProvider {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("qty")
    @Expose
    private String qty;

    @SerializedName("total")
    @Expose
    private String total;
    @SerializedName("startTime")
    @Expose
    private String startTime;

    @SerializedName("deliveryStatus")
    @Expose
    private String deliveryStatus;


    @SerializedName("orderType")
    @Expose
    private String orderType;
    private String key;

    @Override
    public String getKey() {
        return key;
    }


    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getId() {
        return id;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getQty() {
        return qty;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTotal() {
        return total;
    }
}
