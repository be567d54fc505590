/*
 * Response whose "rows" key holds a list of menu items, alongside the inherited message and status
 * fields.
 */
package com.evribex.e.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evribex.model.MenuItem2;

import java.io.Serializable;
import java.util.List;

public class ItemListResponse extends BaseResponse implements Serializable {

    @SerializedName("rows")
    @Expose
    private List<MenuItem2> rows;

    public List<MenuItem2> getRows() {
        return rows;
    }
}
