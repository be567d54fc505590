package com.evribex.banner;

import com.evribex.model.Option;

/**
 * Runs after the zero-quantity update is confirmed, so the Option value is "0". It refreshes the
 * row at the listener's captured position before notifying the adapter, and that position must
 * still index the holder's current arrays.
 */
class CartUpdateCallback implements com.evribex.common.ConfirmCallback {

    final MenuItemViewHolder.MinusClickListener.ZeroQuantityCallback zeroQuantityCallback;

    CartUpdateCallback(MenuItemViewHolder.MinusClickListener.ZeroQuantityCallback zeroQuantityCallback) {
        this.zeroQuantityCallback = zeroQuantityCallback;
    }

    @Override
    public void onConfirm() {

        Option option = new Option(zeroQuantityCallback.item.getParentId(), String.valueOf(zeroQuantityCallback.item.getCartQuantity()));

        zeroQuantityCallback.minusClickListener.holder.homeFragment.setDeliveryLocation(zeroQuantityCallback.item.getId(), option);
        zeroQuantityCallback.minusClickListener.holder.homeFragment.showItemDetail(zeroQuantityCallback.item);
        zeroQuantityCallback.minusClickListener.holder.homeFragment.applyStoreFilter(zeroQuantityCallback.item.getId());
        zeroQuantityCallback.minusClickListener.holder.updateVariantQuantity(zeroQuantityCallback.item, zeroQuantityCallback.minusClickListener.position);

        zeroQuantityCallback.minusClickListener.holder.adapterNotifier.onNotifyAdapter();

    }

    @Override
    public void onDismiss() {
    }

}
