/*
 * Gson model of an order call's reply: an integer status, a message and the nested OrderData. A
 * missing status key leaves status at 0, and a missing order_data key makes getOrderData return
 * null.
 */
package com.evribex.model.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("msg")
    private String msg;

    @Expose
    @SerializedName("order_data")
    private OrderData orderData;

    public String getMsg() {
        return msg;
    }

    public OrderData getOrderData() {
        return orderData;
    }

    public int getStatus() {
        return status;
    }

}
