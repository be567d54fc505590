package com.evribex.home;

import com.evribex.common.ConfirmCallback;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;

class VariantAddCallback implements ConfirmCallback {
    final VariantAddClickListener clickListener;
    final MenuItem2 item;

    VariantAddCallback(VariantAddClickListener addClickListener, MenuItem2 menuItem) {
        clickListener = addClickListener;
        item = menuItem;
    }

    public void onConfirm() {
        // A fresh add always has quantity 1, so the stored option value is the literal "1" rather
        // than read from the item.
        Option option = new Option(item.getParentId(), "1");
        clickListener.sheet.cartManager.setSelectedItem(item);
        clickListener.sheet.cartManager.putMapItem(item.getId(), option);
        VariantAddClickListener addClickListener = clickListener;
        addClickListener.sheet.updateQuantityRow(item, addClickListener.index);
        clickListener.sheet.cartRefresher.onNotifyAdapter();
    }

    public void onDismiss() {
    }
}
