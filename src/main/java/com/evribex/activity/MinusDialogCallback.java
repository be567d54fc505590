package com.evribex.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Handles the confirm dialog's "Go to Cart" button by opening the cart tab through the activity.
 */
class MinusDialogCallback implements MaterialDialog.SingleButtonCallback {
    final MinusClickListener listener;

    MinusDialogCallback(MinusClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        listener.activity.openCart();
    }
}
