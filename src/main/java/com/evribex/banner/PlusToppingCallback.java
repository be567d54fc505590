/*
 * First stage of the topping plus flow. On async success, it computes the selected item's next
 * quantity from its stored cart row and asks the home fragment to apply it, continuing in
 * PlusToppingAddCallback once that update is confirmed. Cancellation does nothing.
 */
package com.evribex.banner;

import com.evribex.banner.MenuItemViewHolder.PlusClickListener;
import com.evribex.db.CartRepository;
import com.evribex.helper.log.AppLogger;
import com.evribex.home.WizardCallbacks.AsyncListener;
import com.evribex.model.cart.CartItemModel;

class PlusToppingCallback implements AsyncListener {
    /**
     * The click listener whose holder and position later stages reach through this field.
     */
    final PlusClickListener listener;

    PlusToppingCallback(PlusClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        CartItemModel cm = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());
        int qty = 1;
        // A stored "1" gives 2, and no stored row keeps 1; parseInt throws on a non-numeric
        // string.
        if (cm != null) {
            qty = 1 + Integer.parseInt(cm.getQty());
            AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
        }

        listener.holder.homeFragment.updateCartQuantity(MenuItemViewHolder.selectedItem, MenuItemViewHolder.selectedItem.getId(),
                String.valueOf(qty), MenuItemViewHolder.selectedItem.getParentId(), "0",
                new PlusToppingAddCallback(this));
    }

    @Override
    public void onCancel() {
    }
}
