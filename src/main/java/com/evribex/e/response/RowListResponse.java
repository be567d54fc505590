/*
 * Response whose "rows" key is read as a list of order items, plus the inherited message and
 * status.
 */
package com.evribex.e.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evribex.model.OrderItem;

import java.io.Serializable;
import java.util.List;

public class RowListResponse extends BaseResponse implements Serializable {
    @SerializedName("rows")
    @Expose
    private List<OrderItem> rows;

    public List<OrderItem> getRows() {
        return rows;
    }
}
