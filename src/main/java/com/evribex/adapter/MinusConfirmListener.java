/*
 * Handles the confirm dialog's remove button from the minus flow. It discards the single-step
 * decrement and sets the item's quantity to 0, then sends that 0 to SearchActivity.setItemQuantity
 * with MinusConfirmCallback to finish the update.
 */
package com.evribex.adapter;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evribex.activity.SearchActivity;
import com.evribex.model.MenuItem2;

class MinusConfirmListener implements MaterialDialog.SingleButtonCallback {

    final MinusClickListener clickListener;
    final MenuItem2 item;

    MinusConfirmListener(MinusClickListener clickListener, MenuItem2 item) {
        this.clickListener = clickListener;
        this.item = item;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // Zero replaces the value MinusClickListener already decremented, so every unit of the
        // item is removed.
        item.setCartQuantity(0);
        ((SearchActivity) clickListener.adapter.activity).setItemQuantity(item, item.getId(), String.valueOf(item.getCartQuantity()), "", "0", new MinusConfirmCallback(this));
    }

}
