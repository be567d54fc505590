/*
 * Handles the variant dialog result for a combo add, using the held PlusClickListener to reach its
 * adapter, holder and activity. On success it computes the next quantity for
 * MenuItemViewHolder.selectedItem from the stored cart row. It then sends that quantity through
 * the host activity with selectedItem's parent id and hands the same number to
 * ComboToppingCallback, so the cart line it builds matches. Cancel does nothing.
 */
package com.evribex.adapter;

import com.evribex.activity.SearchActivity;
import com.evribex.db.CartRepository;
import com.evribex.helper.log.AppLogger;
import com.evribex.home.VariantDialog;
import com.evribex.model.MenuItem2;
import com.evribex.model.cart.CartItemModel;
import com.evribex.banner.MenuItemViewHolder;

class ComboItemCallback implements VariantDialog.VariantDialogListener {
    /**
     * The combo's own item. ComboToppingCallback uses its id for the outer cart line, while
     * selectedItem becomes the nested line.
     */
    final MenuItem2 item;
    final PlusClickListener plusClickListener;

    ComboItemCallback(PlusClickListener plusClickListener, final MenuItem2 item) {
        this.plusClickListener = plusClickListener;
        this.item = item;
    }

    @Override
    public void onSuccess() {
        AppLogger.logMessage("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedItem.getItemName() + "    id = " + MenuItemViewHolder.selectedItem.getId());
        AppLogger.logMessage("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedItem.getTemplateId());
        AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemName = " + MenuItemViewHolder.selectedItem.getItemName());
        AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemId = " + MenuItemViewHolder.selectedItem.getId());
        AppLogger.logMessage("VM", "PAR:: selectSpecialItem parentId = " + MenuItemViewHolder.selectedItem.getParentId());
        CartItemModel cartItem = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());
        AppLogger.logMessage("LIS", "LIS:: selectSpecialItem - " + MenuItemViewHolder.selectedItem.getId());
        AppLogger.logMessage("LIS", "LIS:: cm - " + cartItem);
        // Example: a stored qty of "4" gives calcQty 5, and a missing row gives 1. A non-numeric
        // qty makes parseInt throw.
        int calcQty = 1;
        if (cartItem != null) {
            calcQty = 1 + Integer.parseInt(cartItem.getQty());
            AppLogger.logMessage("LIS", "LIS:: cm qty - " + cartItem.getQty());
        }
        AppLogger.logMessage("LIS", "LIS:: calcQty - " + calcQty);
        ((SearchActivity) this.plusClickListener.adapter.activity).setItemQuantity(MenuItemViewHolder.selectedItem, MenuItemViewHolder.selectedItem.getId(), String.valueOf(calcQty), MenuItemViewHolder.selectedItem.getParentId(), "0", new ComboToppingCallback(this, calcQty));
    }

    @Override
    public void onCancel() {
    }
}
