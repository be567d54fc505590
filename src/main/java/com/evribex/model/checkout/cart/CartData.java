/*
 * Wraps the cart reply: besides the BaseResponse fields it reads one JSON rows object into a
 * CartItemList, which getRows returns.
 */
package com.evribex.model.checkout.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evribex.e.response.BaseResponse;

import java.io.Serializable;

public class CartData extends BaseResponse implements Serializable {
    @Expose
    @SerializedName("rows")
    private CartItemList rows;

    public CartItemList getRows() {
        return rows;
    }
}
