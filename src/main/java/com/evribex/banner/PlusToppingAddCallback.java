/*
 * Second stage of the topping plus flow. Once the selected item's quantity update is confirmed, it
 * stores an Option for that item with quantity "1" and refreshes the holder row and adapter. It
 * then requests one quantity update per entry the home fragment reports. Each request gets a
 * PlusToppingItemCallback sharing a child CartLine list and a countdown array, and the last
 * confirmation refreshes the cart. This stage adds nothing to HomeActivity.cartState.
 */
package com.evribex.banner;

import com.evribex.common.ConfirmCallback;
import com.evribex.helper.log.AppLogger;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.cart.CartLine;

import java.util.ArrayList;
import java.util.List;

class PlusToppingAddCallback implements ConfirmCallback {
    /**
     * The first-stage callback; its listener gives the holder and position used here and in every
     * per-entry callback.
     */
    final PlusToppingCallback toppingCallback;

    PlusToppingAddCallback(PlusToppingCallback toppingCallback) {
        this.toppingCallback = toppingCallback;
    }

    @Override
    public void onConfirm() {
        Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), "1");

        toppingCallback.listener.holder.homeFragment.setSelectedItem(MenuItemViewHolder.selectedItem);
        toppingCallback.listener.holder.homeFragment.putMapItem(
                MenuItemViewHolder.selectedItem.getId(),
                option
        );
        toppingCallback.listener.holder.updateVariantQuantity(MenuItemViewHolder.selectedItem, toppingCallback.listener.position);
        toppingCallback.listener.holder.adapterNotifier.onNotifyAdapter();

        // A one-element array so all per-entry callbacks count down the same value, starting from
        // the cart count.
        final int[] remaining = {toppingCallback.listener.holder.homeFragment.getCartCount()};
        int run = 1;
        AppLogger.logMessage("HM", "QTY:: totalLoopCount - " + run);

        if (toppingCallback.listener.holder.homeFragment.getCartCount() > 0) {
            List<MenuItem2> toppingList = toppingCallback.listener.holder.homeFragment.getCartItems();
            AppLogger.logMessage("HM", "QTY:: toppingList - " + toppingList.size());
            if (toppingList != null && toppingList.size() > 0) {
                List<CartLine> cartLines = new ArrayList<>();
                // Iterates getCartCount() times, so get(j) needs toppingList to hold at least that
                // many entries.
                for (int j = 0; j < toppingCallback.listener.holder.homeFragment.getCartCount(); j++) {
                    final int index = j;
                    AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                    AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getCartQuantity());
                    AppLogger.logMessage("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getCartPrice());
                    // Each entry is set to "1". The last id argument is "0" when the entry's cart
                    // price string is "1" and the selected item's id otherwise, so a price of "1"
                    // sends "0" and "2" sends the selected id.
                    toppingCallback.listener.holder.homeFragment.updateCartQuantity(
                            toppingList.get(j),
                            toppingList.get(j).getId(),
                            "1",
                            "",
                            toppingList.get(j).getCartPrice().equals("1") ? "0" : MenuItemViewHolder.selectedItem.getId(),
                            new PlusToppingItemCallback(
                                    this,
                                    toppingList,
                                    index,
                                    cartLines,
                                    remaining
                            )
                    );

                }
            }
        }
    }


    @Override
    public void onDismiss() {
    }
}
