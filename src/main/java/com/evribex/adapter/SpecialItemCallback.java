package com.evribex.adapter;

import com.evribex.activity.SearchActivity;
import com.evribex.banner.MenuItemViewHolder;
import com.evribex.db.CartRepository;
import com.evribex.helper.log.AppLogger;
import com.evribex.home.VariantDialog;
import com.evribex.model.MenuItem2;
import com.evribex.model.cart.CartItemModel;

/**
 * Runs when the variant dialog completes. It works on the static MenuItemViewHolder.selectedItem.
 * The item field is kept so VariantAddedCallback can use it as the outer cart line.
 */
class SpecialItemCallback implements VariantDialog.VariantDialogListener {

    final AddClickListener addClickListener;
    final MenuItem2 item;

    SpecialItemCallback(AddClickListener addClickListener, MenuItem2 item) {
        this.addClickListener = addClickListener;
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
        // The new quantity is the stored qty plus one. A stored "2" gives 3, and no stored row
        // gives 1. parseInt throws on an empty or non-numeric stored qty.
        int calcQty = 1;
        if (cm != null) {
            calcQty = calcQty + Integer.parseInt(cm.getQty());
            AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
        }
        // The same calcQty goes to SearchActivity as text and to VariantAddedCallback as an int. This
        // keeps both in step.
        AppLogger.logMessage("LIS", "LIS:: calcQty - " + calcQty);

        ((SearchActivity) addClickListener.adapter.activity).setItemQuantity(MenuItemViewHolder.selectedItem, MenuItemViewHolder.selectedItem.getId(), String.valueOf(calcQty), MenuItemViewHolder.selectedItem.getParentId(), "0", new VariantAddedCallback(this, calcQty));
    }

    @Override
    public void onCancel() {

    }
}
