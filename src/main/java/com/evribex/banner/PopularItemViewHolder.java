/*
 * Binds one menu item to a card and turns taps on its Add label and its plus and minus buttons
 * into cart updates. bind fills the card's texts, icons and prices from the item and a business
 * preference, then calls bindQuantity to show either the Add label or the quantity stepper, and
 * installs the click listeners. Add and plus each choose one of three paths: variant items open a
 * VariantDialog, items with templates open a WizardDialog, and other items are updated directly
 * and may then be offered section items. Each path calls cartManager.updateCartQuantity. Its
 * confirm callback stores an Option through putMapItem, rebinds the stepper, asks the adapter to
 * refresh and appends CartLine entries to the static HomeActivity.cartState. Dialog results are
 * read from the static MenuItemViewHolder.selectedItem, and minus taps go through static nested
 * listener classes that reach the holder by back-references.
 */
package com.evribex.banner;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evribex.R;
import com.evribex.activity.BaseActivity;
import com.evribex.activity.HomeActivity;
import com.evribex.cart.MenuRowViewHolder;
import com.evribex.common.ConfirmCallback;
import com.evribex.db.CartRepository;
import com.evribex.helper.AppUtils;
import com.evribex.helper.DialogHelper;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.ViewUtils;
import com.evribex.helper.feed.FeedHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.home.HomeFragment;
import com.evribex.home.VariantDialog;
import com.evribex.home.WizardDialog;
import com.evribex.home.WizardCallbacks;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.OrderSummary;
import com.evribex.model.cart.CartItemModel;
import com.evribex.model.cart.CartLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds one card of the home feed's popular strip: name, description, food type icon, customise
 * label, prices and quantity stepper. Clicks push changes through cartManager and record cart lines in
 * HomeActivity.cartState. Shared selection state lives in the static
 * MenuItemViewHolder.selectedItem.
 */
