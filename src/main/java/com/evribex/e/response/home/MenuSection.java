/*
 * One menu section with an image, an id, a name and its menu items, each mapped by its JSON key.
 * It is the section type the business menu in this package uses, separate from the model package's
 * MenuSection.
 */
package com.evribex.e.response.home;

import com.google.gson.annotations.SerializedName;
import com.evribex.model.MenuItem2;

import java.io.Serializable;
import java.util.List;

public class MenuSection implements Serializable {

    @SerializedName("image")
    private String image;
    @SerializedName("items")
    private List<MenuItem2> items;
    @SerializedName("sectionId")
    private String sectionId;
    @SerializedName("sectionName")
    private String sectionName;

    public String getImage() {
        return image;
    }

    public List<MenuItem2> getItems() {
        return items;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }
}
