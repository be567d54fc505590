/*
 * One wallet transaction as read by Gson, with all fields as strings: type from txn_type, amount,
 * order id, creation time, and name from txn_name. WalletTransactionViewHolder reads the type as
 * "1" or "2" and hides the order id or name row when that value is empty.
 */
package com.evribex.model.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WalletTransaction implements Serializable {

    @Expose
    @SerializedName("txn_type")
    private String type;
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("orderId")
    private String orderId;
    @Expose
    @SerializedName("createdAt")
    private String createdAt;
    @Expose
    @SerializedName("txn_name")
    private String name;

    public String getAmount() {
        return amount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
