/*
 * Final stage of the special-item plus flow. After the selected item's quantity update is
 * confirmed, it registers an Option for that item, refreshes the holder row and adapter, and
 * appends a nested CartLine to HomeActivity.cartState. The outer line is the clicked item with
 * quantity "1". Its single child is the selected item with the quantity computed upstream, and
 * that child lists one CartLine per entry the home fragment reports. No per-entry updates are
 * sent, so the cart is refreshed at once.
 */
package com.evribex.banner;

import com.evribex.activity.HomeActivity;
import com.evribex.common.ConfirmCallback;
import com.evribex.helper.log.AppLogger;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.cart.CartLine;

import java.util.ArrayList;
import java.util.List;

class PlusSpecialItemAddCallback implements ConfirmCallback {
    final PlusSpecialItemCallback callback;
    /**
     * The quantity PlusSpecialItemCallback computed from the stored cart row, used for the
     * selected item's nested line.
     */
    final int quantity;

    PlusSpecialItemAddCallback(PlusSpecialItemCallback callback, int quantity) {
        this.callback = callback;
        this.quantity = quantity;
    }

    @Override
    public void onConfirm() {
        AppLogger.logMessage("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedItem.getItemName() + "    id = " + MenuItemViewHolder.selectedItem.getId());
        AppLogger.logMessage("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedItem.getTemplateId());
        Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), "1");

        callback.listener.holder.homeFragment.setSelectedItem(MenuItemViewHolder.selectedItem);
        callback.listener.holder.homeFragment.putMapItem(
                MenuItemViewHolder.selectedItem.getId(),
                option
        );
        callback.listener.holder.updateVariantQuantity(MenuItemViewHolder.selectedItem, callback.listener.position);
        callback.listener.holder.adapterNotifier.onNotifyAdapter();
        callback.listener.holder.homeFragment.getCartCount();

        // Branches on the cart count. When the count is positive but the list is null or empty,
        // nothing is added to cartState.
        if (callback.listener.holder.homeFragment.getCartCount() > 0) {
            List<MenuItem2> toppingList = callback.listener.holder.homeFragment.getCartItems();
            if (toppingList != null && toppingList.size() > 0) {
                List<CartLine> childItems = new ArrayList<>();
                // The loop runs to getCartCount(), so toppingList must hold at least that many
                // entries.
                for (int j = 0; j < callback.listener.holder.homeFragment.getCartCount(); j++) {
                    childItems.add(new CartLine(toppingList.get(j).getId(), "1", "0", null));
                }

                callback.listener.holder.homeFragment.refreshCart();
                List<CartLine> parentItem = new ArrayList<>();
                // For example, quantity 3 with two entries gives the clicked item at "1", holding
                // the selected item at "3", which holds two children at "1".
                parentItem.add(new CartLine(MenuItemViewHolder.selectedItem.getId(), String.valueOf(quantity), "0", childItems));
                HomeActivity.cartState.getItems().add(new CartLine(callback.item.getId(), "1", "0", parentItem));

            }
        } else {
            List<CartLine> parentItem = new ArrayList<>();
            // With an empty cart, the selected item's line gets an empty child list rather than
            // null.
            parentItem.add(new CartLine(MenuItemViewHolder.selectedItem.getId(), String.valueOf(quantity), "0", new ArrayList<>()));
            HomeActivity.cartState.getItems().add(new CartLine(callback.item.getId(), "1", "0", parentItem));

        }
    }

    @Override
    public void onDismiss() {
    }
}
