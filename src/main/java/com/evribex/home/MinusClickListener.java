/*
 * Handles a variant's minus button by lowering its quantity by one, never below zero, and sends
 * the result to cartManager with MinusCallback, which redraws only after confirmation.
 */
package com.evribex.home;

import android.view.View;

import com.evribex.helper.log.AppLogger;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;

import java.util.List;

class MinusClickListener implements View.OnClickListener {
    final CartItemBottomSheet sheet;
    final List items;
    final int index;

    MinusClickListener(CartItemBottomSheet cartItemBottomSheet, List list, int i) {
        sheet = cartItemBottomSheet;
        items = list;
        index = i;
    }

    public void onClick(View view) {
        MenuItem2 menuItem = (MenuItem2) items.get(index);
        // A cart map entry takes priority over the item's local quantity as the starting value.
        Option findProduct = sheet.cartManager.findProduct(menuItem.getId());
        if (findProduct != null) {
            // The stored value must be a decimal integer string, since parseInt throws on anything
            // else, including an empty string.
            int parseInt = Integer.parseInt(findProduct.getValue());
            // For example, "3" becomes 2, while "1" or "0" becomes 0.
            if (parseInt > 1) {
                menuItem.setCartQuantity(parseInt - 1);
            } else {
                menuItem.setCartQuantity(0);
            }
        } else if (menuItem.getCartQuantity() > 1) {
            // Without a map entry the local quantity is decremented, so 2 becomes 1 and 1 or 0
            // becomes 0.
            menuItem.setCartQuantity(menuItem.getCartQuantity() - 1);
        } else {
            menuItem.setCartQuantity(0);
        }
        AppLogger.logMessage("VR", "check meeee - " + menuItem.getCartQuantity());
        sheet.cartManager.updateCartQuantity(menuItem, menuItem.getId(), String.valueOf(menuItem.getCartQuantity()), "", "", new MinusCallback(this, menuItem));

    }
}
