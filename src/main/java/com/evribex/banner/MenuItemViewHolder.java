package com.evribex.banner;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.evribex.activity.BaseActivity;
import com.evribex.activity.HomeActivity;
import com.evribex.common.ConfirmCallback;
import com.evribex.db.CartRepository;
import com.evribex.home.VariantDialog;
import com.evribex.home.WizardDialog;
import com.evribex.home.WizardDialog2;
import com.evribex.home.WizardFragment;
import com.evribex.helper.feed.FeedHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.model.MenuItem2;
import com.evribex.model.OrderSummary;
import com.evribex.model.Option;
import com.evribex.model.cart.CartItemModel;
import com.evribex.model.cart.CartLine;

import java.util.ArrayList;
import java.util.List;

class MenuItemViewHolder {

    /**
     * Click handler for a menu row. Items with variants open VariantDialog, view type "2" opens
     * WizardDialog, view type "3" opens WizardFragment, and anything else is added to the cart
     * directly.
     */
    class ItemClickListener implements View.OnClickListener {
        MenuItemViewHolder holder;
        List items;
        int position;

        ItemClickListener(MenuItemViewHolder holder, List items, int position) {
            this.holder = holder;
            this.items = items;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // position is fixed when the listener is built, so items must still hold a MenuItem2
            // at that index when the row is clicked.
            final MenuItem2 item = (MenuItem2) items.get(position);

            // The isEmpty check covers a null flag before equals is called; only "1" takes the
            // variant path.
            if (!TextUtils.isEmpty(item.getVariantsAvailable()) && item.getVariantsAvailable().equals("1")) {

                //increase the cart quantity, up to 50
                Option option = holder.cartManager.findProduct(item.getId());
                if (option != null) {
                    // The option value must be a decimal integer string or parseInt throws. At 50
                    // the quantity stays unchanged, yet the dialog below is still shown.
                    int qValue = Integer.parseInt(option.getValue());
                    if (qValue < 50) {
                        qValue++;
                        item.setCartQuantity(qValue);
                    }
                } else {
                    // With no cart option for this item, the count held on the item itself is
                    // raised instead, with the same cap of 50.
                    if (item.getCartQuantity() < 50) {
                        item.setCartQuantity(item.getCartQuantity() + 1);
                    }
                }

                // VariantDialog receives a list holding only the tapped item.
                List<MenuItem2> individualItems = new ArrayList<>();
                individualItems.add(item);

                DialogFragment dialog =
                        VariantDialog.newInstance(item, position, individualItems, false, holder.cartManager, new PlusSpecialItemCallback(this, item));

                // holder.activity must be a BaseActivity, or the cast throws ClassCastException.
                dialog.show(((BaseActivity) holder.activity).getSupportFragmentManager(),"tag");

            } else {
                if (!TextUtils.isEmpty(item.getViewType()) && item.getViewType().equals("2")) {

                    if (item.getTemplates() != null && !item.getTemplates().isEmpty()) {

                        //get added items from list
                        List<OrderSummary> summaries = new ArrayList<>();
                        List<MenuItem2> templateItems = new ArrayList<>();

                        for (int i = 0; i < item.getTemplates().size(); i++) {
                            // With no section items loaded, nothing is collected and no wizard is
                            // shown, so the click does nothing.
                            if (holder.cartManager.getSectionItems() != null && holder.cartManager.getSectionItems().size() > 0) {
                                if (!TextUtils.isEmpty(item.getTemplates().get(i).getTemplateId())) {
                                    OrderSummary summary = new OrderSummary();
                                    summary.setSubtitle(item.getTemplates().get(i).getMaxQty());
                                    summary.setTitle(item.getTemplates().get(i).getMinQty());
                                    summary.setNote(item.getTemplates().get(i).getIsPPItem());

                                    // Inside this block, this local list shadows the listener's
                                    // items field.
                                    List<MenuItem2> items = FeedHelper.getSectionItems(item.getTemplates().get(i).getTemplateId(), holder.cartManager.getSectionItems());
                                    summary.setLines(items);
                                    // Assumes every template with an id resolves to at least one
                                    // section item; an empty result makes get(0) throw
                                    // IndexOutOfBoundsException.
                                    summary.setTotal(items.get(0).getSectionName());
                                    summaries.add(summary);
                                    templateItems.addAll(FeedHelper.getSectionItems(item.getTemplates().get(i).getTemplateId(), holder.cartManager.getSectionItems()));
                                }
                            }
                        }

                        // The wizard opens only when at least one template resolved to section
                        // items.
                        if (!templateItems.isEmpty()) {
                            // Must be set before the wizard shows, because the dialog callbacks
                            // read selectedItem rather than the item passed to them.
                            selectedItem = item;
                            //show wizard
                            DialogFragment dialog =
                                    WizardDialog.newInstance(FeedHelper.filterActiveItems(item.getTemplates(), holder.cartManager.getSectionItems()), item.getItemName(), holder.cartManager, item.getId(), new PlusToppingCallback(this));

                            dialog.show(((BaseActivity) holder.activity).getSupportFragmentManager(),"wiz_tag");
                        }
                    }

                } else if (!TextUtils.isEmpty(item.getViewType()) && item.getViewType().equals("3")) {

                    if (item.getWizardSteps() != null && !item.getWizardSteps().isEmpty()) {

                        List<OrderSummary> summaries = new ArrayList<>();
                        List<MenuItem2> templateItems = new ArrayList<>();

                        for (int i = 0; i < item.getWizardSteps().size(); i++) {
                            if (holder.cartManager.getSectionItems() != null && holder.cartManager.getSectionItems().size() > 0) {
                                if (!TextUtils.isEmpty(item.getWizardSteps().get(i).getPizzaTemplateId())) {
                                    templateItems.addAll(FeedHelper.getSectionItems(item.getWizardSteps().get(i).getPizzaTemplateId(),
                                            holder.cartManager.getSectionItems()));
                                }
                            }
                        }

                        if (!templateItems.isEmpty()) {
                            // Must be set before the wizard shows, because the dialog callbacks
                            // read selectedItem.
                            selectedItem = item;
                            DialogFragment dialog =
                                    WizardFragment.newInstance(FeedHelper.convertTemplates(item.getWizardSteps(), holder.cartManager.getSectionItems()), item.getItemName(), holder.cartManager, item.getId(), new PlusPerToppingCallback(this));

                            dialog.show(((BaseActivity) holder.activity).getSupportFragmentManager(),"wiz_tag");
                        }
                    }

                } else {

                    //increase the cart quantity, up to 50
                    Option option = holder.cartManager.findProduct(item.getId());
                    if (option != null) {
                        // At 50 nothing changes, but updateCartQuantity below is still called with
                        // the unchanged quantity.
                        int qValue = Integer.parseInt(option.getValue());
                        if (qValue < 50) {
                            qValue++;
                            item.setCartQuantity(qValue);
                        }
                    } else {
                        if (item.getCartQuantity() < 50) {
                            item.setCartQuantity(item.getCartQuantity() + 1);
                        }
                    }
                    //add item to cart
                    holder.cartManager.updateCartQuantity(item, item.getId(), String.valueOf(item.getCartQuantity()),
                            "", "0", new ItemAddCallback(this, item));
                }

            }
        }

