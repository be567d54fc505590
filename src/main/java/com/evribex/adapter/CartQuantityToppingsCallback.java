/*
 * Confirms adding the item held in MenuItemViewHolder.selectedItem from a search result row. On
 * confirm it registers that item with the SearchActivity behind the adapter and refreshes the
 * row's quantity controls. It then hands each cart item to setItemQuantity, each with its own
 * CartQuantityToppingCallback; all of those callbacks share one list of CartLines and one
 * remaining count.
 */
package com.evribex.adapter;

import com.evribex.activity.SearchActivity;
import com.evribex.helper.log.AppLogger;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.cart.CartLine;
import com.evribex.common.ConfirmCallback;
import com.evribex.banner.MenuItemViewHolder;

import java.util.ArrayList;
import java.util.List;

class CartQuantityToppingsCallback implements ConfirmCallback {
    final CartQuantityCallback cartQuantityCallback;

    CartQuantityToppingsCallback(CartQuantityCallback cartQuantityCallback) {
        this.cartQuantityCallback = cartQuantityCallback;
    }

    @Override
    public void onConfirm() {
        // The option pairs the selected item's parent id with "1" and is stored under the item's
        // id. The adapter's activity must be a SearchActivity, or each of these casts throws
        // ClassCastException.
        final Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), "1");
        ((SearchActivity) this.cartQuantityCallback.addClickListener.adapter.activity).addSelectedItem(MenuItemViewHolder.selectedItem);
        ((SearchActivity) this.cartQuantityCallback.addClickListener.adapter.activity).putMapItem(MenuItemViewHolder.selectedItem.getId(), option);
        this.cartQuantityCallback.addClickListener.adapter.updateQuantityState(MenuItemViewHolder.selectedItem, this.cartQuantityCallback.addClickListener.holder);
        // A one-element array lets all CartQuantityToppingCallback instances share and change one
        // count. It starts at getCartCount().
        final int[] remaining = {((SearchActivity) this.cartQuantityCallback.addClickListener.adapter.activity).getCartCount()};
        AppLogger.logMessage("HM", new StringBuilder().append("QTY:: totalLoopCount - ").append(1).toString());
        // With an empty cart, nothing happens after the row is refreshed.
        if (((SearchActivity) this.cartQuantityCallback.addClickListener.adapter.activity).getCartCount() > 0) {
            final List<MenuItem2> cartItems = ((SearchActivity) this.cartQuantityCallback.addClickListener.adapter.activity).getCartItems();
            AppLogger.logMessage("HM", new StringBuilder().append("QTY:: toppingList - ").append(cartItems.size()).toString());
            if (cartItems != null && cartItems.size() > 0) {
                final ArrayList<CartLine> cartLines = new ArrayList<CartLine>();
                // The loop runs getCartCount() times and indexes cartItems with the same counter,
                // so the list must hold at least that many items. The fifth argument is "0" when
                // an item's cart price is "1", and otherwise the selected item's id.
                for (int i = 0; i < ((SearchActivity) this.cartQuantityCallback.addClickListener.adapter.activity).getCartCount(); ++i) {
                    AppLogger.logMessage("HM", new StringBuilder().append("QTY:: toppingList.get(j).getId() - ").append(cartItems.get(i).getId()).toString());
                    AppLogger.logMessage("HM", new StringBuilder().append("QTY:: toppingList.get(j).getQuantity() - ").append(cartItems.get(i).getCartQuantity()).toString());
                    AppLogger.logMessage("HM", new StringBuilder().append("PP:: toppingList.get(j).getIsPPItem() - ").append(cartItems.get(i).getCartPrice()).toString());
                    ((SearchActivity) this.cartQuantityCallback.addClickListener.adapter.activity).setItemQuantity(cartItems.get(i), cartItems.get(i).getId(), "1", "", cartItems.get(i).getCartPrice().equals("1") ? "0" : MenuItemViewHolder.selectedItem.getId(), new CartQuantityToppingCallback(this, cartItems, i, cartLines, remaining));
                }
            }
        }
    }

    /**
     * Dismissing does nothing, so the cart and the row stay as they were.
     */
    @Override
    public void onDismiss() {
    }
}
