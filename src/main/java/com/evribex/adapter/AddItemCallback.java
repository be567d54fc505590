/*
 * Runs after an asynchronous step succeeds. It works out the next quantity for the globally
 * selected menu item and asks the search screen to set that quantity. An AddToppingsCallback is
 * chained on to handle the confirmation that follows. Cancel does nothing.
 */
package com.evribex.adapter;

import com.evribex.activity.SearchActivity;
import com.evribex.banner.MenuItemViewHolder;
import com.evribex.helper.log.AppLogger;
import com.evribex.home.WizardCallbacks.AsyncListener;
import com.evribex.db.CartRepository;
import com.evribex.model.cart.CartItemModel;

class AddItemCallback implements AsyncListener {
    final PlusClickListener plusClickListener;


    AddItemCallback(PlusClickListener plusClickListener) {
        this.plusClickListener = plusClickListener;
    }

    @Override
    public void onSuccess() {

        // The item is read from the static MenuItemViewHolder.selectedItem when this runs, so it
        // must still be the tapped item. A stored quantity of "2" gives 3 and no row gives 1,
        // while a non-numeric stored value makes parseInt throw.
        CartItemModel cm = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());
        int calcQty = 1;
        if (cm != null) {
            calcQty = 1 + Integer.parseInt(cm.getQty());
            AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
        }
        ((SearchActivity) plusClickListener.adapter.activity).setItemQuantity(MenuItemViewHolder.selectedItem, MenuItemViewHolder.selectedItem.getId(), String.valueOf(calcQty), MenuItemViewHolder.selectedItem.getParentId(), "0", new AddToppingsCallback(this));
    }

    @Override
    public void onCancel() {

    }
}
