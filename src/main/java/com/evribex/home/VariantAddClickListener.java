package com.evribex.home;

import android.view.View;

import com.evribex.model.MenuItem2;

import java.util.List;

/**
 * Adds a variant to the cart.
 */
class VariantAddClickListener implements View.OnClickListener {
    final CartItemBottomSheet sheet;
    final List items;
    final int index;

    VariantAddClickListener(CartItemBottomSheet cartItemBottomSheet, List list, int i) {
        sheet = cartItemBottomSheet;
        items = list;
        index = i;
    }

    public void onClick(View view) {
        MenuItem2 menuItem = (MenuItem2) items.get(index);
        // An add always starts at quantity 1. The row switches only when VariantAddCallback confirms
        // the update.
        menuItem.setCartQuantity(1);
        sheet.cartManager.updateCartQuantity(menuItem, menuItem.getId(), String.valueOf(menuItem.getCartQuantity()), "", "", new VariantAddCallback(this, menuItem));

    }
}