        /**
         * Runs after the plain add. It records the quantity and refreshes the row, then either
         * opens the variant picker for the item's template or records a bare cart line.
         */
        class ItemAddCallback implements ConfirmCallback {
            ItemClickListener clickListener; final MenuItem2 item;

            ItemAddCallback(ItemClickListener clickListener, MenuItem2 item) {
                this.clickListener = clickListener;
                this.item = item;
            }

            @Override
            public void onConfirm() {

                // Pairs the item's parent id with its current cart quantity, stored under the
                // item's own id.
                Option option = new Option(item.getParentId(), String.valueOf(item.getCartQuantity()));
                clickListener.holder.cartManager.setSelectedItem(item);
                clickListener.holder.cartManager.setDeliveryLocation(item.getId(), option);
                clickListener.holder.updateVariantQuantity(item, clickListener.position);
                clickListener.holder.menuCallbacks.onNotifyAdapter();

                if (clickListener.holder.cartManager.getSectionItems() != null && clickListener.holder.cartManager.getSectionItems().size() > 0
                        && !TextUtils.isEmpty(item.getTemplateId())) {

                    List<MenuItem2> individualItems =
                            FeedHelper.getSectionItems(item.getTemplateId(), clickListener.holder.cartManager.getSectionItems());

                    if (individualItems != null && !individualItems.isEmpty()) {
                        DialogFragment dialog =
                                VariantDialog.newInstance(item, clickListener.position, individualItems, true, clickListener.holder.cartManager, new PlusFallbackCallback(this));

                        // Not cancelable, so back press or an outside touch cannot dismiss the
                        // dialog.
                        dialog.setCancelable(false);
                        dialog.show(((BaseActivity) clickListener.holder.activity).getSupportFragmentManager(),"tag");

                    } else {
                        // When the template has no section items, the item goes straight into
                        // cartState as a line with quantity "1" and no children.
                        HomeActivity.cartState.getItems().add(new CartLine(item.getId(), "1", "0", null));
                    }

                } else {
                    HomeActivity.cartState.getItems().add(new CartLine(item.getId(), "1", "0", null));

                }
            }

