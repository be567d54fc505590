package com.evribex.adapter;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evribex.activity.SearchActivity;

/**
 * Callback for one button of the confirm dialog opened by MinusClickListener. It opens the
 * cart tab through openCart, as the item detail screen does.
 */
class MinusDialogCallback implements MaterialDialog.SingleButtonCallback {

    final MinusClickListener clickListener;

    MinusDialogCallback(MinusClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

        ((SearchActivity) clickListener.adapter.activity).openCart();

    }
}
