/*
 * Confirms one entry of the fallback loop. When the home fragment finishes updating that entry,
 * this callback records an Option for it, refreshes the holder's variant quantity and the adapter,
 * and appends a child CartLine. It then counts down the shared counter, so the cart is refreshed
 * only after the final confirmation.
 */
package com.evribex.banner;

import com.evribex.common.ConfirmCallback;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.cart.CartLine;

import java.util.List;

class PlusFallbackItemCallback implements ConfirmCallback {
    final PlusFallbackCallback fallbackCallback;
    /**
     * A raw List shared with the loop; index selects this callback's entry, and elements are cast
     * to MenuItem2.
     */
    final List toppings;
    final int index;
    /**
     * The same list object is used by every callback from one loop run and is the list handed to
     * the parent CartLine.
     */
    final List cartLines;
    final int[] remaining;

    PlusFallbackItemCallback(PlusFallbackCallback fallbackCallback, List toppings, int index, List cartLines, int[] remaining) {
        this.fallbackCallback = fallbackCallback;
        this.toppings = toppings;
        this.index = index;
        this.cartLines = cartLines;
        this.remaining = remaining;
    }

    @Override
    public void onConfirm() {
        // The Option pairs the selected item's parent id with its current cart quantity as a
        // string.
        Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()));
        fallbackCallback.itemCallback.clickListener.holder.homeFragment.setSelectedItem(MenuItemViewHolder.selectedItem);
        fallbackCallback.itemCallback.clickListener.holder.homeFragment.putMapItem(
                ((MenuItem2) toppings.get(index)).getId(),
                option
        );
        fallbackCallback.itemCallback.clickListener.holder.updateVariantQuantity(MenuItemViewHolder.selectedItem, fallbackCallback.itemCallback.clickListener.position);
        fallbackCallback.itemCallback.clickListener.holder.adapterNotifier.onNotifyAdapter();
        // The child quantity copies the selected item's cart quantity, so 2 becomes "2".
        cartLines.add(new CartLine(((MenuItem2) toppings.get(index)).getId(),
                String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()), "0", null));
        // refresh the cart once the last pending topping update has finished
        remaining[0]--;
        // With three entries the counter goes 3, 2, 1, 0, so only the third confirmation refreshes
        // the cart.
        if (remaining[0] == 0) {
            fallbackCallback.itemCallback.clickListener.holder.homeFragment.refreshCart();
        }
    }

    @Override
    public void onDismiss() {
    }
}
