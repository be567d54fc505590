/*
 * Request body that serializes its list of CartLine entries under "items". The constructor starts
 * the list empty, and lines are added through the same list that getItems returns.
 */
package com.evribex.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartRequest implements Serializable {

    @Expose
    @SerializedName("items")
    private List<CartLine> items;

    public CartRequest() {
        this.items = new ArrayList<>();
    }

    public List<CartLine> getItems() {
        return items;
    }
}
