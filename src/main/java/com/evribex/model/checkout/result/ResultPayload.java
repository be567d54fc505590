/*
 * Wraps a result reply: besides the BaseResponse fields it reads a JSON error object into
 * ErrorInfo and a rows object into OrderData, each null when its key is absent.
 */
package com.evribex.model.checkout.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evribex.e.response.BaseResponse;
import com.evribex.model.checkout.order.OrderData;

import java.io.Serializable;

public class ResultPayload extends BaseResponse implements Serializable {
    @Expose
    @SerializedName("error")
    private ErrorInfo error;
    @Expose
    @SerializedName("rows")
    private OrderData rows;

    public ErrorInfo getError() {
        return error;
    }

    public OrderData getRows() {
        return rows;
    }
}
