/*
 * Confirm handler that, through the ConfirmRemoveCallback it holds, makes the holder's activity,
 * cast to CartActivity, refresh the cart from its own current model; dismissal does nothing.
 */
package com.evribex.cart;

import com.evribex.activity.CartActivity;
import com.evribex.common.ConfirmCallback;

class CartRefreshCallback implements ConfirmCallback {
    final ConfirmRemoveCallback confirm;

    CartRefreshCallback(ConfirmRemoveCallback confirmRemoveCallback) {
        this.confirm = confirmRemoveCallback;
    }


    @Override
    public void onConfirm() {
        ((CartActivity) confirm.listener.holder.activity).refreshCart(((CartActivity) confirm.listener.holder.activity).getCartModel());
    }

    @Override
    public void onDismiss() {

    }
}
