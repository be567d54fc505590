/*
 * Handles the confirm for one topping in a batch that share one counter and one list of cart
 * lines. On confirm it records the selected item in SearchActivity, maps this topping's id to an
 * Option built from the selected item's parent id and cart quantity, and refreshes the row's add
 * and quantity controls. It then adds a CartLine for the topping and decrements the shared count.
 * Only the callback whose decrement reaches zero rebuilds the action bar.
 */
package com.evribex.adapter;

import com.evribex.activity.SearchActivity;
import com.evribex.banner.MenuItemViewHolder;
import com.evribex.common.ConfirmCallback;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.cart.CartLine;

import java.util.List;

class CartQuantityToppingCallback implements ConfirmCallback {

    final CartQuantityToppingsCallback parent;
    /**
     * Holds the batch's toppings, and index picks this callback's entry. Each entry is cast to
     * MenuItem2 when read.
     */
    final List toppings;
    final int index;
    /**
     * Shared with the other callbacks of the batch, so each confirm appends to one common list.
     */
    final List selected;
    /**
     * A one-element array, so every callback in the batch decrements the same count.
     */
    final int[] remaining;

    CartQuantityToppingCallback(CartQuantityToppingsCallback parent, List toppings, int index, List selected, int[] remaining) {
        this.parent = parent;
        this.toppings = toppings;
        this.index = index;
        this.selected = selected;
        this.remaining = remaining;
    }

    @Override
    public void onConfirm() {
        // The quantity goes in as text. For example, a cart quantity of 3 becomes "3".
        Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()));
        ((SearchActivity) parent.cartQuantityCallback.addClickListener.adapter.activity).addSelectedItem(MenuItemViewHolder.selectedItem);
        ((SearchActivity) parent.cartQuantityCallback.addClickListener.adapter.activity).putMapItem(((MenuItem2) toppings.get(index)).getId(), option);
        parent.cartQuantityCallback.addClickListener.adapter.updateQuantityState(MenuItemViewHolder.selectedItem, parent.cartQuantityCallback.addClickListener.holder);

        if (!((MenuItem2) toppings.get(index)).getCartPrice().equals("1")) {
            ((MenuItem2) toppings.get(index)).getDiscount();
        }

        // The line carries the topping's id and the fixed values "1" and "0".
        selected.add(new CartLine(((MenuItem2) toppings.get(index)).getId(), "1", "0", null));
        remaining[0]--;
        // If the count starts at 3, only the third confirm reaches 0 and calls initActionBar. A
        // dismissed callback never decrements, so that batch never reaches zero.
        if (remaining[0] == 0) {
            ((SearchActivity) parent.cartQuantityCallback.addClickListener.adapter.activity).initActionBar();
        }
    }

    @Override
    public void onDismiss() {

    }
}
