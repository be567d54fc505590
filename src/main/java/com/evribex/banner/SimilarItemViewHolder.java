/*
 * Binds one card of a similar-items strip to a MenuItem2 and turns its add, plus and minus taps
 * into cart updates through the HomeFragment passed in as cartManager. bind() sets the text,
 * icons, image, customise label, section header, AI badge and price lines, then updateQuantityView
 * picks between the add label and the quantity stepper. A tap chooses a path from the item's data:
 * variant items open a VariantDialog, items whose templates resolve to section items open a
 * WizardDialog, and other items go straight to updateCartQuantity, sometimes followed by an add-on
 * VariantDialog. Confirmed changes append CartLine entries to the static HomeActivity.cartState,
 * and the dialog callbacks read the statically imported MenuItemViewHolder.selectedItem, which
 * this holder shares with other holders.
 */
package com.evribex.banner;

import static com.evribex.banner.MenuItemViewHolder.selectedItem;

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
import com.evribex.home.CartFragment;
import com.evribex.home.HomeFragment;
import com.evribex.home.VariantDialog;
import com.evribex.home.WizardDialog;
import com.evribex.home.WizardCallbacks;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.OrderSummary;
import com.evribex.model.TemplateRule;
import com.evribex.model.cart.CartItemModel;
import com.evribex.model.cart.CartLine;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * View holder for one card of the cart screen's similar-items strip. bind() fills the card from
 * a MenuItem2 and wires the add, plus and minus controls. Every quantity change goes through cartManager.updateCartQuantity, and the follow-up work
 * (options, row refresh, adapter notify, HomeActivity.cartState, changeListener.onResume) runs
 * only when updateCartQuantity calls onConfirm. onDismiss does nothing in these paths, so a dismissed call
 * leaves those steps undone.
 */
