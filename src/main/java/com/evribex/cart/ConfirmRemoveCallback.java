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
        // With a callback, the add-on is removed from the local cart (written at quantity 1, which
        // removeCartItem deletes) and the host is told to delete it. Without a callback a
        // CartActivity host sets it to "0" and refreshes on confirm.
        String itemId = ((OrderItem) listener.toppings.get(listener.index)).getItemId();
        if (listener.holder.cartListener != null) {

            CartItemModel addon = new CartItemModel(itemId, "1",
                            "0", listener.holder.sessionManager.getBusinessInfo().getId(),
                            ((OrderItem) listener.toppings.get(listener.index)).getSubTotal(), ((OrderItem) listener.toppings.get(listener.index)).getSubTotal(),
                            ((OrderItem) listener.toppings.get(listener.index)).getTaxes());
            CartRepository.addCartItem(listener.holder.sessionManager, addon);
            CartRepository.removeCartItem(addon);

            listener.holder.cartListener.onCartAction("delete", ((OrderItem) listener.toppings.get(listener.index)).getOrderItemId(), "");
        } else if(listener.holder.activity instanceof CartActivity){
            if(listener.holder.activity != null) {
                ((CartActivity) listener.holder.activity).updateCartItem(itemId,"0", new CartRefreshCallback(this));
            }
        }
    }
}
