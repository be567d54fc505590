/*
 * Runs when the cart confirms the first unit of a customizable variant: it marks the variant as
 * selected, stores quantity "1" under its parent id, redraws the row and the list behind the
 * sheet, and then opens the customization dialog. onDismiss does nothing.
 */
package com.evribex.home;

import com.evribex.common.ConfirmCallback;
import com.evribex.helper.CustomizationHelper;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;

class CustomizeCallback implements ConfirmCallback {
    final CustomizeClickListener clickListener;
    final MenuItem2 item;

    CustomizeCallback(CustomizeClickListener customizeClickListener, MenuItem2 menuItem) {
        clickListener = customizeClickListener;
        item = menuItem;
    }

    public void onConfirm() {
        // The quantity is fixed at "1", matching the setCartQuantity(1) made by the click listener
        // before the update.
        Option option = new Option(item.getParentId(), "1");
        clickListener.sheet.cartManager.setSelectedItem(item);
        // The map entry is written before the row and list redraw, so both see the new quantity.
        clickListener.sheet.cartManager.putMapItem(item.getId(), option);
        CustomizeClickListener customizeClickListener = clickListener;
        customizeClickListener.sheet.updateQuantityRow(item, customizeClickListener.index);
        clickListener.sheet.cartRefresher.onNotifyAdapter();
        CustomizationHelper.show(clickListener.sheet.activity, clickListener.sheet.cartManager, item, clickListener.sheet.cartRefresher);
    }

    public void onDismiss() {
    }
}
