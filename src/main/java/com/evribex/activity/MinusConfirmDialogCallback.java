/*
 * Runs when the second callback passed to the minus confirmation dialog fires: zeroes the item's
 * cart quantity and sends 0 through the activity's setItemQuantity, with
 * MinusConfirmRemoveCallback finishing the update.
 */
package com.evribex.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evribex.model.MenuItem2;

class MinusConfirmDialogCallback implements MaterialDialog.SingleButtonCallback {
    final MinusClickListener listener;
    final MenuItem2 item;

    MinusConfirmDialogCallback(MinusClickListener listener, MenuItem2 item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        item.setCartQuantity(0);

        listener.activity.setItemQuantity(item, item.getId(), String.valueOf(item.getCartQuantity()), "", "0", new MinusConfirmRemoveCallback(this));
    }
}
