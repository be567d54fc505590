/*
 * One cart line that serves both as a DBFlow table row, through BaseModel and CartItemAdapter, and
 * as a JSON or Java-serialized object. Every value, qty and prices included, is a string; only
 * status is an int. Gson and Java serialization skip the transient fields, which reach the
 * database only through CartItemAdapter's getters.
 */
package com.evribex.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;
import java.io.Serializable;

public class CartItemModel extends BaseModel implements Serializable {

    @Expose
    @SerializedName("itemId")
    private String itemId;

    @Expose
    @SerializedName("qty")
    private String qty;

    @Expose
    @SerializedName("parentItemId")
    private String parentItemId;
    private transient String businessId;
    private transient String itemPrice;
    private transient String tax;
    private transient String subtotal;
    private transient int status = 0;
    private transient String actualParent;
    private String mappingId;
    /**
     * Neither constructor sets isHnh or status, so every new model starts with isHnh "0" and
     * status 0.
     */
    private String isHnh = "0";

    public CartItemModel() {
    }

    public void setActualParent(String actualParent) {
        this.actualParent = actualParent;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setIsHnh(String isHnh) {
        this.isHnh = isHnh;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getIsHnh() {
        return isHnh;
    }

    public void setMappingId(String mappingId) {
        this.mappingId = mappingId;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public String getMappingId() {
        return mappingId;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public int getStatus() {
        return status;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getTax() {
        return tax;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getActualParent() {
        return actualParent;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemId() {
        return itemId;
    }

    public void setParentItemId(String parentItemId) {
        this.parentItemId = parentItemId;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getParentItemId() {
        return parentItemId;
    }

    public String getQty() {
        return qty;
    }

    /**
     * Leaves mappingId and actualParent null and status and isHnh at their defaults; those come
     * from the setters. The parameters list subtotal before tax, so arguments must follow that
     * order.
     */
    public CartItemModel(String itemId, String qty, String parentItemId, String businessId, String itemPrice, String subtotal, String tax) {
        this.itemId = itemId;
        this.qty = qty;
        this.parentItemId = parentItemId;
        this.businessId = businessId;
        this.itemPrice = itemPrice;
        this.tax = tax;
        this.subtotal = subtotal;
    }
}
