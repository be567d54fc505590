package com.evribex.banner;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.evribex.activity.BaseActivity;
import com.evribex.activity.HomeActivity;
import com.evribex.db.CartRepository;
import com.evribex.common.ConfirmCallback;
import com.evribex.helper.feed.FeedHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.home.VariantDialog;
import com.evribex.home.WizardDialog;
import com.evribex.home.WizardFragment;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.OrderSummary;
import com.evribex.model.cart.CartItemModel;
import com.evribex.model.cart.CartLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder whose nested listeners reach back through their viewHolder field for cartManager,
 * activity and menuCallbacks, and share selectedItem between the add tap and the dialog callbacks.
 */
class MenuItemViewHolder {

    /**
     * Routes an add tap by item kind in a fixed order: a variants flag of "1" first, then view
     * type "2", then "3", and otherwise a plain add.
     */
    class AddClickListener implements View.OnClickListener {

        private final MenuItemViewHolder viewHolder;
        /**
         * Untyped list; each element is cast to MenuItem2 on every tap, so position is resolved
         * against the list as it stands at that moment.
         */
        private final List items;
        private final int position;

        AddClickListener(MenuItemViewHolder viewHolder, List items, int position) {
            this.viewHolder = viewHolder;
            this.items = items;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            AppLogger.logMessage("CASE", "ADD CLICK");
            MenuItem2 item = (MenuItem2) items.get(position);
            AppLogger.logMessage("VM", "VM:: viewType - " + item.getViewType());
            AppLogger.logMessage("VM", "VM:: variantsAvailable - " + item.getVariantsAvailable());

            // Checked before view type, so an item flagged for variants always opens the variant
            // dialog even when its view type is "2" or "3".
            if (!TextUtils.isEmpty(item.getVariantsAvailable()) && item.getVariantsAvailable().equals("1")) {
                AppLogger.logMessage("CASE", "CASE 1");
                // Quantity starts at 1 before the dialog opens, matching the plain-add path.
                item.setCartQuantity(1);
                List<MenuItem2> items1 = new ArrayList<>();
                items1.add(item);
                VariantDialog.newInstance(item, position, items1, false, viewHolder.cartManager, new SpecialItemSelectCallback(this, item)).show(((BaseActivity)viewHolder.activity).getSupportFragmentManager(), "tag");
            }
            else if (!TextUtils.isEmpty(item.getViewType()) && item.getViewType().equals("2")) {
                AppLogger.logMessage("CASE", "CASE 2");
                if (item.getTemplates() != null && !item.getTemplates().isEmpty()) {
                    List<OrderSummary> cartItems = new ArrayList<>();
                    List<MenuItem2> tempItems = new ArrayList<>();
                    for (int i = 0; i < item.getTemplates().size(); i++) {
                        // A template counts only when section items are loaded and the template
                        // has a non-empty id.
                        if (viewHolder.cartManager.getSectionItems() != null && viewHolder.cartManager.getSectionItems().size() > 0 && !TextUtils.isEmpty(item.getTemplates().get(i).getTemplateId())) {
                            OrderSummary orderSummary = new OrderSummary();
                            // Template limits are carried in OrderSummary fields: subtitle holds
                            // the max quantity, title the min, note the PP flag.
                            orderSummary.setSubtitle(item.getTemplates().get(i).getMaxQty());
                            orderSummary.setTitle(item.getTemplates().get(i).getMinQty());
                            orderSummary.setNote(item.getTemplates().get(i).getIsPPItem());
                            orderSummary.ignoreValue(item.getTemplates().get(i).getToppingPP());
                            List<MenuItem2> items1 = FeedHelper.getSectionItems(item.getTemplates().get(i).getTemplateId(), viewHolder.cartManager.getSectionItems());
                            orderSummary.setLines(items1);
                            orderSummary.setTotal(items1.get(0).getSectionName());
                            cartItems.add(orderSummary);
                            tempItems.addAll(FeedHelper.getSectionItems(item.getTemplates().get(i).getTemplateId(), viewHolder.cartManager.getSectionItems()));
                        }
                    }
                    AppLogger.logMessage("HM", "TEMPV2 - " + tempItems.size());
                    // The wizard opens only when at least one template resolved to section items;
                    // otherwise the tap does nothing.
                    if (!tempItems.isEmpty()) {
                        // Kept in the holder for the dialog callbacks to read later.
                        selectedItem = item;
                        // The dialog gets templates filtered against the loaded section items, not
                        // the raw template list.
                        WizardDialog.newInstance(FeedHelper.filterActiveItems(item.getTemplates(), viewHolder.cartManager.getSectionItems()), item.getItemName(), viewHolder.cartManager, item.getId(), new ToppingDialogCallback(this, item)).show(((BaseActivity)viewHolder.activity).getSupportFragmentManager(), "wiz_tag");
                    }
                }
            }
            else if (!TextUtils.isEmpty(item.getViewType()) && item.getViewType().equals("3")) {
                AppLogger.logMessage("CASE", "CASE 3");
                if (item.getWizardSteps() != null && !item.getWizardSteps().isEmpty()) {
                    List<MenuItem2> tempItems = new ArrayList<>();
                    // Same resolution as view type "2", keyed by each wizard step's pizza template
                    // id and opening WizardFragment instead.
                    for (int i = 0; i < item.getWizardSteps().size(); i++) {
                        if (viewHolder.cartManager.getSectionItems() != null && viewHolder.cartManager.getSectionItems().size() > 0 && !TextUtils.isEmpty(item.getWizardSteps().get(i).getPizzaTemplateId())) {
                            tempItems.addAll(FeedHelper.getSectionItems(item.getWizardSteps().get(i).getPizzaTemplateId(), viewHolder.cartManager.getSectionItems()));
                        }
                    }
                    AppLogger.logMessage("HM", "TEMPV2 - " + tempItems.size());
                    if (!tempItems.isEmpty()) {
                        selectedItem = item;
                        WizardFragment.newInstance(FeedHelper.convertTemplates(item.getWizardSteps(), viewHolder.cartManager.getSectionItems()), item.getItemName(), viewHolder.cartManager, item.getId(), new ExtraDialogCallback(this, item)).show(((BaseActivity)viewHolder.activity).getSupportFragmentManager(), "wiz_tag");
                    }
                }
            } else {
                AppLogger.logMessage("CASE", "CASE 4");
                // Plain item: set quantity 1 and update the cart; AddItemCallback finishes once
                // the update is confirmed.
                item.setCartQuantity(1);
                viewHolder.cartManager.updateCartQuantity(item, item.getId(), String.valueOf(item.getCartQuantity()), "", "0", "0", new AddItemCallback(this, item));
            }
        }
    }

