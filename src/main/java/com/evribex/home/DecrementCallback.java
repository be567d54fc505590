/*
 * Applies a confirmed decrement: writes the item's current cart quantity into its cart entry,
 * updates the selected item, calls removeMapItem for the same id, then redraws the row and
 * refreshes the adapter.
 */
package com.evribex.home;

import com.evribex.common.ConfirmCallback;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;

class DecrementCallback implements ConfirmCallback {
    final DecrementClickListener listener;
    final MenuItem2 item;

    DecrementCallback(DecrementClickListener listener,MenuItem2 item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        Option option = new Option(item.getParentId(), String.valueOf(item.getCartQuantity()));
        listener.sheet.cartManager.putMapItem(item.getId(),option);
        listener.sheet.cartManager.updateSelectedItem(item);
        listener.sheet.cartManager.removeMapItem(item.getId());
        // A quantity still above 0 takes the remove-button branch of updateItemViews, so 3 shows
        // "3" whatever the cart entry holds.
        listener.sheet.updateItemViews(item, listener.position, listener.addTexts, listener.quantityTexts, listener.quantityLayouts, listener.removeTexts);
        listener.sheet.refreshListener.onNotifyAdapter();
    }

    @Override
    public void onDismiss() {
    }
}
