/*
 * Response that holds the JSON "items" array as MenuSection objects alongside whatever
 * BaseResponse carries; the field is named list but is read through getItems.
 */
package com.evribex.model;

import com.google.gson.annotations.SerializedName;
import com.evribex.e.response.BaseResponse;
import com.evribex.e.response.home.MenuSection;
import java.io.Serializable;
import java.util.List;

public class ItemListResponse extends BaseResponse implements Serializable {

    @SerializedName("items")
    private List<MenuSection> list;

    public List<MenuSection> getItems() {
        return list;
    }
}
