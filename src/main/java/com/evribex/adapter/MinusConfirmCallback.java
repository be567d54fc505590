/*
 * Finishes a confirmed "remove all" from the minus flow after setItemQuantity reports success. It
 * stores the item's current quantity, normally 0, with its parent id in the SearchActivity map,
 * updates the selected item, drops the map entry, then refreshes the row. onDismiss does nothing.
 */
package com.evribex.adapter;

import com.evribex.activity.SearchActivity;
import com.evribex.common.ConfirmCallback;
import com.evribex.model.Option;

class MinusConfirmCallback implements ConfirmCallback {

    final MinusConfirmListener listener;

    MinusConfirmCallback(MinusConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        Option option = new Option(listener.item.getParentId(), String.valueOf(listener.item.getCartQuantity()));
        ((SearchActivity) listener.clickListener.adapter.activity).putMapItem(listener.item.getId(), option);
        ((SearchActivity) listener.clickListener.adapter.activity).updateSelectedItem(listener.item);
        ((SearchActivity) listener.clickListener.adapter.activity).removeMapItem(listener.item.getId());
        // The row is refreshed only after the map and selection updates, so it reads the final
        // quantity.
        listener.clickListener.adapter.updateQuantityState(listener.item, listener.clickListener.holder);
    }

    @Override
    public void onDismiss() {

    }

}
