/*
 * Renders one menu entry as a list row whose container holds one inflated sub-row per item or
 * variant. Each sub-row has Add, plus and minus controls plus price, rating, availability and
 * customise labels. bindMenuItem stores the bound item, then addVariantViews rebuilds the
 * container and refills the parallel per-row arrays that updateVariantQuantity writes into. Every
 * quantity change goes through homeFragment.updateCartQuantity with a callback whose onConfirm
 * updates the fragment's product map, refreshes the row and calls adapterNotifier. Dialog
 * listeners read the static selectedItem and append CartLine entries to HomeActivity.cartState.
 */
package com.evribex.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evribex.R;
import com.evribex.cart.MenuRowViewHolder;
import com.evribex.common.KeyProvider;
import com.evribex.common.ItemConsumer;
import com.evribex.common.RefreshListener;
import com.evribex.common.ConfirmCallback;
import com.evribex.helper.AppUtils;
import com.evribex.helper.Navigator;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.TimeFormatter;
import com.evribex.helper.ViewUtils;
import com.evribex.helper.feed.FeedHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.home.HomeFragment;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.cart.CartItemModel;
import com.evribex.views.BaseViewHolder;
import com.evribex.views.ExpandableItem;
import com.evribex.db.CartRepository;
import com.squareup.picasso.Picasso;

import androidx.fragment.app.DialogFragment;
import com.evribex.activity.BaseActivity;
import com.evribex.activity.HomeActivity;
import com.evribex.home.VariantDialog;
import com.evribex.home.WizardDialog;
import com.evribex.home.WizardCallbacks;
import com.evribex.home.WizardFragment;
import com.evribex.model.OrderSummary;
import com.evribex.model.cart.CartLine;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evribex.helper.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves many entries as the list recycles it. menuItem holds the current entry, and
 * the per-row arrays belong to whichever addVariantViews call ran last. Listeners created for
 * sub-rows capture the holder, the list they were built from and their row index, so they keep
 * pointing at that list even after a later bind replaces the arrays.
 */
public class MenuItemViewHolder extends BaseViewHolder implements ItemConsumer, RefreshListener{

    Activity activity;
    HomeFragment homeFragment;
    /**
     * Built once per holder from the activity; addVariantViews reads the business info from it for
     * every sub-row it inflates to decide whether the AI label shows.
     */
    private PreferenceHelper settingsPrefs;
    /**
     * Called at the end of every confirmed cart change in this class so the adapter rebinds rows
     * that show the same product's quantity.
     */
    MenuRowViewHolder.AdapterNotifier adapterNotifier;

    /**
     * These three arrays run in parallel: index d is the sub-row built from items.get(d) in
     * addVariantViews. updateVariantQuantity writes into them by position, so a position must be
     * below the length set by the most recent addVariantViews call.
     */
    private LinearLayout[] quantityLayouts;
    private TextView[] addButtons;
    private TextView[] quantityTexts;

    private LinearLayout mainItemLayout;
    private TextView headerText;
    private LinearLayout variantContainer;
    /**
     * Static, so every holder shares one value. The Plus and Add paths for view types "2" and "3"
     * assign it just before opening a wizard. Every dialog listener below reads whatever item it
     * holds at the moment the listener fires, not the item that was clicked.
     */
    public static MenuItem2 selectedItem;

    /**
     * Top-level controls found in the constructor; only the three listeners registered there and
     * refreshQuantityState use them, unlike the per-row controls inside variantContainer.
     */
    private RelativeLayout plusButton,minusButton;
    private TextView addButton,quantityText;
    private LinearLayout quantityLayout;
    private TextView customizationLabel;
    /**
     * The entry last passed to bindMenuItem. The constructor's listeners read this field at click
     * time rather than capturing an item, which is what lets one holder be reused for different
     * entries.
     */
    private MenuItem2 menuItem;