    /**
     * Runs after the cart update is confirmed. It records the selection, refreshes the row and
     * cart, then either offers the extras dialog or appends one CartLine with no sub-lines.
     */
    class AddItemCallback implements ConfirmCallback {

        private final AddClickListener clickListener;
        private final MenuItem2 item;

        AddItemCallback(AddClickListener clickListener, MenuItem2 item) {
            this.clickListener = clickListener;
            this.item = item;
        }

        @Override
        public void onConfirm() {
            Option option = new Option(item.getParentId(), "1");
            clickListener.viewHolder.cartManager.setSelectedItem(item);
            clickListener.viewHolder.cartManager.setDeliveryLocation(item.getId(), option);
            clickListener.viewHolder.updateVariantQuantity(item, clickListener.position);
            clickListener.viewHolder.menuCallbacks.notifyCartChanged();
            // The extras dialog appears only when section items are loaded and the item's template
            // id matches at least one of them; every other path appends its CartLine immediately.
            if (clickListener.viewHolder.cartManager.getSectionItems() != null && clickListener.viewHolder.cartManager.getSectionItems().size() > 0 && !TextUtils.isEmpty(item.getTemplateId())) {
                List<MenuItem2> items1 = FeedHelper.getSectionItems(item.getTemplateId(), clickListener.viewHolder.cartManager.getSectionItems());
                if (items1 != null && !items1.isEmpty()) {
                    DialogFragment dialog = VariantDialog.newInstance(item, clickListener.position, items1, true, clickListener.viewHolder.cartManager, new VariantCallback(this));
                    // Not cancelable, so the dialog ends through onAdded or onSkipped, and each of
                    // those appends the item's CartLine.
                    dialog.setCancelable(false);
                    dialog.show(((BaseActivity)clickListener.viewHolder.activity).getSupportFragmentManager(), "tag3");
                } else {
                    HomeActivity.cartState.getCartLines().add(new CartLine(item.getId(), String.valueOf(item.getCartQuantity()), "0", null));
                }
            } else {
                HomeActivity.cartState.getCartLines().add(new CartLine(item.getId(), String.valueOf(item.getCartQuantity()), "0", null));
            }
        }

