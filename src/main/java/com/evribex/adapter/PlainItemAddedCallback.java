/*
 * Runs after the activity confirms a direct add of one item. It registers the item, maps its id to
 * an option with its parent id and quantity "1", and refreshes the row through the adapter. If the
 * item's template id resolves to section items, a non-cancelable VariantDialog offers them and
 * ItemAddedCallback adds the cart line later. Otherwise the parent CartLine is added here with
 * null children.
 */
package com.evribex.adapter;

import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.evribex.activity.BaseActivity;
import com.evribex.activity.HomeActivity;
import com.evribex.activity.SearchActivity;
import com.evribex.common.ConfirmCallback;
import com.evribex.helper.feed.FeedHelper;
import com.evribex.home.VariantDialog;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.cart.CartLine;

import java.util.List;

class PlainItemAddedCallback implements ConfirmCallback {
    /**
     * Item from AddClickListener. Its cart quantity, set to 1 there, is what each CartLine
     * records.
     */
    final MenuItem2 item;
    final AddClickListener addClickListener;

    PlainItemAddedCallback(AddClickListener addClickListener, final MenuItem2 item) {
        this.addClickListener = addClickListener;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        final Option option = new Option(this.item.getParentId(), "1");
        ((SearchActivity) this.addClickListener.adapter.activity).addSelectedItem(this.item);
        ((SearchActivity) this.addClickListener.adapter.activity).putMapItem(this.item.getId(), option);
        this.addClickListener.adapter.updateQuantityState(this.item, this.addClickListener.holder);
        // All three conditions must hold before extras are looked up. A null or empty template
        // list, or a blank template id, goes straight to the plain line.
        if (((SearchActivity) this.addClickListener.adapter.activity).getTemplateList() != null && ((SearchActivity) this.addClickListener.adapter.activity).getTemplateList().size() > 0 && !TextUtils.isEmpty(this.item.getTemplateId())) {
            final List<MenuItem2> sectionItems = FeedHelper.getSectionItems(this.item.getTemplateId(), ((SearchActivity) this.addClickListener.adapter.activity).getTemplateList());
            if (sectionItems != null && !sectionItems.isEmpty()) {
                final DialogFragment showFragment = VariantDialog.newInstance(this.item, 0, sectionItems, true, (SearchActivity) this.addClickListener.adapter.activity, new ItemAddedCallback(this));
                // Back presses and outside taps do not close the dialog. On this path the parent
                // line is added only by ItemAddedCallback.
                showFragment.setCancelable(false);
                showFragment.show(((BaseActivity) this.addClickListener.adapter.activity).getSupportFragmentManager(), "tag3");
                return;
            }
            // Template id present but no section items: the same plain line as the else branch.
            HomeActivity.cartState.getItems().add(new CartLine(this.item.getId(), String.valueOf(this.item.getCartQuantity()), "0", null));
        } else {
            HomeActivity.cartState.getItems().add(new CartLine(this.item.getId(), String.valueOf(this.item.getCartQuantity()), "0", null));
        }
    }

    @Override
    public void onDismiss() {
    }
}
