/*
 * Runs once an increment is confirmed: it updates the selected item, writes the new quantity under
 * the parent id, redraws the row and notifies the list. onDismiss does nothing.
 */
package com.evribex.home;

import com.evribex.common.ConfirmCallback;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;

class PlusCallback implements ConfirmCallback {
    final PlusClickListener clickListener;
    final MenuItem2 item;

    PlusCallback(PlusClickListener plusClickListener, MenuItem2 menuItem) {
        clickListener = plusClickListener;
        item = menuItem;
    }

    public void onConfirm() {
        Option option = new Option(item.getParentId(), String.valueOf(item.getCartQuantity()));
        clickListener.sheet.cartManager.updateSelectedItem(item);
        clickListener.sheet.cartManager.putMapItem(item.getId(), option);
        PlusClickListener plusClickListener = clickListener;
        plusClickListener.sheet.updateQuantityRow(item, plusClickListener.index);
        clickListener.sheet.cartRefresher.onNotifyAdapter();
    }

    public void onDismiss() {
    }
}
