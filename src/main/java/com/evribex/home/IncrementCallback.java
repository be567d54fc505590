package com.evribex.home;

import com.evribex.common.ConfirmCallback;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;

/**
 * Runs after a confirmed increment. It writes the item's new quantity into the cart entry, then
 * redraws the row and refreshes the adapter. Unlike removal and decrement, it does not call
 * removeMapItem.
 */
class IncrementCallback implements ConfirmCallback {
    final IncrementClickListener listener;
    final MenuItem2 item;

    IncrementCallback(IncrementClickListener listener,MenuItem2 item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        Option option = new Option(item.getParentId(), String.valueOf(item.getCartQuantity()));
        listener.sheet.cartManager.updateSelectedItem(item);
        listener.sheet.cartManager.putMapItem(item.getId(),option);
        listener.sheet.updateItemViews(item, listener.position, listener.addTexts, listener.quantityTexts, listener.quantityLayouts, listener.removeTexts);
        listener.sheet.refreshListener.onNotifyAdapter();

    }

    @Override
    public void onDismiss() {
    }
}
