/*
 * Confirms a variant chosen for a special item in search results and writes it into
 * HomeActivity.cartState. It registers MenuItemViewHolder.selectedItem with the SearchActivity, as
 * CartQuantityToppingsCallback does. It then appends one three-level CartLine: the parent item,
 * the chosen variant at qty, and one line per cart item beneath the variant.
 */
package com.evribex.adapter;

import com.evribex.activity.HomeActivity;
import com.evribex.activity.SearchActivity;
import com.evribex.banner.MenuItemViewHolder;
import com.evribex.common.ConfirmCallback;
import com.evribex.helper.log.AppLogger;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.cart.CartLine;

import java.util.ArrayList;
import java.util.List;

class VariantAddedCallback implements ConfirmCallback {

    final SpecialItemCallback parent;
    /**
     * The variant line's quantity, written in its string form.
     */
    final int qty;

    VariantAddedCallback(SpecialItemCallback parent, int qty) {
        this.parent = parent;
        this.qty = qty;
    }

    @Override
    public void onConfirm() {
        AppLogger.logMessage("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedItem.getItemName() + "    id = " + MenuItemViewHolder.selectedItem.getId());
        AppLogger.logMessage("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedItem.getTemplateId());
        Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), "1");
        ((SearchActivity) parent.addClickListener.adapter.activity).addSelectedItem(MenuItemViewHolder.selectedItem);
        ((SearchActivity) parent.addClickListener.adapter.activity).putMapItem(MenuItemViewHolder.selectedItem.getId(), option);
        parent.addClickListener.adapter.updateQuantityState(MenuItemViewHolder.selectedItem, parent.addClickListener.holder);

        ((SearchActivity) parent.addClickListener.adapter.activity).getCartCount();
        // Example: with qty 2 and three cart items, cartState gets one line for parent.item with
        // count "1". That line holds the variant line with count "2", which holds three lines with
        // count "1". If the count is positive but getCartItems() is null or empty, nothing is
        // added.
        if (((SearchActivity) parent.addClickListener.adapter.activity).getCartCount() > 0) {
            List<MenuItem2> toppingList = ((SearchActivity) parent.addClickListener.adapter.activity).getCartItems();
            if (toppingList != null && toppingList.size() > 0) {
                List<CartLine> subList = new ArrayList<>();
                for (int j = 0; j < ((SearchActivity) parent.addClickListener.adapter.activity).getCartCount(); j++) {
                    subList.add(new CartLine(toppingList.get(j).getId(), "1", "0", null));
                }

                ((SearchActivity) parent.addClickListener.adapter.activity).initActionBar();

                List<CartLine> parentList = new ArrayList<>();
                parentList.add(new CartLine(MenuItemViewHolder.selectedItem.getId(), String.valueOf(qty), "0", subList));

                HomeActivity.cartState.getItems().add(new CartLine(parent.item.getId(), "1", "0", parentList));
            }
        } else {
            // With an empty cart the variant line is still added, with an empty child list.
            List<CartLine> parentList = new ArrayList<>();
            parentList.add(new CartLine(MenuItemViewHolder.selectedItem.getId(), String.valueOf(qty), "0", new ArrayList<CartLine>()));

            HomeActivity.cartState.getItems().add(new CartLine(parent.item.getId(), "1", "0", parentList));
        }
    }

    /**
     * Dismissing adds nothing to cartState.
     */
    @Override
    public void onDismiss() {

    }
}
