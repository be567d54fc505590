/*
 * First stage of the special-item plus flow, run when the variant dialog succeeds. It logs the
 * selected item, computes its next quantity from the stored cart row and asks the home fragment to
 * apply it. The computed quantity goes to PlusSpecialItemAddCallback, which builds the nested cart
 * entry once the update is confirmed. Cancelling the dialog does nothing.
 */
package com.evribex.banner;

import com.evribex.banner.MenuItemViewHolder.PlusClickListener;
import com.evribex.db.CartRepository;
import com.evribex.helper.log.AppLogger;
import com.evribex.home.VariantDialog.VariantDialogListener;
import com.evribex.model.MenuItem2;
import com.evribex.model.cart.CartItemModel;

class PlusSpecialItemCallback implements VariantDialogListener {
    final PlusClickListener listener;
    /**
     * The clicked item, whose id PlusSpecialItemAddCallback uses for the outer CartLine.
     */
    final MenuItem2 item;

    PlusSpecialItemCallback(PlusClickListener listener, MenuItem2 item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onSuccess() {
        AppLogger.logMessage("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedItem.getItemName() + "    id = " + MenuItemViewHolder.selectedItem.getId());
        AppLogger.logMessage("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedItem.getTemplateId());
        AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemName = " + MenuItemViewHolder.selectedItem.getItemName());
        AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemId = " + MenuItemViewHolder.selectedItem.getId());
        AppLogger.logMessage("VM", "PAR:: selectSpecialItem parentId = " + MenuItemViewHolder.selectedItem.getParentId());
        CartItemModel cm = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());
        AppLogger.logMessage("LIS", "LIS:: selectSpecialItem - " + MenuItemViewHolder.selectedItem.getId());
        AppLogger.logMessage("LIS", "LIS:: cm - " + cm);

        int qty = 1;
        // The new quantity is the stored quantity plus one, so "0" gives 1 and "5" gives 6;
        // parseInt throws on a non-numeric string.
        if (cm != null) {
            qty = 1 + Integer.parseInt(cm.getQty());
            AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
        }
        AppLogger.logMessage("LIS", "LIS:: calcQty - " + qty);

        int calcQty = qty;
        // Passes the selected item's parent id as the fourth argument and "0" as the fifth, then
        // hands the same quantity to the next stage so the nested line matches the update.
        listener.holder.homeFragment.updateCartQuantity(MenuItemViewHolder.selectedItem, MenuItemViewHolder.selectedItem.getId(),
                String.valueOf(calcQty), MenuItemViewHolder.selectedItem.getParentId(), "0",
                new PlusSpecialItemAddCallback(this, calcQty));
    }

    @Override
    public void onCancel() {
    }
}
