/*
 * Click handler for one add-on row, which finds its add-on through a shared sub-item list and an
 * index. It reads the holder's fragment and activity. Clicks are dropped while the fragment
 * reports busy. In view-only mode, from the fragment's flag when true or else a CartActivity
 * host's, it only hides the remove label. Otherwise it hides the label and shows a Yes/No dialog
 * titled with the add-on's name in upper case. Yes runs ConfirmRemoveCallback, and No only closes
 * the dialog.
 */
package com.evribex.cart;

import android.view.View;
import android.widget.TextView;

import com.evribex.activity.CartActivity;
import com.evribex.model.checkout.order.OrderItem;

import java.util.List;

class ToppingRemoveListener implements View.OnClickListener {
    final CartViewHolder holder;
    final TextView removeText;
    /**
     * A raw list whose elements are cast to OrderItem. The index must still be valid when the row
     * is clicked.
     */
    final List toppings;
    final int index;

    ToppingRemoveListener(CartViewHolder cartViewHolder,
                          TextView removeText, List toppingItems, int index) {

        this.holder = cartViewHolder;
        this.removeText = removeText;
        this.toppings = toppingItems;
        this.index = index;
    }

    @Override
    public void onClick(View view) {

        if(holder.cartListener != null && holder.cartListener.isBusy()){
            return;
        }

        if (holder.cartListener != null && holder.cartListener.isViewOnly()) {
            removeText.setVisibility(View.GONE);
        } else if (holder.activity instanceof CartActivity) {
            if (holder.activity != null && ((CartActivity) holder.activity).isViewOnly()) {
                removeText.setVisibility(View.GONE);
            } else {
                removeText.setVisibility(View.GONE);
                com.afollestad.materialdialogs.MaterialDialog.Builder confirmDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(holder.activity);
                confirmDialog.title(((OrderItem) toppings.get(index)).getItemName().toUpperCase());
                confirmDialog.content("Are you sure you want to remove this add-on?");
                confirmDialog.positiveText("Yes");
                confirmDialog.negativeText("No");
                confirmDialog.onPositive(new ConfirmRemoveCallback(this));
                confirmDialog.show();
            }
        } else {
            removeText.setVisibility(View.GONE);
            // For hosts that are not a CartActivity, the dialog is built exactly as in the branch
            // above.
            com.afollestad.materialdialogs.MaterialDialog.Builder confirmDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(holder.activity);
            confirmDialog.title(((OrderItem) toppings.get(index)).getItemName().toUpperCase());
            confirmDialog.content("Are you sure you want to remove this add-on?");
            confirmDialog.positiveText("Yes");
            confirmDialog.negativeText("No");
            confirmDialog.onPositive(new ConfirmRemoveCallback(this));
            confirmDialog.show();
        }

    }
}
