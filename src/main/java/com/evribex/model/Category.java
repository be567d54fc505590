/*
 * Holds a category's id, display name and code, and can be saved through the DBFlow base model and
 * passed around with Java serialization. When Gson is set to honor @Expose, only the id field is
 * read from or written to JSON.
 */
package com.evribex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;
import java.io.Serializable;

public class Category extends BaseModel implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;

    /**
     * Starts as an empty string, so getName returns non-null on a fresh object unless setName
     * later stores null.
     */
    private String name = "";

    private String code;

    /**
     * timestamp is package-private; it is stored as insertedAt.
     */
    Long timestamp;

    public void setId(String str) {
        this.id = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String s) {
        code = s;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Sets only the code; id and timestamp stay null and name stays empty.
     */
    public Category(String code) {
        this.code = code;
    }

    public Category() {

    }
}
