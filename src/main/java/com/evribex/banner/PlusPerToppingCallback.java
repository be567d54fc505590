/*
 * First stage of the per-topping plus flow. When the async step succeeds, it works out the
 * selected item's next quantity from its stored cart row and asks the home fragment to apply it.
 * It passes a PlusPerToppingAddCallback to continue once that update is confirmed. Cancellation
 * does nothing.
 */
package com.evribex.banner;

import com.evribex.banner.MenuItemViewHolder.PlusClickListener;
import com.evribex.db.CartRepository;
import com.evribex.helper.log.AppLogger;
import com.evribex.home.WizardCallbacks.AsyncListener;
import com.evribex.model.cart.CartItemModel;

class PlusPerToppingCallback implements AsyncListener {
    /**
     * The click listener whose holder and position the later stages reach through this field.
     */
    final PlusClickListener listener;

    PlusPerToppingCallback(PlusClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        CartItemModel cm = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());
        int qty = 1;
        // A stored "3" yields 4, and no stored row leaves 1; a non-numeric string makes parseInt
        // throw.
        if (cm != null) {
            qty = 1 + Integer.parseInt(cm.getQty());
            AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
        }

        listener.holder.homeFragment.updateCartQuantity(MenuItemViewHolder.selectedItem, MenuItemViewHolder.selectedItem.getId(),
                String.valueOf(qty), MenuItemViewHolder.selectedItem.getParentId(), "0",
                new PlusPerToppingAddCallback(this));
    }

    @Override
    public void onCancel() {
    }
}
