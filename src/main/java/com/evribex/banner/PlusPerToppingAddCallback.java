/*
 * Second stage of the per-topping plus flow. After the home fragment confirms the selected item's
 * quantity update, this callback registers an Option for that item and refreshes the row. It then
 * sends one quantity update per entry the home fragment reports, each with a
 * PlusPerToppingItemCallback that shares a child CartLine list and a countdown array. The last of
 * those callbacks to confirm refreshes the cart, and this stage appends nothing to
 * HomeActivity.cartState.
 */
package com.evribex.banner;

import com.evribex.common.ConfirmCallback;
import com.evribex.helper.log.AppLogger;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.cart.CartLine;

import java.util.ArrayList;
import java.util.List;

class PlusPerToppingAddCallback implements ConfirmCallback {
    /**
     * The first-stage callback; its listener supplies the holder and the adapter position used
     * below and by each per-entry callback.
     */
    final PlusPerToppingCallback perToppingCallback;

    PlusPerToppingAddCallback(PlusPerToppingCallback perToppingCallback) {
        this.perToppingCallback = perToppingCallback;
    }

    @Override
    public void onConfirm() {
        // The selected item is registered under its own id with a fixed quantity of "1".
        Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), "1");

        perToppingCallback.listener.holder.homeFragment.setSelectedItem(MenuItemViewHolder.selectedItem);
        perToppingCallback.listener.holder.homeFragment.putMapItem(
                MenuItemViewHolder.selectedItem.getId(),
                option
        );
        perToppingCallback.listener.holder.updateVariantQuantity(MenuItemViewHolder.selectedItem, perToppingCallback.listener.position);
        perToppingCallback.listener.holder.adapterNotifier.onNotifyAdapter();

        // The shared countdown starts at the cart count, and every PlusPerToppingItemCallback
        // decrements it once on confirmation.
        final int[] remaining = {perToppingCallback.listener.holder.homeFragment.getCartCount()};
        int run = 1;
        AppLogger.logMessage("HM", "QTY:: totalLoopCount - " + run);

        if (perToppingCallback.listener.holder.homeFragment.getCartCount() > 0) {

            List<MenuItem2> toppingList = perToppingCallback.listener.holder.homeFragment.getCartItems();
            AppLogger.logMessage("HM", "QTY:: toppingList - " + toppingList.size());
            if (toppingList != null && toppingList.size() > 0) {
                List<CartLine> cartLines = new ArrayList<>();
                // The loop bound is getCartCount(), so toppingList must hold at least that many
                // entries for get(j) to succeed.
                for (int j = 0; j < perToppingCallback.listener.holder.homeFragment.getCartCount(); j++) {
                    final int index = j;
                    AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                    AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getCartQuantity());
                    AppLogger.logMessage("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getCartPrice());
                    // Each entry is set to quantity "1". An entry whose cart price string equals
                    // "1" gets "0" as the last id argument, and any other entry gets the selected
                    // item's id; for example, cart price "1" sends "0" and cart price "4.50" sends
                    // the selected id.
                    perToppingCallback.listener.holder.homeFragment.updateCartQuantity(
                            toppingList.get(j),
                            toppingList.get(j).getId(),
                            "1",
                            "",
                            toppingList.get(j).getCartPrice().equals("1") ? "0" : MenuItemViewHolder.selectedItem.getId(),
                            new PlusPerToppingItemCallback(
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
