/*
 * Confirms the main item in the reorder flow, registering it with quantity "1" and refreshing its
 * row. It then requests each pending topping from the search screen with its own
 * ReorderToppingCallback. Those callbacks share a fresh cart-line list and a one-element
 * countdown. That lets the last one to confirm detect that every topping has been handled.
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

class ReorderToppingsCallback implements ConfirmCallback {
    final ReorderItemCallback reorderItemCallback;


    ReorderToppingsCallback(ReorderItemCallback reorderItemCallback) {
        this.reorderItemCallback = reorderItemCallback;
    }

    @Override
    public void onConfirm() {
        // The option uses the selected item's parent id and a fixed quantity of "1".
        Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), "1");
        ((SearchActivity) reorderItemCallback.plusClickListener.adapter.activity).addSelectedItem(MenuItemViewHolder.selectedItem);
        ((SearchActivity) reorderItemCallback.plusClickListener.adapter.activity).putMapItem(MenuItemViewHolder.selectedItem.getId(), option);
        reorderItemCallback.plusClickListener.adapter.updateQuantityState(MenuItemViewHolder.selectedItem, reorderItemCallback.plusClickListener.holder);
        // Countdown of pending topping additions, shared with each topping callback
        int[] totalLoopCount = {((SearchActivity) reorderItemCallback.plusClickListener.adapter.activity).getCartCount()};
        AppLogger.logMessage("HM", "QTY:: totalLoopCount - " + 1);
        // Nothing is dispatched when the cart count is zero, or when the topping list is null or
        // empty.
        if (((SearchActivity) reorderItemCallback.plusClickListener.adapter.activity).getCartCount() > 0) {
            List<MenuItem2> toppingList = ((SearchActivity) reorderItemCallback.plusClickListener.adapter.activity).getCartItems();
            AppLogger.logMessage("HM", "QTY:: toppingList - " + toppingList.size());
            // The new list is created per confirmation, so toppings from separate reorders never
            // share a list.
            if (toppingList != null && toppingList.size() > 0) {
                List<CartLine> cartLineList = new ArrayList<>();
                // The loop bound is getCartCount(), so getCartItems() must hold at least that many
                // entries or get(j) throws.
                for (int j = 0; j < ((SearchActivity) reorderItemCallback.plusClickListener.adapter.activity).getCartCount(); j++) {
                    // A topping whose getCartPrice() is "1" gets "0" as its link argument, and any
                    // other topping gets the selected item's id. For example, two toppings send
                    // two quantity "1" requests, and the countdown starts at 2.
                    AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                    AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getCartQuantity());
                    AppLogger.logMessage("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getCartPrice());
                    ((SearchActivity) reorderItemCallback.plusClickListener.adapter.activity).setItemQuantity(toppingList.get(j), toppingList.get(j).getId(), "1", "", toppingList.get(j).getCartPrice().equals("1") ? "0" : MenuItemViewHolder.selectedItem.getId(), new ReorderToppingCallback(this,
                            toppingList, j, cartLineList, totalLoopCount));
                }
            }
        }
    }

    @Override
    public void onDismiss() {
    }
}
