/*
 * Finishes a minus press sent without confirmation by storing and then removing the item's map
 * entry, updating the selected item and refreshing the quantity view.
 */
package com.evribex.activity;

import com.evribex.common.ConfirmCallback;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;

class MinusRemoveCallback implements ConfirmCallback {
    final MinusClickListener listener;
    final MenuItem2 item;

    MinusRemoveCallback(MinusClickListener listener, MenuItem2 item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        Option option = new Option(item.getParentId(), String.valueOf(item.getCartQuantity()));

        listener.activity.putMapItem(item.getId(),  option);
        listener.activity.updateSelectedItem(item);
        // With the entry gone, the next plus or minus press starts from the item's cart quantity;
        // example: 3 lowered to 2, then plus gives 3.
        listener.activity.removeMapItem(item.getId());
        listener.activity.updateQuantityView(item);
    }

    @Override
    public void onDismiss() {
    }
}
