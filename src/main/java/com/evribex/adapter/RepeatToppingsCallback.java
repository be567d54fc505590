/*
 * Confirms the main item in the repeat flow, registering it with quantity "1" and refreshing its
 * row. It then dispatches one request per pending topping, each with a RepeatToppingCallback. All
 * those callbacks share one new cart-line list and a one-element countdown seeded with the cart
 * count. The final confirmation among them can therefore tell that all toppings are done.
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

class RepeatToppingsCallback implements ConfirmCallback {
    final RepeatItemCallback repeatItemCallback;


    RepeatToppingsCallback(RepeatItemCallback repeatItemCallback) {
        this.repeatItemCallback = repeatItemCallback;
    }

    @Override
    public void onConfirm() {
        // The option uses the selected item's parent id and a fixed quantity of "1".
        Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), "1");
        ((SearchActivity) repeatItemCallback.plusClickListener.adapter.activity).addSelectedItem(MenuItemViewHolder.selectedItem);
        ((SearchActivity) repeatItemCallback.plusClickListener.adapter.activity).putMapItem(MenuItemViewHolder.selectedItem.getId(), option);
        repeatItemCallback.plusClickListener.adapter.updateQuantityState(MenuItemViewHolder.selectedItem, repeatItemCallback.plusClickListener.holder);
        // Countdown of pending topping additions, shared with each topping callback
        int[] totalLoopCount = {((SearchActivity) repeatItemCallback.plusClickListener.adapter.activity).getCartCount()};
        AppLogger.logMessage("HM", "QTY:: totalLoopCount - " + 1);
        // No requests go out when the cart count is zero, or when the topping list is null or
        // empty.
        if (((SearchActivity) repeatItemCallback.plusClickListener.adapter.activity).getCartCount() > 0) {
            List<MenuItem2> toppingList = ((SearchActivity) repeatItemCallback.plusClickListener.adapter.activity).getCartItems();
            AppLogger.logMessage("HM", "QTY:: toppingList - " + toppingList.size());
            // A new list is made per confirmation, so separate repeats never share child lines.
            if (toppingList != null && toppingList.size() > 0) {
                List<CartLine> cartLineList = new ArrayList<>();
                // The loop bound is getCartCount(), so getCartItems() must hold at least that many
                // entries or get(j) throws.
                for (int j = 0; j < ((SearchActivity) repeatItemCallback.plusClickListener.adapter.activity).getCartCount(); j++) {
                    // A topping whose getCartPrice() is "1" is linked with "0", and any other
                    // topping with the selected item's id. For example, three toppings trigger
                    // three quantity "1" requests, and the countdown starts at 3.
                    AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                    AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getCartQuantity());
                    AppLogger.logMessage("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getCartPrice());
                    ((SearchActivity) repeatItemCallback.plusClickListener.adapter.activity).setItemQuantity(toppingList.get(j), toppingList.get(j).getId(), "1", "", toppingList.get(j).getCartPrice().equals("1") ? "0" : MenuItemViewHolder.selectedItem.getId(), new RepeatToppingCallback(this,
                            toppingList, j, cartLineList, totalLoopCount));
                }
            }
        }
    }

    @Override
    public void onDismiss() {
    }
}
