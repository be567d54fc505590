/*
 * Runs once a decrement is confirmed. It writes the new quantity under the parent id for
 * updateSelectedItem, passes the id to removeMapItem, redraws the row from the item's own quantity
 * and notifies the list. onDismiss does nothing.
 */
package com.evribex.home;

import com.evribex.common.ConfirmCallback;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;

class MinusCallback implements ConfirmCallback {
    final MinusClickListener clickListener;
    final MenuItem2 item;

    MinusCallback(MinusClickListener minusClickListener, MenuItem2 menuItem) {
        clickListener = minusClickListener;
        item = menuItem;
    }

    public void onConfirm() {
        Option option = new Option(item.getParentId(), String.valueOf(item.getCartQuantity()));
        clickListener.sheet.cartManager.putMapItem(item.getId(), option);
        clickListener.sheet.cartManager.updateSelectedItem(item);
        // Runs after updateSelectedItem, which therefore still sees the entry holding the new
        // quantity.
        clickListener.sheet.cartManager.removeMapItem(item.getId());
        MinusClickListener minusClickListener = clickListener;
        minusClickListener.sheet.updateQuantityRow(item, minusClickListener.index);
        clickListener.sheet.cartRefresher.onNotifyAdapter();
    }

    public void onDismiss() {
    }
}
