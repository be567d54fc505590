/*
 * Confirms one topping of a multi-topping add, reaching the adapter through
 * parent.parent.addClickListener. It registers selectedItem, maps the topping's id to an option
 * with selectedItem's parent id and cart quantity, and refreshes the row. It then appends a
 * quantity-1 CartLine for the topping to the shared selected list. remaining is a one-element
 * counter shared with sibling callbacks, and the confirmation that brings it to zero rebuilds the
 * action bar.
 */
package com.evribex.adapter;

import com.evribex.activity.SearchActivity;
import com.evribex.banner.MenuItemViewHolder;
import com.evribex.common.ConfirmCallback;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.cart.CartLine;

import java.util.List;

class ToppingAddCallback implements ConfirmCallback {

    final ToppingsCallback parent;
    final List toppings;
    final int index;
    final List selected;
    final int[] remaining;

    ToppingAddCallback(ToppingsCallback parent, List toppings, int index, List selected, int[] remaining) {
        this.parent = parent;
        this.toppings = toppings;
        this.index = index;
        this.selected = selected;
        this.remaining = remaining;
    }

    @Override
    public void onConfirm() {
        Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()));
        ((SearchActivity) parent.parent.addClickListener.adapter.activity).addSelectedItem(MenuItemViewHolder.selectedItem);
        ((SearchActivity) parent.parent.addClickListener.adapter.activity).putMapItem(((MenuItem2) toppings.get(index)).getId(), option);
        parent.parent.addClickListener.adapter.updateQuantityState(MenuItemViewHolder.selectedItem, parent.parent.addClickListener.holder);

        if (!((MenuItem2) toppings.get(index)).getCartPrice().equals("1")) {
            ((MenuItem2) toppings.get(index)).getDiscount();
        }

        // Quantity is always "1" regardless of selectedItem's cart quantity.
        selected.add(new CartLine(((MenuItem2) toppings.get(index)).getId(), "1", "0", null));
        // Example: with remaining at 2, the first confirmation leaves 1 and the second reaches 0
        // and rebuilds the action bar. Dismissals leave it unchanged.
        remaining[0]--;
        if (remaining[0] == 0) {
            ((SearchActivity) parent.parent.addClickListener.adapter.activity).initActionBar();
        }
    }

    @Override
    public void onDismiss() {

    }
}
