/*
 * Holds one ordered line as read from JSON: identifiers, the section and parent it belongs to,
 * price, tax and quantity figures as strings, a status, and a nested subItems list of further
 * OrderItem objects, so entries can nest to any depth. The JSON fields have getters only. name,
 * returned by getKey, has no JSON annotation.
 */
package com.evribex.model.checkout.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evribex.common.KeyProvider;

import java.util.List;

public class OrderItem implements KeyProvider {
    /**
     * Unannotated, unlike the JSON fields below; getKey returns it as the KeyProvider key.
     */
    private String name;

    @Override
    public String getKey() {
        return name;
    }

    @Expose
    @SerializedName("orderItemId")
    private String orderItemId;
    @Expose
    @SerializedName("sectionName")
    private String sectionName;
    @Expose
    @SerializedName("itemName")
    private String itemName;
    @Expose
    @SerializedName("subTotal")
    private String subTotal;
    @Expose
    @SerializedName("itemPrice")
    private String itemPrice;
    @Expose
    @SerializedName("taxes")
    private String taxes;
    @Expose
    @SerializedName("total")
    private String total;
    @Expose
    @SerializedName("qty")
    private String qty;
    @Expose
    @SerializedName("itemId")
    private String itemId;
    @Expose
    @SerializedName("parentId")
    private String parentId;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("parentName")
    private String parentName;
    @Expose
    @SerializedName("parentItemId")
    private String parentItemId;
    @Expose
    @SerializedName("freeItems")
    private String freeItems;
    @Expose
    @SerializedName("itemStatus")
    private String itemStatus;
    /**
     * Each element is itself an OrderItem, so code walking the items must recurse into subItems;
     * the field is null when the key is absent.
     */
    @Expose
    @SerializedName("subItems")
    private List<OrderItem> subItems;
    /**
     * Kept as a String, not a boolean; getCombo returns the raw text, and callers decide which
     * values count as true.
     */
    @Expose
    @SerializedName("isCombo")
    private String isCombo;
    /**
     * mrp, itemPrice, subTotal, taxes and total are separate strings; nothing here checks that
     * total matches the others.
     */
    @Expose
    @SerializedName("mrp")
    private String mrp;


    public String getDescription() {
        return description;
    }

    public String getFreeItems() {
        return freeItems;
    }

    public String getCombo() {
        return isCombo;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public String getMrp() {
        return mrp;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentItemId() {
        return parentItemId;
    }

    public String getParentName() {
        return parentName;
    }

    public String getQty() {
        return qty;
    }

    public String getSectionName() {
        return sectionName;
    }

    public List<OrderItem> getSubItems() {
        return subItems;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public String getTaxes() {
        return taxes;
    }

    public String getTotal() {
        return total;
    }
}