public class PopularItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Wraps the card's content. bind hides it when the item has no name, but the later steps of
     * bind still run and still set their views and listeners.
     */
    private LinearLayout itemLayout;

    /**
     * priceText carries the first price line, which is the struck-through MRP when there is a
     * discount, and spPriceText is shown only for that discount. addText and qtyLayout are
     * switched opposite to each other in bindQuantity, and aiText follows the business flag.
     */
    private TextView headerText, nameText, priceText, spPriceText, descText, addText, customText, qtyText, aiText;

    /**
     * Used for strings, colours and image loading. Cast to BaseActivity, it supplies the fragment
     * manager for every dialog shown here, so any other Activity makes that cast throw
     * ClassCastException at the first tap that opens a dialog.
     */
    Activity activity;

    /**
     * Every cart operation goes through this fragment: updateCartQuantity, findProduct, the Option
     * map, the loaded section items and the cart item list. The holder keeps no cart state of its
     * own beyond what its views show.
     */
    HomeFragment cartManager;

    /**
     * Shows the veg or non-veg icon. For other values bind sets it INVISIBLE rather than GONE, so
     * it still takes up its space in the row.
     */
    private ImageView foodTypeImage;

    /**
     * The stepper group, made visible only when bindQuantity finds a nonzero quantity.
     */
    private LinearLayout qtyLayout;

    /**
     * Read on every bind for the business info's AI flag, so a changed flag shows on the next bind
     * without a new holder.
     */
    private PreferenceHelper prefs;

    /**
     * The stepper's click targets. The listeners are set on these layouts, not on the text views
     * inside them.
     */
    private RelativeLayout minusLayout, plusLayout;

    /**
     * Invoked after every confirmed update, including each topping confirmation, so the adapter
     * can redraw rows besides this one.
     */
    MenuRowViewHolder.AdapterNotifier callback;

    /**
     * Looks up views and stores collaborators only. No listener is set here, because every
     * listener captures the item passed to bind.
     */
    public PopularItemViewHolder(View view, Activity activity, List<MenuItem2> items, HomeFragment cartManager, MenuRowViewHolder.AdapterNotifier callback) {
        super(view);

        this.activity = activity;
        this.cartManager = cartManager;
        this.callback = callback;

        // One PreferenceHelper per holder, built from the activity and read again on each bind.
        prefs = new PreferenceHelper(activity);

        aiText = view.findViewById(R.id.ai_txt);
        itemLayout = view.findViewById(R.id.item_ll);
        headerText = view.findViewById(R.id.item_header_txt);
        foodTypeImage = view.findViewById(R.id.food_type_img);
        nameText = view.findViewById(R.id.item_name_txt);
        addText = view.findViewById(R.id.menu_add_txt);
        priceText = view.findViewById(R.id.item_price_txt);
        spPriceText = view.findViewById(R.id.item_price_sp_txt);
        descText = view.findViewById(R.id.item_desc_txt);
        customText = view.findViewById(R.id.cust_txt);
        qtyLayout = view.findViewById(R.id.menu_qty_ll);
        TextView minus = view.findViewById(R.id.quantity_minus_txt);
        qtyText = view.findViewById(R.id.quantity_value_edt);
        TextView plus = view.findViewById(R.id.quantity_plus_txt);
        minusLayout = view.findViewById(R.id.quantity_minus);
        plusLayout = view.findViewById(R.id.quantity_plus);
    }

    /**
     * The item's in-memory cart quantity wins when it is nonzero. At 0, the stored CartRepository
     * row for the item id decides. Example: quantity 0 and a stored row with qty "2" shows the
     * stepper with "2", while no row, or a row with "0" or "", shows Add. A null item changes
     * nothing, so the views keep what the previous bind left.
     */
    private void bindQuantity(MenuItem2 item) {
        if (item != null) {
            if (item.getCartQuantity() == 0) {
                CartItemModel itemInCart = CartRepository.findCartItem(item.getId());

                if (itemInCart != null) {
                    // The stored qty is compared and shown as a string, so it must be non-null for
                    // equals and isEmpty.
                    if (itemInCart.getQty().equals("0") || itemInCart.getQty().isEmpty()) {
                        addText.setVisibility(View.VISIBLE);
                        qtyLayout.setVisibility(View.GONE);
                    } else {
                        addText.setVisibility(View.GONE);
                        qtyLayout.setVisibility(View.VISIBLE);
                        qtyText.setText(itemInCart.getQty());
                    }
                } else {
                    addText.setVisibility(View.VISIBLE);
                    qtyLayout.setVisibility(View.GONE);
                }
            } else {
                addText.setVisibility(View.GONE);
                qtyLayout.setVisibility(View.VISIBLE);
                // The in-memory int is shown in decimal: a quantity of 3 gives "3".
                qtyText.setText(String.valueOf(item.getCartQuantity()));
            }
        }
    }

    /**
     * Resets every part of a recycled card from the item, then replaces the Add and plus listeners
     * and sets a new minus listener. The order is name, description, food type, customise label,
     * section header, AI flag, prices, then bindQuantity and listeners. A null item leaves the
     * whole card, old listeners included, as the previous bind set it.
     */
    public void bind(MenuItem2 item) {
        if (item != null) {

            // An empty or null name hides itemLayout, and the remaining steps still run.
            if (!TextUtils.isEmpty(item.getItemName())) {
                itemLayout.setVisibility(View.VISIBLE);
                nameText.setText(item.getItemName());
            } else {
                itemLayout.setVisibility(View.GONE);
            }

            // The description line is hidden rather than left blank when the text is empty or
            // null.
            if (!TextUtils.isEmpty(item.getDescription())) {
                descText.setText(item.getDescription());
                descText.setVisibility(View.VISIBLE);
            } else {
                descText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getVegNonvegBoth())) {
                foodTypeImage.setVisibility(View.VISIBLE);
                // The comparison ignores case, so "VEG" and "Non-Veg" still pick their icons. Any
                // other non-empty value, such as "both", makes the icon invisible.
                if (item.getVegNonvegBoth().equalsIgnoreCase("veg")) {
                    AppUtils.loadImage(activity, foodTypeImage, R.drawable.veg_ic);
                } else if (item.getVegNonvegBoth().equalsIgnoreCase("non-veg")) {
                    AppUtils.loadImage(activity, foodTypeImage, R.drawable.non_veg_ic);
                } else {
                    foodTypeImage.setVisibility(View.INVISIBLE);
                }
            } else {
                foodTypeImage.setVisibility(View.INVISIBLE);
            }

            // The first matching condition decides. The label starts hidden, and each branch shows
            // it only when its own list is non-empty.
            customText.setVisibility(View.GONE);
            // Variant items show the label before view type is checked, so an item with variants
            // "1" and view type "2" shows it even with no templates.
            if (!TextUtils.isEmpty(item.getVariantsAvailable()) && item.getVariantsAvailable().equals("1")) {
                customText.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(item.getViewType()) && item.getViewType().equals("2")) {
                // Once view type "2" matches, no later branch is tried. An empty or null templates
                // list leaves the label hidden even if the item has section items or a template
                // list.
                if (item.getTemplates() != null && !item.getTemplates().isEmpty()) {
                    customText.setVisibility(View.VISIBLE);
                }
            } else if (!TextUtils.isEmpty(item.getViewType()) && item.getViewType().equals("3")) {
                // View type "3" works the same way with the wizard steps list: when it is empty,
                // the label stays hidden and the chain ends here.
                if (item.getWizardSteps() != null && !item.getWizardSteps().isEmpty()) {
                    customText.setVisibility(View.VISIBLE);
                }
            } else if (cartManager.getSectionItems() != null && cartManager.getSectionItems().size() > 0 && !TextUtils.isEmpty(item.getTemplateId())) {
                // Reached only when view type is neither "2" nor "3", section items are already
                // loaded in cartManager and the item has a template id. The label shows when
                // FeedHelper finds section items for that id.
                List<MenuItem2> sectionItems = FeedHelper.getSectionItems(item.getTemplateId(), cartManager.getSectionItems());
                if (sectionItems != null && !sectionItems.isEmpty()) {
                    customText.setVisibility(View.VISIBLE);
                }
            } else if (item.getTemplate() != null && item.getTemplate().size() > 0) {
                // getTemplate is a list separate from getTemplates, and any non-empty one shows
                // the label.
                customText.setVisibility(View.VISIBLE);
            } else {
                customText.setVisibility(View.GONE);
            }

            // The section name doubles as a header above the card, hidden when empty.
            if (!TextUtils.isEmpty(item.getSectionName())) {
                headerText.setVisibility(View.VISIBLE);
                headerText.setText(item.getSectionName());
            } else {
                headerText.setVisibility(View.GONE);
            }

            // getBusinessInfo must return non-null here. Only the exact string "1" shows aiText.
            String flag = prefs.getBusinessInfo().getAiFlag();

            if (!TextUtils.isEmpty(flag) && flag.equals("1")) {
                aiText.setVisibility(View.VISIBLE);
            } else {
                aiText.setVisibility(View.GONE);
            }

            // Prices stay strings: they are compared as text first and parsed only when they
            // differ.
            String spItem = item.getSp();
            String mrpItem = item.getMrp();

            // An empty MRP or selling price becomes "0". An item with no MRP and sp "0" then hides
            // its price entirely, and an MRP with no selling price shows the MRP alone.
            if (TextUtils.isEmpty(mrpItem)) {
                mrpItem = "0";
            }
            if (TextUtils.isEmpty(spItem)) {
                spItem = "0";
            }

            // Debug logging of the two price strings after defaulting.
            AppLogger.logMessage("Popular", "spItem = " + spItem);
            AppLogger.logMessage("Popular", "mrpItem = " + mrpItem);

            // Variant items show the value from FeedHelper.getVariantPrice(item.getVariants()) in
            // place of their own prices. Both strings become the same value, so the equal-price
            // branch below always handles them.
            if (!TextUtils.isEmpty(item.getVariantsAvailable()) && item.getVariantsAvailable().equals("1")) {
                mrpItem = spItem = FeedHelper.getVariantPrice(item.getVariants());
            }

            // A recycled card starts without the sale price line and the strike-through.
            spPriceText.setVisibility(View.GONE);
            priceText.setPaintFlags(priceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            // The check compares text, not numbers. For mrp "100.0" and sp "100", it falls through
            // to the parsing branch, where both become 100.0. Since sp is not less than mrp, the
            // card shows rupee_symbol + "100.0" and no second line.
            if (mrpItem.equals(spItem)) {
                if (spItem.equals("0")) {
                    // Both strings are "0", for example when both were empty before defaulting, so
                    // no price line is shown.
                    priceText.setVisibility(View.GONE);
                } else {
                    // View type "3" gets the "Starting from" prefix: sp "150" shows "Starting from
                    // " + rupee_symbol + "150".
                    if (!TextUtils.isEmpty(item.getViewType()) && item.getViewType().equals("3")) {
                        priceText.setText("Starting from " + activity.getString(R.string.rupee_symbol) + spItem);
                    } else {
                        priceText.setText(activity.getString(R.string.rupee_symbol) + spItem);
                    }
                    priceText.setVisibility(View.VISIBLE);
                }

            } else {

                // Both prices must parse as doubles here, so a non-numeric sp that differs from the
                // MRP throws. An empty one was already defaulted to "0" above.
                double mrp = Double.parseDouble(mrpItem);
                double sp = Double.parseDouble(spItem);

                // Before the discount check, priceText shows the MRP string exactly as given, not
                // the parsed number.
                if (!TextUtils.isEmpty(item.getViewType()) && item.getViewType().equals("3")) {
                    priceText.setText("Starting from " + activity.getString(R.string.rupee_symbol) + mrpItem);
                } else {
                    priceText.setText(activity.getString(R.string.rupee_symbol) + mrpItem);
                }
                priceText.setVisibility(View.VISIBLE);

                // A real discount shows both prices. For mrp "120" and sp "99", priceText shows
                // rupee_symbol + "120" struck through, and spPriceText shows rupee_symbol + "99"
                // in green. For view type "3", the branch below rewrites priceText without
                // "Starting from", so that prefix moves to the selling price line.
                if (sp < mrp) {
                    // A selling price of "0" below the MRP shows the MRP alone without
                    // strike-through. For mrp "80" and an empty sp defaulted to "0", the card
                    // shows rupee_symbol + "80".
                    if (spItem.equals("0")) {
                        spPriceText.setVisibility(View.GONE);
                    } else {
                        // Rewritten without the prefix, because on a discounted view type "3" card
                        // the prefix belongs on the selling price line.
                        priceText.setText(activity.getString(R.string.rupee_symbol) + mrpItem);
                        ViewUtils.strikeThrough(priceText);
                        if (!TextUtils.isEmpty(item.getViewType()) && item.getViewType().equals("3")) {
                            spPriceText.setText("Starting from " + activity.getString(R.string.rupee_symbol) + spItem);
                        } else {
                            spPriceText.setText(activity.getString(R.string.rupee_symbol) + spItem);
                        }
                        // setTextSize with a bare float uses scaled pixels. Size and colour are
                        // set each time the line is shown.
                        spPriceText.setTextSize(17);
                        spPriceText.setTextColor(activity.getResources().getColor(R.color.green_material));
                        spPriceText.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A selling price at or above the MRP shows the MRP line alone: mrp "99" and
                    // sp "120" show rupee_symbol + "99" with no second line.
                    spPriceText.setVisibility(View.GONE);
                }

            }

            // Runs after the price block, so the stepper shows the quantity known at bind time.
            bindQuantity(item);

            // The three paths are tried in order: variant items, then items with templates, then
            // every other item. Each bind replaces this listener with one holding the current
            // item.
            addText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLogger.logMessage("VM", "VM:: variantsAvailable - " + item.getVariantsAvailable());

                    if (!TextUtils.isEmpty(item.getVariantsAvailable()) && item.getVariantsAvailable().equals("1")) {
                        // Quantity becomes 1 in memory before the dialog opens. onCancel below
                        // does nothing, so a cancelled dialog leaves it at 1.
                        item.setCartQuantity(1);

                        // The dialog gets a one-element list holding the tapped item itself, with
                        // position 0 and flag false.
                        List<MenuItem2> variantsList = new ArrayList<>();
                        variantsList.add(item);

                        VariantDialog.newInstance(item, 0, variantsList, false, cartManager, new VariantDialog.VariantDialogListener() {
                            @Override
                            public void onSuccess() {
                                // From here on the dialog's result is read from the static
                                // MenuItemViewHolder.selectedItem, not from item. It must be
                                // non-null when onSuccess fires. Because it is shared by every row,
                                // the most recent writer wins.
                                AppLogger.logMessage("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedItem.getItemName() + "    id = " + MenuItemViewHolder.selectedItem.getId());

                                AppLogger.logMessage("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedItem.getTemplateId());

                                AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemName = " + MenuItemViewHolder.selectedItem.getItemName());
                                AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemId = " + MenuItemViewHolder.selectedItem.getId());
                                AppLogger.logMessage("VM", "PAR:: selectSpecialItem parentId = " + MenuItemViewHolder.selectedItem.getParentId());

                                // The stored row for the chosen item, not for the tapped item,
                                // sets the new quantity.
                                CartItemModel cm = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());

                                AppLogger.logMessage("LIS", "LIS:: selectSpecialItem - " + MenuItemViewHolder.selectedItem.getId());
                                AppLogger.logMessage("LIS", "LIS:: cm - " + cm);
                                // New quantity is the stored qty plus one, or 1 when there is no
                                // stored row. Stored "2" gives 3. A stored qty that is not an
                                // integer string makes parseInt throw NumberFormatException.
                                int calcQty = 1;
                                if (cm != null) {
                                    calcQty = calcQty + Integer.parseInt(cm.getQty());
                                    AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                                }

                                AppLogger.logMessage("LIS", "LIS:: calcQty - " + calcQty);

                                // An effectively final copy so the nested ConfirmCallback can read
                                // it.
                                final int calcQty2 = calcQty;

                                // Sends the chosen item with its own id and parent id, the new
                                // quantity as text and "0" as the last argument.
                                cartManager.updateCartQuantity(MenuItemViewHolder.selectedItem, MenuItemViewHolder.selectedItem.getId(), String.valueOf(calcQty), MenuItemViewHolder.selectedItem.getParentId(), "0", new ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {

                                        AppLogger.logMessage("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedItem.getItemName() + "    id = " + MenuItemViewHolder.selectedItem.getId());

                                        AppLogger.logMessage("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedItem.getTemplateId());

                                        // The Option carries the literal "1" here, not calcQty2,
                                        // even when the stored quantity was higher.
                                        Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), "1");
                                        cartManager.setSelectedItem(MenuItemViewHolder.selectedItem);
                                        cartManager.putMapItem(MenuItemViewHolder.selectedItem.getId(), option);
                                        // Rebinds this row's stepper from selectedItem rather than
                                        // item. When the two differ, the row shows the selected
                                        // item's quantity.
                                        bindQuantity(MenuItemViewHolder.selectedItem);
                                        callback.onNotifyAdapter();

                                        int cartCount = cartManager.getCartCount();


                                        // Child lines are built only when cartManager reports a
                                        // positive count and also returns a non-empty list. A
                                        // positive count with a null or empty list records nothing
                                        // in cartState.
                                        if (cartManager.getCartCount() > 0) {
                                            List<MenuItem2> cartItems = cartManager.getCartItems();
                                            if (cartItems != null && cartItems.size() > 0) {

                                                List<CartLine> childLines = new ArrayList<>();
                                                // The loop runs to getCartCount, not
                                                // cartItems.size(). The list must hold at least that
                                                // many entries, or get(k) throws
                                                // IndexOutOfBoundsException.
                                                for (int k = 0; k < cartManager.getCartCount(); k++) {
                                                    // Each child line gets qty "1", "0" as third field
                                                    // and no children of its own.
                                                    childLines.add(new CartLine(cartItems.get(k).getId(), "1", "0", null));
                                                }

                                                // refreshCart runs once, after the child ids were
                                                // read and before cartState is extended.
                                                cartManager.refreshCart();

                                                List<CartLine> parentLines = new ArrayList<>();
                                                // The recorded shape is the row item line (qty "1")
                                                // holding the variant line (qty calcQty2), which
                                                // holds the children. With stored qty "2" and two
                                                // cart items, that is row, then variant "3", then
                                                // two "1" children.
                                                parentLines.add(new CartLine(MenuItemViewHolder.selectedItem.getId(), String.valueOf(calcQty2), "0", childLines));

                                                // HomeActivity.cartState must be non-null here. This
                                                // path does not check it, unlike the wizard's cancel
                                                // handler.
                                                HomeActivity.cartState.getItems().add(new CartLine(item.getId(), "1", "0", parentLines));
                                            }
                                        } else {
                                            // With no cart items, the variant line gets an empty
                                            // child list rather than null.
                                            List<CartLine> parentLines = new ArrayList<>();
                                            parentLines.add(new CartLine(MenuItemViewHolder.selectedItem.getId(), String.valueOf(calcQty2), "0", new ArrayList<CartLine>()));
                                            HomeActivity.cartState.getItems().add(new CartLine(item.getId(), "1", "0", parentLines));
                                        }
                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show(((BaseActivity) activity).getSupportFragmentManager(), "tag");
                    } else if (item.getTemplates() != null && !item.getTemplates().isEmpty()) {
                        List<OrderSummary> orders = new ArrayList<>();
                        // Collects every section item found for the templates. Whether it is empty
                        // decides alone if the wizard opens.
                        List<MenuItem2> totalList = new ArrayList<>();
                        for (int k = 0; k < item.getTemplates().size(); k++) {
                            // Templates are collected only when section items are loaded and the
                            // template has an id that maps to section items. If none qualify,
                            // totalList stays empty and the tap does nothing.
                            if (cartManager.getSectionItems() != null && cartManager.getSectionItems().size() > 0 && !TextUtils.isEmpty(item.getTemplates().get(k).getTemplateId())) {

                                // One OrderSummary per template that has an id and matching
                                // section items.
                                OrderSummary orderSummary = new OrderSummary();
                                // Template fields map into the summary as follows: max quantity
                                // into subtitle, min quantity into title and the PP flag into
                                // note. toppingPP is passed to ignoreValue.
                                orderSummary.setSubtitle(item.getTemplates().get(k).getMaxQty());
                                orderSummary.setTitle(item.getTemplates().get(k).getMinQty());
                                orderSummary.setNote(item.getTemplates().get(k).getIsPPItem());
                                orderSummary.ignoreValue(item.getTemplates().get(k).getToppingPP());
                                List<MenuItem2> sectionList = FeedHelper.getSectionItems(item.getTemplates().get(k).getTemplateId(), cartManager.getSectionItems());
                                // getSectionItems must return non-null here, because isEmpty is
                                // called on its result directly. An empty result skips this
                                // template.
                                if (sectionList.isEmpty()) continue;
                                orderSummary.setLines(sectionList);

                                // The first element supplies the summary's section name.
                                orderSummary.setTotal(sectionList.get(0).getSectionName());
                                orders.add(orderSummary);

                                // Looks the section items up a second time rather than reusing
                                // sectionList. Both calls take the same arguments.
                                totalList.addAll(FeedHelper.getSectionItems(item.getTemplates().get(k).getTemplateId(), cartManager.getSectionItems()));

                            }
                        }

                        AppLogger.logMessage("HM", "TEMPV2 - " + totalList.size());

                        // When no template yields section items, the tap ends here with no dialog
                        // and no update.
                        if (!totalList.isEmpty()) {
                            // Set before the dialog so that onSuccess reads this item. Another row
                            // writing the static before onSuccess runs would change which item is
                            // updated.
                            MenuItemViewHolder.selectedItem = item;
                            // The wizard gets the templates filtered by
                            // FeedHelper.filterActiveItems against the loaded section items, plus
                            // the item name and id. It is shown with tag "wiz_tag".
                            DialogFragment wizardDialog = WizardDialog.newInstance(FeedHelper.filterActiveItems(item.getTemplates(), cartManager.getSectionItems()), item.getItemName(), cartManager, item.getId(), new WizardCallbacks.AsyncListener() {
                                @Override
                                public void onSuccess() {

                                    // The same stored-plus-one rule as the variant path: a stored
                                    // qty of "4" sends 5.
                                    CartItemModel cm = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());

                                    int calcQty = 1;
                                    if (cm != null) {
                                        calcQty = calcQty + Integer.parseInt(cm.getQty());
                                        AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                                    }

                                    cartManager.updateCartQuantity(MenuItemViewHolder.selectedItem, MenuItemViewHolder.selectedItem.getId(), String.valueOf(calcQty), MenuItemViewHolder.selectedItem.getParentId(), "0", new ConfirmCallback() {
                                        @Override
                                        public void onConfirm() {

                                            // This Add path stores "1" in the Option, while the
                                            // plus path's wizard stores calcQty2.
                                            Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), "1");
                                            cartManager.setSelectedItem(MenuItemViewHolder.selectedItem);
                                            cartManager.putMapItem(MenuItemViewHolder.selectedItem.getId(), option);
                                            bindQuantity(MenuItemViewHolder.selectedItem);
                                            callback.onNotifyAdapter();

                                            // counts down as topping updates finish; the cart is refreshed after the last one
                                            int cartCount = cartManager.getCartCount();
                                            // A one-element array serves as the counter, because
                                            // the anonymous callbacks cannot assign a captured
                                            // local. It starts at the cart count.
                                            final int[] totalLoopCount = {cartCount};

                                            AppLogger.logMessage("HM", "QTY:: totalLoopCount - " + 1);

                                            if (cartManager.getCartCount() > 0) {
                                                // The toppings are whatever items cartManager holds
                                                // in its cart list at this moment.
                                                List<MenuItem2> toppingList = cartManager.getCartItems();

                                                AppLogger.logMessage("HM", "QTY:: toppingList - " + toppingList.size());

                                                if (toppingList != null && toppingList.size() > 0) {

                                                    List<CartLine> childLines = new ArrayList<>();
                                                    // All topping updates are issued without waiting for
                                                    // each other. The counter, not the loop index,
                                                    // decides when the cart is refreshed.
                                                    for (int j = 0; j < cartManager.getCartCount(); j++) {
                                                        int finalJ1 = j;

                                                        AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                                                        AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getCartQuantity());
                                                        AppLogger.logMessage("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getCartPrice());

                                                        // Each topping goes out with quantity "1" and an
                                                        // empty parent. A cart price of "1" makes the last
                                                        // argument "0"; any other value makes it the
                                                        // selected item's id. getCartPrice must be non-null.
                                                        cartManager.updateCartQuantity(toppingList.get(j), toppingList.get(j).getId(),
                                                                "1", "", (toppingList.get(j).getCartPrice().equals("1") ? "0" : MenuItemViewHolder.selectedItem.getId()), new ConfirmCallback() {
                                                                    @Override
                                                                    public void onConfirm() {

                                                                        // Pairs the selected item's parent id with its
                                                                        // current in-memory quantity, and stores it under
                                                                        // the topping's id rather than the selected item's.
                                                                        Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()));
                                                                        cartManager.setSelectedItem(MenuItemViewHolder.selectedItem);
                                                                        cartManager.putMapItem(toppingList.get(finalJ1).getId(), option);
                                                                        bindQuantity(MenuItemViewHolder.selectedItem);
                                                                        callback.onNotifyAdapter();

                                                                        if (!toppingList.get(finalJ1).getCartPrice().equals("1")) {
                                                                            toppingList.get(finalJ1).getDiscount();
                                                                        }

                                                                        // Each confirmed topping adds a child line with qty
                                                                        // "1".
                                                                        childLines.add(new CartLine(toppingList.get(finalJ1).getId(), "1", "0", null));

                                                                        totalLoopCount[0]--;

                                                                        // With three toppings, the third confirmation takes
                                                                        // the counter from 1 to 0 and refreshes. A topping
                                                                        // that ends in onDismiss never decrements it, and
                                                                        // then no refresh comes from this path.
                                                                        if (totalLoopCount[0] == 0) {
                                                                            cartManager.refreshCart();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onDismiss() {

                                                                    }
                                                                });
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onDismiss() {

                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {

                                    // Cancelling the wizard removes a recorded line for this item.
                                    // With no cartState or no lines, there is nothing to remove.
                                    if (HomeActivity.cartState == null || HomeActivity.cartState.getItems().isEmpty()) {
                                        return;
                                    }

                                    HomeActivity.cartState.getItems();
                                    // Removes only the first line whose item id equals the tapped
                                    // item's id. The break stops the scan straight after the
                                    // removal, so the shortened list is not indexed further.
                                    for (int k = 0; k < HomeActivity.cartState.getItems().size(); k++) {
                                        if (HomeActivity.cartState.getItems().get(k).getItemId().equals(item.getId())) {
                                            HomeActivity.cartState.getItems().remove(HomeActivity.cartState.getItems().get(k));
                                            break;
                                        }
                                    }
                                }
                            });
                            wizardDialog.show(((BaseActivity) activity).getSupportFragmentManager(), "wiz_tag");
                        }
                    } else {

                        // A plain item is set to 1 before the update, whatever quantity it held.
                        item.setCartQuantity(1);

                        // The Add path uses the overload with three trailing strings: an empty
                        // parent, "0" and "0".
                        cartManager.updateCartQuantity(item, item.getId(), String.valueOf(item.getCartQuantity()), "", "0", "0", new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                // The Option records quantity "1" under the tapped item's own id.
                                Option option = new Option(item.getParentId(), "1");
                                cartManager.setSelectedItem(item);
                                cartManager.putMapItem(item.getId(), option);
                                bindQuantity(item);
                                callback.onNotifyAdapter();

                                // After the base item is confirmed, a template id that maps to
                                // loaded section items opens a VariantDialog offering them.
                                if (cartManager.getSectionItems() != null && cartManager.getSectionItems().size() > 0 && !TextUtils.isEmpty(item.getTemplateId())) {
                                    List<MenuItem2> sectionList = FeedHelper.getSectionItems(item.getTemplateId(), cartManager.getSectionItems());
                                    if (sectionList == null || sectionList.isEmpty()) {
                                        // No matching section items, so the base item is recorded
                                        // with its quantity and the method stops.
                                        HomeActivity.cartState.getItems().add(new CartLine(item.getId(), String.valueOf(item.getCartQuantity()), "0", null));
                                        return;
                                    }

                                    // Position 0, the section items as the list, and flag true,
                                    // unlike the variant path's false.
                                    DialogFragment variantDialog = VariantDialog.newInstance(item, 0, sectionList, true, cartManager, new VariantDialog.VariantDialogListener() {
                                        @Override
                                        public void onSuccess() {
                                            AppLogger.logMessage("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedItem.getItemName() + "    id = " + MenuItemViewHolder.selectedItem.getId());

                                            AppLogger.logMessage("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedItem.getTemplateId());

                                            AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemName = " + MenuItemViewHolder.selectedItem.getItemName());
                                            AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemId = " + MenuItemViewHolder.selectedItem.getId());
                                            AppLogger.logMessage("VM", "PAR:: selectSpecialItem parentId = " + MenuItemViewHolder.selectedItem.getParentId());

                                            // Here calcQty is only computed and logged. The cart
                                            // items below are sent with item's quantity instead.
                                            CartItemModel cm = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());

                                            AppLogger.logMessage("LIS", "LIS:: selectSpecialItem - " + MenuItemViewHolder.selectedItem.getId());
                                            AppLogger.logMessage("LIS", "LIS:: cm - " + cm);
                                            int calcQty = 1;
                                            if (cm != null) {
                                                calcQty = calcQty + Integer.parseInt(cm.getQty());
                                                AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                                            }

                                            AppLogger.logMessage("LIS", "LIS:: calcQty - " + calcQty);


                                            // counts down as topping updates finish; the cart is refreshed after the last one
                                            int cartCount = cartManager.getCartCount();
                                            // Counts confirmations down from the cart count, as in
                                            // the wizard path.
                                            final int[] totalLoopCount = {cartCount};

                                            if (cartManager.getCartCount() > 0) {
                                                List<MenuItem2> cartItems = cartManager.getCartItems();
                                                if (cartItems != null && cartItems.size() > 0) {

                                                    List<CartLine> childLines = new ArrayList<>();
                                                    for (int k = 0; k < cartManager.getCartCount(); k++) {
                                                        int finalK = k;

                                                        // Each cart item is sent with the tapped item's
                                                        // quantity and the selected item's id as last
                                                        // argument. With item quantity 1, each goes out as
                                                        // "1".
                                                        cartManager.updateCartQuantity(cartItems.get(k), cartItems.get(k).getId(), String.valueOf(item.getCartQuantity()), "", MenuItemViewHolder.selectedItem.getId(), new ConfirmCallback() {
                                                            @Override
                                                            public void onConfirm() {
                                                                // Stores the selected item's parent id and quantity
                                                                // under the cart item's id.
                                                                Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()));
                                                                cartManager.setSelectedItem(MenuItemViewHolder.selectedItem);
                                                                cartManager.putMapItem(cartItems.get(finalK).getId(), option);
                                                                bindQuantity(MenuItemViewHolder.selectedItem);
                                                                callback.onNotifyAdapter();

                                                                // Child lines take the selected item's in-memory
                                                                // quantity.
                                                                childLines.add(new CartLine(cartItems.get(finalK).getId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()), "0", null));

                                                                totalLoopCount[0]--;

                                                                if (totalLoopCount[0] == 0) {
                                                                    cartManager.refreshCart();
                                                                }

                                                            }

                                                            @Override
                                                            public void onDismiss() {

                                                            }
                                                        });
                                                    }
                                                    // The tapped item's line is appended as soon as the
                                                    // updates are issued, not after they confirm. The
                                                    // confirmations add to its childLines list
                                                    // afterwards.
                                                    HomeActivity.cartState.getItems().add(new CartLine(item.getId(), String.valueOf(item.getCartQuantity()), "0", childLines));
                                                }
                                            } else {
                                                // No cart items, so the base item is recorded
                                                // without children.
                                                HomeActivity.cartState.getItems().add(new CartLine(item.getId(), String.valueOf(item.getCartQuantity()), "0", null));
                                            }
                                        }

                                        // Records the same line as the no-section-items case.
                                        @Override
                                        public void onCancel() {
                                            // Cancelling still records the base item, since
                                            // updateCartQuantity has already confirmed it.
                                            HomeActivity.cartState.getItems().add(new CartLine(item.getId(), String.valueOf(item.getCartQuantity()), "0", null));
                                        }
                                    });
                                    // Not cancellable, so back or an outside tap cannot close it
                                    // silently. Either onSuccess or onCancel runs, and both record a
                                    // cart line.
                                    variantDialog.setCancelable(false);
                                    variantDialog.show(((BaseActivity) activity).getSupportFragmentManager(), "tag3");
                                } else {
                                    // Reached when no section items are loaded or the item has no
                                    // template id. The base item is recorded with its quantity.
                                    HomeActivity.cartState.getItems().add(new CartLine(item.getId(), String.valueOf(item.getCartQuantity()), "0", null));
                                }
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                    }
                }
            });

            // Plus uses the same three paths as Add, with these differences. A plain item's
            // quantity is raised from the stored Option and capped at 50. The wizard stores
            // calcQty2 and ignores cancel. The plain path uses the shorter update overload and
            // records "1" lines.
            plusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!TextUtils.isEmpty(item.getVariantsAvailable()) && item.getVariantsAvailable().equals("1")) {

                        // The record returned by findProduct takes precedence over the item's own
                        // quantity. The increment is capped at 50: a record of "3" gives 4, while
                        // "50" stays 50. The update below still goes out either way.
                        Option localQuantityRecord = cartManager.findProduct(item.getId());

                        if (localQuantityRecord != null) {
                            int local = Integer.parseInt(localQuantityRecord.getValue());
                            item.setCartQuantity(local < 50 ? local + 1 : local);
                        } else {

                            if (item.getCartQuantity() < 50) {
                                item.setCartQuantity(item.getCartQuantity() + 1);
                            }
                        }

                        // Same one-element list as on the Add path.
                        List<MenuItem2> variantsList = new ArrayList<>();
                        variantsList.add(item);

                        // The quantity set just above is not what onSuccess sends. It recomputes
                        // from the stored row plus one, as the Add path does.
                        VariantDialog.newInstance(item, 0, variantsList, false, cartManager, new VariantDialog.VariantDialogListener() {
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
                                int calcQty = 1;
                                if (cm != null) {
                                    calcQty = calcQty + Integer.parseInt(cm.getQty());
                                    AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                                }

                                AppLogger.logMessage("LIS", "LIS:: calcQty - " + calcQty);

                                // An effectively final copy for the nested callback.
                                final int calcQty2 = calcQty;

                                cartManager.updateCartQuantity(MenuItemViewHolder.selectedItem, MenuItemViewHolder.selectedItem.getId(), String.valueOf(calcQty), MenuItemViewHolder.selectedItem.getParentId(), "0", new ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {

                                        AppLogger.logMessage("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedItem.getItemName() + "    id = " + MenuItemViewHolder.selectedItem.getId());

                                        AppLogger.logMessage("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedItem.getTemplateId());

                                        // As on the Add path, the Option holds "1" rather than
                                        // calcQty2.
                                        Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), "1");
                                        cartManager.setSelectedItem(MenuItemViewHolder.selectedItem);
                                        cartManager.putMapItem(MenuItemViewHolder.selectedItem.getId(), option);
                                        bindQuantity(MenuItemViewHolder.selectedItem);
                                        callback.onNotifyAdapter();

                                        int cartCount = cartManager.getCartCount();

                                        if (cartManager.getCartCount() > 0) {
                                            List<MenuItem2> cartItems = cartManager.getCartItems();
                                            if (cartItems != null && cartItems.size() > 0) {

                                                List<CartLine> childLines = new ArrayList<>();
                                                for (int k = 0; k < cartManager.getCartCount(); k++) {
                                                    childLines.add(new CartLine(cartItems.get(k).getId(), "1", "0", null));
                                                }

                                                // Refreshes once after the child ids were collected,
                                                // before cartState is extended.
                                                cartManager.refreshCart();

                                                List<CartLine> parentLines = new ArrayList<>();
                                                parentLines.add(new CartLine(MenuItemViewHolder.selectedItem.getId(), String.valueOf(calcQty2), "0", childLines));

                                                // cartState must be non-null, as on the Add path.
                                                HomeActivity.cartState.getItems().add(new CartLine(item.getId(), "1", "0", parentLines));
                                            }
                                        } else {
                                            List<CartLine> parentLines = new ArrayList<>();
                                            parentLines.add(new CartLine(MenuItemViewHolder.selectedItem.getId(), String.valueOf(calcQty2), "0", new ArrayList<CartLine>()));
                                            HomeActivity.cartState.getItems().add(new CartLine(item.getId(), "1", "0", parentLines));
                                        }
                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show(((BaseActivity) activity).getSupportFragmentManager(), "tag");
                    } else if (item.getTemplates() != null && !item.getTemplates().isEmpty()) {
                        // Same template loop as on Add, except that toppingPP is not passed to
                        // ignoreValue.
                        List<OrderSummary> orders = new ArrayList<>();
                        List<MenuItem2> totalList = new ArrayList<>();
                        for (int k = 0; k < item.getTemplates().size(); k++) {
                            if (cartManager.getSectionItems() != null && cartManager.getSectionItems().size() > 0 && !TextUtils.isEmpty(item.getTemplates().get(k).getTemplateId())) {

                                OrderSummary orderSummary = new OrderSummary();
                                orderSummary.setSubtitle(item.getTemplates().get(k).getMaxQty());
                                orderSummary.setTitle(item.getTemplates().get(k).getMinQty());
                                orderSummary.setNote(item.getTemplates().get(k).getIsPPItem());
                                List<MenuItem2> sectionList = FeedHelper.getSectionItems(item.getTemplates().get(k).getTemplateId(), cartManager.getSectionItems());
                                if (sectionList.isEmpty()) continue;
                                orderSummary.setLines(sectionList);


                                orderSummary.setTotal(sectionList.get(0).getSectionName());
                                orders.add(orderSummary);

                                totalList.addAll(FeedHelper.getSectionItems(item.getTemplates().get(k).getTemplateId(), cartManager.getSectionItems()));

                            }
                        }

                        if (!totalList.isEmpty()) {
                            // Set before the dialog so its callbacks read this item.
                            MenuItemViewHolder.selectedItem = item;
                            DialogFragment wizardDialog = WizardDialog.newInstance(FeedHelper.filterActiveItems(item.getTemplates(), cartManager.getSectionItems()), item.getItemName(), cartManager, item.getId(), new WizardCallbacks.AsyncListener() {
                                @Override
                                public void onSuccess() {

                                    // A stored qty of "5" sends 6, and no stored row sends 1.
                                    CartItemModel cm = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());

                                    int calcQty = 1;
                                    if (cm != null) {
                                        calcQty = calcQty + Integer.parseInt(cm.getQty());
                                        AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                                    }
                                    final int calcQty2 = calcQty;

                                    cartManager.updateCartQuantity(MenuItemViewHolder.selectedItem, MenuItemViewHolder.selectedItem.getId(), String.valueOf(calcQty), MenuItemViewHolder.selectedItem.getParentId(), "0", new ConfirmCallback() {
                                        @Override
                                        public void onConfirm() {
                                            // The Option holds the quantity now in the cart, which
                                            // the minus reads back.
                                            Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(calcQty2));
                                            cartManager.setSelectedItem(MenuItemViewHolder.selectedItem);
                                            cartManager.putMapItem(MenuItemViewHolder.selectedItem.getId(), option);
                                            bindQuantity(MenuItemViewHolder.selectedItem);
                                            callback.onNotifyAdapter();

                                            // counts down as topping updates finish; the cart is refreshed after the last one
                                            int cartCount = cartManager.getCartCount();
                                            // Counter for the topping confirmations, starting at
                                            // the cart count.
                                            final int[] totalLoopCount = {cartCount};

                                            AppLogger.logMessage("HM", "QTY:: totalLoopCount - " + 1);

                                            if (cartManager.getCartCount() > 0) {
                                                List<MenuItem2> toppingList = cartManager.getCartItems();

                                                AppLogger.logMessage("HM", "QTY:: toppingList - " + toppingList.size());

                                                if (toppingList != null && toppingList.size() > 0) {

                                                    List<CartLine> childLines = new ArrayList<>();
                                                    for (int j = 0; j < cartManager.getCartCount(); j++) {
                                                        int finalJ = j;

                                                        AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                                                        AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getCartQuantity());
                                                        AppLogger.logMessage("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getCartPrice());

                                                        // Same rule for the last argument as on Add: a cart
                                                        // price of "1" sends "0", otherwise the selected
                                                        // item's id.
                                                        cartManager.updateCartQuantity(toppingList.get(j), toppingList.get(j).getId(),
                                                                "1", "", (toppingList.get(j).getCartPrice().equals("1") ? "0" : MenuItemViewHolder.selectedItem.getId()), new ConfirmCallback() {
                                                                    @Override
                                                                    public void onConfirm() {

                                                                        // Stored under the topping's id, with the selected
                                                                        // item's current in-memory quantity.
                                                                        Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()));
                                                                        cartManager.setSelectedItem(MenuItemViewHolder.selectedItem);
                                                                        cartManager.putMapItem(toppingList.get(finalJ).getId(), option);
                                                                        bindQuantity(MenuItemViewHolder.selectedItem);
                                                                        callback.onNotifyAdapter();

                                                                        if (!toppingList.get(finalJ).getCartPrice().equals("1")) {
                                                                            toppingList.get(finalJ).getDiscount();
                                                                        }

                                                                        childLines.add(new CartLine(toppingList.get(finalJ).getId(), "1", "0", null));
                                                                        totalLoopCount[0]--;
                                                                        // Refresh happens when the last topping confirms, so
                                                                        // a dismissed topping leaves it undone.
                                                                        if (totalLoopCount[0] == 0) {
                                                                            cartManager.refreshCart();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onDismiss() {

                                                                    }
                                                                });
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onDismiss() {

                                        }
                                    });
                                }

                                // Cancel does nothing here, unlike the Add wizard, which removes
                                // the recorded line.
                                @Override
                                public void onCancel() {

                                }
                            });
                            wizardDialog.show(((BaseActivity) activity).getSupportFragmentManager(), "wiz_tag");
                        }
                    } else {

                        // Stored record "7" gives 8. Without a record, quantity 4 gives 5 and 50
                        // stays 50. The record's value must be an integer string.
                        Option localQuantityRecord = cartManager.findProduct(item.getId());

                        if (localQuantityRecord != null) {

                            int local = Integer.parseInt(localQuantityRecord.getValue());
                            item.setCartQuantity(local < 50 ? local + 1 : local);

                        } else {

                            if (item.getCartQuantity() < 50) {
                                item.setCartQuantity(item.getCartQuantity() + 1);
                            }
                        }

                        // The shorter overload, with an empty parent and "0".
                        cartManager.updateCartQuantity(item, item.getId(), String.valueOf(item.getCartQuantity()), "", "0", new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                // Unlike the Add path, the Option holds the new quantity, for
                                // example "5".
                                Option option = new Option(item.getParentId(), String.valueOf(item.getCartQuantity()));
                                cartManager.setSelectedItem(item);
                                cartManager.putMapItem(item.getId(), option);
                                bindQuantity(item);
                                callback.onNotifyAdapter();

                                // Section items are offered again on every plus tap whose item
                                // maps to them.
                                if (cartManager.getSectionItems() != null && cartManager.getSectionItems().size() > 0 && !TextUtils.isEmpty(item.getTemplateId())) {
                                    List<MenuItem2> sectionList = FeedHelper.getSectionItems(item.getTemplateId(), cartManager.getSectionItems());
                                    if (sectionList == null || sectionList.isEmpty()) {
                                        // Records qty "1" whatever the new quantity is.
                                        HomeActivity.cartState.getItems().add(new CartLine(item.getId(), "1", "0", null));
                                        return;
                                    }

                                    DialogFragment variantDialog = VariantDialog.newInstance(item, 0, sectionList, true, cartManager, new VariantDialog.VariantDialogListener() {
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
                                            int calcQty = 1;
                                            if (cm != null) {
                                                calcQty = calcQty + Integer.parseInt(cm.getQty());
                                                AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                                            }

                                            AppLogger.logMessage("LIS", "LIS:: calcQty - " + calcQty);


                                            // counts down as topping updates finish; the cart is refreshed after the last one
                                            int cartCount = cartManager.getCartCount();
                                            final int[] totalLoopCount = {cartCount};

                                            if (cartManager.getCartCount() > 0) {
                                                List<MenuItem2> cartItems = cartManager.getCartItems();
                                                if (cartItems != null && cartItems.size() > 0) {

                                                    List<CartLine> childLines = new ArrayList<>();
                                                    for (int k = 0; k < cartManager.getCartCount(); k++) {
                                                        int finalK = k;

                                                        // Each cart item is sent with the item's new
                                                        // quantity: at 5, each goes out as "5".
                                                        cartManager.updateCartQuantity(cartItems.get(k), cartItems.get(k).getId(), String.valueOf(item.getCartQuantity()), "", MenuItemViewHolder.selectedItem.getId(), new ConfirmCallback() {
                                                            @Override
                                                            public void onConfirm() {
                                                                Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()));
                                                                cartManager.setSelectedItem(MenuItemViewHolder.selectedItem);
                                                                cartManager.putMapItem(cartItems.get(finalK).getId(), option);
                                                                bindQuantity(MenuItemViewHolder.selectedItem);
                                                                callback.onNotifyAdapter();

                                                                childLines.add(new CartLine(cartItems.get(finalK).getId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()), "0", null));

                                                                totalLoopCount[0]--;

                                                                if (totalLoopCount[0] == 0) {
                                                                    cartManager.refreshCart();
                                                                }

                                                            }

                                                            @Override
                                                            public void onDismiss() {

                                                            }
                                                        });
                                                    }
                                                    // Here the recorded line uses the selected item's id
                                                    // with qty "1", while the Add path uses the tapped
                                                    // item's id and quantity.
                                                    HomeActivity.cartState.getItems().add(new CartLine(MenuItemViewHolder.selectedItem.getId(), "1", "0", childLines));
                                                } else {
                                                    HomeActivity.cartState.getItems().add(new CartLine(MenuItemViewHolder.selectedItem.getId(), "1", "0", null));
                                                }
                                            } else {
                                                HomeActivity.cartState.getItems().add(new CartLine(MenuItemViewHolder.selectedItem.getId(), "1", "0", null));
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                            // Cancel records the base item with qty "1".
                                            HomeActivity.cartState.getItems().add(new CartLine(item.getId(), "1", "0", null));
                                        }
                                    });

                                    variantDialog.setCancelable(false);
                                    // Shown with tag "tag", like the variant dialog, where Add
                                    // used "tag3".
                                    variantDialog.show(((BaseActivity) activity).getSupportFragmentManager(), "tag");

                                } else {
                                    HomeActivity.cartState.getItems().add(new CartLine(item.getId(), "1", "0", null));
                                }
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                    }
                }
            });

            // A new MinusClickListener on each bind, holding this holder and the current item.
            minusLayout.setOnClickListener(new MinusClickListener(this, item));
        }
    }

    /**
     * Decrements an item from the row's minus button, or asks first when several stored rows hang
     * on it. The quantity never goes below 0. The cartState line is adjusted before the cart
     * update is sent. Static nested classes with explicit back-references are used instead of
     * anonymous classes.
     */
    static class MinusClickListener implements View.OnClickListener {

        /**
         * The back-reference gives the nested callbacks cartManager, activity, the adapter
         * callback and bindQuantity.
         */
        final PopularItemViewHolder holder;
        /**
         * The item bound when this listener was created.
         */
        final MenuItem2 item;

        MinusClickListener(PopularItemViewHolder holder, MenuItem2 item) {
            this.holder = holder;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // When more than one stored row has this item as parent, removal is confirmed through
            // a dialog instead, and nothing is lowered here: "Go to Cart" and a cancel leave the
            // item as the cart holds it, and Remove sets it to 0 itself.
            List<CartItemModel> cartItemToppingList = CartRepository.getCartItemsByParent(item.getId());
            // Two or more stored rows with this item as parent open the dialog. Zero or one, or a
            // null list, fall through to the decrement.
            if (cartItemToppingList != null && cartItemToppingList.size() > 1) {
                // The two callbacks handle the dialog's buttons. Neither lowers the quantity by
                // one.
                DialogHelper.showConfirmDialog(holder.activity, new GoToCartCallback(this), new RemoveItemCallback(this, item));
                return;
            }

            // A stored record wins over the in-memory quantity, as on the plus path.
            Option localQuantityRecord = holder.cartManager.findProduct(item.getId());

            if (localQuantityRecord != null) {

                // Record "4" gives 3, and "1" or "0" gives 0, so the result never goes below 0.
                // The value must be an integer string.
                int local = Integer.parseInt(localQuantityRecord.getValue());

                if (local > 1) {
                    AppLogger.logMessage("LIS", "LIS:: minus 1");
                    item.setCartQuantity(local - 1);
                } else {
                    AppLogger.logMessage("LIS", "LIS:: minus 2");
                    item.setCartQuantity(0);
                }

            } else {

                // Without a record, 3 gives 2 and 1 or 0 gives 0.
                if (item.getCartQuantity() > 1) {
                    AppLogger.logMessage("LIS", "LIS:: minus 3");
                    item.setCartQuantity(item.getCartQuantity() - 1);
                } else {
                    AppLogger.logMessage("LIS", "LIS:: minus 4");
                    item.setCartQuantity(0);
                }
            }

            if (HomeActivity.cartState == null || HomeActivity.cartState.getItems().isEmpty()) {
            } else {

                // With a non-empty cartState, the first line for this item id is lowered by one or
                // removed.
                List<CartLine> systemItems = HomeActivity.cartState.getItems();
                for (int k = 0; k < HomeActivity.cartState.getItems().size(); k++) {
                    if (HomeActivity.cartState.getItems().get(k).getItemId().equals(item.getId())) {

                        // Line qty "3" becomes "2", and "1" removes the line. The qty must be an
                        // integer string.
                        int toppingQty = Integer.parseInt(HomeActivity.cartState.getItems().get(k).getQty());
                        AppLogger.logMessage("HH", "MINUS QTY:: " + toppingQty);

                        if (toppingQty > 1) {
                            CartLine systemItem = HomeActivity.cartState.getItems().get(k);
                            systemItem.setQty(String.valueOf(toppingQty - 1));
                            // The lowered line is written back at the same index.
                            HomeActivity.cartState.getItems().set(k, systemItem);
                        } else {
                            HomeActivity.cartState.getItems().remove(HomeActivity.cartState.getItems().get(k));
                        }
                        // Only the first match is changed. After a removal the indexes have
                        // shifted, so the loop must not go on.
                        break;
                    }
                }
            }

            // With zero or one row, the decremented quantity goes straight to updateCartQuantity.
            holder.cartManager.updateCartQuantity(item, item.getId(), String.valueOf(item.getCartQuantity()), "", "0", new MinusItemListener(this, item));
        }

            /**
             * The dialog's "Go to Cart" button. It ignores the dialog and the pressed action;
             * notifyActivityRefresh opens the cart.
             */
            static class GoToCartCallback implements MaterialDialog.SingleButtonCallback {
                /**
                 * The owning minus listener, through which the holder and cartManager are reached.
                 */
                final MinusClickListener owner;

                GoToCartCallback(MinusClickListener owner) {
                    this.owner = owner;
                }

                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // Asks cartManager to open the cart, ignoring the dialog and the pressed
                    // action.
                    owner.holder.cartManager.openCart();
                }
            }

            /**
             * Removes the whole item: the quantity is forced to 0. An item at 3 is sent as "0".
             */
            static class RemoveItemCallback implements MaterialDialog.SingleButtonCallback {
                final MinusClickListener owner;
                /**
                 * The item the minus listener was created for.
                 */
                final MenuItem2 item;

                RemoveItemCallback(MinusClickListener owner, MenuItem2 item) {
                    this.owner = owner;
                    this.item = item;
                }

                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // Forced to 0 whatever the stored rows hold, for example 3 becomes 0.
                    item.setCartQuantity(0);
                    // Sends "0" with an empty parent and "0", then confirms through
                    // RemoveItemListener.
                    owner.holder.cartManager.updateCartQuantity(item, item.getId(), String.valueOf(item.getCartQuantity()), "", "0", new RemoveItemListener(this));
                }

                /**
                 * The confirm handler for Remove. It reaches the holder through two owners
                 * (RemoveItemCallback, then MinusClickListener) and runs the same steps as
                 * MinusItemListener.
                 */
                static class RemoveItemListener implements ConfirmCallback {
                    final RemoveItemCallback owner;

                    RemoveItemListener(RemoveItemCallback owner) {
                        this.owner = owner;
                    }

                    @Override
                    public void onConfirm() {
                        // The Option carries "0" here.
                        Option option = new Option(owner.item.getParentId(), String.valueOf(owner.item.getCartQuantity()));
                        owner.owner.holder.cartManager.putMapItem(owner.item.getId(), option);
                        owner.owner.holder.cartManager.updateSelectedItem(owner.item);
                        owner.owner.holder.cartManager.removeMapItem(owner.item.getId());
                        // At quantity 0, bindQuantity reads the stored row. If that row still
                        // holds a nonzero qty, the stepper stays with that number; otherwise Add
                        // shows.
                        owner.owner.holder.bindQuantity(owner.item);
                        owner.owner.holder.callback.onNotifyAdapter();
                    }

                    @Override
                    public void onDismiss() {
                    }
                }
            }

            /**
             * Confirms a single decrement and updates the row from the item's lowered quantity.
             */
            static class MinusItemListener implements ConfirmCallback {
                final MinusClickListener owner;
                final MenuItem2 item;

                MinusItemListener(MinusClickListener owner, MenuItem2 item) {
                    this.owner = owner;
                    this.item = item;
                }

                @Override
                public void onConfirm() {
                    // Holds the lowered quantity, for example "2".
                    Option option = new Option(item.getParentId(), String.valueOf(item.getCartQuantity()));
                    // The steps run in this order: store the Option, update the selected item,
                    // remove the map entry for the id, rebind and notify.
                    owner.holder.cartManager.putMapItem(item.getId(), option);
                    owner.holder.cartManager.updateSelectedItem(item);
                    owner.holder.cartManager.removeMapItem(item.getId());
                    // Quantity 2 lowered to 1 shows "1". At 0, bindQuantity reads the stored row
                    // instead.
                    owner.holder.bindQuantity(item);
                    owner.holder.callback.onNotifyAdapter();
                }

                /**
                 * Nothing is rebound on dismiss, so the views keep their old state while the
                 * item's in-memory quantity is already lowered.
                 */
                @Override
                public void onDismiss() {
                }
            }
        }
    }
