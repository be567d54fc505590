/*
 * Finishes a confirmed removal: stores an Option with the item's parent id and quantity, updates
 * the selected item, removes the map entry again and refreshes the Add button or stepper.
 */
package com.evribex.activity;

import com.evribex.common.ConfirmCallback;
import com.evribex.model.Option;

class MinusConfirmRemoveCallback implements ConfirmCallback {
    final MinusConfirmDialogCallback dialogCallback;

    MinusConfirmRemoveCallback(MinusConfirmDialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void onConfirm() {
        Option option = new Option(dialogCallback.item.getParentId(), String.valueOf(dialogCallback.item.getCartQuantity()));
        dialogCallback.listener.activity.putMapItem(dialogCallback.item.getId(),  option);
        dialogCallback.listener.activity.updateSelectedItem(dialogCallback.item);
        // Removed after putMapItem, so the map ends with no entry for the item; onDismiss does
        // nothing.
        dialogCallback.listener.activity.removeMapItem(dialogCallback.item.getId());
        dialogCallback.listener.activity.updateQuantityView(dialogCallback.item);
    }

    @Override
    public void onDismiss() {
    }
}
