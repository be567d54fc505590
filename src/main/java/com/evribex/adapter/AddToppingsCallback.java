/*
 * Confirms the main item's addition, registering it with quantity "1" and refreshing its row. It
 * then requests one of each pending topping held by the search screen, each through its own
 * ComboChildCallback. All those callbacks share one cart-line list and a one-element countdown
 * array, so together they can track how many topping additions are still outstanding.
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

class AddToppingsCallback implements ConfirmCallback {
   final AddItemCallback addItemCallback;


    AddToppingsCallback(AddItemCallback addItemCallback) {
        this.addItemCallback = addItemCallback;
    }

    @Override
    public void onConfirm() {
        // The option ties the selected item to its parent with a fixed quantity of "1", whatever
        // the item's cart quantity is.
        Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), "1");
        ((SearchActivity) addItemCallback.plusClickListener.adapter.activity).addSelectedItem(MenuItemViewHolder.selectedItem);
        ((SearchActivity) addItemCallback.plusClickListener.adapter.activity).putMapItem(MenuItemViewHolder.selectedItem.getId(), option);
        addItemCallback.plusClickListener.adapter.updateQuantityState(MenuItemViewHolder.selectedItem, addItemCallback.plusClickListener.holder);
        // Countdown of pending topping additions, shared with each topping callback
        int[] totalLoopCount = {((SearchActivity) addItemCallback.plusClickListener.adapter.activity).getCartCount()};
        AppLogger.logMessage("HM", "QTY:: totalLoopCount - " + 1);
        // No topping requests go out when the cart count is zero, or when the list is null or
        // empty.
        if (((SearchActivity) addItemCallback.plusClickListener.adapter.activity).getCartCount() > 0) {
            List<MenuItem2> toppingList = ((SearchActivity) addItemCallback.plusClickListener.adapter.activity).getCartItems();
            AppLogger.logMessage("HM", "QTY:: toppingList - " + toppingList.size());
            if (toppingList != null && toppingList.size() > 0) {
                List<CartLine> cartLineList = new ArrayList<>();
                // The loop bound is getCartCount(), so getCartItems() must hold at least that many
                // entries or get(j) throws. Each topping is requested with quantity "1" and an
                // empty parent argument.
                for (int j = 0; j < ((SearchActivity) addItemCallback.plusClickListener.adapter.activity).getCartCount(); j++) {
                    // A topping whose getCartPrice() is "1" is sent "0" as its link argument, and
                    // any other topping gets the selected item's id. For example, three toppings
                    // produce three calls, and the countdown starts at 3.
                    AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                    AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getCartQuantity());
                    AppLogger.logMessage("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getCartPrice());
                    ((SearchActivity) addItemCallback.plusClickListener.adapter.activity).setItemQuantity(toppingList.get(j), toppingList.get(j).getId(), "1", "", toppingList.get(j).getCartPrice().equals("1") ? "0" : MenuItemViewHolder.selectedItem.getId(), new ComboChildCallback(this,
                            toppingList, j, cartLineList, totalLoopCount));
                }
            }
        }
    }

    @Override
    public void onDismiss() {
    }
}