public class SimilarItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Supplies strings, colours and image loading, and is cast to BaseActivity to get the fragment
     * manager for every dialog, so a dialog path throws ClassCastException if it is any other
     * Activity.
     */
    Activity activity;
    /**
     * Owner of the cart operations used here: updateCartQuantity, the option map behind
     * findProduct, putMapItem and removeMapItem, the loaded section items, getCartItems and
     * getCartCount, openCart and refreshCart.
     */
    HomeFragment cartManager;
    /**
     * May be null; every path checks it before calling onResume, which is how the cart screen is
     * told to reload after a change.
     */
    CartFragment changeListener;
    /**
     * Called after each confirmed change so the adapter redraws; it is never null-checked, so it
     * must be supplied.
     */
    MenuRowViewHolder.AdapterNotifier adapterCallback;
    private TextView ai_txt;
    private ImageView item_img;
    private LinearLayout item_ll;
    private TextView item_header_txt;
    private ImageView food_type_img;
    private TextView item_name_txt;
    private TextView menu_add_txt;
    private TextView item_price_txt;
    private TextView item_price_sp_txt;
    private TextView item_desc_txt;
    private TextView cust_txt;
    private LinearLayout menu_qty_ll;
    private TextView quantity_value_edt;
    private RelativeLayout quantity_minus;
    private RelativeLayout quantity_plus;
    /**
     * Read on every bind for the business info's AI flag.
     */
    private PreferenceHelper sessionHelper;

    /**
     * Keeps the collaborators and finds each child view once, so bind() only sets content when the
     * holder is recycled. Taps are taken on the RelativeLayouts quantity_minus and quantity_plus,
     * not on the text views inside them.
     */
    public SimilarItemViewHolder(View itemView, Activity activity, List<MenuItem2> menuItemList, HomeFragment cartManager,
                              CartFragment changeListener, MenuRowViewHolder.AdapterNotifier adapterCallback) {
        super(itemView);
        this.activity = activity;
        this.cartManager = cartManager;
        this.changeListener = changeListener;
        this.adapterCallback = adapterCallback;
        sessionHelper = new PreferenceHelper(activity);
        ai_txt = (TextView) itemView.findViewById(R.id.ai_txt);
        item_img = (ImageView) itemView.findViewById(R.id.item_img);
        item_ll = (LinearLayout) itemView.findViewById(R.id.item_ll);
        item_header_txt = (TextView) itemView.findViewById(R.id.item_header_txt);
        food_type_img = (ImageView) itemView.findViewById(R.id.food_type_img);
        item_name_txt = (TextView) itemView.findViewById(R.id.item_name_txt);
        menu_add_txt = (TextView) itemView.findViewById(R.id.menu_add_txt);
        item_price_txt = (TextView) itemView.findViewById(R.id.item_price_txt);
        item_price_sp_txt = (TextView) itemView.findViewById(R.id.item_price_sp_txt);
        item_desc_txt = (TextView) itemView.findViewById(R.id.item_desc_txt);
        cust_txt = (TextView) itemView.findViewById(R.id.cust_txt);
        menu_qty_ll = (LinearLayout) itemView.findViewById(R.id.menu_qty_ll);
        TextView quantity_minus_txt = (TextView) itemView.findViewById(R.id.quantity_minus_txt);
        quantity_value_edt = (TextView) itemView.findViewById(R.id.quantity_value_edt);
        TextView quantity_plus_txt = (TextView) itemView.findViewById(R.id.quantity_plus_txt);
        quantity_minus = (RelativeLayout) itemView.findViewById(R.id.quantity_minus);
        quantity_plus = (RelativeLayout) itemView.findViewById(R.id.quantity_plus);
    }

    /**
     * An in-memory count above 0 wins; when it is 0 the stored cart line for the same id decides,
     * so a count saved elsewhere still shows. Example: cartQuantity 0 with stored qty "2" shows
     * the stepper with "2"; no stored line, qty "0" or an empty qty shows the add label. A null
     * item changes nothing.
     */
    private void updateQuantityView(MenuItem2 item) {
        if (item != null) {
            if (item.getCartQuantity() == 0) {
                // Looked up by the item's id alone, so any stored line with that id counts.
                CartItemModel cartItemModelTemp = CartRepository.findCartItem(item.getId());
                if (cartItemModelTemp != null) {
                    if (cartItemModelTemp.getQty().equals("0") || cartItemModelTemp.getQty().isEmpty()) {
                        menu_add_txt.setVisibility(View.VISIBLE);
                        menu_qty_ll.setVisibility(View.GONE);
                    } else {
                        menu_add_txt.setVisibility(View.GONE);
                        menu_qty_ll.setVisibility(View.VISIBLE);
                        quantity_value_edt.setText(cartItemModelTemp.getQty());
                    }
                } else {
                    menu_add_txt.setVisibility(View.VISIBLE);
                    menu_qty_ll.setVisibility(View.GONE);
                }
            } else {
                // The stepper shows the item's own count here even if the stored line holds a
                // different one.
                menu_add_txt.setVisibility(View.GONE);
                menu_qty_ll.setVisibility(View.VISIBLE);
                quantity_value_edt.setText(String.valueOf(item.getCartQuantity()));
            }
        }
    }

    /**
     * Sets every view both ways, visible and hidden, because holders are recycled and a previous
     * item's state must not remain. The three click listeners are replaced on each bind and
     * capture this menuItem. A null menuItem leaves the card, listeners included, as it was.
     */
    public void bind(final MenuItem2 menuItem) {
        if (menuItem != null) {
            // With no name the whole item_ll block is hidden, not only the name.
            if (!TextUtils.isEmpty(menuItem.getItemName())) {
                item_ll.setVisibility(View.VISIBLE);
                item_name_txt.setText(menuItem.getItemName());
            } else {
                item_ll.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(menuItem.getDescription())) {
                item_desc_txt.setText(menuItem.getDescription());
                item_desc_txt.setVisibility(View.VISIBLE);
            } else {
                item_desc_txt.setVisibility(View.GONE);
            }
            // Only "veg" and "non-veg", matched ignoring case, get an icon. Any other value and an
            // empty value make the icon INVISIBLE, so it still takes its place in the layout,
            // unlike the GONE used elsewhere.
            if (!TextUtils.isEmpty(menuItem.getVegNonvegBoth())) {
                food_type_img.setVisibility(View.VISIBLE);
                if (menuItem.getVegNonvegBoth().equalsIgnoreCase("veg")) {
                    AppUtils.loadImage(activity, food_type_img, R.drawable.veg_ic);
                } else if (menuItem.getVegNonvegBoth().equalsIgnoreCase("non-veg")) {
                    AppUtils.loadImage(activity, food_type_img, R.drawable.non_veg_ic);
                } else {
                    food_type_img.setVisibility(View.INVISIBLE);
                }
            } else {
                food_type_img.setVisibility(View.INVISIBLE);
            }
            // The image name is appended to a fixed base path and loaded with Picasso; with no
            // image name the view is removed from the layout.
            if (!TextUtils.isEmpty(menuItem.getImage())) {
                item_img.setVisibility(View.VISIBLE);
                String urlImage = "https://static.storefront.example/uploads/5912/" + menuItem.getImage();
                Picasso.get().load(urlImage).into(item_img);
            } else {
                item_img.setVisibility(View.GONE);
            }
            // The checks run in order and the first match decides the label: variants "1", then
            // view type "2" with templates, then view type "3" with wizard steps, then a template
            // id with section items in the loaded menu, then a non-empty getTemplate(). cust_txt
            // starts hidden.
            cust_txt.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(menuItem.getVariantsAvailable()) && menuItem.getVariantsAvailable().equals("1")) {
                cust_txt.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(menuItem.getViewType())
                    && menuItem.getViewType().equals("2")) {
                if (menuItem.getTemplates() != null && !menuItem.getTemplates().isEmpty()) {
                    cust_txt.setVisibility(View.VISIBLE);
                }
            } else if (!TextUtils.isEmpty(menuItem.getViewType())
                    && menuItem.getViewType().equals("3")) {
                if (menuItem.getWizardSteps() != null && !menuItem.getWizardSteps().isEmpty()) {
                    cust_txt.setVisibility(View.VISIBLE);
                }
            } else if (cartManager.getSectionItems() != null && cartManager.getSectionItems().size() > 0
                    && !TextUtils.isEmpty(menuItem.getTemplateId())) {
                // The template id is matched against the section items cartManager has loaded; a
                // non-empty match shows the customise label.
                List<MenuItem2> filteredItems = FeedHelper.getSectionItems(menuItem.getTemplateId(),
                        cartManager.getSectionItems());
                if (filteredItems != null && !filteredItems.isEmpty()) {
                    cust_txt.setVisibility(View.VISIBLE);
                }
            } else if (menuItem.getTemplate() != null && menuItem.getTemplate().size() > 0) {
                cust_txt.setVisibility(View.VISIBLE);
            } else {
                cust_txt.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(menuItem.getSectionName())) {
                item_header_txt.setVisibility(View.VISIBLE);
                item_header_txt.setText(menuItem.getSectionName());
            } else {
                item_header_txt.setVisibility(View.GONE);
            }
            // The badge appears only when the flag is exactly "1"; null, empty and any other value
            // hide it.
            String aiFlag = sessionHelper.getBusinessInfo().getAiFlag();
            if (!TextUtils.isEmpty(aiFlag) && aiFlag.equals("1")) {
                ai_txt.setVisibility(View.VISIBLE);
            } else {
                ai_txt.setVisibility(View.GONE);
            }
            String spItem = menuItem.getSp();
            String mrpItem = menuItem.getMrp();
            // An empty MRP or selling price is treated as "0". An item with only a selling price
            // therefore compares unequal and goes to the numeric branch, and an MRP with no selling
            // price shows the MRP alone.
            if (TextUtils.isEmpty(mrpItem))
                mrpItem = "0";
            if (TextUtils.isEmpty(spItem))
                spItem = "0";
            // These logs print the raw values, before the "0" defaults above are applied.
            AppLogger.logMessage("CartSimilar", "spItem = " + menuItem.getSp());
            AppLogger.logMessage("CartSimilar", "mrpItem = " + menuItem.getMrp());
            // For variant items both prices become the variant price, so they compare equal and
            // the card shows a single price with no strike-through, for example "₹150", or nothing
            // when that price is "0".
            if (!TextUtils.isEmpty(menuItem.getVariantsAvailable()) && menuItem.getVariantsAvailable().equals("1")) {
                spItem = FeedHelper.getVariantPrice(menuItem.getVariants());
                AppLogger.logMessage("HM", "spItem = " + spItem);
                mrpItem = spItem;
                AppLogger.logMessage("HM", "mrpItem = " + mrpItem);
            }
            // A recycled card starts without the sale price line and the strike-through.
            item_price_sp_txt.setVisibility(View.GONE);
            // The strike flag is masked off rather than the flags being reset, so other paint
            // flags keep their values.
            item_price_txt.setPaintFlags(item_price_txt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // This is a string comparison, so "100" and "100.0" take the numeric branch below.
            // Equal strings of "0" hide the price line entirely.
            if (mrpItem.equals(spItem)) {
                if (spItem.equals("0")) {
                    item_price_txt.setVisibility(View.GONE);
                } else {
                    // View type "3" marks the price as a minimum and shows it as "Starting from
                    // ₹…".
                    if (!TextUtils.isEmpty(menuItem.getViewType()) && menuItem.getViewType().equals("3")) {
                        item_price_txt.setText("Starting from " + activity.getString(R.string.rupee_symbol) + spItem);
                    } else {
                        item_price_txt.setText(activity.getString(R.string.rupee_symbol) + spItem);
                    }
                    item_price_txt.setVisibility(View.VISIBLE);
                }
            } else {
                // Both texts must parse as numbers here; text that is not a number throws
                // NumberFormatException out of bind.
                double mrpRate = Double.parseDouble(mrpItem);
                double spRate = Double.parseDouble(spItem);

                // The MRP is shown first in this branch. When the selling price is higher, for
                // example mrp "80" and sp "95", only "₹80" shows.
                if (!TextUtils.isEmpty(menuItem.getViewType()) && menuItem.getViewType().equals("3")) {
                    item_price_txt.setText("Starting from " + activity.getString(R.string.rupee_symbol) + mrpItem);
                } else {
                    item_price_txt.setText(activity.getString(R.string.rupee_symbol) + mrpItem);
                }
                item_price_txt.setVisibility(View.VISIBLE);

                // Only a lower selling price shows the struck-out MRP. For mrp "120" and sp "99"
                // this shows "₹120" struck through and "₹99" in green. For "100" against "100.0"
                // the rates are equal, so only "₹100" is shown.
                if (spRate < mrpRate) {
                    // A selling price of "0", including an empty one, keeps the MRP alone and
                    // unstruck, for example "₹120".
                    if (spItem.equals("0")) {
                        item_price_sp_txt.setVisibility(View.GONE);
                    } else {
                        // The MRP text is set again without the "Starting from" prefix, so for
                        // view type "3" the prefix moves to the sale price line only.
                        item_price_txt.setText(activity.getString(R.string.rupee_symbol) + mrpItem);
                        ViewUtils.strikeThrough(item_price_txt);
                        if (!TextUtils.isEmpty(menuItem.getViewType()) && menuItem.getViewType().equals("3")) {
                            item_price_sp_txt.setText("Starting from " + activity.getString(R.string.rupee_symbol) + spItem);
                        } else {
                            item_price_sp_txt.setText(activity.getString(R.string.rupee_symbol) + spItem);
                        }
                        // The size is in scaled pixels, the unit setTextSize(float) uses.
                        item_price_sp_txt.setTextSize(17);
                        item_price_sp_txt.setTextColor(activity.getResources().getColor(R.color.green_material));
                        item_price_sp_txt.setVisibility(View.VISIBLE);
                    }
                } else {
                    item_price_sp_txt.setVisibility(View.GONE);
                }
            }
            // Initial quantity state
            updateQuantityView(menuItem);
            // Three paths, tried in order: a variant item opens VariantDialog with itself as the
            // only choice; an item with templates opens WizardDialog when any template resolves to
            // section items; anything else is added at quantity 1 straight away. An item with
            // templates that all resolve to nothing takes the second branch and does nothing.
            menu_add_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setCartQuantity changes this bound object in place, and later binds and
                    // updateQuantityView read that count.
                    final MenuItem2 item = menuItem;
                    AppLogger.logMessage("VM", "VM:: variantsAvailable - " + item.getVariantsAvailable());
                    if (!TextUtils.isEmpty(item.getVariantsAvailable()) && item.getVariantsAvailable().equals("1")) {
                        // The item is preset to 1 and passed as the single entry of the list
                        // VariantDialog works from.
                        item.setCartQuantity(1);
                        List<MenuItem2> cartItemList = new ArrayList<>();
                        cartItemList.add(item);
                        // onSuccess works on the static selectedItem, not on item, so it acts on
                        // whatever selectedItem holds when the dialog reports success.
                        VariantDialog.newInstance(item, 0, cartItemList, false, cartManager, new VariantDialog.VariantDialogListener() {
                            @Override
                            public void onSuccess() {
                                AppLogger.logMessage("VM", "ITEM:: added item name = " + selectedItem.getItemName() + "    id = " + selectedItem.getId());
                                AppLogger.logMessage("VM", "ITEM:: added item templateId = " + selectedItem.getTemplateId());
                                AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemName = " + selectedItem.getItemName());
                                AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemId = " + selectedItem.getId());
                                AppLogger.logMessage("VM", "PAR:: selectSpecialItem parentId = " + selectedItem.getParentId());
                                // The new quantity is the stored quantity plus one: a stored "2"
                                // gives calcQty 3, and no stored line gives 1. Integer.parseInt
                                // throws if the stored qty is empty or not a whole number.
                                CartItemModel cm = CartRepository.findCartItem(selectedItem.getId());
                                AppLogger.logMessage("LIS", "LIS:: selectSpecialItem - " + selectedItem.getId());
                                AppLogger.logMessage("LIS", "LIS:: cm - " + cm);
                                int calcQty = 1;
                                if (cm != null) {
                                    calcQty += Integer.parseInt(cm.getQty());
                                    AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                                }
                                AppLogger.logMessage("LIS", "LIS:: calcQty - " + calcQty);
                                // calcQty is reassigned above, so a final copy is needed for the
                                // anonymous ConfirmCallback to capture it.
                                final int addedQty = calcQty;
                                // The variant is sent under its own id and parent id; all
                                // follow-up work waits for onConfirm.
                                cartManager.updateCartQuantity(selectedItem, selectedItem.getId(), String.valueOf(calcQty), selectedItem.getParentId(), "0", new ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        AppLogger.logMessage("VM", "ITEM:: added item name = " + selectedItem.getItemName() + "    id = " + selectedItem.getId());
                                        AppLogger.logMessage("VM", "ITEM:: added item templateId = " + selectedItem.getTemplateId());
                                        // The option value is always "1" here, whatever calcQty
                                        // was sent to updateCartQuantity.
                                        Option option = new Option(selectedItem.getParentId(), "1");
                                        cartManager.setSelectedItem(selectedItem);
                                        cartManager.putMapItem(selectedItem.getId(), option);
                                        // The stepper is refreshed from selectedItem, the chosen
                                        // variant, not from item.
                                        updateQuantityView(selectedItem);
                                        adapterCallback.onNotifyAdapter();
                                        cartManager.getCartCount();
                                        if (cartManager.getCartCount() > 0) {
                                            // Each entry up to getCartCount() becomes a sub-line
                                            // with quantity "1", discount "0" and no children.
                                            List<MenuItem2> toppingList = cartManager.getCartItems();
                                            // With a positive count but no topping items, nothing
                                            // is appended to cartState.
                                            if (toppingList != null && toppingList.size() > 0) {
                                                List<CartLine> subLines = new ArrayList<>();
                                                // The loop runs to getCartCount() but indexes
                                                // toppingList, so it assumes getCartItems()
                                                // holds at least getCartCount() entries. A shorter
                                                // list throws IndexOutOfBoundsException here.
                                                for (int j = 0; j < cartManager.getCartCount(); j++) {
                                                    subLines.add(new CartLine(toppingList.get(j).getId(), "1", "0", null));
                                                }
                                                // refreshCart runs before the new line is appended
                                                // to cartState.
                                                cartManager.refreshCart();
                                                List<CartLine> lineItems = new ArrayList<>();
                                                // The record nests three levels: item's id with
                                                // quantity "1", holding the variant line with
                                                // addedQty, which holds the topping sub-lines.
                                                // Example: a stored variant qty of 2 and two
                                                // toppings give item(1) → variant(3) → [topping(1),
                                                // topping(1)].
                                                lineItems.add(new CartLine(selectedItem.getId(), String.valueOf(addedQty), "0", subLines));
                                                HomeActivity.cartState.getItems().add(new CartLine(item.getId(), "1", "0", lineItems));
                                            }
                                        } else {
                                            // With a cart count of 0 the variant line gets an
                                            // empty list of children, not null.
                                            List<CartLine> lineItems = new ArrayList<>();
                                            lineItems.add(new CartLine(selectedItem.getId(), String.valueOf(addedQty), "0", new ArrayList<>()));
                                            HomeActivity.cartState.getItems().add(new CartLine(item.getId(), "1", "0", lineItems));
                                        }
                                        // onResume runs on both branches, including the one where
                                        // nothing was appended.
                                        if (changeListener != null) {
                                            changeListener.onResume();

                                        }
                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                            }

                            // Cancelling the variant dialog leaves item's count at the preset 1
                            // and sends nothing to the cart.
                            @Override
                            public void onCancel() {

                            }
                        }).show(((BaseActivity) activity).getSupportFragmentManager(), "tag");
                    } else if (item.getTemplates() != null && !item.getTemplates().isEmpty()) {
                        List<OrderSummary> mSummary = new ArrayList<>();
                        List<MenuItem2> mItems = new ArrayList<>();
                        // A template counts only when section items are loaded and it has a
                        // template id. mItems gathers every matching section item, so the wizard
                        // opens only if at least one template resolves; getSectionItems is called
                        // twice per template, once for the summary and once for mItems.
                        for (int i = 0; i < item.getTemplates().size(); i++) {
                            if (cartManager.getSectionItems() != null && cartManager.getSectionItems().size() > 0
                                    && !TextUtils.isEmpty(item.getTemplates().get(i).getTemplateId())) {
                                OrderSummary mOrder = new OrderSummary();
                                mOrder.setSubtitle(item.getTemplates().get(i).getMaxQty());
                                mOrder.setTitle(item.getTemplates().get(i).getMinQty());
                                mOrder.setNote(item.getTemplates().get(i).getIsPPItem());
                                mOrder.ignoreValue(item.getTemplates().get(i).getToppingPP());
                                List<MenuItem2> filteredItems = FeedHelper.getSectionItems(item.getTemplates().get(i).getTemplateId(),
                                        cartManager.getSectionItems());
                                // A template whose id resolves to no section items is skipped.
                                if (filteredItems.isEmpty()) continue;
                                mOrder.setLines(filteredItems);
                                mOrder.setTotal(filteredItems.get(0).getSectionName());
                                mSummary.add(mOrder);

                                mItems.addAll(FeedHelper.getSectionItems(item.getTemplates().get(i).getTemplateId(),
                                        cartManager.getSectionItems()));
                            }
                        }

                        AppLogger.logMessage("HM", "TEMPV2 - " + mItems.size());
                        if (!mItems.isEmpty()) {
                            // The wizard callbacks read selectedItem, set to item just before the
                            // wizard opens. The field is static and shared with
                            // MenuItemViewHolder, so any assignment made before onSuccess changes
                            // the item they act on.
                            selectedItem = item;
                            // The wizard receives the templates kept by
                            // FeedHelper.filterActiveItems against the section items, not
                            // item.getTemplates() itself.
                            List<TemplateRule> filteredTemplate = FeedHelper.filterActiveItems(item.getTemplates(), cartManager.getSectionItems());
                            WizardDialog.newInstance(filteredTemplate, item.getItemName(),
                                    cartManager, item.getId(), new WizardCallbacks.AsyncListener() {
                                        @Override
                                        public void onSuccess() {
                                            // Same rule as the variant path: stored quantity plus
                                            // one, or 1 when nothing is stored.
                                            CartItemModel cm = CartRepository.findCartItem(selectedItem.getId());
                                            int calcQty = 1;
                                            if (cm != null) {
                                                calcQty += Integer.parseInt(cm.getQty());
                                                AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                                            }
                                            // The configured base item is sent first; the toppings
                                            // are sent only once it is confirmed.
                                            cartManager.updateCartQuantity(selectedItem, selectedItem.getId(), String.valueOf(calcQty), selectedItem.getParentId(), "0", new ConfirmCallback() {
                                                @Override
                                                public void onConfirm() {
                                                    // As in the variant path, the option value is "1"
                                                    // whatever calcQty was sent.
                                                    Option option = new Option(selectedItem.getParentId(), "1");
                                                    cartManager.setSelectedItem(selectedItem);
                                                    cartManager.putMapItem(selectedItem.getId(), option);
                                                    updateQuantityView(selectedItem);
                                                    adapterCallback.onNotifyAdapter();
                                                    // pending topping callbacks; the cart is refreshed after the last one
                                                    int[] totalLoopCount = new int[]{cartManager.getCartCount()};
                                                    AppLogger.logMessage("HM", "QTY:: totalLoopCount - " + totalLoopCount.length);

                                                    // Each topping gets its own updateCartQuantity with
                                                    // quantity "1". Its last argument is "0" when the
                                                    // topping's getCartPrice() is "1", otherwise
                                                    // selectedItem's id; for example a topping with cart
                                                    // price "2" is tied to the configured item.
                                                    if (cartManager.getCartCount() > 0) {
                                                        List<MenuItem2> toppingList = cartManager.getCartItems();
                                                        AppLogger.logMessage("HM", "QTY:: toppingList - " + toppingList.size());
                                                        if (toppingList != null && toppingList.size() > 0) {
                                                            List<CartLine> subLines = new ArrayList<>();
                                                            for (int j = 0; j < cartManager.getCartCount(); j++) {
                                                                AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                                                                AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getCartQuantity());
                                                                AppLogger.logMessage("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getCartPrice());
                                                                // The loop index is copied into a final local so
                                                                // each callback reads its own topping.
                                                                final int index = j;
                                                                cartManager.updateCartQuantity(toppingList.get(j), toppingList.get(j).getId(), "1", "", toppingList.get(j).getCartPrice().equals("1") ? "0" : selectedItem.getId(), new ConfirmCallback() {
                                                                    @Override
                                                                    public void onConfirm() {
                                                                        // The option is keyed by the topping's id but holds
                                                                        // selectedItem's parent id and current count.
                                                                        Option option = new Option(selectedItem.getParentId(), String.valueOf(selectedItem.getCartQuantity()));
                                                                        cartManager.setSelectedItem(selectedItem);
                                                                        cartManager.putMapItem(toppingList.get(index).getId(), option);
                                                                        updateQuantityView(selectedItem);
                                                                        adapterCallback.onNotifyAdapter();
                                                                        if (!toppingList.get(index).getCartPrice().equals("1")) {
                                                                            toppingList.get(index).getDiscount();
                                                                        }
                                                                        // subLines grows only as confirmations arrive, so
                                                                        // its content depends on how many toppings have
                                                                        // confirmed so far.
                                                                        subLines.add(new CartLine(toppingList.get(index).getId(), "1", "0", null));
                                                                        // Each confirmed topping lowers the shared counter.
                                                                        // The cart is refreshed only when all
                                                                        // getCartCount() toppings have confirmed, so a
                                                                        // topping that is dismissed leaves it unrefreshed.
                                                                        totalLoopCount[0] -= 1;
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
                                                    // onResume runs after the loop has issued the
                                                    // topping updates, not from their callbacks. No
                                                    // CartLine for item is appended on this wizard path.
                                                    if (changeListener != null) {
                                                        changeListener.onResume();

                                                    }
                                                }

                                                @Override
                                                public void onDismiss() {

                                                }
                                            });
                                        }

                                        // Cancelling the wizard removes the first cartState line
                                        // whose item id matches item, because of the break, and
                                        // then reloads the cart screen.
                                        @Override
                                        public void onCancel() {
                                            if (HomeActivity.cartState != null && !HomeActivity.cartState.getItems().isEmpty()) {
                                                if (HomeActivity.cartState.getItems() != null) {
                                                    for (int i = 0; i < HomeActivity.cartState.getItems().size(); i++) {
                                                        if (HomeActivity.cartState.getItems().get(i).getItemId().equals(item.getId())) {
                                                            HomeActivity.cartState.getItems().remove(HomeActivity.cartState.getItems().get(i));
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            if (changeListener != null) {
                                                changeListener.onResume();

                                            }
                                        }
                                    }).show(((BaseActivity) activity).getSupportFragmentManager(), "wiz_tag");
                        }
                    } else {
                        // The count is forced to 1, not incremented.
                        item.setCartQuantity(1);
                        // This call uses the seven-argument updateCartQuantity overload, with an extra "0"
                        // after the parent argument. The plus path uses the six-argument form.
                        cartManager.updateCartQuantity(item, item.getId(), String.valueOf(item.getCartQuantity()), "", "0", "0", new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                // The option map gets item's parent id with value "1", matching
                                // the count just sent.
                                Option option = new Option(item.getParentId(), "1");
                                cartManager.setSelectedItem(item);
                                cartManager.putMapItem(item.getId(), option);
                                updateQuantityView(item);
                                adapterCallback.onNotifyAdapter();
                                // Once the base item is confirmed, add-ons are offered if item's
                                // own template id resolves to section items. The dialog gets those
                                // items with true as its fourth argument.
                                if (cartManager.getSectionItems() != null && cartManager.getSectionItems().size() > 0
                                        && !TextUtils.isEmpty(item.getTemplateId())) {
                                    List<MenuItem2> filteredItems = FeedHelper.getSectionItems(item.getTemplateId(),
                                            cartManager.getSectionItems());
                                    if (filteredItems != null && !filteredItems.isEmpty()) {
                                        DialogFragment variantDialog = VariantDialog.newInstance(item, 0, filteredItems, true, cartManager, new VariantDialog.VariantDialogListener() {
                                            @Override
                                            public void onSuccess() {
                                                AppLogger.logMessage("VM", "ITEM:: added item name = " + selectedItem.getItemName() + "    id = " + selectedItem.getId());
                                                AppLogger.logMessage("VM", "ITEM:: added item templateId = " + selectedItem.getTemplateId());
                                                AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemName = " + selectedItem.getItemName());
                                                AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemId = " + selectedItem.getId());
                                                AppLogger.logMessage("VM", "PAR:: selectSpecialItem parentId = " + selectedItem.getParentId());
                                                CartItemModel cm = CartRepository.findCartItem(selectedItem.getId());
                                                AppLogger.logMessage("LIS", "LIS:: selectSpecialItem - " + selectedItem.getId());
                                                AppLogger.logMessage("LIS", "LIS:: cm - " + cm);
                                                int calcQty;
                                                if (cm != null) {
                                                    calcQty = Integer.parseInt(cm.getQty()) + 1;
                                                    AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                                                } else {
                                                    calcQty = 1;
                                                }
                                                AppLogger.logMessage("LIS", "LIS:: calcQty - " + calcQty);
                                                // pending topping callbacks; the cart is refreshed after the last one
                                                int[] totalLoopCount = new int[]{cartManager.getCartCount()};
                                                if (cartManager.getCartCount() > 0) {
                                                    List<MenuItem2> toppingList = cartManager.getCartItems();
                                                    // When the count is positive but getCartItems is
                                                    // null or empty, neither a CartLine nor onResume
                                                    // follows.
                                                    if (toppingList != null && toppingList.size() > 0) {
                                                        List<CartLine> subLines = new ArrayList<>();
                                                        // Each topping is sent with item's count as its
                                                        // quantity and selectedItem's id as the parent; an
                                                        // item count of 1 gives quantity "1" for every
                                                        // topping.
                                                        for (int j = 0; j < cartManager.getCartCount(); j++) {
                                                            final int index = j;
                                                            cartManager.updateCartQuantity(toppingList.get(j), toppingList.get(j).getId(),
                                                                    String.valueOf(item.getCartQuantity()), "", selectedItem.getId(),
                                                                    new ConfirmCallback() {
                                                                @Override
                                                                public void onConfirm() {
                                                                    Option option = new Option(selectedItem.getParentId(), String.valueOf(selectedItem.getCartQuantity()));
                                                                    cartManager.setSelectedItem(selectedItem);
                                                                    cartManager.putMapItem(toppingList.get(index).getId(), option);
                                                                    updateQuantityView(selectedItem);
                                                                    adapterCallback.onNotifyAdapter();
                                                                    // The sub-line copies selectedItem's count, read
                                                                    // when the confirmation arrives.
                                                                    subLines.add(new CartLine(toppingList.get(index).getId(), String.valueOf(selectedItem.getCartQuantity()), "0", null));
                                                                    totalLoopCount[0] -= 1;
                                                                    if (totalLoopCount[0] == 0) {
                                                                        cartManager.refreshCart();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onDismiss() {

                                                                }
                                                            });
                                                        }
                                                        // Appended right after the loop issues the topping
                                                        // updates, not after they confirm.
                                                        HomeActivity.cartState.getItems().add(new CartLine(item.getId(), String.valueOf(item.getCartQuantity()), "0", subLines));
                                                        if (changeListener != null) {
                                                            changeListener.onResume();
                                                        }
                                                    }
                                                } else {
                                                    // No toppings: the item is recorded alone with its
                                                    // count and no children.
                                                    HomeActivity.cartState.getItems().add(new CartLine(item.getId(), String.valueOf(item.getCartQuantity()), "0", null));
                                                    if (changeListener != null) {
                                                        changeListener.onResume();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onCancel() {
                                                // Dismissing the dialog still records the base item
                                                // with no sub-lines, because the base item was
                                                // already confirmed by updateCartQuantity.
                                                HomeActivity.cartState.getItems().add(new CartLine(item.getId(), String.valueOf(item.getCartQuantity()), "0", null));
                                                if (changeListener != null) {
                                                    changeListener.onResume();
                                                }
                                            }
                                        });
                                        // setCancelable(false) stops back presses and outside
                                        // touches from closing the dialog.
                                        variantDialog.setCancelable(false);
                                        variantDialog.show(((BaseActivity) activity).getSupportFragmentManager(), "tag3");
                                    } else {
                                        // No add-ons resolve: the item is recorded alone with its
                                        // count and reloaded.
                                        HomeActivity.cartState.getItems().add(new CartLine(item.getId(), String.valueOf(item.getCartQuantity()), "0", null));
                                        if (changeListener != null) {
                                            changeListener.onResume();

                                        }
                                    }
                                } else {
                                    // Same record when section items are not loaded or the item
                                    // has no template id.
                                    HomeActivity.cartState.getItems().add(new CartLine(item.getId(), String.valueOf(item.getCartQuantity()), "0", null));
                                    if (changeListener != null) {
                                        changeListener.onResume();

                                    }
                                }
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                    }
                }
            });

            // Plus Button
            quantity_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final MenuItem2 item = menuItem;
                    if (!TextUtils.isEmpty(item.getVariantsAvailable()) && item.getVariantsAvailable().equals("1")) {
                        // The current count comes from the option map when there is an entry,
                        // otherwise from the item. Option "3" gives 4, option "50" stays 50, and
                        // with no entry a count of 49 becomes 50.
                        int qty = 0;
                        Option option = cartManager.findProduct(item.getId());
                        if (option != null) {
                            qty = Integer.parseInt(option.getValue());
                            item.setCartQuantity(qty < 50 ? ++qty : qty);
                        } else {
                            if (item.getCartQuantity() < 50) {
                                item.setCartQuantity(item.getCartQuantity() + 1);
                            }
                        }
                        // The raised item is passed as the only choice, as on add.
                        List<MenuItem2> cartItemList = new ArrayList<>();
                        cartItemList.add(item);
                        VariantDialog.newInstance(item, 0, cartItemList, false, cartManager, new VariantDialog.VariantDialogListener() {
                            @Override
                            public void onSuccess() {
                                AppLogger.logMessage("VM", "ITEM:: added item name = " + selectedItem.getItemName() + "    id = " + selectedItem.getId());
                                AppLogger.logMessage("VM", "ITEM:: added item templateId = " + selectedItem.getTemplateId());
                                AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemName = " + selectedItem.getItemName());
                                AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemId = " + selectedItem.getId());
                                AppLogger.logMessage("VM", "PAR:: selectSpecialItem parentId = " + selectedItem.getParentId());
                                CartItemModel cm = CartRepository.findCartItem(selectedItem.getId());
                                AppLogger.logMessage("LIS", "LIS:: selectSpecialItem - " + selectedItem.getId());
                                AppLogger.logMessage("LIS", "LIS:: cm - " + cm);
                                // Stored quantity plus one, or 1 when nothing is stored.
                                int calcQty = 1;
                                if (cm != null) {
                                    calcQty += Integer.parseInt(cm.getQty());
                                    AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                                }
                                AppLogger.logMessage("LIS", "LIS:: calcQty - " + calcQty);
                                // A final copy of calcQty so the anonymous ConfirmCallback can
                                // capture it.
                                final int addedQty = calcQty;
                                cartManager.updateCartQuantity(selectedItem, selectedItem.getId(), String.valueOf(calcQty), selectedItem.getParentId(), "0", new ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        AppLogger.logMessage("VM", "ITEM:: added item name = " + selectedItem.getItemName() + "    id = " + selectedItem.getId());
                                        AppLogger.logMessage("VM", "ITEM:: added item templateId = " + selectedItem.getTemplateId());
                                        Option option = new Option(selectedItem.getParentId(), "1");
                                        cartManager.setSelectedItem(selectedItem);
                                        cartManager.putMapItem(selectedItem.getId(), option);
                                        updateQuantityView(selectedItem);
                                        adapterCallback.onNotifyAdapter();
                                        cartManager.getCartCount();
                                        if (cartManager.getCartCount() > 0) {
                                            List<MenuItem2> toppingList = cartManager.getCartItems();
                                            if (toppingList != null && toppingList.size() > 0) {
                                                List<CartLine> subLines = new ArrayList<>();
                                                for (int j = 0; j < cartManager.getCartCount(); j++) {
                                                    subLines.add(new CartLine(toppingList.get(j).getId(), "1", "0", null));
                                                }
                                                cartManager.refreshCart();
                                                List<CartLine> lineItems = new ArrayList<>();
                                                lineItems.add(new CartLine(selectedItem.getId(), String.valueOf(addedQty), "0", subLines));
                                                // Same three-level record as on add: item(1) →
                                                // variant(addedQty) → toppings(1).
                                                HomeActivity.cartState.getItems().add(new CartLine(item.getId(), "1", "0", lineItems));
                                                // onResume runs only inside this branch, so with a
                                                // positive count and no topping items the screen is
                                                // not reloaded.
                                                if (changeListener != null) {
                                                    changeListener.onResume();

                                                }
                                            }
                                        } else {
                                            List<CartLine> lineItems = new ArrayList<>();
                                            lineItems.add(new CartLine(selectedItem.getId(), String.valueOf(addedQty), "0", new ArrayList<>()));
                                            HomeActivity.cartState.getItems().add(new CartLine(item.getId(), "1", "0", lineItems));
                                            if (changeListener != null) {
                                                changeListener.onResume();

                                            }
                                        }
                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                            }

                            // Cancelling keeps the raised count on item and sends nothing.
                            @Override
                            public void onCancel() {

                            }
                        }).show(((BaseActivity) activity).getSupportFragmentManager(), "tag");
                    } else if (item.getTemplates() != null && !item.getTemplates().isEmpty()) {
                        List<OrderSummary> mSummary = new ArrayList<>();
                        List<MenuItem2> mItems = new ArrayList<>();
                        // Same template scan as on add: a template counts only with section items
                        // loaded and a template id that resolves to items.
                        for (int i = 0; i < item.getTemplates().size(); i++) {
                            if (cartManager.getSectionItems() != null && cartManager.getSectionItems().size() > 0
                                    && !TextUtils.isEmpty(item.getTemplates().get(i).getTemplateId())) {
                                OrderSummary mOrder = new OrderSummary();
                                mOrder.setSubtitle(item.getTemplates().get(i).getMaxQty());
                                mOrder.setTitle(item.getTemplates().get(i).getMinQty());
                                mOrder.setNote(item.getTemplates().get(i).getIsPPItem());
                                List<MenuItem2> filteredItems = FeedHelper.getSectionItems(item.getTemplates().get(i).getTemplateId(),
                                        cartManager.getSectionItems());
                                if (filteredItems.isEmpty()) continue;
                                mOrder.setLines(filteredItems);
                                mOrder.setTotal(filteredItems.get(0).getSectionName());
                                mSummary.add(mOrder);

                                mItems.addAll(FeedHelper.getSectionItems(item.getTemplates().get(i).getTemplateId(),
                                        cartManager.getSectionItems()));
                            }
                        }
                        if (!mItems.isEmpty()) {
                            // selectedItem is set before the wizard opens, since every callback
                            // below reads it.
                            selectedItem = item;
                            List<TemplateRule> filteredTemplate = FeedHelper.filterActiveItems(item.getTemplates(), cartManager.getSectionItems());
                            WizardDialog.newInstance(filteredTemplate, item.getItemName(),
                                    cartManager, item.getId(), new WizardCallbacks.AsyncListener() {
                                        @Override
                                        public void onSuccess() {
                                            CartItemModel cm = CartRepository.findCartItem(selectedItem.getId());
                                            int calcQty = 1;
                                            if (cm != null) {
                                                calcQty += Integer.parseInt(cm.getQty());
                                                AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                                            }
                                            final int addedQty = calcQty;
                                            // calcQty is the stored quantity plus one, the same as
                                            // on add, so plus through the wizard adds one more of
                                            // the configured item. The option holds it, since the
                                            // minus reads it back.
                                            cartManager.updateCartQuantity(selectedItem, selectedItem.getId(), String.valueOf(calcQty), selectedItem.getParentId(), "0", new ConfirmCallback() {
                                                @Override
                                                public void onConfirm() {
                                                    // Here the option records addedQty, where the add
                                                    // path records "1".
                                                    Option option = new Option(selectedItem.getParentId(), String.valueOf(addedQty));
                                                    cartManager.setSelectedItem(selectedItem);
                                                    cartManager.putMapItem(selectedItem.getId(), option);
                                                    updateQuantityView(selectedItem);
                                                    adapterCallback.onNotifyAdapter();
                                                    // pending topping callbacks; the cart is refreshed after the last one
                                                    int[] totalLoopCount = new int[]{cartManager.getCartCount()};
                                                    AppLogger.logMessage("HM", "QTY:: totalLoopCount - " + totalLoopCount.length);
                                                    if (cartManager.getCartCount() > 0) {
                                                        List<MenuItem2> toppingList = cartManager.getCartItems();
                                                        AppLogger.logMessage("HM", "QTY:: toppingList - " + toppingList.size());
                                                        if (toppingList != null && toppingList.size() > 0) {
                                                            List<CartLine> subLines = new ArrayList<>();
                                                            for (int j = 0; j < cartManager.getCartCount(); j++) {
                                                                AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                                                                AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getCartQuantity());
                                                                AppLogger.logMessage("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getCartPrice());
                                                                final int index = j;
                                                                // As on add, a topping with cart price "1" gets "0"
                                                                // as its last argument, otherwise selectedItem's id.
                                                                cartManager.updateCartQuantity(toppingList.get(j), toppingList.get(j).getId(), "1", "", toppingList.get(j).getCartPrice().equals("1") ? "0" : selectedItem.getId(), new ConfirmCallback() {
                                                                    @Override
                                                                    public void onConfirm() {
                                                                        Option option = new Option(selectedItem.getParentId(), String.valueOf(selectedItem.getCartQuantity()));
                                                                        cartManager.setSelectedItem(selectedItem);
                                                                        cartManager.putMapItem(toppingList.get(index).getId(), option);
                                                                        updateQuantityView(selectedItem);
                                                                        adapterCallback.onNotifyAdapter();
                                                                        if (!toppingList.get(index).getCartPrice().equals("1")) {
                                                                            toppingList.get(index).getDiscount();
                                                                        }
                                                                        // Each confirmed topping adds a quantity "1"
                                                                        // sub-line and lowers the pending counter.
                                                                        subLines.add(new CartLine(toppingList.get(index).getId(), "1", "0", null));
                                                                        totalLoopCount[0] -= 1;
                                                                        if (totalLoopCount[0] == 0) {
                                                                            cartManager.refreshCart();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onDismiss() {

                                                                    }
                                                                });
                                                            }

                                                            // onResume runs only when toppings exist, so with a
                                                            // cart count of 0 the wizard path reloads nothing.
                                                            if (changeListener != null) {
                                                                changeListener.onResume();

                                                            }
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onDismiss() {

                                                }
                                            });
                                        }

                                        // Unlike the add path's wizard cancel, nothing is removed
                                        // from cartState.
                                        @Override
                                        public void onCancel() {
                                        }
                                    }).show(((BaseActivity) activity).getSupportFragmentManager(), "wiz_tag");
                        }
                    } else {
                        final int qty;
                        Option option = cartManager.findProduct(item.getId());
                        if (option != null) {
                            qty = Integer.parseInt(option.getValue());
                            // With an option entry the count is its value plus one, capped: "49"
                            // gives 50, "50" stays 50.
                            item.setCartQuantity(qty < 50 ? qty + 1 : qty);
                        } else {
                            if (item.getCartQuantity() < 50) {
                                item.setCartQuantity(item.getCartQuantity() + 1);
                            }
                        }
                        // updateCartQuantity reads the quantity from item, so the increment above must
                        // happen first. At the cap of 50, the same quantity is sent again.
                        cartManager.updateCartQuantity(item, item.getId(), String.valueOf(item.getCartQuantity()), "", "0", new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                // The option value is the new count, for example "3" after a plus
                                // from 2.
                                Option option = new Option(item.getParentId(), String.valueOf(item.getCartQuantity()));
                                cartManager.setSelectedItem(item);
                                cartManager.putMapItem(item.getId(), option);
                                updateQuantityView(item);
                                adapterCallback.onNotifyAdapter();
                                // Add-ons are offered again after each plus when item's template
                                // id resolves to section items.
                                if (cartManager.getSectionItems() != null && cartManager.getSectionItems().size() > 0
                                        && !TextUtils.isEmpty(item.getTemplateId())) {
                                    List<MenuItem2> filteredItems = FeedHelper.getSectionItems(item.getTemplateId(),
                                            cartManager.getSectionItems());
                                    if (filteredItems != null && !filteredItems.isEmpty()) {
                                        DialogFragment variantDialog = VariantDialog.newInstance(item, 0, filteredItems, true, cartManager, new VariantDialog.VariantDialogListener() {
                                            @Override
                                            public void onSuccess() {
                                                AppLogger.logMessage("VM", "ITEM:: added item name = " + selectedItem.getItemName() + "    id = " + selectedItem.getId());
                                                AppLogger.logMessage("VM", "ITEM:: added item templateId = " + selectedItem.getTemplateId());
                                                AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemName = " + selectedItem.getItemName());
                                                AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemId = " + selectedItem.getId());
                                                AppLogger.logMessage("VM", "PAR:: selectSpecialItem parentId = " + selectedItem.getParentId());
                                                CartItemModel cm = CartRepository.findCartItem(selectedItem.getId());
                                                AppLogger.logMessage("LIS", "LIS:: selectSpecialItem - " + selectedItem.getId());
                                                AppLogger.logMessage("LIS", "LIS:: cm - " + cm);
                                                int calcQty;
                                                if (cm != null) {
                                                    // Stored quantity plus one, or 1 when nothing is
                                                    // stored.
                                                    calcQty = Integer.parseInt(cm.getQty()) + 1;
                                                    AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                                                } else {
                                                    calcQty = 1;
                                                }
                                                AppLogger.logMessage("LIS", "LIS:: calcQty - " + calcQty);
                                                // pending topping callbacks; the cart is refreshed after the last one
                                                int[] totalLoopCount = new int[]{cartManager.getCartCount()};
                                                if (cartManager.getCartCount() > 0) {
                                                    List<MenuItem2> toppingList = cartManager.getCartItems();
                                                    if (toppingList != null && toppingList.size() > 0) {
                                                        List<CartLine> subLines = new ArrayList<>();
                                                        for (int j = 0; j < cartManager.getCartCount(); j++) {
                                                            final int index = j;
                                                            cartManager.updateCartQuantity(toppingList.get(j), toppingList.get(j).getId(),
                                                                    String.valueOf(item.getCartQuantity()), "", selectedItem.getId(),
                                                                    new ConfirmCallback() {
                                                                @Override
                                                                public void onConfirm() {
                                                                    Option option = new Option(selectedItem.getParentId(), String.valueOf(selectedItem.getCartQuantity()));
                                                                    cartManager.setSelectedItem(selectedItem);
                                                                    cartManager.putMapItem(toppingList.get(index).getId(), option);
                                                                    updateQuantityView(selectedItem);
                                                                    adapterCallback.onNotifyAdapter();
                                                                    subLines.add(new CartLine(toppingList.get(index).getId(), String.valueOf(selectedItem.getCartQuantity()), "0", null));
                                                                    totalLoopCount[0] -= 1;
                                                                    if (totalLoopCount[0] == 0) {
                                                                        cartManager.refreshCart();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onDismiss() {

                                                                }
                                                            });
                                                        }
                                                        // This line is keyed by selectedItem's id with
                                                        // quantity "1", where the add path uses item's id
                                                        // and count.
                                                        HomeActivity.cartState.getItems().add(new CartLine(selectedItem.getId(), "1", "0", subLines));
                                                    } else {
                                                        HomeActivity.cartState.getItems().add(new CartLine(selectedItem.getId(), "1", "0", null));
                                                    }
                                                } else {
                                                    HomeActivity.cartState.getItems().add(new CartLine(selectedItem.getId(), "1", "0", null));
                                                }
                                                // onResume runs on all three branches of this
                                                // onSuccess.
                                                if (changeListener != null) {
                                                    changeListener.onResume();
                                                }
                                            }

                                            @Override
                                            public void onCancel() {
                                                // Dismissing still records item with quantity "1",
                                                // not the raised count.
                                                HomeActivity.cartState.getItems().add(new CartLine(item.getId(), "1", "0", null));
                                                if (changeListener != null) {
                                                    changeListener.onResume();
                                                }
                                            }
                                        });
                                        variantDialog.setCancelable(false);
                                        variantDialog.show(((BaseActivity) activity).getSupportFragmentManager(), "tag");
                                    } else {
                                        // Recorded with quantity "1" rather than the raised count;
                                        // a plus to 3 still appends "1".
                                        HomeActivity.cartState.getItems().add(new CartLine(item.getId(), "1", "0", null));
                                        if (changeListener != null) {
                                            changeListener.onResume();
                                        }
                                    }
                                } else {
                                    // Same record when section items are not loaded or the item
                                    // has no template id.
                                    HomeActivity.cartState.getItems().add(new CartLine(item.getId(), "1", "0", null));
                                    if (changeListener != null) {
                                        changeListener.onResume();

                                    }
                                }
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                    }
                }
            });

            // Minus Button
            quantity_minus.setOnClickListener(new MinusClickListener(menuItem));
        }
    }

    /**
     * Minus handler for one bound item. It either asks before removing, or lowers the quantity,
     * updates cartState and sends the lower quantity.
     */
    class MinusClickListener implements View.OnClickListener {

        /**
         * The item this listener lowers, fixed at bind time.
         */
        private final MenuItem2 item;

        MinusClickListener(final MenuItem2 menuItem) {
            this.item = menuItem;
        }

        @Override
        public void onClick(View view) {
            MenuItem2 item = this.item;
            // If more than one stored line has this item as parent, the user is asked first, and
            // nothing is lowered here: "Go to Cart" and a cancel leave the item as the cart holds
            // it, and Remove sets it to 0 itself.
            List<CartItemModel> lineItems = CartRepository.getCartItemsByParent(item.getId());
            if (lineItems != null && lineItems.size() > 1) {
                // GoToCartCallback and RemoveDialogCallback handle the two buttons; which button
                // gets which is decided by DialogHelper.
                DialogHelper.showConfirmDialog(activity, new GoToCartCallback(), new RemoveDialogCallback(item));
                return;
            }
            // The count comes from the option map first: option "3" gives 2, "1" or "0" gives 0.
            // With no entry the item's own count is used, 5 giving 4 and 1 giving 0.
            Option option = cartManager.findProduct(item.getId());
            if (option != null) {
                int qty = Integer.parseInt(option.getValue());
                if (qty > 1) {
                    AppLogger.logMessage("LIS", "LIS:: minus 1");
                    item.setCartQuantity(qty - 1);
                } else {
                    AppLogger.logMessage("LIS", "LIS:: minus 2");
                    item.setCartQuantity(0);
                }
            } else {
                if (item.getCartQuantity() > 1) {
                    AppLogger.logMessage("LIS", "LIS:: minus 3");
                    item.setCartQuantity(item.getCartQuantity() - 1);
                } else {
                    AppLogger.logMessage("LIS", "LIS:: minus 4");
                    item.setCartQuantity(0);
                }
            }

            // Lowers the first cartState line with this item's id by one, or removes it when its
            // quantity is 1 or less: "3" becomes "2", "1" is removed. Lines under other ids are
            // left as they are, and Integer.parseInt throws if that line's qty is not a whole
            // number.
            if (HomeActivity.cartState != null && !HomeActivity.cartState.getItems().isEmpty()) {
                if (HomeActivity.cartState.getItems() != null) {
                    for (int i = 0; i < HomeActivity.cartState.getItems().size(); i++) {
                        if (HomeActivity.cartState.getItems().get(i).getItemId().equals(item.getId())) {
                            int tempQ = Integer.parseInt(HomeActivity.cartState.getItems().get(i).getQty());
                            AppLogger.logMessage("HH", "MINUS QTY:: " + tempQ);
                            if (tempQ <= 1) {
                                HomeActivity.cartState.getItems().remove(HomeActivity.cartState.getItems().get(i));
                                break;
                            } else {
                                CartLine itemTemp = HomeActivity.cartState.getItems().get(i);
                                itemTemp.setQty(String.valueOf(tempQ - 1));
                                HomeActivity.cartState.getItems().set(i, itemTemp);
                            }
                            // Only the first matching line is changed.
                            break;
                        }
                    }
                }
            }
            // The lower quantity, possibly 0, is sent at once. It is the one computed at the top
            // of onClick, so it is 0 when the last unit is removed.
            cartManager.updateCartQuantity(item, item.getId(), String.valueOf(item.getCartQuantity()), "", "0", new MinusItemCallback(item));
        }

        /**
         * The dialog's "Go to Cart" button: notifyActivityRefresh opens the cart; nothing is
         * removed.
         */
        class GoToCartCallback implements MaterialDialog.SingleButtonCallback {

            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                cartManager.openCart();
            }
        }

        /**
         * Handles the remove button: sets the item to 0, sends it, and lets RemoveItemCallback
         * refresh the card once confirmed.
         */
        class RemoveDialogCallback implements MaterialDialog.SingleButtonCallback {

            private final MenuItem2 item;

            RemoveDialogCallback(final MenuItem2 menuItem) {
                this.item = menuItem;
            }

            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Quantity 0 is set on the item before updateCartQuantity, because updateCartQuantity reads it from
                // the item.
                item.setCartQuantity(0);
                // Unlike the direct minus, this path leaves the cartState lines for the item
                // unchanged.
                cartManager.updateCartQuantity(item, item.getId(), String.valueOf(item.getCartQuantity()), "", "0", new RemoveItemCallback());
            }

            class RemoveItemCallback implements ConfirmCallback {

                /**
                 * Runs once updateCartQuantity confirms the removal and reads item, the field of
                 * RemoveDialogCallback.
                 */
                @Override
                public void onConfirm() {
                    // The option is written before showItemDetail, and applyStoreFilter is called
                    // for the same id afterwards. Later plus and minus clicks read the option first and
                    // fall back to item.getCartQuantity() when there is none.
                    Option option = new Option(item.getParentId(), String.valueOf(item.getCartQuantity()));
                    cartManager.putMapItem(item.getId(), option);
                    cartManager.updateSelectedItem(item);
                    cartManager.removeMapItem(item.getId());
                    // With a count of 0, updateQuantityView falls back to the stored line, so the
                    // stepper stays visible while the repository still holds a non-zero qty for
                    // this id.
                    updateQuantityView(item);
                    adapterCallback.onNotifyAdapter();
                    if (changeListener != null) {
                        changeListener.onResume();

                    }
                }

                @Override
                public void onDismiss() {

                }
            }
        }

        /**
         * Confirmation handler for a direct minus; it repeats RemoveItemCallback's steps with the
         * lowered count.
         */
        class MinusItemCallback implements ConfirmCallback {
            private final MenuItem2 item;

            MinusItemCallback(final MenuItem2 menuItem) {
                this.item = menuItem;
            }

            @Override
            public void onConfirm() {
                // Same order as removal: setDeliveryLocation, then showItemDetail, then
                // applyStoreFilter for this id.
                Option option = new Option(item.getParentId(), String.valueOf(item.getCartQuantity()));
                cartManager.putMapItem(item.getId(), option);
                cartManager.updateSelectedItem(item);
                cartManager.removeMapItem(item.getId());
                // With one left the stepper shows "1"; at 0 the view falls back to the stored cart
                // line.
                updateQuantityView(item);
                adapterCallback.onNotifyAdapter();
                if (changeListener != null) {
                    changeListener.onResume();

                }
            }

            /**
             * A dismissed minus keeps the lowered count on item and the cartState line already
             * lowered or removed in onClick.
             */
            @Override
            public void onDismiss() {

            }
        }
    }
}