            @Override
            public void onDismiss() {

            }
        }


    }

    class AddClickListener {

        //variant dialog
        class SpecialItemSelectCallback implements VariantDialog.VariantDialogListener {
            AddClickListener addClickListener;
            MenuItem2 item;

            SpecialItemSelectCallback(AddClickListener addClickListener, MenuItem2 item) {
                this.addClickListener = addClickListener;
                this.item = item;
            }

            @Override
            public void onAdded() {
                // Reads selectedItem, which the click handler set before the dialog opened, not
                // this callback's item. The item field is used only as the outer cart line in
                // SpecialItemAddCallback.
                AppLogger.logMessage("VM", "ITEM:: added item name = " + selectedItem.getItemName() + "    id = " + selectedItem.getId());
                AppLogger.logMessage("VM", "ITEM:: added item templateId = " + selectedItem.getTemplateId());

                AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemName = " + selectedItem.getItemName());
                AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemId = " + selectedItem.getId());
                AppLogger.logMessage("VM", "PAR:: selectSpecialItem parentId = " + selectedItem.getParentId());

                int calcQty;
                CartItemModel cm = CartRepository.findCartItem(selectedItem.getId());
                AppLogger.logMessage("LIS", "LIS:: selectSpecialItem - " + selectedItem.getId());
                AppLogger.logMessage("LIS", "LIS:: cm - " + cm);
                if (cm != null) {
                    // The existing cart row's stored quantity plus one, so a stored "2" becomes 3,
                    // and no row gives 1. A non-numeric stored quantity makes parseInt throw
                    // NumberFormatException.
                    calcQty = Integer.parseInt(cm.getQty()) + 1;
                    AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                } else {
                    calcQty = 1;
                }
                AppLogger.logMessage("LIS", "LIS:: calcQty - " + calcQty);

                addClickListener.holder.cartManager.updateCartQuantity(selectedItem, selectedItem.getId(), String.valueOf(calcQty), selectedItem.getParentId(), "0", new SpecialItemAddCallback(this, calcQty));
            }

            @Override
            public void onSkipped() {

            }

            class SpecialItemAddCallback implements ConfirmCallback {
                SpecialItemSelectCallback selectCallback;
                int calcQty;

                SpecialItemAddCallback(SpecialItemSelectCallback selectCallback, int calcQty) {
                    this.selectCallback = selectCallback;
                    this.calcQty = calcQty;
                }

