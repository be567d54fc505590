/*
 * Completes one topping request in the repeat flow. It registers the selected item, stores an
 * option under this topping's id, refreshes the row, and adds a quantity "1" child line to the
 * shared list. A shared countdown lets the last sibling to confirm rebuild the action bar.
 */
package com.evribex.adapter;

import com.evribex.activity.SearchActivity;
import com.evribex.banner.MenuItemViewHolder;
import com.evribex.common.ConfirmCallback;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.cart.CartLine;

import java.util.List;

class RepeatToppingCallback implements ConfirmCallback {
    final RepeatToppingsCallback repeatToppingsCallback;
    /**
     * Raw list of MenuItem2 entries common to all siblings; index selects this callback's entry.
     */
    final List toppings;
    final int index;
    /**
     * The child-line list created by RepeatToppingsCallback and appended to by every sibling.
     */
    final List cartLines;
    /**
     * A one-element counter shared across siblings, so decrements from each are cumulative.
     */
    final int[] remaining;


    RepeatToppingCallback(RepeatToppingsCallback repeatToppingsCallback, List toppings, int index, List cartLines, int[] remaining) {
        this.repeatToppingsCallback = repeatToppingsCallback;
        this.toppings = toppings;
        this.index = index;
        this.cartLines = cartLines;
        this.remaining = remaining;
    }

    @Override
    public void onConfirm() {
        // The option pairs the selected item's parent id with its current cart quantity and is
        // stored under the topping's id.
        Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()));
        ((SearchActivity) repeatToppingsCallback.repeatItemCallback.plusClickListener.adapter.activity).addSelectedItem(MenuItemViewHolder.selectedItem);
        ((SearchActivity) repeatToppingsCallback.repeatItemCallback.plusClickListener.adapter.activity).putMapItem(((MenuItem2) toppings.get(index)).getId(), option);
        repeatToppingsCallback.repeatItemCallback.plusClickListener.adapter.updateQuantityState(MenuItemViewHolder.selectedItem, repeatToppingsCallback.repeatItemCallback.plusClickListener.holder);

        if (!((MenuItem2) toppings.get(index)).getCartPrice().equals("1")) {
            ((MenuItem2) toppings.get(index)).getDiscount();
        }

        // Each repeated topping is recorded with quantity "1" and no nested lines.
        CartLine cartLine = new CartLine(((MenuItem2) toppings.get(index)).getId(), "1", "0", null);
        cartLines.add(cartLine);

        // For example, four toppings count 4, 3, 2, 1, 0, and only the confirmation reaching 0
        // rebuilds the action bar.
        remaining[0]--;
        if (remaining[0] == 0) {
            ((SearchActivity) repeatToppingsCallback.repeatItemCallback.plusClickListener.adapter.activity).initActionBar();
        }
    }

    @Override
    public void onDismiss() {
    }
}
