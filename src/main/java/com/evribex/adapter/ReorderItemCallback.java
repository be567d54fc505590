/*
 * Runs when an asynchronous step succeeds in the reorder flow. It computes the selected item's
 * next quantity from the stored cart row and asks the search screen to set it. A
 * ReorderToppingsCallback is chained on to handle the confirmation. Cancel does nothing.
 */
package com.evribex.adapter;

import com.evribex.activity.SearchActivity;
import com.evribex.banner.MenuItemViewHolder;
import com.evribex.helper.log.AppLogger;
import com.evribex.home.WizardCallbacks.AsyncListener;
import com.evribex.db.CartRepository;
import com.evribex.model.cart.CartItemModel;

class ReorderItemCallback implements AsyncListener {
    final PlusClickListener plusClickListener;


    ReorderItemCallback(PlusClickListener plusClickListener) {
        this.plusClickListener = plusClickListener;
    }

    @Override
    public void onSuccess() {

        // The item comes from the static MenuItemViewHolder.selectedItem at call time. A stored
        // "3" yields 4 and a missing row yields 1, while a non-numeric stored quantity makes
        // parseInt throw.
        CartItemModel cm = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());
        int calcQty = 1;
        if (cm != null) {
            calcQty = 1 + Integer.parseInt(cm.getQty());
            AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
        }
        ((SearchActivity) plusClickListener.adapter.activity).setItemQuantity(MenuItemViewHolder.selectedItem, MenuItemViewHolder.selectedItem.getId(), String.valueOf(calcQty), MenuItemViewHolder.selectedItem.getParentId(), "0", new ReorderToppingsCallback(this));
    }

    @Override
    public void onCancel() {

    }
}
