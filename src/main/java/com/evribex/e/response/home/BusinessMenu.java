/*
 * Home bundle for one business: the store, its menu sections, promo banners, popular items and
 * template groups, with id returned as its key.
 */
package com.evribex.e.response.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evribex.common.KeyProvider;
import com.evribex.model.MenuItem2;
import com.evribex.model.Store;
import com.evribex.model.TemplateGroup;

import java.io.Serializable;
import java.util.List;

public class BusinessMenu implements Serializable, KeyProvider {

    @SerializedName("business")
    private Store business;

    /**
     * MenuSection here is the type in this same package, not com.evribex.model.MenuSection.
     */
    @SerializedName("menu")
    private List<MenuSection> menu;
    @SerializedName("banners")
    private List<PromoBanner> banners;
    @SerializedName("popular")
    private List<MenuItem2> popular;
    @SerializedName("templates")
    @Expose
    private List<TemplateGroup> templates;

    private String id;

    public void setMenu(List<MenuSection> menu) {
        this.menu = menu;
    }

    public List<PromoBanner> getBanners() {    return banners;  }

    public Store getBusiness() {    return business;  }

    public List<MenuSection> getMenu() {    return menu;  }

    public List<MenuItem2> getPopular() {
        return popular;
    }

    public List<TemplateGroup> getTemplates() {
        return templates;
    }

    @Override
    public String getKey() {
        return id;
    }
}