                @Override
                public void onConfirm() {
                    AppLogger.logMessage("VM", "ITEM:: added item name = " + selectedItem.getItemName() + "    id = " + selectedItem.getId());
                    AppLogger.logMessage("VM", "ITEM:: added item templateId = " + selectedItem.getTemplateId());

                    // The option quantity here is always "1", whatever calcQty is.
                    Option option = new Option(selectedItem.getParentId(), "1");
                    selectCallback.addClickListener.holder.cartManager.setSelectedItem(selectedItem);
                    selectCallback.addClickListener.holder.cartManager.setDeliveryLocation(selectedItem.getId(), option);
                    selectCallback.addClickListener.holder.updateVariantQuantity(selectedItem, selectCallback.addClickListener.position);
                    selectCallback.addClickListener.holder.menuCallbacks.onNotifyAdapter();
                    selectCallback.addClickListener.holder.cartManager.getCartCount();

                    if (selectCallback.addClickListener.holder.cartManager.getCartCount() > 0) {

                        List<MenuItem2> toppingsList = selectCallback.addClickListener.holder.cartManager.getCartItems();
                        if (toppingsList != null && toppingsList.size() > 0) {

                            List<CartLine> orderItemList = new ArrayList<>();
                            for (int i = 0; i < selectCallback.addClickListener.holder.cartManager.getCartCount(); i++) {
                                orderItemList.add(new CartLine(toppingsList.get(i).getId(), "1", "0", null));
                            }

                            selectCallback.addClickListener.holder.cartManager.refreshCart();
                            List<CartLine> childList = new ArrayList<>();
                            childList.add(new CartLine(selectedItem.getId(), String.valueOf(calcQty), "0", orderItemList));
                            // Builds a three-level line: the dialog's item at quantity "1",
                            // holding selectedItem at calcQty, holding one line per topping at
                            // "1". With calcQty 2 and two toppings that is item(1) > selected(2) >
                            // [t1(1), t2(1)].
                            HomeActivity.cartState.getItems().add(new CartLine(selectCallback.item.getId(), "1", "0", childList));

                        }

                    } else {
                        List<CartLine> childList = new ArrayList<>();
                        // With no toppings, the child line gets an empty list rather than null.
                        childList.add(new CartLine(selectedItem.getId(), String.valueOf(calcQty), "0", new ArrayList<>()));
                        HomeActivity.cartState.getItems().add(new CartLine(selectCallback.item.getId(), "1", "0", childList));
                    }
                }

                @Override
                public void onDismiss() {

                }
            }

        }

        /**
         * Wizard listener. onProceed adds selectedItem with one more than its stored quantity,
         * then adds each cart topping; onCancel drops the item's line from cartState.
         */
        class ToppingDialogCallback implements WizardDialog2.AsyncListener {
            AddClickListener addClickListener;
            MenuItem2 item;

            ToppingDialogCallback(AddClickListener addClickListener, MenuItem2 item) {
                this.addClickListener = addClickListener;
                this.item = item;
            }

            @Override
            public void onProceed() {
                int calcQty;
                CartItemModel cm = CartRepository.findCartItem(selectedItem.getId());
                if (cm != null) {
                    // Same rule as in onAdded: stored quantity plus one, or 1 when the item has no
                    // cart row.
                    calcQty = Integer.parseInt(cm.getQty()) + 1;
                    AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                } else {
                    calcQty = 1;
                }

                addClickListener.holder.cartManager.updateCartQuantity(selectedItem, selectedItem.getId(), String.valueOf(calcQty), selectedItem.getParentId(), "0",
                        new ToppingLoadCallback(this));
            }

            //remove item incase wizard or variant is cancelled by user
            @Override
            public void onCancel() {
                // cartState can be null, so it is checked before getItems() is called.
                if (HomeActivity.cartState != null && !HomeActivity.cartState.getItems().isEmpty()) {
                    if (!HomeActivity.cartState.getItems().isEmpty()) {
                        for (int i = 0; i < HomeActivity.cartState.getItems().size(); i++) {
                            if (HomeActivity.cartState.getItems().get(i).getItemId().equals(item.getId())) {
                                // Removes only the first line with this item id and returns at
                                // once, which also stops iterating over the list just modified.
                                // Any further lines with the same id stay.
                                HomeActivity.cartState.getItems().remove(HomeActivity.cartState.getItems().get(i));
                                return;
                            }
                        }
                    }
                }
            }

