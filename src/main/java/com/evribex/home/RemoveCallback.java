/*
 * Applies a confirmed removal: writes the item's quantity, 0 after a remove tap, into its cart
 * entry, updates the selected item, calls removeMapItem for the same id, then redraws the row and
 * refreshes the adapter.
 */
package com.evribex.home;

import com.evribex.common.ConfirmCallback;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;

class RemoveCallback implements ConfirmCallback {
    final RemoveClickListener listener;
    final MenuItem2 item;

    RemoveCallback(RemoveClickListener listener,MenuItem2 item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        Option option = new Option(item.getParentId(), String.valueOf(item.getCartQuantity()));
        listener.sheet.cartManager.putMapItem(item.getId(),option);
        listener.sheet.cartManager.updateSelectedItem(item);
        listener.sheet.cartManager.removeMapItem(item.getId());
        // With quantity 0, how the row looks depends on what findProduct returns for this id
        // inside updateItemViews.
        listener.sheet.updateItemViews(item, listener.position, listener.addTexts, listener.quantityTexts, listener.quantityLayouts, listener.removeTexts);
        listener.sheet.refreshListener.onNotifyAdapter();
    }

    @Override
    public void onDismiss() {
    }
}
