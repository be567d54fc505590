/*
 * Response wrapping one business menu under the "rows" key plus a time-left string read from
 * "time_left".
 */
package com.evribex.e.response.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evribex.e.response.BaseResponse;

import java.io.Serializable;

public class MenuResponse extends BaseResponse implements Serializable {

    @SerializedName("rows")
    private BusinessMenu rows;

    public void setRows(BusinessMenu rows) {
        this.rows = rows;
    }

    public BusinessMenu getRows() {
        return rows;
    }

    @SerializedName("time_left")
    @Expose
    private String timeLeft;

    public String getTimeLeft() {
        return timeLeft;
    }
}