            class ToppingLoadCallback implements ConfirmCallback {
                ToppingDialogCallback toppingDialog;

                ToppingLoadCallback(ToppingDialogCallback toppingDialog) {
                    this.toppingDialog = toppingDialog;
                }

                @Override
                public void onConfirm() {
                    Option option = new Option(selectedItem.getParentId(), "1");
                    toppingDialog.addClickListener.holder.cartManager.setSelectedItem(selectedItem);
                    toppingDialog.addClickListener.holder.cartManager.setDeliveryLocation(selectedItem.getId(), option);
                    toppingDialog.addClickListener.holder.updateVariantQuantity(selectedItem, toppingDialog.addClickListener.position);
                    toppingDialog.addClickListener.holder.menuCallbacks.onNotifyAdapter();
                    //pending topping updates; the cart is refreshed after the last one
                    int[] toppingSize = {toppingDialog.addClickListener.holder.cartManager.getCartCount()};
                    AppLogger.logMessage("HM", "QTY:: totalLoopCount - " + 1);

                    if (toppingDialog.addClickListener.holder.cartManager.getCartCount() > 0) {
                        List<MenuItem2> toppingsList = toppingDialog.addClickListener.holder.cartManager.getCartItems();
                        AppLogger.logMessage("HM", "QTY:: toppingList - " + toppingsList.size());
                        if (toppingsList != null && toppingsList.size() > 0) {
                            List<CartLine> addedLines = new ArrayList<>();
                            // The loop is bounded by getCartCount() but indexes toppingsList, so
                            // getCartItems() must return at least that many entries or get(i)
                            // throws.
                            for (int i = 0; i < toppingDialog.addClickListener.holder.cartManager.getCartCount(); i++) {
                                AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getId() - " + toppingsList.get(i).getId());
                                AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingsList.get(i).getCartQuantity());
                                AppLogger.logMessage("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingsList.get(i).getCartPrice());

                                // Toppings whose getCartPrice() is "1" are sent with "0" in this
                                // argument; all others carry the selected item's id.
                                toppingDialog.addClickListener.holder.cartManager.updateCartQuantity(toppingsList.get(i), toppingsList.get(i).getId(), "1", "",
                                        toppingsList.get(i).getCartPrice().equals("1") ? "0" : selectedItem.getId(), new ToppingQtyCallback(this, toppingsList, i, addedLines, toppingSize));
                            }

                        }
                    }
                }

                @Override
                public void onDismiss() {

                }

                class ToppingQtyCallback implements ConfirmCallback {
                    ToppingLoadCallback toppingLoad;
                    List toppings;
                    int index;
                    List addedLines;
                    int[] toppingSize;

                    /**
                     * Each callback keeps its own index, so it acts on the topping it was created
                     * for even though all callbacks share one list and one counter.
                     */
                    ToppingQtyCallback(ToppingLoadCallback toppingLoad, List toppings, int index, List addedLines, int[] toppingSize) {
                        this.toppingLoad = toppingLoad;
                        this.toppings = toppings;
                        this.index = index;
                        this.addedLines = addedLines;
                        this.toppingSize = toppingSize;
                    }

                    @Override
                    public void onConfirm() {
                        Option option = new Option(selectedItem.getParentId(), String.valueOf(selectedItem.getCartQuantity()));
                        toppingLoad.toppingDialog.addClickListener.holder.cartManager.setSelectedItem(selectedItem);
                        // Stored under the topping's id, but with the selected item's parent id
                        // and cart quantity.
                        toppingLoad.toppingDialog.addClickListener.holder.cartManager.setDeliveryLocation(((MenuItem2) toppings.get(index)).getId(), option);
                        toppingLoad.toppingDialog.addClickListener.holder.updateVariantQuantity(selectedItem, toppingLoad.toppingDialog.addClickListener.position);
                        toppingLoad.toppingDialog.addClickListener.holder.menuCallbacks.onNotifyAdapter();

                        if (!((MenuItem2) toppings.get(index)).getCartPrice().equals("1")) {
                            //calculate discount
                            ((MenuItem2) toppings.get(index)).getDiscount();
                        }

                        //addLine
                        addedLines.add(new CartLine(((MenuItem2) toppings.get(index)).getId(), "1", "0", null));
                        // Confirmations may arrive in any order, and only the one that brings the
                        // count to zero refreshes. With three toppings, the refresh happens on the
                        // third confirmation, whichever topping it is for.
                        toppingSize[0]--;
                        if (toppingSize[0] == 0) {
                            toppingLoad.toppingDialog.addClickListener.holder.cartManager.refreshCart();
                        }

                    }