        @Override
        public void onDismiss() {

        }

        /**
         * Both outcomes append exactly one CartLine for callback.item; only onAdded can attach
         * sub-lines.
         */
        class VariantCallback implements VariantDialog.VariantDialogListener {

            private final AddItemCallback callback;

            VariantCallback(AddItemCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onAdded() {
                AppLogger.logMessage("VM", "ITEM:: added item name = " + selectedItem.getItemName() + "    id = " + selectedItem.getId());
                AppLogger.logMessage("VM", "ITEM:: added item templateId = " + selectedItem.getTemplateId());
                AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemName = " + selectedItem.getItemName());
                AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemId = " + selectedItem.getId());
                AppLogger.logMessage("VM", "PAR:: selectSpecialItem parentId = " + selectedItem.getParentId());
                CartItemModel cm = CartRepository.findCartItem(selectedItem.getId());
                int calcQty = 1;
                AppLogger.logMessage("LIS", "LIS:: selectSpecialItem - " + selectedItem.getId());
                AppLogger.logMessage("LIS", "LIS:: cm - " + cm);
                if (cm != null) {
                    // Existing quantity plus one, e.g. a stored "2" gives 3; an item not yet in
                    // the cart gives 1. A non-numeric stored quantity makes parseInt throw.
                    calcQty = Integer.parseInt(cm.getQty()) + 1;
                    AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                }
                AppLogger.logMessage("LIS", "LIS:: calcQty - " + calcQty);
                // One-element array so every ExtraQtyDoneCallback shares the same mutable count.
                final int[] count = new int[] {callback.clickListener.viewHolder.cartManager.getCartCount()};
                if (callback.clickListener.viewHolder.cartManager.getCartCount() > 0) {
                    List<MenuItem2> newItems = callback.clickListener.viewHolder.cartManager.getCartItems();
                    if (newItems != null && newItems.size() > 0) {
                        List<CartLine> subItems = new ArrayList<>();
                        // Bounded by getCartCount() while indexing newItems, so both must agree in
                        // size.
                        for (int i = 0; i < callback.clickListener.viewHolder.cartManager.getCartCount(); i++) {
                            int finalI = i;
                            callback.clickListener.viewHolder.cartManager.updateCartQuantity(newItems.get(i), newItems.get(i).getId(), String.valueOf(callback.item.getCartQuantity()), "", selectedItem.getId(), new ExtraQtyDoneCallback(this, newItems, finalI, subItems, count));
                        }
                        // The same subItems list is handed to each ExtraQtyDoneCallback and to
                        // this CartLine.
                        HomeActivity.cartState.getCartLines().add(new CartLine(callback.item.getId(), String.valueOf(callback.item.getCartQuantity()), "0", subItems));
                    }
                } else {
                    HomeActivity.cartState.getCartLines().add(new CartLine(callback.item.getId(), String.valueOf(callback.item.getCartQuantity()), "0", null));
                }
            }

            @Override
            public void onSkipped() {
                HomeActivity.cartState.getCartLines().add(new CartLine(callback.item.getId(), String.valueOf(callback.item.getCartQuantity()), "0", null));
            }
        }
    }
}
