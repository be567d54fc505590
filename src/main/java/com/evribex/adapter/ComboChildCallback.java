/*
 * Confirms one child item of a multi-item add. It registers selectedItem with the activity, maps
 * the child's id to an option holding selectedItem's parent id and cart quantity, refreshes the
 * row, and appends a quantity-1 CartLine for the child to the shared list. counter is a
 * one-element array shared by sibling callbacks, so the confirmation that brings it to zero
 * rebuilds the action bar.
 */
package com.evribex.adapter;

import com.evribex.activity.SearchActivity;
import com.evribex.common.ConfirmCallback;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.cart.CartLine;
import com.evribex.banner.MenuItemViewHolder;

import java.util.List;

class ComboChildCallback implements ConfirmCallback {
    final AddToppingsCallback addToppingsCallback;
    /**
     * Shared among sibling callbacks; each confirmation appends one line.
     */
    final List cartLines;
    final int[] counter;
    final int index;
    final List items;

    ComboChildCallback(AddToppingsCallback addToppingsCallback, List items, int index, List cartLines, int[] counter) {
        this.addToppingsCallback = addToppingsCallback;
        this.items = items;
        this.index = index;
        this.cartLines = cartLines;
        this.counter = counter;
    }

    @Override
    public void onConfirm() {
        // The option is built from the static selectedItem, but the map key is the child at index,
        // so the two may describe different items.
        final Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()));
        ((SearchActivity) this.addToppingsCallback.addItemCallback.plusClickListener.adapter.activity).addSelectedItem(MenuItemViewHolder.selectedItem);
        ((SearchActivity) this.addToppingsCallback.addItemCallback.plusClickListener.adapter.activity).putMapItem(((MenuItem2) this.items.get(this.index)).getId(), option);
        this.addToppingsCallback.addItemCallback.plusClickListener.adapter.updateQuantityState(MenuItemViewHolder.selectedItem, this.addToppingsCallback.addItemCallback.plusClickListener.holder);
        if (!((MenuItem2) this.items.get(this.index)).getCartPrice().equals("1")) {
            ((MenuItem2) this.items.get(this.index)).getDiscount();
        }
        // Quantity is always "1" here, whereas ToppingItemCallback copies selectedItem's cart
        // quantity.
        this.cartLines.add(new CartLine(((MenuItem2) this.items.get(this.index)).getId(), "1", "0", null));
        int[] iArr = this.counter;
        iArr[0] = iArr[0] - 1;
        // Example: three children start counter at 3, and the third confirmation takes it to 0 and
        // rebuilds the action bar once. onDismiss does not decrement, so after a dismissal the
        // count never reaches zero.
        if (this.counter[0] == 0) {
            ((SearchActivity) this.addToppingsCallback.addItemCallback.plusClickListener.adapter.activity).initActionBar();
        }
    }

    @Override
    public void onDismiss() {
    }
}