                    @Override
                    public void onDismiss() {

                    }
                }
            }

        }

        /**
         * Mirrors ToppingDialogCallback step for step, with ExtraLoadCallback and ExtraQtyCallback
         * in place of the topping callbacks.
         */
        class ExtraDialogCallback implements WizardDialog2.AsyncListener {
            AddClickListener addClickListener;
            MenuItem2 item;

            ExtraDialogCallback(AddClickListener addClickListener, MenuItem2 item) {
                this.addClickListener = addClickListener;
                this.item = item;
            }

            @Override
            public void onProceed() {
                int calcQty;
                CartItemModel cm = CartRepository.findCartItem(selectedItem.getId());
                if (cm != null) {
                    // Same rule as in onAdded: stored quantity plus one, or 1 when the item has no
                    // cart row.
                    calcQty = Integer.parseInt(cm.getQty()) + 1;
                    AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                } else {
                    calcQty = 1;
                }

                addClickListener.holder.cartManager.updateCartQuantity(selectedItem, selectedItem.getId(), String.valueOf(calcQty), selectedItem.getParentId(), "0",
                        new ExtraLoadCallback(this));
            }

            //remove item incase wizard or variant is cancelled by user
            @Override
            public void onCancel() {
                if (HomeActivity.cartState != null && !HomeActivity.cartState.getItems().isEmpty()) {
                    if (!HomeActivity.cartState.getItems().isEmpty()) {
                        for (int i = 0; i < HomeActivity.cartState.getItems().size(); i++) {
                            if (HomeActivity.cartState.getItems().get(i).getItemId().equals(item.getId())) {
                                // Only the first matching line is removed; returning right away
                                // avoids continuing over the modified list.
                                HomeActivity.cartState.getItems().remove(HomeActivity.cartState.getItems().get(i));
                                return;
                            }
                        }
                    }
                }
            }

            class ExtraLoadCallback implements ConfirmCallback {
                ExtraDialogCallback extraDialog;

                ExtraLoadCallback(ExtraDialogCallback extraDialog) {
                    this.extraDialog = extraDialog;
                }

                @Override
                public void onConfirm() {
                    Option option = new Option(selectedItem.getParentId(), "1");
                    extraDialog.addClickListener.holder.cartManager.setSelectedItem(selectedItem);
                    extraDialog.addClickListener.holder.cartManager.setDeliveryLocation(selectedItem.getId(), option);
                    extraDialog.addClickListener.holder.updateVariantQuantity(selectedItem, extraDialog.addClickListener.position);
                    extraDialog.addClickListener.holder.menuCallbacks.onNotifyAdapter();
                    //pending topping updates; the cart is refreshed after the last one
                    int[] toppingSize = {extraDialog.addClickListener.holder.cartManager.getCartCount()};
                    AppLogger.logMessage("HM", "QTY:: totalLoopCount - " + 1);

                    if (extraDialog.addClickListener.holder.cartManager.getCartCount() > 0) {
                        List<MenuItem2> toppingsList = extraDialog.addClickListener.holder.cartManager.getCartItems();
                        AppLogger.logMessage("HM", "QTY:: toppingList - " + toppingsList.size());
                        if (toppingsList != null && toppingsList.size() > 0) {
                            List<CartLine> addedLines = new ArrayList<>();
                            for (int i = 0; i < extraDialog.addClickListener.holder.cartManager.getCartCount(); i++) {
                                AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getId() - " + toppingsList.get(i).getId());
                                AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingsList.get(i).getCartQuantity());
                                AppLogger.logMessage("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingsList.get(i).getCartPrice());

                                // Same split as in ToppingLoadCallback: getCartPrice() "1" sends
                                // "0", anything else sends the selected item's id.
                                extraDialog.addClickListener.holder.cartManager.updateCartQuantity(toppingsList.get(i), toppingsList.get(i).getId(), "1", "",
                                        toppingsList.get(i).getCartPrice().equals("1") ? "0" : selectedItem.getId(), new ExtraQtyCallback(this, toppingsList, i, addedLines, toppingSize));
                            }

                        }
                    }
                }

