package com.evribex.banner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evribex.model.MenuItem2;

/**
 * Confirm-button handler for the minus dialog. It sets the quantity straight to 0 rather than
 * lowering it by one, then sends that to the cart manager.
 */
class ZeroQuantityCallback implements MaterialDialog.SingleButtonCallback {
    final MinusClickListener listener;
    final MenuItem2 item;

    ZeroQuantityCallback(MinusClickListener listener, MenuItem2 item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        item.setCartQuantity(0);
        listener.holder.cartManager.updateCartQuantity(item, item.getId(),
                String.valueOf(item.getCartQuantity()), "", "0",
                new CartUpdateCallback(this));
    }
}
