/*
 * Confirms one entry of the per-topping flow. When that entry's update is confirmed, this callback
 * records an Option keyed by the entry's id, refreshes the holder row and adapter, and appends a
 * child CartLine with quantity "1". It then decrements the shared counter and refreshes the cart
 * when the counter reaches zero.
 */
package com.evribex.banner;

import com.evribex.common.ConfirmCallback;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.cart.CartLine;

import java.util.List;

class PlusPerToppingItemCallback implements ConfirmCallback {
    final PlusPerToppingAddCallback addCallback;
    /**
     * A raw list shared by all callbacks of one loop run; index picks this callback's entry, cast
     * to MenuItem2.
     */
    final List toppings;
    final int index;
    final List cartLines;
    final int[] remaining;

    PlusPerToppingItemCallback(PlusPerToppingAddCallback addCallback, List toppings, int index, List cartLines, int[] remaining) {
        this.addCallback = addCallback;
        this.toppings = toppings;
        this.index = index;
        this.cartLines = cartLines;
        this.remaining = remaining;
    }

    @Override
    public void onConfirm() {
        // The Option carries the selected item's parent id and cart quantity, not those of the
        // entry.
        Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()));

        addCallback.perToppingCallback.listener.holder.homeFragment.setSelectedItem(MenuItemViewHolder.selectedItem);
        addCallback.perToppingCallback.listener.holder.homeFragment.putMapItem(
                ((MenuItem2) toppings.get(index)).getId(),
                option
        );
        addCallback.perToppingCallback.listener.holder.updateVariantQuantity(MenuItemViewHolder.selectedItem, addCallback.perToppingCallback.listener.position);
        addCallback.perToppingCallback.listener.holder.adapterNotifier.onNotifyAdapter();
        if (!((MenuItem2) toppings.get(index)).getCartPrice().equals("1")) {
            ((MenuItem2) toppings.get(index)).getDiscount();
        }
        // Each child line has a fixed quantity of "1" and no children of its own.
        cartLines.add(new CartLine(((MenuItem2) toppings.get(index)).getId(), "1", "0", null));
        // refresh the cart once the last pending topping update has finished
        remaining[0]--;
        // Only the confirmation that brings the counter to zero refreshes the cart, so with two
        // entries it is the second one.
        if (remaining[0] == 0) {
            addCallback.perToppingCallback.listener.holder.homeFragment.refreshCart();
        }
    }

    @Override
    public void onDismiss() {
    }
}
