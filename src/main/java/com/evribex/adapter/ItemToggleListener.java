/*
 * Listens for the result of an async step for one item. On success it computes the selected item's
 * new quantity, one more than any stored cart row, and passes it to SearchActivity.setItemQuantity
 * with a ToppingsCallback to continue. On cancel it removes this item's first entry from
 * HomeActivity.cartState.
 */
package com.evribex.adapter;

import com.evribex.activity.HomeActivity;
import com.evribex.activity.SearchActivity;
import com.evribex.banner.MenuItemViewHolder;
import com.evribex.db.CartRepository;
import com.evribex.helper.log.AppLogger;
import com.evribex.home.WizardCallbacks;
import com.evribex.model.MenuItem2;
import com.evribex.model.cart.CartItemModel;

class ItemToggleListener implements WizardCallbacks.AsyncListener {

    final AddClickListener addClickListener;
    final MenuItem2 item;

    ItemToggleListener(AddClickListener addClickListener, MenuItem2 item) {
        this.addClickListener = addClickListener;
        this.item = item;
    }

    @Override
    public void onSuccess() {
        CartItemModel cm = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());
        // With no stored cart row the quantity is 1.
        int calcQty = 1;
        if (cm != null) {
            // For a stored quantity of "2" this gives 3. parseInt throws if the stored text is
            // empty or not a number.
            calcQty = calcQty + Integer.parseInt(cm.getQty());
            AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
        }
        ((SearchActivity) addClickListener.adapter.activity).setItemQuantity(MenuItemViewHolder.selectedItem, MenuItemViewHolder.selectedItem.getId(),
                String.valueOf(calcQty), MenuItemViewHolder.selectedItem.getParentId(), "0", new ToppingsCallback(this));
    }

    @Override
    public void onCancel() {
        // If the cart state is null or empty, cancelling does nothing.
        if (HomeActivity.cartState != null && !HomeActivity.cartState.getItems().isEmpty()) {
            HomeActivity.cartState.getItems();
            for (int i = 0; i < HomeActivity.cartState.getItems().size(); i++) {
                if (HomeActivity.cartState.getItems().get(i).getItemId().equals(item.getId())) {
                    HomeActivity.cartState.getItems().remove(HomeActivity.cartState.getItems().get(i));
                    // Only the first matching entry is removed. Stopping here also avoids reading
                    // indices that shifted after the removal.
                    break;
                }
            }
        }
    }

}
