package com.evribex.cart;

import com.evribex.activity.CartActivity;
import com.evribex.db.CartRepository;
import com.evribex.model.cart.CartItemModel;
import com.evribex.model.checkout.order.OrderItem;

/**
 * Registered only as the dialog's positive action, so "No" never reaches it.
 */
class ConfirmRemoveCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final ToppingRemoveListener listener;

    ConfirmRemoveCallback(ToppingRemoveListener toppingRemoveListener) {
        this.listener = toppingRemoveListener;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction dialogAction) {
        // With a callback, the add-on is written locally at its current quantity and the host is
        // told to delete it. Only without a callback does a CartActivity host set it to "0" and
        // refresh on confirm.
        String itemId = ((OrderItem) listener.toppings.get(listener.index)).getItemId();
        if (listener.holder.cartListener != null) {

            CartRepository.addCartItem(listener.holder.sessionManager,
                    new CartItemModel(itemId, ((OrderItem) listener.toppings.get(listener.index)).getQty(),
                            "0", listener.holder.sessionManager.getBusinessInfo().getBusinessId(),
                            ((OrderItem) listener.toppings.get(listener.index)).getSubTotal(), ((OrderItem) listener.toppings.get(listener.index)).getSubTotal(),
                            ((OrderItem) listener.toppings.get(listener.index)).getTaxes()));

            listener.holder.cartListener.onCartAction("delete", itemId, "");
        } else if(listener.holder.activity instanceof CartActivity){
            if((CartActivity) listener.holder.activity != null) {
                ((CartActivity) listener.holder.activity).updateCartItem(itemId,"0", new CartRefreshCallback(this));
            }
        }
    }
}
