/*
 * Handles confirmation of a special item. It registers the item with the search screen and
 * refreshes its row's quantity display. It then either opens a variant dialog listing the item's
 * template section or, when there is nothing to choose, appends a plain cart line straight into
 * HomeActivity.cartState. SpecialItemSelectionCallback handles the dialog's outcome; it receives
 * this object and reads its item and listener.
 */
package com.evribex.adapter;

import android.text.TextUtils;

import com.evribex.activity.SearchActivity;
import com.evribex.common.ConfirmCallback;
import com.evribex.helper.feed.FeedHelper;
import com.evribex.home.VariantDialog;
import com.evribex.activity.BaseActivity;
import com.evribex.activity.HomeActivity;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.cart.CartLine;

import androidx.fragment.app.DialogFragment;

import java.util.List;

class AddSpecialItemCallback implements ConfirmCallback {
    final PlusClickListener plusClickListener;
    final MenuItem2 item;


    AddSpecialItemCallback(PlusClickListener plusClickListener, MenuItem2 item) {
        this.plusClickListener = plusClickListener;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        // The option links the item to its parent and carries its current cart quantity as a
        // string, so quantity 2 becomes "2".
        Option option = new Option(item.getParentId(), String.valueOf(item.getCartQuantity()));
        ((SearchActivity) plusClickListener.adapter.activity).addSelectedItem(item);
        ((SearchActivity) plusClickListener.adapter.activity).putMapItem(item.getId(), option);
        plusClickListener.adapter.updateQuantityState(item, plusClickListener.holder);

        // The dialog is considered only when the screen has a non-empty template list and the item
        // names a template. Otherwise, or when the template section yields no items, the cart gets
        // a line with quantity "1" and no child lines.
        if (((SearchActivity) plusClickListener.adapter.activity).getTemplateList() != null && ((SearchActivity) plusClickListener.adapter.activity).getTemplateList().size() > 0 && !TextUtils.isEmpty(item.getTemplateId())) {
            List<MenuItem2> menuItems = FeedHelper.getSectionItems(item.getTemplateId(), ((SearchActivity) plusClickListener.adapter.activity).getTemplateList());
            if (menuItems != null && !menuItems.isEmpty()) {
                DialogFragment dialog = VariantDialog.newInstance(item, 0, menuItems, true, (SearchActivity) plusClickListener.adapter.activity, new SpecialItemSelectionCallback(this));
                // Made non-cancelable, so back presses or outside taps cannot dismiss the dialog
                // without going through its listener.
                dialog.setCancelable(false);
                dialog.show(((BaseActivity) plusClickListener.adapter.activity).getSupportFragmentManager(), "tag");
            } else {
                CartLine cartLine = new CartLine(item.getId(), "1", "0", null);
                HomeActivity.cartState.getItems().add(cartLine);
            }
        } else {
            CartLine cartLine = new CartLine(item.getId(), "1", "0", null);
            HomeActivity.cartState.getItems().add(cartLine);
        }

    }

    @Override
    public void onDismiss() {
    }
}
