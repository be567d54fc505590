/*
 * Applies an add once onConfirm is called: records the item in the cart with the fixed quantity
 * "1", marks it selected, redraws its row and asks the adapter to refresh. onDismiss does nothing.
 */
package com.evribex.home;

import com.evribex.common.ConfirmCallback;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;

class AddCallback implements ConfirmCallback {
    final AddClickListener listener;
    final MenuItem2 item;

    AddCallback(AddClickListener listener,MenuItem2 item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onConfirm() {

        Option option = new Option(item.getParentId(), "1");
        listener.sheet.cartManager.setSelectedItem(item);
        listener.sheet.cartManager.putMapItem(item.getId(),option);
        // The listener's position and arrays are used, so the row that was tapped is the one
        // redrawn.
        listener.sheet.updateItemViews(item, listener.position, listener.addTexts, listener.quantityTexts, listener.quantityLayouts, listener.removeTexts);
        listener.sheet.refreshListener.onNotifyAdapter();
            }

    @Override
    public void onDismiss() {
    }
}
