/*
 * Completes one topping request from the special-item selection. It registers the selected
 * variant, stores an option for the topping, refreshes the row, and appends a child line to the
 * list given to the variant's cart line. A countdown shared across siblings lets the last
 * confirmation rebuild the action bar.
 */
package com.evribex.adapter;

import com.evribex.activity.SearchActivity;
import com.evribex.banner.MenuItemViewHolder;
import com.evribex.common.ConfirmCallback;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.cart.CartLine;

import java.util.List;

class SpecialToppingCallback implements ConfirmCallback {
    final SpecialItemSelectionCallback specialItemSelectionCallback;
    /**
     * Raw list of MenuItem2 entries shared by all siblings, from which index picks this callback's
     * topping.
     */
    final List toppings;
    final int index;
    /**
     * The child-line list also passed to the variant's CartLine by SpecialItemSelectionCallback.
     */
    final List cartLines;
    /**
     * A one-element counter shared by all siblings, so each decrement is seen by the rest.
     */
    final int[] remaining;


    SpecialToppingCallback(SpecialItemSelectionCallback specialItemSelectionCallback, List toppings, int index, List cartLines, int[] remaining) {
        this.specialItemSelectionCallback = specialItemSelectionCallback;
        this.toppings = toppings;
        this.index = index;
        this.cartLines = cartLines;
        this.remaining = remaining;
    }

    @Override
    public void onConfirm() {
        // The option holds the selected variant's parent id and cart quantity and is stored under
        // the topping's id.
        Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()));
        ((SearchActivity) specialItemSelectionCallback.addSpecialItemCallback.plusClickListener.adapter.activity).addSelectedItem(MenuItemViewHolder.selectedItem);
        ((SearchActivity) specialItemSelectionCallback.addSpecialItemCallback.plusClickListener.adapter.activity).putMapItem(((MenuItem2) toppings.get(index)).getId(), option);
        specialItemSelectionCallback.addSpecialItemCallback.plusClickListener.adapter.updateQuantityState(MenuItemViewHolder.selectedItem, specialItemSelectionCallback.addSpecialItemCallback.plusClickListener.holder);
        // The child quantity is the selected item's cart quantity when this runs, so 2 gives "2",
        // unlike the fixed "1" in the reorder and repeat flows.
        CartLine cartLine = new CartLine(((MenuItem2) toppings.get(index)).getId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()), "0", null);
        cartLines.add(cartLine);

        // With two toppings the counter goes 2, 1, 0, and the confirmation reaching 0 rebuilds the
        // action bar regardless of arrival order.
        remaining[0]--;
        if (remaining[0] == 0) {
            ((SearchActivity) specialItemSelectionCallback.addSpecialItemCallback.plusClickListener.adapter.activity).initActionBar();
        }
    }

    @Override
    public void onDismiss() {
    }
}
