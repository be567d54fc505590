package com.evribex.adapter;

import com.evribex.activity.SearchActivity;
import com.evribex.common.ConfirmCallback;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;

/**
 * Handles the result of a plain minus update when the item has at most one cart entry under its
 * parent.
 */
class MinusUpdateCallback implements ConfirmCallback {

    final MinusClickListener clickListener;
    final MenuItem2 item;

    MinusUpdateCallback(MinusClickListener clickListener, MenuItem2 item) {
        this.clickListener = clickListener;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        // Records the already-decremented quantity, which may be 0. updateSelectedItem and
        // removeMapItem drop the selected item and map entry only at 0; else they keep the new one.
        Option option = new Option(item.getParentId(), String.valueOf(item.getCartQuantity()));
        ((SearchActivity) clickListener.adapter.activity).putMapItem(item.getId(), option);
        ((SearchActivity) clickListener.adapter.activity).updateSelectedItem(item);
        ((SearchActivity) clickListener.adapter.activity).removeMapItem(item.getId());
        clickListener.adapter.updateQuantityState(item, clickListener.holder);
    }

    @Override
    public void onDismiss() {

    }

}
