/*
 * Receives the variant dialog's result for a special item. On success it asks the search screen to
 * set each pending topping to the special item's cart quantity, through a SpecialToppingCallback
 * per topping. It then appends one cart line for the chosen variant to HomeActivity.cartState. On
 * cancel it appends a plain line for the original special item instead, so either outcome adds
 * exactly one top-level line.
 */
package com.evribex.adapter;

import com.evribex.activity.HomeActivity;
import com.evribex.activity.SearchActivity;
import com.evribex.banner.MenuItemViewHolder;
import com.evribex.helper.log.AppLogger;
import com.evribex.home.VariantDialog.VariantDialogListener;
import com.evribex.db.CartRepository;
import com.evribex.model.MenuItem2;
import com.evribex.model.cart.CartItemModel;
import com.evribex.model.cart.CartLine;

import java.util.ArrayList;
import java.util.List;

class SpecialItemSelectionCallback implements VariantDialogListener {
    final AddSpecialItemCallback addSpecialItemCallback;


    SpecialItemSelectionCallback(AddSpecialItemCallback addSpecialItemCallback) {
        this.addSpecialItemCallback = addSpecialItemCallback;
    }

    @Override
    public void onSuccess() {
        AppLogger.logMessage("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedItem.getItemName() + "    id = " + MenuItemViewHolder.selectedItem.getId());
        AppLogger.logMessage("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedItem.getTemplateId());
        AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemName = " + MenuItemViewHolder.selectedItem.getItemName());
        AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemId = " + MenuItemViewHolder.selectedItem.getId());
        AppLogger.logMessage("VM", "PAR:: selectSpecialItem parentId = " + MenuItemViewHolder.selectedItem.getParentId());
        // The stored row is looked up for the chosen variant, which is read from the static
        // MenuItemViewHolder.selectedItem.
        CartItemModel cm = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());
        AppLogger.logMessage("LIS", "LIS:: selectSpecialItem - " + MenuItemViewHolder.selectedItem.getId());
        AppLogger.logMessage("LIS", "LIS:: cm - " + cm);
        // The same rule as the other item callbacks applies: a stored "4" gives 5 and no row gives
        // 1. A non-numeric stored quantity makes parseInt throw before any topping is dispatched.
        int calcQty = 1;
        if (cm != null) {
            calcQty = 1 + Integer.parseInt(cm.getQty());
            AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
        }
        AppLogger.logMessage("LIS", "LIS:: calcQty - " + calcQty);
        // A one-element countdown shared with every SpecialToppingCallback, starting at the cart
        // count.
        int[] remaining = {((SearchActivity) addSpecialItemCallback.plusClickListener.adapter.activity).getCartCount()};
        if (((SearchActivity) addSpecialItemCallback.plusClickListener.adapter.activity).getCartCount() > 0) {
            List<MenuItem2> toppings = ((SearchActivity) addSpecialItemCallback.plusClickListener.adapter.activity).getCartItems();
            // A null or empty topping list falls through to a line with no children, just like a
            // zero cart count.
            if (toppings != null && toppings.size() > 0) {
                List<CartLine> cartLines = new ArrayList<>();
                // Each topping gets the original special item's cart quantity rather than "1" and
                // is linked to the chosen variant's id. For example, quantity 2 with three
                // toppings sends three requests of "2". getCartItems() must hold at least
                // getCartCount() entries.
                for (int j = 0; j < ((SearchActivity) addSpecialItemCallback.plusClickListener.adapter.activity).getCartCount(); j++) {
                    ((SearchActivity) addSpecialItemCallback.plusClickListener.adapter.activity).setItemQuantity(toppings.get(j), toppings.get(j).getId(), String.valueOf(addSpecialItemCallback.item.getCartQuantity()), "" ,MenuItemViewHolder.selectedItem.getId(), new SpecialToppingCallback(this,
                            toppings, j, cartLines, remaining));
                }
                // The parent line is built straight after dispatch with quantity "1". It is handed
                // the same cartLines list that the topping callbacks append to.
                CartLine cartLine = new CartLine(MenuItemViewHolder.selectedItem.getId(), "1", "0", cartLines);
                HomeActivity.cartState.getItems().add(cartLine);
            } else {
                CartLine cartLine = new CartLine(MenuItemViewHolder.selectedItem.getId(), "1", "0", null);
                HomeActivity.cartState.getItems().add(cartLine);
            }
        } else {
            // A zero cart count adds the variant with no child lines.
            CartLine cartLine = new CartLine(MenuItemViewHolder.selectedItem.getId(), "1", "0", null);
            HomeActivity.cartState.getItems().add(cartLine);
        }
    }

    @Override
    public void onCancel() {
        // Cancel falls back to the item originally passed to the dialog, not to
        // MenuItemViewHolder.selectedItem.
        CartLine cartLine = new CartLine(addSpecialItemCallback.item.getId(), "1", "0", null);
        HomeActivity.cartState.getItems().add(cartLine);
    }
}
