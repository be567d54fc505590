/*
 * Handles a variant's customize button and ignores variants without template options. A variant
 * already in the cart opens the customization dialog directly. Otherwise one unit is added through
 * cartManager, and CustomizeCallback opens the dialog once that update is confirmed.
 */
package com.evribex.home;

import android.view.View;

import com.evribex.helper.CustomizationHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.model.MenuItem2;

import java.util.List;

class CustomizeClickListener implements View.OnClickListener {
    final CartItemBottomSheet sheet;

    /**
     * Raw list of variants; the entry is cast to MenuItem2 at click time.
     */
    final List items;
    final int index;

    CustomizeClickListener(CartItemBottomSheet cartItemBottomSheet, List list, int i) {
        sheet = cartItemBottomSheet;
        items = list;
        index = i;
    }

    public void onClick(View view) {
        MenuItem2 menuItem = (MenuItem2) items.get(index);
        if (menuItem.getTemplate() != null && menuItem.getTemplate().size() > 0) {
            AppLogger.logMessage("VR", "customoze - " + menuItem.getCartQuantity());
            if (menuItem.getCartQuantity() > 0) {
                CustomizationHelper.show(sheet.activity, sheet.cartManager, menuItem, sheet.cartRefresher);
            } else {
                // Set before the update so the quantity string sent is "1".
                menuItem.setCartQuantity(1);
                sheet.cartManager.updateCartQuantity(menuItem, menuItem.getId(), String.valueOf(menuItem.getCartQuantity()), "", "", new CustomizeCallback(this, menuItem));

            }
        }
    }
}
