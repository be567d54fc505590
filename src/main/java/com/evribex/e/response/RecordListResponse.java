/*
 * Response whose "rows" key is read as a list of user profiles, plus the inherited message and
 * status.
 */
package com.evribex.e.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evribex.model.UserProfile;

import java.io.Serializable;
import java.util.List;

public class RecordListResponse extends BaseResponse implements Serializable {

    @SerializedName("rows")
    @Expose
    private List<UserProfile> rows;

    public List<UserProfile> getRows() {
        return rows;
    }
}
