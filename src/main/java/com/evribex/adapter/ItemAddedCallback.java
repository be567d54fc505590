/*
 * Handles the extras dialog that follows a plain add. If the activity reports a positive cart
 * count, it sends one quantity update per reported cart item, each with a ToppingItemCallback that
 * appends a child line to a shared list. It then adds the parent CartLine holding that list. With
 * no positive count, or on cancel, it adds the parent line with null children.
 */
package com.evribex.adapter;

import com.evribex.activity.HomeActivity;
import com.evribex.activity.SearchActivity;
import com.evribex.db.CartRepository;
import com.evribex.helper.log.AppLogger;
import com.evribex.home.VariantDialog;
import com.evribex.model.MenuItem2;
import com.evribex.model.cart.CartItemModel;
import com.evribex.model.cart.CartLine;
import com.evribex.banner.MenuItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener for the extras dialog opened by PlainItemAddedCallback. The parent line uses
 * PlainItemAddedCallback's item, while child calls refer to selectedItem.
 */
class ItemAddedCallback implements VariantDialog.VariantDialogListener {
    /**
     * Supplies the parent item and its cart quantity, and the route to the adapter, holder and
     * activity.
     */
    final PlainItemAddedCallback plainItemAddedCallback;

    ItemAddedCallback(PlainItemAddedCallback plainItemAddedCallback) {
        this.plainItemAddedCallback = plainItemAddedCallback;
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
        // Example: a stored qty of "1" gives calcQty 2, and a missing row gives 1.
        int calcQty = 1;
        if (cartItem != null) {
            calcQty = 1 + Integer.parseInt(cartItem.getQty());
            AppLogger.logMessage("LIS", "LIS:: cm qty - " + cartItem.getQty());
        }
        AppLogger.logMessage("LIS", "LIS:: calcQty - " + calcQty);
        // One-element counter shared by every ToppingItemCallback created below. It is seeded with
        // the count read now, and each child confirmation decrements it.
        int[] remaining = new int[]{((SearchActivity) this.plainItemAddedCallback.addClickListener.adapter.activity).getCartCount()};
        if (((SearchActivity) this.plainItemAddedCallback.addClickListener.adapter.activity).getCartCount() > 0) {
            List cartItems = ((SearchActivity) this.plainItemAddedCallback.addClickListener.adapter.activity).getCartItems();
            // A positive count with a null or empty list returns without adding any CartLine for
            // the parent item, unlike the other paths.
            if (cartItems == null || cartItems.size() <= 0) {
                return;
            }
            List<CartLine> cartLines = new ArrayList();
            // Each cart item i is sent with the parent item's cart quantity, an empty string, and
            // selectedItem's id. Its ToppingItemCallback keeps i so it can look the child up again
            // on confirmation.
            for (int i = 0; i < ((SearchActivity) this.plainItemAddedCallback.addClickListener.adapter.activity).getCartCount(); i++) {
                ((SearchActivity) this.plainItemAddedCallback.addClickListener.adapter.activity).setItemQuantity((MenuItem2) cartItems.get(i), ((MenuItem2) cartItems.get(i)).getId(), String.valueOf(this.plainItemAddedCallback.item.getCartQuantity()), "", MenuItemViewHolder.selectedItem.getId(), new ToppingItemCallback(this, cartItems, i, cartLines, remaining));
            }
            // The parent line is added before any child confirmation arrives. cartLines is filled
            // only later, by the ToppingItemCallback instances.
            HomeActivity.cartState.getItems().add(new CartLine(this.plainItemAddedCallback.item.getId(), String.valueOf(this.plainItemAddedCallback.item.getCartQuantity()), "0", cartLines));
            return;
        }
        // No cart items reported: the parent line is added with null children.
        HomeActivity.cartState.getItems().add(new CartLine(this.plainItemAddedCallback.item.getId(), String.valueOf(this.plainItemAddedCallback.item.getCartQuantity()), "0", null));
    }

    @Override
    public void onCancel() {
        // Cancel declines only the extras. The parent line is still added with null children, as
        // on PlainItemAddedCallback's no-template path.
        HomeActivity.cartState.getItems().add(new CartLine(this.plainItemAddedCallback.item.getId(), String.valueOf(this.plainItemAddedCallback.item.getCartQuantity()), "0", null));
    }
}
