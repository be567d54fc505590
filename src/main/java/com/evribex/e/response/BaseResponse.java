/*
 * Shared envelope of message and status that each extending response class inherits.
 */
package com.evribex.e.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    @SerializedName("msg")
    @Expose
    private String message;

    /**
     * This is a primitive int, so a missing key leaves it at 0.
     */
    @SerializedName("status")
    @Expose
    private int status;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
