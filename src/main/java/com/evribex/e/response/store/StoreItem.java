/*
 * One entry of the store feed, a wide set of optional parts: identifiers, display text and images,
 * a call-to-action, and nested lists of banners, sections, popular and favorite items, active
 * orders, new stores and safety content. Lombok generates getters and setters only on the
 * annotated fields. Other classes cannot read the remaining fields, though the copy constructor
 * does copy them. The key is the label, which has no @SerializedName, so Gson maps it by its field
 * name.
 */
package com.evribex.e.response.store;

import com.google.gson.annotations.SerializedName;
import com.evribex.common.KeyProvider;
import com.evribex.model.ContentCard;
import com.evribex.model.ImageModel;
import com.evribex.model.MenuItem2;
import com.evribex.model.MenuSection;
import com.evribex.model.Store;
import com.evribex.e.response.home.PromoBanner;
import com.evribex.model.checkout.order.OrderDetail;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class StoreItem implements KeyProvider, Serializable {

    /**
     * This id is deserialized but is not the key; getKey returns label instead.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("business_id")
    private String businessId;

    @SerializedName("parent_business_id")
    private String parentBusinessId;

    @SerializedName("contact_mapping_id")
    private String contactMappingId;

    @SerializedName("title")
    @Getter
    @Setter
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("banner")
    @Getter
    private String banner;

    @SerializedName("icons")
    @Getter
    @Setter
    private String icons;

    @SerializedName("rowElements")
    @Getter
    private String rowElements;

    /**
     * ctaName (key "cta_name") and cta (key "CTA") are separate fields bound to different keys.
     */
    @SerializedName("cta_name")
    private String ctaName;

    @SerializedName("action_type")
    @Getter
    private String actionType;

    @SerializedName("action_value")
    @Getter
    private String actionValue;

    @SerializedName("status")
    private String status;

    @SerializedName("items_banners")
    @Getter
    private List<PromoBanner> itemsBanners;

    /**
     * These sections use the model package's MenuSection, not the home package type that the
     * business menu uses.
     */
    @SerializedName("items_section")
    @Getter
    private List<MenuSection> itemsSection;

    @SerializedName("items_popular")
    @Getter
    private List<MenuItem2> itemsPopular;

    @SerializedName("items")
    private List<MenuSection> items;

    /**
     * This field has no getter, and getKey returns it, so two items with the same label share a
     * key.
     */
    @Setter
    private String label;

    /**
     * The "isExternal" flag arrives as a string, not a boolean, and is kept as one.
     */
    @SerializedName("isExternal")
    @Getter
    private String external;

    @SerializedName("active_orders")
    @Getter
    private List<OrderDetail> activeOrders;

    @SerializedName("fav_items")
    @Getter
    private List<MenuItem2> favItems;

    @SerializedName("new_launch")
    @Getter
    private List<Store> newLaunch;

    @SerializedName("promotext")
    @Getter
    private String promoText;

    @SerializedName("safety_measure")
    @Getter
    @Setter
    private List<ContentCard> safetyMeasures;

    @SerializedName("safety_images")
    @Getter
    @Setter
    private List<ImageModel> safetyImages;

    @SerializedName("complete_pct")
    @Getter
    private String completePct;

    @SerializedName("CTA")
    @Getter
    private String cta;

    public StoreItem() {
        /** Empty constructor */
    }

    /**
     * Shallow copy of all 27 fields: the lists stay shared with the source, so changing a list's
     * contents through one item shows in the other, while setters on the copy change only the
     * copy. A new field must be added here, or copies leave it at its default. A null argument
     * throws NullPointerException on the first field access.
     */
    public StoreItem(StoreItem si) {
        this.id = si.id;
        this.businessId = si.businessId;
        this.parentBusinessId = si.parentBusinessId;
        this.contactMappingId = si.contactMappingId;
        this.title = si.title;
        this.description = si.description;
        this.banner = si.banner;
        this.ctaName = si.ctaName;
        this.actionType = si.actionType;
        this.actionValue = si.actionValue;
        this.status = si.status;
        this.itemsBanners = si.itemsBanners;
        this.itemsSection = si.itemsSection;
        this.itemsPopular = si.itemsPopular;
        this.items = si.items;
        this.label = si.label;
        this.external = si.external;
        this.icons = si.icons;
        this.rowElements = si.rowElements;
        this.safetyMeasures = si.safetyMeasures;
        this.safetyImages = si.safetyImages;
        this.activeOrders = si.activeOrders;
        this.favItems = si.favItems;
        this.newLaunch = si.newLaunch;
        this.promoText = si.promoText;
        this.completePct = si.completePct;
        this.cta = si.cta;
    }

    @Override
    public String getKey() {
        return label;
    }

}
