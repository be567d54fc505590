/*
 * Bundles a titled group of promo codes with an enabled flag and the current selection. getKey
 * returns the title, so two groups with the same title share a key, and a group with no title has
 * a null key.
 */
package com.evribex.model;

import com.evribex.common.KeyProvider;
import com.evribex.model.checkout.order.OrderDetail;
import com.evribex.model.checkout.order.PromoCode;
import java.io.Serializable;
import java.util.List;

public class OptionGroup implements KeyProvider, Serializable {
    private String title, subtitle;
    private boolean enabled;
    private List<PromoCode> options;

    /**
     * The selection is an OrderDetail, a different type from the PromoCode entries in options, so
     * nothing here checks it against that list.
     */
    private OrderDetail selection;

    public void setSelection(OrderDetail orderDetail) {
        this.selection = orderDetail;
    }

    public OrderDetail getSelection() {
        return this.selection;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<PromoCode> getOptions() {
        return options;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setOptions(List<PromoCode> list) {
        this.options = list;
    }

    public void setSubtitle(String str) {
        this.subtitle = str;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    @Override
    public String getKey() {
        return this.title;
    }

    public void setTitle(String str) {
        this.title = str;
    }
}
