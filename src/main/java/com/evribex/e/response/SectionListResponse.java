/*
 * Response exposing the menu section list from the "sectionList" key, a section type from the
 * model package.
 */
package com.evribex.e.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evribex.model.MenuSection;

import java.io.Serializable;
import java.util.List;

public class SectionListResponse extends BaseResponse implements Serializable {

    @SerializedName("sectionList")
    @Expose
    private List<MenuSection> sectionList;

    public List<MenuSection> getSectionList() {
        return sectionList;
    }
}
