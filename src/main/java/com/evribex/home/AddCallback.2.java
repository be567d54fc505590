package com.evribex.home;

import com.evribex.common.ConfirmCallback;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;

class AddCallback implements ConfirmCallback {
    final AddClickListener clickListener;
    final MenuItem2 item;

    AddCallback(AddClickListener addClickListener, MenuItem2 menuItem) {
        clickListener = addClickListener;
        item = menuItem;
    }

    public void onConfirm() {
        // A fresh add always has quantity 1, so the stored option value is the literal "1" rather
        // than read from the item.
        Option option = new Option(item.getParentId(), "1");
        clickListener.sheet.cartManager.setSelectedItem(item);
        clickListener.sheet.cartManager.setDeliveryLocation(item.getId(), option);
        AddClickListener addClickListener = clickListener;
        addClickListener.sheet.updateQuantityRow(item, addClickListener.index);
        clickListener.sheet.cartRefresher.refresh();
    }

    public void onDismiss() {
    }
}
