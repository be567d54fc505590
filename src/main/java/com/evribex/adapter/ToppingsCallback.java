/*
 * Continues after ItemToggleListener succeeds. On confirm it records the selected item with an
 * Option made of its parent id and quantity "1", and refreshes the row. It then calls
 * setItemQuantity with quantity "1" for each of SearchActivity's cart items, one
 * ToppingAddCallback per item. All those callbacks share one list of cart lines and one counter
 * that starts at the cart count. A dismiss does nothing.
 */
package com.evribex.adapter;

import com.evribex.activity.SearchActivity;
import com.evribex.banner.MenuItemViewHolder;
import com.evribex.common.ConfirmCallback;
import com.evribex.helper.log.AppLogger;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.cart.CartLine;

import java.util.ArrayList;
import java.util.List;

class ToppingsCallback implements ConfirmCallback {

    final ItemToggleListener parent;

    ToppingsCallback(ItemToggleListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {

        Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), "1");
        ((SearchActivity) parent.addClickListener.adapter.activity).addSelectedItem(MenuItemViewHolder.selectedItem);
        ((SearchActivity) parent.addClickListener.adapter.activity).putMapItem(MenuItemViewHolder.selectedItem.getId(), option);
        parent.addClickListener.adapter.updateQuantityState(MenuItemViewHolder.selectedItem, parent.addClickListener.holder);

        // A one-element array, so that every ToppingAddCallback made below can change one shared
        // count.
        final int[] totalLoopCount = new int[1];
        totalLoopCount[0] = ((SearchActivity) parent.addClickListener.adapter.activity).getCartCount();
        AppLogger.logMessage("HM", "QTY:: totalLoopCount - " + 1);
        if (((SearchActivity) parent.addClickListener.adapter.activity).getCartCount() > 0) {

            List<MenuItem2> toppingList = ((SearchActivity) parent.addClickListener.adapter.activity).getCartItems();
            AppLogger.logMessage("HM", "QTY:: toppingList - " + toppingList.size());

            if (toppingList != null && toppingList.size() > 0) {
                // One list shared by all callbacks from this confirm, for them to collect cart
                // lines into.
                final List<CartLine> subList = new ArrayList<>();
                // The loop runs up to getCartCount rather than the list's size. The list from
                // getCartItems must therefore hold at least that many entries, or get(j) throws.
                for (int j = 0; j < ((SearchActivity) parent.addClickListener.adapter.activity).getCartCount(); j++) {
                    AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                    AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getCartQuantity());
                    AppLogger.logMessage("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getCartPrice());
                    ((SearchActivity) parent.addClickListener.adapter.activity).setItemQuantity(toppingList.get(j), toppingList.get(j).getId(), "1", "", (toppingList.get(j).getCartPrice().equals("1") ? "0" : MenuItemViewHolder.selectedItem.getId()), new ToppingAddCallback(this, toppingList, j, subList, totalLoopCount));
                }
            }
        }
    }

    @Override
    public void onDismiss() {

    }
}
