/*
 * Wraps an order reply: besides the BaseResponse fields it reads the JSON rows object into one
 * OrderData, which getRows returns.
 */
package com.evribex.model.checkout.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evribex.e.response.BaseResponse;

public class OrderRowsResponse extends BaseResponse {
    @Expose
    @SerializedName("rows")
    private OrderData rows;

    public OrderData getRows() {
        return rows;
    }
}
