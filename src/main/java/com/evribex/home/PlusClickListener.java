/*
 * Handles a variant's plus button by raising its quantity by one, capped at 50, and sends the
 * result to cartManager with PlusCallback, which redraws only after confirmation.
 */
package com.evribex.home;

import android.view.View;

import com.evribex.model.MenuItem2;
import com.evribex.model.Option;

import java.util.List;

class PlusClickListener implements View.OnClickListener {
    final CartItemBottomSheet sheet;
    final List items;
    final int index;

    PlusClickListener(CartItemBottomSheet cartItemBottomSheet, List list, int i) {
        sheet = cartItemBottomSheet;
        items = list;
        index = i;
    }

    public void onClick(View view) {
        MenuItem2 menuItem = (MenuItem2) items.get(index);
        Option findProduct = sheet.cartManager.findProduct(menuItem.getId());
        // A cart map entry takes priority over the item's local quantity as the starting value.
        if (findProduct != null) {
            int parseInt = Integer.parseInt(findProduct.getValue());
            // For example, "49" becomes 50, while "50" stays 50 and is sent again unchanged.
            menuItem.setCartQuantity(parseInt < 50 ? parseInt + 1 : parseInt);
        } else if (menuItem.getCartQuantity() < 50) {
            menuItem.setCartQuantity(menuItem.getCartQuantity() + 1);
        }
        // The variant is marked as selected before the update request, so the cart already refers
        // to it when the callback runs.
        sheet.cartManager.setSelectedItem(menuItem);
        sheet.cartManager.updateCartQuantity(menuItem, menuItem.getId(), String.valueOf(menuItem.getCartQuantity()), "", "", new PlusCallback(this, menuItem));

    }
}
