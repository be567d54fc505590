/*
 * Confirms one child item sent by ItemAddedCallback for a plain add with extras. It registers
 * selectedItem, maps the child's id to an option with selectedItem's parent id and cart quantity,
 * and refreshes the tapped row. It then appends the child's CartLine to the list the parent line
 * already holds. counter is shared by all siblings from one onSuccess, so the last confirmation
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

class ToppingItemCallback implements ConfirmCallback {
    /**
     * The same list object stored in the parent CartLine, so appending here adds a child to that
     * line inside cartState.
     */
    final List cartLines;
    final int[] counter;
    final ItemAddedCallback itemAddedCallback;
    final int index;
    final List items;

    ToppingItemCallback(ItemAddedCallback itemAddedCallback, List items, int index, List cartLines, int[] counter) {
        this.itemAddedCallback = itemAddedCallback;
        this.items = items;
        this.index = index;
        this.cartLines = cartLines;
        this.counter = counter;
    }

    @Override
    public void onConfirm() {
        final Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()));
        ((SearchActivity) this.itemAddedCallback.plainItemAddedCallback.addClickListener.adapter.activity).addSelectedItem(MenuItemViewHolder.selectedItem);
        ((SearchActivity) this.itemAddedCallback.plainItemAddedCallback.addClickListener.adapter.activity).putMapItem(((MenuItem2) this.items.get(this.index)).getId(), option);
        this.itemAddedCallback.plainItemAddedCallback.addClickListener.adapter.updateQuantityState(MenuItemViewHolder.selectedItem, this.itemAddedCallback.plainItemAddedCallback.addClickListener.holder);
        // The child's quantity is selectedItem's cart quantity at confirm time, not the parent
        // quantity sent with the request.
        this.cartLines.add(new CartLine(((MenuItem2) this.items.get(this.index)).getId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()), "0", null));
        int[] iArr = this.counter;
        iArr[0] = iArr[0] - 1;
        // Example: counter seeded with 2 reaches 0 on the second confirmation, which alone calls
        // initActionBar.
        if (this.counter[0] == 0) {
            ((SearchActivity) this.itemAddedCallback.plainItemAddedCallback.addClickListener.adapter.activity).initActionBar();
        }
    }

    @Override
    public void onDismiss() {
    }
}
