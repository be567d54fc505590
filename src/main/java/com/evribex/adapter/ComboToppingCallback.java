/*
 * Finishes a combo add once the activity confirms the quantity update. It registers selectedItem,
 * maps its id to an option with quantity "1" and refreshes the row. It then appends a three-level
 * CartLine to HomeActivity.cartState: the combo item with quantity "1", containing selectedItem
 * with the computed quantity, containing one quantity-1 line for each of the first getCartCount()
 * entries of getCartItems(). With a cart count of zero the innermost list is empty.
 */
package com.evribex.adapter;

import com.evribex.activity.HomeActivity;
import com.evribex.activity.SearchActivity;
import com.evribex.common.ConfirmCallback;
import com.evribex.helper.log.AppLogger;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.cart.CartLine;
import com.evribex.banner.MenuItemViewHolder;

import java.util.ArrayList;
import java.util.List;

class ComboToppingCallback implements ConfirmCallback {
    final ComboItemCallback comboItemCallback;
    /**
     * Quantity computed by ComboItemCallback. It goes on the middle CartLine, not into the option.
     */
    final int quantity;

    ComboToppingCallback(ComboItemCallback comboItemCallback, final int quantity) {
        this.comboItemCallback = comboItemCallback;
        this.quantity = quantity;
    }

    @Override
    public void onConfirm() {
        AppLogger.logMessage("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedItem.getItemName() + "    id = " + MenuItemViewHolder.selectedItem.getId());
        AppLogger.logMessage("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedItem.getTemplateId());
        // The option's quantity is fixed at "1", whatever quantity holds.
        final Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), "1");
        ((SearchActivity) this.comboItemCallback.plusClickListener.adapter.activity).addSelectedItem(MenuItemViewHolder.selectedItem);
        ((SearchActivity) this.comboItemCallback.plusClickListener.adapter.activity).putMapItem(MenuItemViewHolder.selectedItem.getId(), option);
        this.comboItemCallback.plusClickListener.adapter.updateQuantityState(MenuItemViewHolder.selectedItem, this.comboItemCallback.plusClickListener.holder);
        ((SearchActivity) this.comboItemCallback.plusClickListener.adapter.activity).getCartCount();
        if (((SearchActivity) this.comboItemCallback.plusClickListener.adapter.activity).getCartCount() > 0) {
            final List<MenuItem2> cartItems = ((SearchActivity) this.comboItemCallback.plusClickListener.adapter.activity).getCartItems();
            // When the count is positive but getCartItems is null or empty, nothing is added to
            // cartState and the action bar is not rebuilt.
            if (cartItems != null && cartItems.size() > 0) {
                final ArrayList<CartLine> subList = new ArrayList<CartLine>();
                for (int i = 0; i < ((SearchActivity) this.comboItemCallback.plusClickListener.adapter.activity).getCartCount(); ++i) {
                    subList.add(new CartLine(cartItems.get(i).getId(), "1", "0", null));
                }
                ((SearchActivity) this.comboItemCallback.plusClickListener.adapter.activity).initActionBar();
                final ArrayList<CartLine> parentList = new ArrayList<CartLine>();
                parentList.add(new CartLine(MenuItemViewHolder.selectedItem.getId(), String.valueOf(this.quantity), "0", subList));
                // Example: combo C, selected item S with quantity 2, and a cart count of 2 with
                // items A and B give C(1) -> S(2) -> [A(1), B(1)].
                HomeActivity.cartState.getItems().add(new CartLine(this.comboItemCallback.item.getId(), "1", "0", parentList));
            }
        } else {
            final ArrayList<CartLine> parentList = new ArrayList<CartLine>();
            // Zero-count case: C(1) -> S(quantity) -> an empty list, where plain lines elsewhere
            // use null children.
            parentList.add(new CartLine(MenuItemViewHolder.selectedItem.getId(), String.valueOf(this.quantity), "0", new ArrayList()));
            HomeActivity.cartState.getItems().add(new CartLine(this.comboItemCallback.item.getId(), "1", "0", parentList));
        }
    }

    @Override
    public void onDismiss() {
    }
}