    /**
     * The click handlers below read the item that bindMenuItem last bound, so a recycled holder
     * acts on the entry it currently shows.
     */
    public MenuItemViewHolder(View itemView, Activity activity, HomeFragment homeFragment, List<? extends ExpandableItem> items, MenuRowViewHolder.AdapterNotifier adapterNotifier) {
        super(itemView);
        Animation slideUpIn = AnimationUtils.loadAnimation(activity, R.anim.enter_from_top);
        Animation slideUpOut = AnimationUtils.loadAnimation(activity, R.anim.exit_to_top);
        this.activity=activity;
        this.homeFragment=homeFragment;
        this.adapterNotifier=adapterNotifier;
        // The helper is created from the activity context; settingsPrefs stays the same for the
        // holder's whole life.
        settingsPrefs = new PreferenceHelper(activity);

        LinearLayout collapseLayout=itemView.findViewById(R.id.collapse_ll);
        TextView arrowText=itemView.findViewById(R.id.arrow_txt);
        TextView spPriceText=itemView.findViewById(R.id.item_price_sp_txt);

        // Shown by bindMenuItem only for an entry with no variants, no usable price and a
        // non-empty template list; every other bind leaves its visibility unchanged.
        customizationLabel=itemView.findViewById(R.id.cust_txt);

        mainItemLayout=itemView.findViewById(R.id.main_item_ll);
        headerText=itemView.findViewById(R.id.item_header_txt);
        LinearLayout priceLayout=itemView.findViewById(R.id.main_price_ll);
        variantContainer=itemView.findViewById(R.id.inner_variant_ll);

        ImageView itemImage=itemView.findViewById(R.id.item_img);
        TextView itemName=itemView.findViewById(R.id.item_name_txt);
        TextView itemDescription=itemView.findViewById(R.id.item_desc_txt);
        ImageView vegIcon=itemView.findViewById(R.id.food_type_img);
        TextView itemPrice=itemView.findViewById(R.id.item_price_txt);

        quantityText = itemView.findViewById(R.id.quantity_value_edt);

        addButton=itemView.findViewById(R.id.menu_add_txt);
        quantityLayout=itemView.findViewById(R.id.menu_qty_ll);
        minusButton=itemView.findViewById(R.id.quantity_minus);
        plusButton=itemView.findViewById(R.id.quantity_plus);

        // Top-level Add sets the entry's quantity to 1 and asks the fragment to store it. Only
        // after the fragment confirms does the holder record the map entry, mark the item selected
        // and switch the controls to show the quantity; a dismissal changes nothing on screen.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The items list passed to the constructor is used here only for logging; the
                // click acts on menuItem, not on this list.
                AppLogger.logMessage("MENU","getAdapterPosition - "+getAdapterPosition());
                AppLogger.logMessage("MENU","parentListItems - "+items.size());

                for (int i=0; i<items.size(); i++) {
                    AppLogger.logMessage("HOME", "name - " + items.get(i).getChildren().size());
                }

                MenuItem2 item=menuItem;
                // Setting the quantity before the call matters: the quantity string passed to
                // updateCartQuantity and the map value written on confirm are both read back from
                // the item.
                item.setCartQuantity(1);

                        // The two trailing empty strings go to updateCartQuantity unchanged; the
                        // work that follows happens only in onConfirm, so nothing is recorded
                        // until the fragment calls back.
                        homeFragment.updateCartQuantity(item, item.getId(), String.valueOf(item.getCartQuantity()),"","", new ConfirmCallback() {
                            @Override
                            public void onConfirm() {

                                // An Option pairs the item's parent id (label) with the quantity
                                // as text (value). refreshQuantityState compares that label with a
                                // parent's id when it looks up variants, so the parent id has to
                                // be the label.
                                Option option = new Option(item.getParentId(), String.valueOf(item.getCartQuantity()));
                                                homeFragment.setSelectedItem(item);
                                                homeFragment.putMapItem(item.getId(), option);
                                // refreshQuantityState has to run after putMapItem, since for an
                                // item at quantity 0 it reads the map entry that was just written.
                                refreshQuantityState(item);
                                                adapterNotifier.onNotifyAdapter();
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
            }
        });

        // Minus lowers the quantity by one with a floor of 0: 3 becomes 2, while 1 or 0 both
        // become 0. The lowered value is sent even when it is already 0.
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuItem2 item = menuItem;

                if(item.getCartQuantity() > 1){
                    item.setCartQuantity(item.getCartQuantity() - 1);
                }else
                    item.setCartQuantity(0);

                homeFragment.updateCartQuantity(item, item.getId(), String.valueOf(item.getCartQuantity()),"","", new ConfirmCallback() {
                    @Override
                    public void onConfirm() {

                        // The entry is written, passed through updateSelectedItem, then
                        // removeMapItem is called with the same id. refreshQuantityState then
                        // reads the map only when the quantity is 0, so 3 to 2 shows "2" from the
                        // item itself, while 1 to 0 depends on what findProduct returns after the
                        // removal.
                        Option option = new Option(item.getParentId(), String.valueOf(item.getCartQuantity()));
                        homeFragment.putMapItem(item.getId(), option);
                        homeFragment.updateSelectedItem(item);
                        homeFragment.removeMapItem(item.getId());
                        refreshQuantityState(item);
                        adapterNotifier.onNotifyAdapter();
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            }
        });

        // Plus caps the quantity at 50: 49 becomes 50, and at 50 it stays 50 but the update is
        // still sent with "50".
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MenuItem2 item = menuItem;
                if(item.getCartQuantity() < 50)
                    item.setCartQuantity(item.getCartQuantity() + 1);

                // Unlike Add, Plus marks the item selected before the update call, and onConfirm
                // marks it again through updateSelectedItem.
                homeFragment.setSelectedItem(item);
                homeFragment.updateCartQuantity(item, item.getId(), String.valueOf(item.getCartQuantity()),"","", new ConfirmCallback() {

                    @Override
                    public void onConfirm() {
                        Option option = new Option(item.getParentId(), String.valueOf(item.getCartQuantity()));

                        homeFragment.updateSelectedItem(item);
                        homeFragment.putMapItem(item.getId(), option);
                        refreshQuantityState(item);
                        adapterNotifier.onNotifyAdapter();
                    }
                    @Override
                    public void onDismiss() {

                    }
                });
            }
        });

    }

    /**
     * Switches the top-level controls between the Add button and the quantity display. An item
     * with variants takes the first variant whose map entry is labelled with this item's id and
     * whose value is not "0"; if no variant matches, the controls keep whatever state they had
     * before. An item without variants uses its own quantity, or its map entry when that quantity
     * is 0.
     */
    private void refreshQuantityState(MenuItem2 menuItem2) {

        // A null item leaves the controls untouched.
        if (menuItem2!=null){
            //Check if there are any variants for this Product

        if (menuItem2.getVariants()!=null && menuItem2.getVariants().size()>0){
            AppLogger.logMessage("HOLD","if 1");
            //Show the quantity of the first variant that is in the cart
            for(int b=0; b<menuItem2.getVariants().size(); b++){
                // The map is keyed by variant id. A match needs that entry's label to equal this
                // parent's id, which holds only for entries created with this item as their
                // parent.
                Option findProduct=homeFragment.findProduct(menuItem2.getVariants().get(b).getId()); //Find by Product ID
                if (findProduct!=null){
                    // The return stops the scan, so with variants A at "2" and B at "5" in the map
                    // the display shows "2", from whichever matching variant comes first.
                    if (findProduct != null && findProduct.getLabel().equals(menuItem2.getId())
                            && !findProduct.getValue().equals("0")) {
                        AppLogger.logMessage("HOLD", "if 5");
                        addButton.setVisibility(View.GONE);
                        quantityLayout.setVisibility(View.VISIBLE);
                        quantityText.setText(String.valueOf(findProduct.getValue()));
                        return;
                    }
                    AppLogger.logMessage("HOLD", "ELSEEEEEEEE  111111");
                }else{
                    AppLogger.logMessage("HOLD", "ELSEEEEEEEE  22222");
                }
            }
        }else{
            AppLogger.logMessage("HOLD", "if 2");
            // With a local quantity of 0, the map decides. No entry, or an entry whose value is
            // "0" or empty, shows Add; any other value, for example "4", is shown as the quantity.
            if(menuItem2.getCartQuantity() == 0) {

                AppLogger.logMessage("HOLD", "if 3");
                Option ficw = new Option(menuItem2.getParentId(), menuItem2.getId());

                if (homeFragment.findProduct(menuItem2.getId()) != null &&
                        (homeFragment.findProduct(menuItem2.getId()).getValue().equals("0") ||
                                homeFragment.findProduct(menuItem2.getId()).getValue().isEmpty() )){

                    addButton.setVisibility(View.VISIBLE);
                    quantityLayout.setVisibility(View.GONE);

                }else if(homeFragment.findProduct(menuItem2.getId())==null){

                    addButton.setVisibility(View.VISIBLE);
                    quantityLayout.setVisibility(View.GONE);

                }else{

                    addButton.setVisibility(View.GONE);
                    quantityLayout.setVisibility(View.VISIBLE);
                    quantityText.setText( homeFragment.findProduct(menuItem2.getId()).getValue());
                }
            }else{
                // A non-zero local quantity is shown directly, without consulting the map.
                AppLogger.logMessage("HOLD", "if 4");
                addButton.setVisibility(View.GONE);
                quantityLayout.setVisibility(View.VISIBLE);

                quantityText.setText(String.valueOf(menuItem2.getCartQuantity()));
            }

        }
        }
    }

    @Override
    public void onResult(KeyProvider data) {
        if (data instanceof MenuItem2) {
            MenuItem2 subModel = (MenuItem2) data;
            addVariantViews(new ArrayList<MenuItem2>(), subModel, false, "");
        }
    }

    /**
     * The order matters. menuItem is set first so clicks on the top-level controls act on this
     * entry, and the container is cleared before any rows are added. The position argument is not
     * read. Each branch below hides mainItemLayout.
     */
    public void bindMenuItem(MenuItem2 menuModel, int position) {

        AppLogger.logMessage("HM","paintMenuView menuModel - "+ menuModel.getItemName());
        menuItem = menuModel;
        // This reads map and quantity state for the new entry before any sub-rows exist; sub-row
        // controls are set separately by updateVariantQuantity inside addVariantViews.
        refreshQuantityState(menuModel);

        // HANDLING LAYOUTS
        variantContainer.removeAllViews();
        variantContainer.setVisibility(View.GONE);

        // A fresh list each bind, because addVariantViews appends the passed item to the list it
        // receives; reusing a list would pile up rows.
        final List<MenuItem2> items = new ArrayList<>();

        // This renders the item itself as a row. If the item also has a variants list, the
        // variants call below replaces that row.
        if (menuModel.getVariantCount()!=0){
            // When the entry has no variants list, the priced branch below rebuilds the container
            // with the entry again, while the unpriced branch leaves this row in place.
            addVariantViews(items, menuModel, false, menuModel.getItemName());
        }



        // The header text is set on every bind but is visible only in the variants branch; the
        // other two branches hide it.
        headerText.setText(AppUtils.capitalize(menuModel.getItemName()));

        if (menuModel.getVariants()!=null && menuModel.getVariants().size()>0){

            // With variants, the header carries the entry's name and the container lists the
            // variants alone. null is passed as the item, so the variants list itself is not
            // appended to.
            mainItemLayout.setVisibility(View.GONE);
            headerText.setVisibility(View.VISIBLE);

            addVariantViews(menuModel.getVariants(), null, false, menuModel.getItemName());
        }else{

            // Example: sp "0" and mrp "250" counts as priced, so the entry gets one sub-row of its
            // own. sp "" and mrp "0" does not, and the container keeps whatever the earlier
            // variant-count call left in it.
            if (hasValidPrice(menuModel)) {

                AppLogger.logMessage("HM", "ZERO:: name - " + menuModel.getItemName());

                mainItemLayout.setVisibility(View.GONE);
                headerText.setVisibility(View.GONE);
                // The true flag only turns on extra logging inside addVariantViews; rendering is
                // the same as with false.
                addVariantViews(new ArrayList<MenuItem2>(), menuModel, true, menuModel.getItemName());
            }else{

                //BOTH MRP AND SP ARE ZERO
                mainItemLayout.setVisibility(View.GONE);
                headerText.setVisibility(View.GONE);

                // For an unpriced entry, the customise label depends only on the template list: a
                // non-empty list shows it, while a null or empty list hides it.
                if (menuModel.getTemplate() != null && menuModel.getTemplate().size() > 0) {
                    customizationLabel.setVisibility(View.VISIBLE);
                }else{
                    customizationLabel.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Prices are compared as text, so only an exact "0" or an empty/null value counts as missing.
     * "0.00" or " 0" count as valid: sp "0.00" with mrp "0" returns true, and a null item returns
     * false.
     */
    private boolean hasValidPrice(MenuItem2 item){

        return (item != null && ((!TextUtils.isEmpty(item.getSp())&& !item.getSp().equals("0")) ||
                (!TextUtils.isEmpty(item.getMrp())&& !item.getMrp().equals("0"))));
    }

    /**
     * Rebuilds variantContainer with one inflated sub-row per element of items, after appending
     * menuModel when it is non-null; this changes the caller's list. The three per-row arrays are
     * replaced with new arrays sized to the list. name is passed to the detail screen, and flag
     * affects logging only.
     */
    private void addVariantViews(List<MenuItem2> items, MenuItem2 menuModel, boolean flag, final String name) {

        if (menuModel!=null){
            items.add(menuModel);
        }
        // An empty list after the optional append hides the container and leaves the per-row
        // arrays from the previous call in place.
        if (items != null && items.size() > 0) {

            variantContainer.setVisibility(View.VISIBLE);
            variantContainer.removeAllViews();

            // Listeners from earlier renders still hold their old indices, but
            // updateVariantQuantity writes into these new arrays, so an index is only meaningful
            // against the current render.
            addButtons = new TextView[items.size()];
            quantityLayouts = new LinearLayout[items.size()];
            quantityTexts = new TextView[items.size()];

            for (int d = 0; d < items.size(); d++) {

                if (flag) {
                    AppLogger.logMessage("HM", "ZERO:: inside loop");
                }

                // Inflated with no parent, so each sub-row is attached later by addView in list
                // order; row d ends up as the d-th child of the container.
                View unionView = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_menu_layout, null);

                addButtons[d] = (TextView) unionView.findViewById(R.id.menu_add_txt);
                quantityLayouts[d] = (LinearLayout) unionView.findViewById(R.id.menu_qty_ll);

                RatingBar itemRatings = (RatingBar) unionView.findViewById(R.id.menu_item_rating);

                RelativeLayout minusButton = (RelativeLayout) unionView.findViewById(R.id.quantity_minus);
                RelativeLayout plusButton = (RelativeLayout) unionView.findViewById(R.id.quantity_plus);
                quantityTexts[d] = (TextView) unionView.findViewById(R.id.quantity_value_edt);

                final TextView itemName = (TextView) unionView.findViewById(R.id.item_name_txt);
                TextView itemDescription = (TextView) unionView.findViewById(R.id.item_desc_txt);
                TextView itemPrice = (TextView) unionView.findViewById(R.id.item_price_txt);
                final TextView customiseTextView = (TextView) unionView.findViewById(R.id.cust_txt);
                TextView spPriceText = (TextView) unionView.findViewById(R.id.item_price_sp_txt);
                ImageView vegNonVegImageView = (ImageView) unionView.findViewById(R.id.food_img);
                final ImageView itepImage = (ImageView) unionView.findViewById(R.id.item_img);

                LinearLayout container_ll = (LinearLayout) unionView.findViewById(R.id.det_ll);
                LinearLayout notAvail_ll = (LinearLayout) unionView.findViewById(R.id.not_avail_ll);
                LinearLayout add_ll = (LinearLayout) unionView.findViewById(R.id.add_ll);

                TextView notAvail = (TextView) unionView.findViewById(R.id.not_avail_txt);
                TextView aiLabel = (TextView) unionView.findViewById(R.id.ai_txt);

                // The AI label follows one business-wide flag: every sub-row shows it when the
                // flag is exactly "1" and hides it otherwise, including when the flag is empty.
                String aiStatus = settingsPrefs.getBusinessInfo().getAiFlag();
                if (!TextUtils.isEmpty(aiStatus)&&aiStatus.equals("1")) {
                    aiLabel.setVisibility(View.VISIBLE);
                }else{
                    aiLabel.setVisibility(View.GONE);
                }

                // The rating shows only when the text parses to 3.0 or more: "4.2" shows 4.2
                // stars, while "2.9" and empty hide the bar. Text that is not a number throws
                // NumberFormatException from parseDouble.
                if (!TextUtils.isEmpty(items.get(d).getAvgRating())) {
                    if (Double.parseDouble(items.get(d).getAvgRating()) >= 3.0) {
                        itemRatings.setVisibility(View.VISIBLE);
                        itemRatings.setRating(Float.parseFloat(items.get(d).getAvgRating()));
                    } else {
                        itemRatings.setVisibility(View.GONE);
                    }
                } else {
                    itemRatings.setVisibility(View.GONE);
                }

                // Availability: a null flag or "1" shows the add controls. Any other value,
                // including an empty string, shows the unavailable panel instead. Its text names
                // the start time when one is set, otherwise the plain message.
                if (items.get(d).getAvailableFlag() == null) {
                    notAvail_ll.setVisibility(View.GONE);
                    add_ll.setVisibility(View.VISIBLE);
                } else if (!items.get(d).getAvailableFlag().isEmpty() && items.get(d).getAvailableFlag().equals("1")) {
                    notAvail_ll.setVisibility(View.GONE);
                    add_ll.setVisibility(View.VISIBLE);
                } else {

                    if (TextUtils.isEmpty(items.get(d).getStartTime())) {
                        notAvail.setText("Not available");
                    } else {
                        // The start time must parse as an integer; TimeFormatter turns that number
                        // into display text, and a non-numeric value throws here.
                        notAvail.setText("Next available at " + TimeFormatter.formatTime(Integer.parseInt(items.get(d).getStartTime())));
                    }
                    notAvail_ll.setVisibility(View.VISIBLE);
                    add_ll.setVisibility(View.GONE);
                }

                itemName.setText(AppUtils.capitalize(items.get(d).getItemName()));
                // This must come after the three array slots for index d are filled above, because
                // updateVariantQuantity writes into addButtons[d], quantityLayouts[d] and
                // quantityTexts[d].
                updateVariantQuantity(items.get(d), d);

                if (!TextUtils.isEmpty(items.get(d).getImage())) {
                    itepImage.setVisibility(View.VISIBLE);
                    // The image name is appended to a fixed base path and loaded asynchronously by
                    // Picasso; an empty name hides the image view instead.
                    Picasso.get().load("https://static.menu-host.example/uploads/5912/" + items.get(d).getImage()).into(itepImage);
                } else {
                    itepImage.setVisibility(View.GONE);
                }

                String spItem = items.get(d).getSp();
                String mrpItem = items.get(d).getMrp();

                // An empty MRP or SP is treated as "0", so it matches a price of "0" in the text
                // comparison below.
                if (TextUtils.isEmpty(mrpItem)) {
                    mrpItem = "0";
                }
                if (TextUtils.isEmpty(spItem)) {
                    spItem = "0";
                }

                // When variantsAvailable is "1", both prices are replaced by the single price
                // FeedHelper.getVariantPrice derives from the variants. The two are then always
                // equal, so such rows take the single-price branch below.
                if (!TextUtils.isEmpty(items.get(d).getVariantsAvailable()) && items.get(d).getVariantsAvailable().equals("1")) {

                    spItem = FeedHelper.getVariantPrice(items.get(d).getVariants());
                    mrpItem = spItem;

                    AppLogger.logMessage("HM", "spItem = " + spItem);
                    AppLogger.logMessage("HM", "mrpItem = " + mrpItem);
                }

                // Equal prices show one value and hide it when it is "0". Unequal prices must both
                // parse as numbers.
                if (mrpItem.equals(spItem)) {
                    // Example: mrp "" and sp "" both became "0", so the price is hidden. mrp "120"
                    // with sp "120" shows the rupee symbol plus "120". In this branch spPriceText
                    // keeps the visibility it had when inflated.
                    if (spItem.equals("0")) {
                        itemPrice.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(items.get(d).getViewType()) && items.get(d).getViewType().equals("3")) {
                            itemPrice.setText("Starting from " + activity.getString(R.string.rupee_symbol) + spItem);
                        } else {
                            itemPrice.setText(activity.getString(R.string.rupee_symbol) + spItem);
                        }
                        itemPrice.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Example with mrp "200" and sp "150": itemPrice shows the rupee symbol plus
                    // 200 struck through, and spPriceText shows 150 in green at size 17. With mrp
                    // "150" and sp "200", sp is not lower, so only the MRP shows and spPriceText
                    // is hidden.
                    double mrp = Double.parseDouble(mrpItem);
                    double sp = Double.parseDouble(spItem);

                    if (!TextUtils.isEmpty(items.get(d).getViewType()) && items.get(d).getViewType().equals("3")) {
                        itemPrice.setText("Starting from " + activity.getString(R.string.rupee_symbol) + mrpItem);
                    } else {
                        itemPrice.setText(activity.getString(R.string.rupee_symbol) + mrpItem);
                    }

                    if (sp < mrp) {

                        // Example with mrp "200" and sp "0": sp is lower but is the text "0", so
                        // only the MRP shows, with no strike-through.
                        if (spItem.equals("0")) {
                            spPriceText.setVisibility(View.GONE);
                        } else {
                            // This overwrites the text set just above without the "Starting from"
                            // prefix, so for view type "3" only spPriceText carries the prefix
                            // when a discount is shown.
                            itemPrice.setText(activity.getString(R.string.rupee_symbol) + mrpItem);
                            ViewUtils.strikeThrough(itemPrice);

                            if (!TextUtils.isEmpty(items.get(d).getViewType()) && items.get(d).getViewType().equals("3")) {
                                spPriceText.setText("Starting from " + activity.getString(R.string.rupee_symbol) + spItem);
                            } else {
                                spPriceText.setText(activity.getString(R.string.rupee_symbol) + spItem);
                            }

                            spPriceText.setTextSize(17);
                            spPriceText.setTextColor(activity.getResources().getColor(R.color.green_material));
                            spPriceText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        spPriceText.setVisibility(View.GONE);
                    }
                }

                if (!TextUtils.isEmpty(items.get(d).getDescription())) {
                    itemDescription.setText(items.get(d).getDescription());
                    itemDescription.setVisibility(View.VISIBLE);
                } else {
                    itemDescription.setVisibility(View.GONE);
                }

                // Precedence of the customise label: variantsAvailable "1" first, then view type
                // "2" with templates, then view type "3" with wizard steps, then a template id
                // that resolves to section items, then a template list. In the view type "2" and
                // "3" branches an empty list leaves the label as inflated.
                if (!TextUtils.isEmpty(items.get(d).getVariantsAvailable()) && items.get(d).getVariantsAvailable().equals("1")) {
                    customiseTextView.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(items.get(d).getViewType()) && items.get(d).getViewType().equals("2")) {
                    if (items.get(d).getTemplates() != null &&
                            !items.get(d).getTemplates().isEmpty()) {
                        customiseTextView.setVisibility(View.VISIBLE);
                    }
                } else if (!TextUtils.isEmpty(items.get(d).getViewType()) && items.get(d).getViewType().equals("3")) {
                    if (items.get(d).getWizardSteps() != null &&
                            !items.get(d).getWizardSteps().isEmpty()) {
                        customiseTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The template-id check needs the fragment's section items to be loaded; when
                    // they are not, the entry's own template list decides instead.
                    if (homeFragment.getSectionItems() != null && homeFragment.getSectionItems().size() > 0
                            && !TextUtils.isEmpty(items.get(d).getTemplateId())) {
                        List<MenuItem2> menuSectionItems = FeedHelper.getSectionItems(items.get(d).getTemplateId(), homeFragment.getSectionItems());
                        if (menuSectionItems != null && !menuSectionItems.isEmpty()) {
                            customiseTextView.setVisibility(View.VISIBLE);
                        }
                    } else if (items.get(d).getTemplate() != null && items.get(d).getTemplate().size() > 0) {
                        customiseTextView.setVisibility(View.VISIBLE);
                    } else {
                        customiseTextView.setVisibility(View.GONE);
                    }
                }

                // The food-type icon loads only for "veg" or "non-veg", in any letter case. Other
                // values and empty hide it with INVISIBLE rather than GONE, so the icon's space
                // stays in the layout.
                if (!TextUtils.isEmpty(items.get(d).getVegNonvegBoth())) {
                    vegNonVegImageView.setVisibility(View.VISIBLE);

                    if (items.get(d).getVegNonvegBoth().equalsIgnoreCase("veg")) {
                        AppUtils.loadImage(activity, vegNonVegImageView, R.drawable.veg_ic);
                    } else if (items.get(d).getVegNonvegBoth().equalsIgnoreCase("non-veg")) {
                        AppUtils.loadImage(activity, vegNonVegImageView, R.drawable.non_veg_ic);
                    } else {
                        vegNonVegImageView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    vegNonVegImageView.setVisibility(View.INVISIBLE);
                }

                //LISTENER FOR LAYOUT CLICK CALL
                final int finalD2 = d;
                itepImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The image and the row body both open the detail screen for the row's
                        // item, read from the captured list at click time. A null name is passed
                        // as an empty string.
                        Navigator.openItemDetail(activity, items.get(finalD2), name==null?"":name);
                    }
                });

                final int finalD = d;
                container_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogger.logMessage("HM", "singleMenuItemModel - " + items.get(finalD).getItemName());

                        Navigator.openItemDetail(activity, items.get(finalD), name==null?"":name);
                    }
                });

                // The three listeners capture this holder, the same items list and index d; the
                // click handlers therefore re-read items.get(d) when clicked rather than holding
                // the item.
                addButtons[d].setOnClickListener(new AddClickListener(this, items, d));
                minusButton.setOnClickListener(new MinusClickListener(this, items, d));
                plusButton.setOnClickListener(new PlusClickListener(this, items, d));

                if (flag) {
                    AppLogger.logMessage("HM", "ZERO:: adding to view");
                }

                // Rows are added in list order, so index d in the arrays, in items and in the
                // container's children all refer to the same sub-row.
                variantContainer.addView(unionView);
            }
        }else {
            variantContainer.setVisibility(View.GONE);
        }
    }


    public interface OnItemChangedListener{
        void onItemChanged();
    }


    //MARK: HANDLING THE QUANTITY VIEW IN THE BOTTOM SHEET
    final void updateVariantQuantity(MenuItem2 menuModel, int position) {

        // Sets sub-row position's Add and quantity controls from cart data. A non-zero local
        // quantity is shown as is; at 0 the count comes from CartRepository. A null item changes
        // nothing. position must be within the arrays allocated by the latest addVariantViews
        // call, or the array access throws.
        if (menuModel!=null){

        AppLogger.logMessage("HM", "handleVariantQtyView getQuantity 1 = " + menuModel.getCartQuantity());

        if (menuModel.getCartQuantity() == 0) {

            String parentId = menuModel.getParentId();
            AppLogger.logMessage("HM", "handleVariantQtyView actualOrigin = " + menuModel.getId());
            AppLogger.logMessage("HM", "handleVariantQtyView actualParent = " + parentId);

            // With a parent id, the count is summed over the cart rows for that parent, except for
            // view type "3"; without one, the item's own cart row is used.
            if (!TextUtils.isEmpty(parentId)) {

                int qty = 0;

                List<CartItemModel> actualCartItem;

                // For view type 3 the count is not summed. The item's own top-level cart row (parent
                // item id "0") gives it.
                if (!TextUtils.isEmpty(menuModel.getViewType()) && menuModel.getViewType().equals("3")) {
                    actualCartItem = CartRepository.getAllCartItems();
                    AppLogger.logMessage("HM", "handleVariantQtyView all cartitems size = " + actualCartItem.size());

                    if (actualCartItem != null && actualCartItem.size() > 0) {
                        for (int d = 0; d < actualCartItem.size(); d++) {
                            AppLogger.logMessage("HM", "handleVariantQtyView all cartitems = " + actualCartItem.get(d).getItemId());
                            AppLogger.logMessage("HM", "handleVariantQtyView all cartitems getActualParent = " + actualCartItem.get(d).getActualParent());
                            AppLogger.logMessage("HM", "handleVariantQtyView all cartitems getParentItemId = " +actualCartItem.get(d).getParentItemId());
                            AppLogger.logMessage("HM", "handleVariantQtyView all cartitems getQty = " + actualCartItem.get(d).getQty());
                            AppLogger.logMessage("HM", "handleVariantQtyView all cartitems menuModel.getQuantity() = " + menuModel.getCartQuantity());
                            AppLogger.logMessage("HM", "handleVariantQtyView all cartitems menuModel.price = " + actualCartItem.get(d).getItemPrice());

                            // Only a top-level row (parent item id "0") with the item's own id
                            // counts. If several rows match, the last one scanned sets qty, since
                            // the assignment replaces rather than adds.
                            if (actualCartItem.get(d).getParentItemId().equals("0") && actualCartItem.get(d).getItemId().equals(menuModel.getId())) {
                                qty = Integer.parseInt(actualCartItem.get(d).getQty());
                            }
                        }
                    }
                } else {
                    actualCartItem = CartRepository.getCartItemsByParent(parentId);
                    AppLogger.logMessage("HM", "handleVariantQtyView actualCartItem = " + actualCartItem.size());

                    if (actualCartItem != null && actualCartItem.size() > 0) {
                        for (int b = 0; b < actualCartItem.size(); b++) {
                            // Example: two rows under the parent with quantities "2" and "1" give
                            // 3, and the sub-row shows "3". Each stored quantity must parse as an
                            // integer.
                            qty = qty + Integer.parseInt(actualCartItem.get(b).getQty());
                        }
                    }
                }

                AppLogger.logMessage("HM", "handleVariantQtyView getQuantity 2 = " + qty);

                // A total of 0, including when no rows exist, shows Add; any other total shows the
                // quantity control with that number.
                if (qty == 0) {
                    AppLogger.logMessage("HM", "ADD VISIBLE");
                    addButtons[position].setVisibility(View.VISIBLE);
                    quantityLayouts[position].setVisibility(View.GONE);
                } else {
                    AppLogger.logMessage("HM", "ADD GONE");
                    addButtons[position].setVisibility(View.GONE);
                    quantityLayouts[position].setVisibility(View.VISIBLE);
                    quantityTexts[position].setText(String.valueOf(qty));
                }
            } else {
                //NO PARENT: LOOK UP THE ITEM ITSELF IN THE CART
                CartItemModel cartItem = CartRepository.findCartItem(menuModel.getId());

                // An item without a parent shows its stored quantity unless there is no row, the
                // quantity is "0", or the quantity is empty; in those cases Add shows.
                if (cartItem != null) {
                    if (!cartItem.getQty().equals("0") && !cartItem.getQty().isEmpty()) {
                        addButtons[position].setVisibility(View.GONE);
                        quantityLayouts[position].setVisibility(View.VISIBLE);
                        quantityTexts[position].setText(cartItem.getQty());
                    } else {
                        addButtons[position].setVisibility(View.VISIBLE);
                        quantityLayouts[position].setVisibility(View.GONE);
                    }
                } else {
                    addButtons[position].setVisibility(View.VISIBLE);
                    quantityLayouts[position].setVisibility(View.GONE);
                }
            }
        }
        else{
                // The local quantity is non-zero, so it is shown directly and the cart store is
                // not read.
                addButtons[position].setVisibility(View.GONE);
                quantityLayouts[position].setVisibility(View.VISIBLE);
                quantityTexts[position].setText(String.valueOf(menuModel.getCartQuantity()));
            }
        }
    }


    /**
     * Click handler for a menu row's plus button. Items with variants open VariantDialog, view type "2" opens
     * WizardDialog, view type "3" opens WizardFragment, and anything else is added to the cart
     * directly.
     */
    class PlusClickListener implements View.OnClickListener {
        /**
         * The click handler re-reads items.get(position) when clicked, so it acts on the list it
         * was built with, even if the holder has since been bound to another entry.
         */
        MenuItemViewHolder holder;
        List items;
        int position;

        PlusClickListener(MenuItemViewHolder holder, List items, int position) {
            this.holder = holder;
            this.items = items;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            final MenuItem2 item = (MenuItem2) items.get(position);

            // Items with variants: the quantity starts from the map value when there is an entry,
            // otherwise from the item's own count, and rises by one up to 50. The variant dialog
            // then opens for that single item with false as its fourth argument. This branch makes
            // no cart call itself.
            if (!TextUtils.isEmpty(item.getVariantsAvailable()) && item.getVariantsAvailable().equals("1")) {

                //increase the cart quantity, up to 50
                Option option = holder.homeFragment.findProduct(item.getId());
                if (option != null) {
                    // The map value must be an integer string; entries written in this class store
                    // quantities as text, for example "3", which becomes 4 here.
                    int qValue = Integer.parseInt(option.getValue());
                    if (qValue < 50) {
                        qValue++;
                    }
                    item.setCartQuantity(qValue);
                } else {
                    if (item.getCartQuantity() < 50) {
                        item.setCartQuantity(item.getCartQuantity() + 1);
                    }
                }

                List<MenuItem2> individualItems = new ArrayList<>();
                individualItems.add(item);

                DialogFragment dialog =
                        VariantDialog.newInstance(item, position, individualItems, false, holder.homeFragment, new PlusSpecialItemCallback(this, item));

                // activity must be a BaseActivity, since the cast is needed to reach the support
                // fragment manager; another Activity type throws ClassCastException here.
                dialog.show(((BaseActivity) holder.activity).getSupportFragmentManager(),"tag");

            } else {
                // View type "2" opens the wizard only if at least one template has an id and
                // resolves to section items. Otherwise the click does nothing, and without loaded
                // section items no template is considered at all.
                if (!TextUtils.isEmpty(item.getViewType()) && item.getViewType().equals("2")) {

                    if (item.getTemplates() != null && !item.getTemplates().isEmpty()) {

                        //get added items from list
                        List<OrderSummary> summaries = new ArrayList<>();
                        List<MenuItem2> templateItems = new ArrayList<>();

                        for (int i = 0; i < item.getTemplates().size(); i++) {
                            if (holder.homeFragment.getSectionItems() != null && holder.homeFragment.getSectionItems().size() > 0) {
                                if (!TextUtils.isEmpty(item.getTemplates().get(i).getTemplateId())) {
                                    OrderSummary summary = new OrderSummary();
                                    summary.setSubtitle(item.getTemplates().get(i).getMaxQty());
                                    summary.setTitle(item.getTemplates().get(i).getMinQty());
                                    summary.setNote(item.getTemplates().get(i).getIsPPItem());

                                    List<MenuItem2> items = FeedHelper.getSectionItems(item.getTemplates().get(i).getTemplateId(), holder.homeFragment.getSectionItems());
                                    // A template that resolves to no section item is skipped.
                                    if (items.isEmpty()) continue;
                                    summary.setLines(items);
                                    summary.setTotal(items.get(0).getSectionName());
                                    summaries.add(summary);
                                    templateItems.addAll(FeedHelper.getSectionItems(item.getTemplates().get(i).getTemplateId(), holder.homeFragment.getSectionItems()));
                                }
                            }
                        }

                        if (!templateItems.isEmpty()) {
                            // selectedItem is assigned before the wizard opens, because the
                            // wizard's listener reads the static field rather than the item.
                            selectedItem = item;
                            //show wizard
                            DialogFragment dialog =
                                    WizardDialog.newInstance(FeedHelper.filterActiveItems(item.getTemplates(), holder.homeFragment.getSectionItems()), item.getItemName(), holder.homeFragment, item.getId(), new PlusToppingCallback(this));

                            dialog.show(((BaseActivity) holder.activity).getSupportFragmentManager(),"wiz_tag");
                        }
                    }

                } else if (!TextUtils.isEmpty(item.getViewType()) && item.getViewType().equals("3")) {

                    // View type "3" follows the same gate using wizard steps and their pizza
                    // template ids, then opens WizardFragment with the steps converted against the
                    // fragment's section items.
                    if (item.getWizardSteps() != null && !item.getWizardSteps().isEmpty()) {

                        List<OrderSummary> summaries = new ArrayList<>();
                        List<MenuItem2> templateItems = new ArrayList<>();

                        for (int i = 0; i < item.getWizardSteps().size(); i++) {
                            if (holder.homeFragment.getSectionItems() != null && holder.homeFragment.getSectionItems().size() > 0) {
                                if (!TextUtils.isEmpty(item.getWizardSteps().get(i).getPizzaTemplateId())) {
                                    templateItems.addAll(FeedHelper.getSectionItems(item.getWizardSteps().get(i).getPizzaTemplateId(),
                                            holder.homeFragment.getSectionItems()));
                                }
                            }
                        }

                        if (!templateItems.isEmpty()) {
                            selectedItem = item;
                            DialogFragment dialog =
                                    WizardFragment.newInstance(FeedHelper.convertTemplates(item.getWizardSteps(), holder.homeFragment.getSectionItems()), item.getItemName(), holder.homeFragment, item.getId(), new PlusPerToppingCallback(this));

                            dialog.show(((BaseActivity) holder.activity).getSupportFragmentManager(),"wiz_tag");
                        }
                    }

                } else {

                    //increase the cart quantity, up to 50
                    Option option = holder.homeFragment.findProduct(item.getId());
                    if (option != null) {
                        // At 50 the quantity stays 50, and updateCartQuantity below is still called
                        // with it.
                        int qValue = Integer.parseInt(option.getValue());
                        if (qValue < 50) {
                            qValue++;
                        }
                        item.setCartQuantity(qValue);
                    } else {
                        if (item.getCartQuantity() < 50) {
                            item.setCartQuantity(item.getCartQuantity() + 1);
                        }
                    }
                    //add item to cart
                    holder.homeFragment.updateCartQuantity(item, item.getId(), String.valueOf(item.getCartQuantity()),
                            "", "0", new ItemAddCallback(this, item));
                }

            }
        }

        /**
         * After a confirmed plus, records the map entry, refreshes this sub-row and notifies the
         * adapter. It then either opens a non-cancelable variant dialog for the item's template
         * section items, or appends one CartLine for the item to HomeActivity.cartState.
         */
        class ItemAddCallback implements ConfirmCallback {
            PlusClickListener clickListener; final MenuItem2 item;

            ItemAddCallback(PlusClickListener clickListener, MenuItem2 item) {
                this.clickListener = clickListener;
                this.item = item;
            }

            @Override
            public void onConfirm() {

                // The map value is the raised quantity, for example "3", while the CartLine
                // appended below always carries quantity "1", whatever getCartQuantity returns.
                Option option = new Option(item.getParentId(), String.valueOf(item.getCartQuantity()));
                clickListener.holder.homeFragment.setSelectedItem(item);
                clickListener.holder.homeFragment.putMapItem(item.getId(), option);
                clickListener.holder.updateVariantQuantity(item, clickListener.position);
                clickListener.holder.adapterNotifier.onNotifyAdapter();

                // A variant dialog opens only when section items are loaded and the item's
                // template id resolves to at least one of them; otherwise the item is appended
                // directly.
                if (clickListener.holder.homeFragment.getSectionItems() != null && clickListener.holder.homeFragment.getSectionItems().size() > 0
                        && !TextUtils.isEmpty(item.getTemplateId())) {

                    List<MenuItem2> individualItems =
                            FeedHelper.getSectionItems(item.getTemplateId(), clickListener.holder.homeFragment.getSectionItems());

                    if (individualItems != null && !individualItems.isEmpty()) {
                        DialogFragment dialog =
                                VariantDialog.newInstance(item, clickListener.position, individualItems, true, clickListener.holder.homeFragment, new PlusFallbackCallback(this));

                        // The dialog cannot be dismissed by tapping outside it, so it closes only
                        // through its own actions and its listener.
                        dialog.setCancelable(false);
                        dialog.show(((BaseActivity) clickListener.holder.activity).getSupportFragmentManager(),"tag");

                    } else {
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

    class AddClickListener implements View.OnClickListener {

        private final MenuItemViewHolder holder;
        private final List items;
        private final int position;

        AddClickListener(MenuItemViewHolder holder, List items, int position) {
            this.holder = holder;
            this.items = items;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            AppLogger.logMessage("CASE", "ADD CLICK");
            MenuItem2 item = (MenuItem2) items.get(position);
            AppLogger.logMessage("VM", "VM:: viewType - " + item.getViewType());
            AppLogger.logMessage("VM", "VM:: variantsAvailable - " + item.getVariantsAvailable());

            if (!TextUtils.isEmpty(item.getVariantsAvailable()) && item.getVariantsAvailable().equals("1")) {
                AppLogger.logMessage("CASE", "CASE 1");
                // This branch does not assign selectedItem, so SpecialItemSelectCallback later
                // works with whatever item the static field last held.
                item.setCartQuantity(1);
                List<MenuItem2> items1 = new ArrayList<>();
                items1.add(item);
                VariantDialog.newInstance(item, position, items1, false, holder.homeFragment, new SpecialItemSelectCallback(this, item)).show(((BaseActivity)holder.activity).getSupportFragmentManager(), "tag");
            }
            else if (!TextUtils.isEmpty(item.getViewType()) && item.getViewType().equals("2")) {
                AppLogger.logMessage("CASE", "CASE 2");
                // Like Plus, the wizard opens only when at least one template resolves to section
                // items. Templates with no id, or with no loaded section items, are passed over;
                // if none resolve, the click does nothing.
                if (item.getTemplates() != null && !item.getTemplates().isEmpty()) {
                    List<OrderSummary> cartItems = new ArrayList<>();
                    List<MenuItem2> tempItems = new ArrayList<>();
                    for (int i = 0; i < item.getTemplates().size(); i++) {
                        if (holder.homeFragment.getSectionItems() != null && holder.homeFragment.getSectionItems().size() > 0 && !TextUtils.isEmpty(item.getTemplates().get(i).getTemplateId())) {
                            OrderSummary orderSummary = new OrderSummary();
                            orderSummary.setSubtitle(item.getTemplates().get(i).getMaxQty());
                            orderSummary.setTitle(item.getTemplates().get(i).getMinQty());
                            orderSummary.setNote(item.getTemplates().get(i).getIsPPItem());
                            orderSummary.ignoreValue(item.getTemplates().get(i).getToppingPP());
                            List<MenuItem2> items1 = FeedHelper.getSectionItems(item.getTemplates().get(i).getTemplateId(), holder.homeFragment.getSectionItems());
                            // A template that resolves to no section item is skipped.
                            if (items1.isEmpty()) continue;
                            orderSummary.setLines(items1);
                            orderSummary.setTotal(items1.get(0).getSectionName());
                            cartItems.add(orderSummary);
                            tempItems.addAll(FeedHelper.getSectionItems(item.getTemplates().get(i).getTemplateId(), holder.homeFragment.getSectionItems()));
                        }
                    }
                    AppLogger.logMessage("HM", "TEMPV2 - " + tempItems.size());
                    if (!tempItems.isEmpty()) {
                        selectedItem = item;
                        WizardDialog.newInstance(FeedHelper.filterActiveItems(item.getTemplates(), holder.homeFragment.getSectionItems()), item.getItemName(), holder.homeFragment, item.getId(), new ToppingDialogCallback(this, item)).show(((BaseActivity)holder.activity).getSupportFragmentManager(), "wiz_tag");
                    }
                }
            }
            else if (!TextUtils.isEmpty(item.getViewType()) && item.getViewType().equals("3")) {
                AppLogger.logMessage("CASE", "CASE 3");
                if (item.getWizardSteps() != null && !item.getWizardSteps().isEmpty()) {
                    List<MenuItem2> tempItems = new ArrayList<>();
                    for (int i = 0; i < item.getWizardSteps().size(); i++) {
                        if (holder.homeFragment.getSectionItems() != null && holder.homeFragment.getSectionItems().size() > 0 && !TextUtils.isEmpty(item.getWizardSteps().get(i).getPizzaTemplateId())) {
                            tempItems.addAll(FeedHelper.getSectionItems(item.getWizardSteps().get(i).getPizzaTemplateId(), holder.homeFragment.getSectionItems()));
                        }
                    }
                    AppLogger.logMessage("HM", "TEMPV2 - " + tempItems.size());
                    if (!tempItems.isEmpty()) {
                        selectedItem = item;
                        WizardFragment.newInstance(FeedHelper.convertTemplates(item.getWizardSteps(), holder.homeFragment.getSectionItems()), item.getItemName(), holder.homeFragment, item.getId(), new ExtraDialogCallback(this, item)).show(((BaseActivity)holder.activity).getSupportFragmentManager(), "wiz_tag");
                    }
                }
            } else {
                AppLogger.logMessage("CASE", "CASE 4");
                item.setCartQuantity(1);
                // The direct case uses the updateCartQuantity overload that takes one more "0"
                // argument than the other calls in this class, and AddItemCallback handles the
                // confirmation.
                holder.homeFragment.updateCartQuantity(item, item.getId(), String.valueOf(item.getCartQuantity()), "", "0", "0", new AddItemCallback(this, item));
            }
        }


        //variant dialog
        class SpecialItemSelectCallback implements VariantDialog.VariantDialogListener {
            /**
             * item is the row's entry, which becomes the parent CartLine; selectedItem, read at
             * callback time, is what gets its quantity raised.
             */
            AddClickListener addClickListener;
            MenuItem2 item;

            SpecialItemSelectCallback(AddClickListener addClickListener, MenuItem2 item) {
                this.addClickListener = addClickListener;
                this.item = item;
            }

            @Override
            public void onSuccess() {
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
                    calcQty = Integer.parseInt(cm.getQty()) + 1;
                    AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                } else {
                    calcQty = 1;
                }
                AppLogger.logMessage("LIS", "LIS:: calcQty - " + calcQty);

                // selectedItem's own parent id goes in as the fourth argument, unlike the direct
                // paths, which pass an empty string.
                addClickListener.holder.homeFragment.updateCartQuantity(selectedItem, selectedItem.getId(), String.valueOf(calcQty), selectedItem.getParentId(), "0", new SpecialItemAddCallback(this, calcQty));
            }

            @Override
            public void onCancel() {

            }

            /**
             * Records the map entry with value "1" rather than calcQty, refreshes the sub-row,
             * then appends one CartLine for the row's entry to cartState. That line holds a child
             * line for selectedItem carrying calcQty and, when the fragment reports cart items,
             * one line per item.
             */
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

                    Option option = new Option(selectedItem.getParentId(), "1");
                    selectCallback.addClickListener.holder.homeFragment.setSelectedItem(selectedItem);
                    selectCallback.addClickListener.holder.homeFragment.putMapItem(selectedItem.getId(), option);
                    selectCallback.addClickListener.holder.updateVariantQuantity(selectedItem, selectCallback.addClickListener.position);
                    selectCallback.addClickListener.holder.adapterNotifier.onNotifyAdapter();
                    selectCallback.addClickListener.holder.homeFragment.getCartCount();

                    // The loop reads getCartItems by index up to getCartCount, so the fragment
                    // must return at least that many items or get(i) throws.
                    if (selectCallback.addClickListener.holder.homeFragment.getCartCount() > 0) {

                        List<MenuItem2> toppingsList = selectCallback.addClickListener.holder.homeFragment.getCartItems();
                        if (toppingsList != null && toppingsList.size() > 0) {

                            List<CartLine> orderItemList = new ArrayList<>();
                            for (int i = 0; i < selectCallback.addClickListener.holder.homeFragment.getCartCount(); i++) {
                                orderItemList.add(new CartLine(toppingsList.get(i).getId(), "1", "0", null));
                            }

                            // refreshCart runs before the parent line is appended to cartState, so
                            // the refresh happens before that line exists.
                            selectCallback.addClickListener.holder.homeFragment.refreshCart();
                            List<CartLine> childList = new ArrayList<>();
                            childList.add(new CartLine(selectedItem.getId(), String.valueOf(calcQty), "0", orderItemList));
                            HomeActivity.cartState.getItems().add(new CartLine(selectCallback.item.getId(), "1", "0", childList));

                        }

                    } else {
                        // With no fragment cart items, the child line gets an empty list rather
                        // than null, unlike most other CartLine entries in this class.
                        List<CartLine> childList = new ArrayList<>();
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
         * Wizard listener. onSuccess adds selectedItem with one more than its stored quantity,
         * then adds each cart topping; onCancel drops the item's line from cartState.
         */
        class ToppingDialogCallback implements WizardCallbacks.AsyncListener {
            AddClickListener addClickListener;
            MenuItem2 item;

            ToppingDialogCallback(AddClickListener addClickListener, MenuItem2 item) {
                this.addClickListener = addClickListener;
                this.item = item;
            }

            @Override
            public void onSuccess() {
                int calcQty;
                CartItemModel cm = CartRepository.findCartItem(selectedItem.getId());
                if (cm != null) {
                    // Same rule as in onSuccess: stored quantity plus one, or 1 when the item has no
                    // cart row.
                    calcQty = Integer.parseInt(cm.getQty()) + 1;
                    AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                } else {
                    calcQty = 1;
                }

                addClickListener.holder.homeFragment.updateCartQuantity(selectedItem, selectedItem.getId(), String.valueOf(calcQty), selectedItem.getParentId(), "0",
                        new ToppingLoadCallback(this));
            }

            //remove item incase wizard or variant is cancelled by user
            @Override
            public void onCancel() {
                // On cancel, only the first cartState line whose item id matches is removed;
                // returning right after the removal keeps the loop from continuing over shifted
                // indices. A null cartState is skipped.
                if (HomeActivity.cartState != null && !HomeActivity.cartState.getItems().isEmpty()) {
                    if (!HomeActivity.cartState.getItems().isEmpty()) {
                        for (int i = 0; i < HomeActivity.cartState.getItems().size(); i++) {
                            if (HomeActivity.cartState.getItems().get(i).getItemId().equals(item.getId())) {
                                HomeActivity.cartState.getItems().remove(HomeActivity.cartState.getItems().get(i));
                                return;
                            }
                        }
                    }
                }
            }

            /**
             * After selectedItem's update is confirmed, sends one update per fragment cart item
             * with quantity "1". The fifth argument is "0" when the item's getCartPrice is "1",
             * otherwise selectedItem's id. refreshCart runs once, after the last of those updates
             * confirms.
             */
            class ToppingLoadCallback implements ConfirmCallback {
                ToppingDialogCallback toppingDialog;

                ToppingLoadCallback(ToppingDialogCallback toppingDialog) {
                    this.toppingDialog = toppingDialog;
                }

                @Override
                public void onConfirm() {
                    Option option = new Option(selectedItem.getParentId(), "1");
                    toppingDialog.addClickListener.holder.homeFragment.setSelectedItem(selectedItem);
                    toppingDialog.addClickListener.holder.homeFragment.putMapItem(selectedItem.getId(), option);
                    toppingDialog.addClickListener.holder.updateVariantQuantity(selectedItem, toppingDialog.addClickListener.position);
                    toppingDialog.addClickListener.holder.adapterNotifier.onNotifyAdapter();
                    //pending topping updates; the cart is refreshed after the last one
                    int[] toppingSize = {toppingDialog.addClickListener.holder.homeFragment.getCartCount()};
                    AppLogger.logMessage("HM", "QTY:: totalLoopCount - " + 1);

                    if (toppingDialog.addClickListener.holder.homeFragment.getCartCount() > 0) {
                        List<MenuItem2> toppingsList = toppingDialog.addClickListener.holder.homeFragment.getCartItems();
                        AppLogger.logMessage("HM", "QTY:: toppingList - " + toppingsList.size());
                        if (toppingsList != null && toppingsList.size() > 0) {
                            List<CartLine> addedLines = new ArrayList<>();
                            for (int i = 0; i < toppingDialog.addClickListener.holder.homeFragment.getCartCount(); i++) {
                                AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getId() - " + toppingsList.get(i).getId());
                                AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingsList.get(i).getCartQuantity());
                                AppLogger.logMessage("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingsList.get(i).getCartPrice());

                                // Each update gets its own ToppingQtyCallback holding index i, so
                                // a confirmation knows which entry of toppingsList it belongs to
                                // regardless of the order in which confirmations arrive.
                                toppingDialog.addClickListener.holder.homeFragment.updateCartQuantity(toppingsList.get(i), toppingsList.get(i).getId(), "1", "",
                                        toppingsList.get(i).getCartPrice().equals("1") ? "0" : selectedItem.getId(), new ToppingQtyCallback(this, toppingsList, i, addedLines, toppingSize));
                            }

                        }
                    }
                }

                @Override
                public void onDismiss() {

                }

                /**
                 * One per pending update. On confirm it writes a map entry keyed by the entry's id
                 * whose label and value come from selectedItem, refreshes the sub-row, adds a
                 * CartLine to the shared addedLines list and decrements the shared counter.
                 */
                class ToppingQtyCallback implements ConfirmCallback {
                    ToppingLoadCallback toppingLoad;
                    List toppings;
                    int index;
                    List addedLines;
                    int[] toppingSize;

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
                        toppingLoad.toppingDialog.addClickListener.holder.homeFragment.setSelectedItem(selectedItem);
                        toppingLoad.toppingDialog.addClickListener.holder.homeFragment.putMapItem(((MenuItem2) toppings.get(index)).getId(), option);
                        toppingLoad.toppingDialog.addClickListener.holder.updateVariantQuantity(selectedItem, toppingLoad.toppingDialog.addClickListener.position);
                        toppingLoad.toppingDialog.addClickListener.holder.adapterNotifier.onNotifyAdapter();

                        if (!((MenuItem2) toppings.get(index)).getCartPrice().equals("1")) {
                            //calculate discount
                            ((MenuItem2) toppings.get(index)).getDiscount();
                        }

                        //addLine
                        addedLines.add(new CartLine(((MenuItem2) toppings.get(index)).getId(), "1", "0", null));
                        // Example: with a count of 3, the confirms take the counter to 2, 1, then
                        // 0, and only the last confirm calls refreshCart. If one update is
                        // dismissed instead of confirmed, the counter never reaches 0 and
                        // refreshCart is not called.
                        toppingSize[0]--;
                        if (toppingSize[0] == 0) {
                            toppingLoad.toppingDialog.addClickListener.holder.homeFragment.refreshCart();
                        }

                    }

                    @Override
                    public void onDismiss() {

                    }
                }
            }

        }

        /**
         * Handles the WizardFragment used for view type "3" and follows the same steps as
         * ToppingDialogCallback: raise selectedItem's stored quantity by one, confirm it, then
         * update each cart item with a shared countdown. onCancel removes the first matching
         * cartState line.
         */
        class ExtraDialogCallback implements WizardCallbacks.AsyncListener {
            AddClickListener addClickListener;
            MenuItem2 item;

            ExtraDialogCallback(AddClickListener addClickListener, MenuItem2 item) {
                this.addClickListener = addClickListener;
                this.item = item;
            }

            @Override
            public void onSuccess() {
                int calcQty;
                CartItemModel cm = CartRepository.findCartItem(selectedItem.getId());
                if (cm != null) {
                    // Same rule as in onSuccess: stored quantity plus one, or 1 when the item has no
                    // cart row.
                    calcQty = Integer.parseInt(cm.getQty()) + 1;
                    AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                } else {
                    calcQty = 1;
                }

                // calcQty follows the same rule: stored quantity plus one, or 1 without a row.
                // Example: a stored "4" is sent as "5".
                addClickListener.holder.homeFragment.updateCartQuantity(selectedItem, selectedItem.getId(), String.valueOf(calcQty), selectedItem.getParentId(), "0",
                        new ExtraLoadCallback(this));
            }

            //remove item incase wizard or variant is cancelled by user
            @Override
            public void onCancel() {
                // Only the first matching line is removed, and the loop returns immediately, so a
                // second line with the same item id stays in cartState.
                if (HomeActivity.cartState != null && !HomeActivity.cartState.getItems().isEmpty()) {
                    if (!HomeActivity.cartState.getItems().isEmpty()) {
                        for (int i = 0; i < HomeActivity.cartState.getItems().size(); i++) {
                            if (HomeActivity.cartState.getItems().get(i).getItemId().equals(item.getId())) {
                                HomeActivity.cartState.getItems().remove(HomeActivity.cartState.getItems().get(i));
                                return;
                            }
                        }
                    }
                }
            }

            /**
             * After selectedItem's update is confirmed, records a map entry with value "1",
             * refreshes the sub-row, then issues one update per fragment cart item. The shared
             * single-element counter decides when refreshCart runs.
             */
            class ExtraLoadCallback implements ConfirmCallback {
                ExtraDialogCallback extraDialog;

                ExtraLoadCallback(ExtraDialogCallback extraDialog) {
                    this.extraDialog = extraDialog;
                }

                @Override
                public void onConfirm() {
                    Option option = new Option(selectedItem.getParentId(), "1");
                    extraDialog.addClickListener.holder.homeFragment.setSelectedItem(selectedItem);
                    extraDialog.addClickListener.holder.homeFragment.putMapItem(selectedItem.getId(), option);
                    extraDialog.addClickListener.holder.updateVariantQuantity(selectedItem, extraDialog.addClickListener.position);
                    extraDialog.addClickListener.holder.adapterNotifier.onNotifyAdapter();
                    //pending topping updates; the cart is refreshed after the last one
                    int[] toppingSize = {extraDialog.addClickListener.holder.homeFragment.getCartCount()};
                    AppLogger.logMessage("HM", "QTY:: totalLoopCount - " + 1);

                    if (extraDialog.addClickListener.holder.homeFragment.getCartCount() > 0) {
                        List<MenuItem2> toppingsList = extraDialog.addClickListener.holder.homeFragment.getCartItems();
                        AppLogger.logMessage("HM", "QTY:: toppingList - " + toppingsList.size());
                        if (toppingsList != null && toppingsList.size() > 0) {
                            List<CartLine> addedLines = new ArrayList<>();
                            for (int i = 0; i < extraDialog.addClickListener.holder.homeFragment.getCartCount(); i++) {
                                AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getId() - " + toppingsList.get(i).getId());
                                AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingsList.get(i).getCartQuantity());
                                AppLogger.logMessage("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingsList.get(i).getCartPrice());

                                // The fifth argument depends on the entry's getCartPrice: "1"
                                // sends "0", any other value sends selectedItem's id. getCartPrice
                                // must not be null here.
                                extraDialog.addClickListener.holder.homeFragment.updateCartQuantity(toppingsList.get(i), toppingsList.get(i).getId(), "1", "",
                                        toppingsList.get(i).getCartPrice().equals("1") ? "0" : selectedItem.getId(), new ExtraQtyCallback(this, toppingsList, i, addedLines, toppingSize));
                            }

                        }
                    }
                }

                @Override
                public void onDismiss() {

                }

                /**
                 * Counterpart of ToppingQtyCallback for this path. The map entry is keyed by the
                 * entry's id, while its label and value come from selectedItem's parent id and
                 * quantity.
                 */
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
                        extraLoad.extraDialog.addClickListener.holder.homeFragment.setSelectedItem(selectedItem);
                        extraLoad.extraDialog.addClickListener.holder.homeFragment.putMapItem(((MenuItem2) toppings.get(index)).getId(), option);
                        extraLoad.extraDialog.addClickListener.holder.updateVariantQuantity(selectedItem, extraLoad.extraDialog.addClickListener.position);
                        extraLoad.extraDialog.addClickListener.holder.adapterNotifier.onNotifyAdapter();

                        if (!((MenuItem2) toppings.get(index)).getCartPrice().equals("1")) {
                            //calculate discount
                            ((MenuItem2) toppings.get(index)).getDiscount();
                        }
                        //addLine
                        addedLines.add(new CartLine(((MenuItem2) toppings.get(index)).getId(), "1", "0", null));
                        // The last of the pending confirms brings the counter to 0 and triggers
                        // refreshCart; earlier confirms only add their CartLine.
                        toppingSize[0]--;
                        if (toppingSize[0] == 0) {
                            extraLoad.extraDialog.addClickListener.holder.homeFragment.refreshCart();
                        }

                    }

                    @Override
                    public void onDismiss() {

                    }
                }
            }
        }

    }


    /**
     * Confirmation for the direct Add case, where the quantity is 1. Records map value "1" and
     * refreshes the sub-row. It then opens a variant dialog when the item's template id resolves
     * to section items; otherwise it appends a CartLine carrying the item's quantity to cartState.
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
            clickListener.holder.homeFragment.setSelectedItem(item);
            clickListener.holder.homeFragment.putMapItem(item.getId(), option);
            clickListener.holder.updateVariantQuantity(item, clickListener.position);
            clickListener.holder.adapterNotifier.onNotifyAdapter();
            if (clickListener.holder.homeFragment.getSectionItems() != null && clickListener.holder.homeFragment.getSectionItems().size() > 0 && !TextUtils.isEmpty(item.getTemplateId())) {
                List<MenuItem2> items1 = FeedHelper.getSectionItems(item.getTemplateId(), clickListener.holder.homeFragment.getSectionItems());
                if (items1 != null && !items1.isEmpty()) {
                    DialogFragment dialog = VariantDialog.newInstance(item, clickListener.position, items1, true, clickListener.holder.homeFragment, new VariantCallback(this));
                    // Not cancelable, so the dialog ends through onSuccess or onCancel, and each of
                    // those appends the item's CartLine.
                    dialog.setCancelable(false);
                    dialog.show(((BaseActivity)clickListener.holder.activity).getSupportFragmentManager(), "tag3");
                } else {
                    // Here the CartLine quantity comes from getCartQuantity, which the Add path
                    // has just set to 1.
                    HomeActivity.cartState.getItems().add(new CartLine(item.getId(), String.valueOf(item.getCartQuantity()), "0", null));
                }
            } else {
                HomeActivity.cartState.getItems().add(new CartLine(item.getId(), String.valueOf(item.getCartQuantity()), "0", null));
            }
        }

        @Override
        public void onDismiss() {

        }

        /**
         * Both outcomes append exactly one CartLine for callback.item; only onSuccess can attach
         * sub-lines.
         */
        class VariantCallback implements VariantDialog.VariantDialogListener {

            private final AddItemCallback callback;

            VariantCallback(AddItemCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onSuccess() {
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
                    // calcQty is the stored quantity plus one, or 1; example: stored "1" gives 2.
                    // On this path it only appears in the log and is not sent anywhere.
                    calcQty = Integer.parseInt(cm.getQty()) + 1;
                    AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                }
                AppLogger.logMessage("LIS", "LIS:: calcQty - " + calcQty);
                final int[] count = new int[] {callback.clickListener.holder.homeFragment.getCartCount()};
                if (callback.clickListener.holder.homeFragment.getCartCount() > 0) {
                    List<MenuItem2> newItems = callback.clickListener.holder.homeFragment.getCartItems();
                    if (newItems != null && newItems.size() > 0) {
                        List<CartLine> subItems = new ArrayList<>();
                        for (int i = 0; i < callback.clickListener.holder.homeFragment.getCartCount(); i++) {
                            int finalI = i;
                            callback.clickListener.holder.homeFragment.updateCartQuantity(newItems.get(i), newItems.get(i).getId(), String.valueOf(callback.item.getCartQuantity()), "", selectedItem.getId(), new ExtraQtyDoneCallback(this, newItems, finalI, subItems, count));
                        }
                        // The parent line is given subItems right away, before any
                        // ExtraQtyDoneCallback has added to that list; the child lines are added
                        // to the same list object as the confirmations arrive.
                        HomeActivity.cartState.getItems().add(new CartLine(callback.item.getId(), String.valueOf(callback.item.getCartQuantity()), "0", subItems));
                    }
                } else {
                    HomeActivity.cartState.getItems().add(new CartLine(callback.item.getId(), String.valueOf(callback.item.getCartQuantity()), "0", null));
                }
            }

            @Override
            public void onCancel() {
                // Cancelling still appends the item's line, with no sub-lines, so the item added
                // before the dialog remains in cartState.
                HomeActivity.cartState.getItems().add(new CartLine(callback.item.getId(), String.valueOf(callback.item.getCartQuantity()), "0", null));
            }

            /**
             * Per-item confirmation for VariantCallback: records the map entry keyed by the item's
             * id, refreshes the sub-row and adds a child CartLine carrying selectedItem's
             * quantity. The last confirm to arrive calls refreshCart.
             */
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
                    variantCallback.callback.clickListener.holder.homeFragment.setSelectedItem(selectedItem);
                    variantCallback.callback.clickListener.holder.homeFragment.putMapItem(((MenuItem2) toppings.get(index)).getId(), option);
                    variantCallback.callback.clickListener.holder.updateVariantQuantity(selectedItem, variantCallback.callback.clickListener.position);
                    variantCallback.callback.clickListener.holder.adapterNotifier.onNotifyAdapter();
                    addedLines.add(new CartLine(((MenuItem2) toppings.get(index)).getId(), String.valueOf(selectedItem.getCartQuantity()), "0", null));
                    toppingSize[0]--;
                    if (toppingSize[0] == 0) {
                        variantCallback.callback.clickListener.holder.homeFragment.refreshCart();
                    }
                }

                @Override
                public void onDismiss() {

                }
            }

        }
    }

    class MinusClickListener implements View.OnClickListener {
        final MenuItemViewHolder holder;
        final List items;
        final int position;

        MinusClickListener(MenuItemViewHolder holder, List items, int position) {
            this.holder = holder;
            this.items = items;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            AppLogger.logMessage("LIS", "LIS:: minus called");
            MenuItem2 item = (MenuItem2) items.get(position);

            // The map value takes precedence over the item's own count. Example: map "3" gives 2,
            // map "1" gives 0; without an entry, a local 5 gives 4 and a local 1 gives 0. The map
            // value must parse as an integer.
            Option cm = holder.homeFragment.findProduct(item.getId());
            if (cm != null) {
                int qty = Integer.parseInt(cm.getValue());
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
            // Only the first cartState line with the item's id is changed: quantity "3" becomes
            // "2", while "1" removes the line. The break stops the scan because a removal would
            // shift later indices.
            if (HomeActivity.cartState != null && !HomeActivity.cartState.getItems().isEmpty()) {
                HomeActivity.cartState.getItems();
                for (int i = 0; i < HomeActivity.cartState.getItems().size(); i++) {
                    if (HomeActivity.cartState.getItems().get(i).getItemId().equals(item.getId())) {
                        String qty1 = HomeActivity.cartState.getItems().get(i).getQty();

                        int quantity = Integer.parseInt(qty1);
                        AppLogger.logMessage("HH", "MINUS QTY:: " + quantity);
                        if (quantity > 1) {
                            CartLine cartLine = HomeActivity.cartState.getItems().get(i);
                            quantity--;
                            cartLine.setQty(String.valueOf(quantity));
                            HomeActivity.cartState.getItems().set(i, cartLine);
                        } else {
                            HomeActivity.cartState.getItems().remove(HomeActivity.cartState.getItems().get(i));
                        }
                        break;
                    }
                }
            }
            List<CartItemModel> childItems = CartRepository.getCartItemsByParent(item.getId());

            // Exactly one child row counts as the simple case and goes straight to the update; two
            // or more child rows show the confirm dialog, whose actions either open the cart or
            // set the quantity to zero.
            if (childItems != null && childItems.size() > 1) {
                DialogHelper.showConfirmDialog(
                        holder.activity,
                        new GoToCartCallback(this),
                        new ZeroQuantityCallback(this, item)
                );
            } else {
                // Updating Cart
                holder.homeFragment.updateCartQuantity(item, item.getId(),
                        String.valueOf(item.getCartQuantity()), "", "0",
                        new MinusCompleteCallback(this, item));
            }
        }

        /**
         * The dialog's "Go to Cart" button: the fragment's notifyActivityRefresh opens the cart.
         */
        class GoToCartCallback implements MaterialDialog.SingleButtonCallback {

            final MenuItemViewHolder.MinusClickListener minusClickListener;

            GoToCartCallback(MenuItemViewHolder.MinusClickListener minusClickListener) {
                this.minusClickListener = minusClickListener;
            }

            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

                // This only opens the cart. The quantity computed in onClick is not sent to
                // updateCartQuantity on this path, although the cartState line was already lowered
                // or removed before the dialog appeared.
                minusClickListener.holder.homeFragment.openCart();
            }

        }

        /**
         * The zero action discards the decremented value from onClick and sets the quantity to 0,
         * so the whole item is taken out of the cart rather than lowered by one.
         */
        class ZeroQuantityCallback implements MaterialDialog.SingleButtonCallback {
            final MinusClickListener minusClickListener;
            final MenuItem2 item;

            ZeroQuantityCallback(MinusClickListener minusClickListener, MenuItem2 item) {
                this.minusClickListener = minusClickListener;
                this.item = item;
            }

            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Set before the call because both the quantity string sent now and the Option
                // built in onConfirm read it back from the item.
                item.setCartQuantity(0);
                minusClickListener.holder.homeFragment.updateCartQuantity(item, item.getId(),
                        String.valueOf(item.getCartQuantity()), "", "0",
                        new CartUpdateCallback(this));
            }

            class CartUpdateCallback implements com.evribex.common.ConfirmCallback {

                final MenuItemViewHolder.MinusClickListener.ZeroQuantityCallback zeroQuantityCallback;

                CartUpdateCallback(MenuItemViewHolder.MinusClickListener.ZeroQuantityCallback zeroQuantityCallback) {
                    this.zeroQuantityCallback = zeroQuantityCallback;
                }

                @Override
                public void onConfirm() {

                    // The Option carries value "0" here. It is put, passed through
                    // updateSelectedItem and then removed by id, in the same order as in
                    // MinusCompleteCallback.
                    Option option = new Option(zeroQuantityCallback.item.getParentId(), String.valueOf(zeroQuantityCallback.item.getCartQuantity()));

                    zeroQuantityCallback.minusClickListener.holder.homeFragment.putMapItem(zeroQuantityCallback.item.getId(), option);
                    zeroQuantityCallback.minusClickListener.holder.homeFragment.updateSelectedItem(zeroQuantityCallback.item);
                    zeroQuantityCallback.minusClickListener.holder.homeFragment.removeMapItem(zeroQuantityCallback.item.getId());
                    // The sub-row is refreshed from the item's quantity, now 0, so
                    // updateVariantQuantity falls back to the cart store to decide between Add and
                    // the quantity display.
                    zeroQuantityCallback.minusClickListener.holder.updateVariantQuantity(zeroQuantityCallback.item, zeroQuantityCallback.minusClickListener.position);

                    zeroQuantityCallback.minusClickListener.holder.adapterNotifier.onNotifyAdapter();

                }

                @Override
                public void onDismiss() {
                }

            }
        }

        class MinusCompleteCallback implements ConfirmCallback {
            final MinusClickListener listener;
            final MenuItem2 item;

            MinusCompleteCallback(MinusClickListener listener, MenuItem2 item) {
                this.listener = listener;
                this.item = item;
            }

            @Override
            public void onConfirm() {
                // The entry is written with the lowered quantity, for example "2", and passed to
                // updateSelectedItem before removeMapItem is called with the same id; the order
                // matches the top-level minus handler.
                listener.holder.homeFragment.putMapItem(
                        item.getId(),
                        new Option(item.getParentId(), String.valueOf(item.getCartQuantity()))
                );

                listener.holder.homeFragment.updateSelectedItem(item);
                listener.holder.homeFragment.removeMapItem(item.getId());

                // With a non-zero quantity the sub-row shows it directly; at 0 it checks
                // CartRepository, so a fully removed item shows Add again once the store no longer
                // holds it.
                listener.holder.updateVariantQuantity(item, listener.position);

                listener.holder.adapterNotifier.onNotifyAdapter();

            }

            @Override
            public void onDismiss() {
            }
        }
    }
}
