package com.evribex.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Handles one of the confirm dialog's buttons by clearing the whole cart through the activity.
 */
class MinusDialogCallback implements MaterialDialog.SingleButtonCallback {
    final MinusClickListener listener;

    MinusDialogCallback(MinusClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        listener.activity.clearCart();
    }
}
