package com.evribex.banner;

import com.evribex.common.ConfirmCallback;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;

/**
 * Runs once the cart manager has accepted a minus update. onDismiss does nothing.
 */
class MinusCompleteCallback implements ConfirmCallback {
    final MinusClickListener listener;
    final MenuItem2 item;

    MinusCompleteCallback(MinusClickListener listener, MenuItem2 item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        // Stores the item's new quantity, paired with its parent id, under the item's id. The
        // detail, filter, row and menu refreshes that follow read that value.
        listener.holder.cartManager.setDeliveryLocation(
                item.getId(),
                new Option(item.getParentId(), String.valueOf(item.getCartQuantity()))
        );

        listener.holder.cartManager.showItemDetail(item);
        listener.holder.cartManager.applyStoreFilter(item.getId());

        listener.holder.updateVariantQuantity(item, listener.position);

        listener.holder.menuCallbacks.refresh();

    }

    @Override
    public void onDismiss() {
    }
}
