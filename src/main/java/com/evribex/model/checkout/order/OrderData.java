/*
 * Holds the rows object of an order reply, as read by OrderRowsResponse and ResultPayload: four
 * JSON lists for order details, ordered items, promo codes and suggestions. setSuggestions can
 * replace the suggestions after parsing. A separate name, set by setName, serves as the
 * KeyProvider key.
 */
package com.evribex.model.checkout.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evribex.common.KeyProvider;
import com.evribex.model.SuggestionItem;

import java.util.List;

public class OrderData implements KeyProvider {
    @Expose
    @SerializedName("orderDetails")
    private List<OrderDetail> orderDetails;
    @Expose
    @SerializedName("orderItemDetails")
    private List<OrderItem> orderItemDetails;
    @Expose
    @SerializedName("promoCodes")
    private List<PromoCode> promoCodes;
    @Expose
    @SerializedName("suggestions")
    private List<SuggestionItem> suggestions;

    /**
     * Has no JSON annotation; getKey returns whatever setName last stored, or null before any
     * call.
     */
    private String name;

    public void setSuggestions(List<SuggestionItem> suggestions) {
        this.suggestions = suggestions;
    }

    public List<OrderDetail> getOrderDetails() {
        return orderDetails;
    }

    public List<OrderItem> getOrderItemDetails() {
        return orderItemDetails;
    }

    public List<PromoCode> getPromoCodes() {
        return promoCodes;
    }

    public List<SuggestionItem> getSuggestions() {
        return suggestions;
    }

    @Override
    public String getKey() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
