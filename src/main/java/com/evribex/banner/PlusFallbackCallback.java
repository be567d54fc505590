/*
 * Handles the result of a variant dialog. On success it reads the shared
 * MenuItemViewHolder.selectedItem, looks up its stored cart row and sends one updateCartQuantity
 * request for each entry the home fragment reports. Each request gets a PlusFallbackItemCallback,
 * and all of them share one CartLine list and one countdown array. In every success branch a
 * CartLine for the selected item is appended to HomeActivity.cartState, with that list as its
 * children or with none. On cancel, a plain CartLine for the clicked item is appended instead.
 */
package com.evribex.banner;

import com.evribex.banner.MenuItemViewHolder.PlusClickListener.ItemAddCallback;
import com.evribex.activity.HomeActivity;
import com.evribex.db.CartRepository;
import com.evribex.helper.log.AppLogger;
import com.evribex.home.VariantDialog.VariantDialogListener;
import com.evribex.model.MenuItem2;
import com.evribex.model.cart.CartItemModel;
import com.evribex.model.cart.CartLine;

import java.util.ArrayList;
import java.util.List;

class PlusFallbackCallback implements VariantDialogListener {
    /**
     * Link back to the add-item callback. Its clickListener chain reaches the holder, the home
     * fragment and the clicked item, and PlusFallbackItemCallback reads that chain through this
     * field.
     */
    final ItemAddCallback itemCallback;

    PlusFallbackCallback(ItemAddCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    @Override
    public void onSuccess() {
        AppLogger.logMessage("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedItem.getItemName() + "    id = " + MenuItemViewHolder.selectedItem.getId());
        AppLogger.logMessage("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedItem.getTemplateId());
        AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemName = " + MenuItemViewHolder.selectedItem.getItemName());
        AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemId = " + MenuItemViewHolder.selectedItem.getId());
        AppLogger.logMessage("VM", "PAR:: selectSpecialItem parentId = " + MenuItemViewHolder.selectedItem.getParentId());
        CartItemModel cm = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());
        AppLogger.logMessage("LIS", "LIS:: selectSpecialItem - " + MenuItemViewHolder.selectedItem.getId());
        AppLogger.logMessage("LIS", "LIS:: cm - " + cm);
        int qty;

        // The stored quantity is a string, and one is added for this tap: a stored "2" gives 3,
        // while no stored row gives 1. A non-numeric string makes parseInt throw
        // NumberFormatException.
        if (cm != null) {
            qty = 1 + Integer.parseInt(cm.getQty());
            AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
        } else {
            qty = 1;
        }
        AppLogger.logMessage("LIS", "LIS:: calcQty - " + qty);

        // A one-element array lets every per-entry callback decrement the same counter. It starts
        // at the cart count, so the last callback to confirm sees zero and triggers the refresh.
        final int[] remaining = {itemCallback.clickListener.holder.homeFragment.getCartCount()};
        if (itemCallback.clickListener.holder.homeFragment.getCartCount() > 0) {
            List<MenuItem2> toppingList = itemCallback.clickListener.holder.homeFragment.getCartItems();
            if (toppingList != null && toppingList.size() > 0) {
                List<CartLine> cartLines = new ArrayList<>();
                // The loop runs to getCartCount() rather than toppingList.size(), so get(j) needs
                // the list to hold at least that many entries.
                for (int j = 0; j < itemCallback.clickListener.holder.homeFragment.getCartCount(); j++) {
                    final int index = j;
                    // Each entry is sent with the clicked item's cart quantity as a string, an
                    // empty fourth argument and the selected item's id. Its callback adds to
                    // cartLines when that entry's confirmation arrives.
                    itemCallback.clickListener.holder.homeFragment.updateCartQuantity(
                            toppingList.get(j),
                            toppingList.get(j).getId(),
                            String.valueOf(itemCallback.item.getCartQuantity()),
                            "",
                            MenuItemViewHolder.selectedItem.getId(),
                            new PlusFallbackItemCallback(
                                    this,
                                    toppingList,
                                    index,
                                    cartLines,
                                    remaining
                            )
                    );

                }
                // The child list is attached here right after the loop, while it may still be
                // empty, because the per-entry callbacks add to it only as their confirmations
                // come in.
                HomeActivity.cartState.getItems().add(new CartLine(MenuItemViewHolder.selectedItem.getId(),
                        "1", "0", cartLines));
            } else {
                HomeActivity.cartState.getItems().add(new CartLine(MenuItemViewHolder.selectedItem.getId(),
                        "1", "0", null));
            }
        } else {
            HomeActivity.cartState.getItems().add(new CartLine(MenuItemViewHolder.selectedItem.getId(),
                    "1", "0", null));
        }
    }

    @Override
    public void onCancel() {
        // Cancelling still adds the clicked item itself, not the selected variant, with quantity
        // "1" and no children.
        HomeActivity.cartState.getItems().add(new CartLine(itemCallback.item.getId(), "1", "0", null));
    }
}
