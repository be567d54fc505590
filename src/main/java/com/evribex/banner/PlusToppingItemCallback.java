/*
 * Confirms one entry of the topping flow. After that entry's update succeeds, it stores an Option
 * under the entry's id, refreshes the holder row and adapter, and appends a child CartLine with
 * quantity "1". It then decrements the shared counter, and the confirmation that reaches zero
 * refreshes the cart.
 */
package com.evribex.banner;

import com.evribex.common.ConfirmCallback;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.cart.CartLine;

import java.util.List;

class PlusToppingItemCallback implements ConfirmCallback {
    final PlusToppingAddCallback addCallback;
    /**
     * A raw list shared across one loop run; index selects this callback's entry, cast to
     * MenuItem2.
     */
    final List toppings;
    final int index;
    final List cartLines;
    final int[] remaining;

    PlusToppingItemCallback(PlusToppingAddCallback addCallback, List toppings, int index, List cartLines, int[] remaining) {
        this.addCallback = addCallback;
        this.toppings = toppings;
        this.index = index;
        this.cartLines = cartLines;
        this.remaining = remaining;
    }

    @Override
    public void onConfirm() {
        // The Option uses the selected item's parent id and cart quantity, not the entry's own
        // values.
        Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()));

        addCallback.toppingCallback.listener.holder.homeFragment.setSelectedItem(MenuItemViewHolder.selectedItem);
        addCallback.toppingCallback.listener.holder.homeFragment.putMapItem(
                ((MenuItem2) toppings.get(index)).getId(),
                option
        );
        addCallback.toppingCallback.listener.holder.updateVariantQuantity(MenuItemViewHolder.selectedItem, addCallback.toppingCallback.listener.position);
        addCallback.toppingCallback.listener.holder.adapterNotifier.onNotifyAdapter();
        if (!((MenuItem2) toppings.get(index)).getCartPrice().equals("1")) {
            ((MenuItem2) toppings.get(index)).getDiscount();
        }
        // The child line always carries quantity "1" and no nested children.
        cartLines.add(new CartLine(((MenuItem2) toppings.get(index)).getId(), "1", "0", null));
        // refresh the cart once the last pending topping update has finished
        remaining[0]--;
        // With four entries only the fourth confirmation, taking the counter from 1 to 0,
        // refreshes the cart.
        if (remaining[0] == 0) {
            addCallback.toppingCallback.listener.holder.homeFragment.refreshCart();
        }
    }

    @Override
    public void onDismiss() {
    }
}
