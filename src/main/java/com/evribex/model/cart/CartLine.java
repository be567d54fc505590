package com.evribex.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wire form of a cart line: itemId, qty and the child lines are serialized, and qty is a string,
 * so the JSON carries "2" rather than 2.
 */
public class CartLine implements Serializable {

    @Expose
    @SerializedName("itemId")
    private String itemId;

    @Expose
    @SerializedName("qty")
    private String qty;

    @Expose
    @SerializedName("items")
    private List<CartLine> items;

    public CartLine() {
        this.items = new ArrayList<>();
    }

    public String getItemId() {
        return itemId;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public CartLine(String itemId, String qty, String businessId, List<CartLine> items) {
        this.items = items;
        this.itemId = itemId;
        this.qty = qty;
    }
}