                @Override
                public void onDismiss() {

                }

                class ExtraQtyCallback implements ConfirmCallback {
                    ExtraLoadCallback extraLoad;
                    List toppings;
                    int index;
                    List addedLines;
                    int[] toppingSize;

                    ExtraQtyCallback(ExtraLoadCallback extraLoad, List toppings, int index, List addedLines, int[] toppingSize) {
                        this.extraLoad = extraLoad;
                        this.toppings = toppings;
                        this.index = index;
                        this.addedLines = addedLines;
                        this.toppingSize = toppingSize;
                    }

                    @Override
                    public void onConfirm() {
                        Option option = new Option(selectedItem.getParentId(), String.valueOf(selectedItem.getCartQuantity()));
                        extraLoad.extraDialog.addClickListener.holder.cartManager.setSelectedItem(selectedItem);
                        extraLoad.extraDialog.addClickListener.holder.cartManager.setDeliveryLocation(((MenuItem2) toppings.get(index)).getId(), option);
                        extraLoad.extraDialog.addClickListener.holder.updateVariantQuantity(selectedItem, extraLoad.extraDialog.addClickListener.position);
                        extraLoad.extraDialog.addClickListener.holder.menuCallbacks.onNotifyAdapter();

                        if (!((MenuItem2) toppings.get(index)).getCartPrice().equals("1")) {
                            //calculate discount
                            ((MenuItem2) toppings.get(index)).getDiscount();
                        }
                        //addLine
                        addedLines.add(new CartLine(((MenuItem2) toppings.get(index)).getId(), "1", "0", null));
                        toppingSize[0]--;
                        if (toppingSize[0] == 0) {
                            extraLoad.extraDialog.addClickListener.holder.cartManager.refreshCart();
                        }

                    }

                    @Override
                    public void onDismiss() {

                    }
                }
            }
        }

        class VariantGroup {

            class VariantCallback {

                class ExtraQtyDoneCallback implements ConfirmCallback {
                    VariantCallback variantCallback;
                    List toppings;
                    int index;
                    List addedLines;
                    int[] toppingSize;

                    ExtraQtyDoneCallback(VariantCallback variantCallback, List toppings, int index, List addedLines, int[] toppingSize) {
                        this.variantCallback = variantCallback;
                        this.toppings = toppings;
                        this.index = index;
                        this.addedLines = addedLines;
                        this.toppingSize = toppingSize;
                    }

                    @Override
                    public void onConfirm() {
                        Option option = new Option(selectedItem.getParentId(), String.valueOf(selectedItem.getCartQuantity()));
                        variantCallback.variantGroup.addClickListener.holder.cartManager.setSelectedItem(selectedItem);
                        variantCallback.variantGroup.addClickListener.holder.cartManager.setDeliveryLocation(((MenuItem2) toppings.get(index)).getId(), option);
                        variantCallback.variantGroup.addClickListener.holder.updateVariantQuantity(selectedItem, variantCallback.variantGroup.addClickListener.position);
                        variantCallback.variantGroup.addClickListener.holder.menuCallbacks.onNotifyAdapter();
                        // Unlike ToppingQtyCallback, the line quantity follows selectedItem's cart
                        // quantity instead of "1".
                        addedLines.add(new CartLine(((MenuItem2) toppings.get(index)).getId(), String.valueOf(selectedItem.getCartQuantity()), "0", null));
                        toppingSize[0]--;
                        if (toppingSize[0] == 0) {
                            variantCallback.variantGroup.addClickListener.holder.cartManager.refreshCart();
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                }

            }

        }

    }
}
