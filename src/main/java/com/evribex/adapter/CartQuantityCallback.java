/*
 * Completes the viewType "3" wizard by adding one more unit of MenuItemViewHolder.selectedItem, or
 * removes a matching cart line on cancel. On success the new quantity is one more than the stored
 * cart row's quantity. That quantity is sent through the host activity with selectedItem's parent
 * id, and CartQuantityToppingsCallback follows.
 */
package com.evribex.adapter;

import com.evribex.activity.HomeActivity;
import com.evribex.activity.SearchActivity;
import com.evribex.db.CartRepository;
import com.evribex.helper.log.AppLogger;
import com.evribex.home.WizardCallbacks;
import com.evribex.model.MenuItem2;
import com.evribex.model.cart.CartItemModel;
import com.evribex.model.cart.CartLine;
import com.evribex.banner.MenuItemViewHolder;

/**
 * Result listener for the viewType "3" wizard. It acts on MenuItemViewHolder.selectedItem, which
 * AddClickListener sets before showing the wizard.
 */
class CartQuantityCallback implements WizardCallbacks.AsyncListener {
    /**
     * Used only by onCancel to find the cart line to remove.
     */
    final MenuItem2 item;
    final AddClickListener addClickListener;

    CartQuantityCallback(AddClickListener addClickListener, final MenuItem2 item) {
        this.addClickListener = addClickListener;
        this.item = item;
    }

    @Override
    public void onSuccess() {
        CartItemModel cartItem = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());
        // Example: a stored qty of "2" gives calcQty 3, and no stored row gives 1. A non-numeric
        // stored qty makes parseInt throw NumberFormatException.
        int calcQty = 1;
        if (cartItem != null) {
            calcQty = 1 + Integer.parseInt(cartItem.getQty());
            AppLogger.logMessage("LIS", "LIS:: cm qty - " + cartItem.getQty());
        }
        ((SearchActivity) this.addClickListener.adapter.activity).setItemQuantity(MenuItemViewHolder.selectedItem, MenuItemViewHolder.selectedItem.getId(), String.valueOf(calcQty), MenuItemViewHolder.selectedItem.getParentId(), "0", new CartQuantityToppingsCallback(this));
    }

    @Override
    public void onCancel() {
        // Only the first CartLine whose item id matches is removed before returning. Cancel does
        // nothing when cartState is null or has no items. Every entry is cast to CartLine.
        if (HomeActivity.cartState != null && !HomeActivity.cartState.getItems().isEmpty()) {
            HomeActivity.cartState.getItems();
            for (int i = 0; i < HomeActivity.cartState.getItems().size(); i++) {
                if (((CartLine) HomeActivity.cartState.getItems().get(i)).getItemId().equals(this.item.getId())) {
                    HomeActivity.cartState.getItems().remove(HomeActivity.cartState.getItems().get(i));
                    return;
                }
            }
        }
    }
}
