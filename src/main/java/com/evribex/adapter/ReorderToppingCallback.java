/*
 * Handles confirmation of one topping in the reorder flow. It registers the selected item, records
 * an option under the topping's id, refreshes the row, and appends a quantity "1" line for the
 * topping to the shared list. Whichever sibling callback confirms last rebuilds the action bar.
 */
package com.evribex.adapter;

import com.evribex.activity.SearchActivity;
import com.evribex.banner.MenuItemViewHolder;
import com.evribex.common.ConfirmCallback;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.cart.CartLine;

import java.util.List;

class ReorderToppingCallback implements ConfirmCallback {
    final ReorderToppingsCallback reorderToppingsCallback;
    /**
     * Raw list of MenuItem2 entries shared by all siblings, from which index picks this callback's
     * topping.
     */
    final List toppings;
    final int index;
    /**
     * Child lines collected across siblings, owned by the ReorderToppingsCallback that created
     * them.
     */
    final List cartLines;
    /**
     * A one-element counter shared by every sibling, so a decrement here is seen by the others.
     */
    final int[] remaining;


    ReorderToppingCallback(ReorderToppingsCallback reorderToppingsCallback, List toppings, int index, List cartLines, int[] remaining) {
        this.reorderToppingsCallback = reorderToppingsCallback;
        this.toppings = toppings;
        this.index = index;
        this.cartLines = cartLines;
        this.remaining = remaining;
    }

    @Override
    public void onConfirm() {
        // The option carries the selected item's parent id and current cart quantity, but it is
        // stored under the topping's id.
        Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()));
        ((SearchActivity) reorderToppingsCallback.reorderItemCallback.plusClickListener.adapter.activity).addSelectedItem(MenuItemViewHolder.selectedItem);
        ((SearchActivity) reorderToppingsCallback.reorderItemCallback.plusClickListener.adapter.activity).putMapItem(((MenuItem2) toppings.get(index)).getId(), option);
        reorderToppingsCallback.reorderItemCallback.plusClickListener.adapter.updateQuantityState(MenuItemViewHolder.selectedItem, reorderToppingsCallback.reorderItemCallback.plusClickListener.holder);

        if (!((MenuItem2) toppings.get(index)).getCartPrice().equals("1")) {
            ((MenuItem2) toppings.get(index)).getDiscount();
        }

        // Each reorder topping is recorded with quantity "1" and no child lines.
        CartLine cartLine = new CartLine(((MenuItem2) toppings.get(index)).getId(), "1", "0", null);
        cartLines.add(cartLine);

        // With three toppings the counter goes 3, 2, 1, 0. Only the call that reaches 0 refreshes
        // the action bar, whatever order the confirmations arrive in.
        remaining[0]--;
        if (remaining[0] == 0) {
            ((SearchActivity) reorderToppingsCallback.reorderItemCallback.plusClickListener.adapter.activity).initActionBar();
        }
    }

    @Override
    public void onDismiss() {
    }
}
