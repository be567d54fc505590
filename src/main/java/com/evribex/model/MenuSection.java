/*
 * Describes a menu section read by Gson from its id, sectionName and image, with items,
 * alternatives, extras and selection state set in code afterwards. As an ExpandableItem it always
 * reports itself expandable and offers the alternatives list, not items, as its children. visible
 * starts true and has no setter, and selected starts false.
 */
package com.evribex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evribex.common.KeyProvider;
import com.evribex.e.response.home.PromoBanner;
import com.evribex.views.ExpandableItem;
import java.io.Serializable;
import java.util.List;

public class MenuSection implements Serializable, KeyProvider, ExpandableItem {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("sectionName")
    @Expose
    private String sectionName;
    @SerializedName("image")
    @Expose
    private String image;

    /**
     * There is no setter, so getKey returns null unless something outside these methods sets key.
     */
    private String key;
    private List<MenuItem2> items, alternatives;
    private boolean selected = false, visible = true;
    private List<PromoBanner> extras;


    public void setSelected(boolean flag) {
        this.selected = flag;
    }

    public void setImage(String str) {
        this.image = str;
    }

    public void setItems(List<MenuItem2> list) {
        this.items = list;
    }

    public List<PromoBanner> getExtras() {
        return this.extras;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return this.image;
    }

    public List<MenuItem2> getItems() {
        return this.items;
    }

    public String getSectionName() {
        return sectionName;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setExtras(List<PromoBanner> list) {
        this.extras = list;
    }

    public void setAlternatives(List<MenuItem2> list) {
        this.alternatives = list;
    }

    public void setSectionName(String str) {
        this.sectionName = str;
    }

    public void setId(String str) {
        this.id = str;
    }

    /**
     * Returns alternatives rather than items, so the children are null until setAlternatives is
     * called.
     */
    @Override
    public List<?> getChildren() {
        return this.alternatives;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }
}
