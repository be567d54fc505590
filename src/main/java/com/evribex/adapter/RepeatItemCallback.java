/*
 * Continues the repeat flow once an asynchronous step succeeds. It takes the selected item's
 * stored cart quantity, adds one, and asks the search screen to set it. A RepeatToppingsCallback
 * handles the confirmation. Cancel does nothing.
 */
package com.evribex.adapter;

import com.evribex.activity.SearchActivity;
import com.evribex.banner.MenuItemViewHolder;
import com.evribex.helper.log.AppLogger;
import com.evribex.home.WizardCallbacks.AsyncListener;
import com.evribex.db.CartRepository;
import com.evribex.model.cart.CartItemModel;

class RepeatItemCallback implements AsyncListener {
    final PlusClickListener plusClickListener;


    RepeatItemCallback(PlusClickListener plusClickListener) {
        this.plusClickListener = plusClickListener;
    }

    @Override
    public void onSuccess() {

        // The item is read from the static MenuItemViewHolder.selectedItem at call time. A stored
        // "1" gives 2 and an absent row gives 1, while a non-numeric stored quantity makes
        // parseInt throw.
        CartItemModel cm = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());
        int calcQty = 1;
        if (cm != null) {
            calcQty = 1 + Integer.parseInt(cm.getQty());
            AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
        }
        ((SearchActivity) plusClickListener.adapter.activity).setItemQuantity(MenuItemViewHolder.selectedItem, MenuItemViewHolder.selectedItem.getId(), String.valueOf(calcQty), MenuItemViewHolder.selectedItem.getParentId(), "0", new RepeatToppingsCallback(this));
    }

    @Override
    public void onCancel() {

    }
}
