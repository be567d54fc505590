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
import com.evribex.cart.CartScreen;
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
import com.evribex.views.ListItem;
import com.evribex.db.CartRepository;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Row holder for one menu entry. Its add, plus and minus controls send the new quantity through
 * HomeFragment.updateCartQuantity, and the row's views are only refreshed from the confirm
 * callback.
 */
public class MenuItemViewHolder extends BaseViewHolder implements ItemConsumer, RefreshListener{

    Activity activity;
    HomeFragment homeFragment;
    private PreferenceHelper settingsPrefs;
    CartScreen.AdapterNotifier adapterNotifier;

    /**
     * These three arrays are indexed by row position within the latest addVariantViews call. Each
     * call reallocates them, so an index only stays valid until the next rebuild.
     */
    private LinearLayout[] quantityLayouts;
    private TextView[] addButtons;
    private TextView[] quantityTexts;

    private LinearLayout mainItemLayout;
    private TextView headerText;
    private LinearLayout variantContainer;
    public static MenuItem2 selectedItem;

    private RelativeLayout plusButton,minusButton;
    private TextView addButton,quantityText;
    private LinearLayout quantityLayout;
    private TextView customizationLabel;

    /**
     * The click handlers below look up their item with getAdapterPosition at click time rather
     * than at bind time, so a recycled holder acts on the entry it currently shows.
     */
    public MenuItemViewHolder(View itemView, Activity activity, HomeFragment homeFragment, List<? extends ListItem> items, CartScreen.AdapterNotifier adapterNotifier) {
        super(itemView);
        Animation slideUpIn = AnimationUtils.loadAnimation(activity, R.anim.enter_from_top);
        Animation slideUpOut = AnimationUtils.loadAnimation(activity, R.anim.exit_to_top);
        this.activity=activity;
        this.homeFragment=homeFragment;
        this.adapterNotifier=adapterNotifier;
        settingsPrefs = new PreferenceHelper(activity);

        LinearLayout deleteLayout=itemView.findViewById(R.id.collapse_ll);
        TextView deleteText=itemView.findViewById(R.id.arrow_txt);
        TextView addText=itemView.findViewById(R.id.item_price_sp_txt);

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

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppLogger.logMessage("MENU","getAdapterPosition - "+getAdapterPosition());
                AppLogger.logMessage("MENU","parentListItems - "+items.size());

                for (int i=0; i<items.size(); i++) {
                    AppLogger.logMessage("HOME", "name - " + items.get(i).getChildren().size());
                }

                // The entry at the adapter position must be a MenuItem2, because the list is typed
                // only as ListItem.
                MenuItem2 item=(MenuItem2)items.get(getAdapterPosition());
                // The model holds quantity 1 before the update is sent, and onDismiss leaves it as
                // is.
                item.setCartQuantity(1);

                        homeFragment.updateCartQuantity(item, item.getId(), String.valueOf(item.getCartQuantity()),"","", new ConfirmCallback() {
                            @Override
                            public void onConfirm() {

                                // The Option pairs the parent id with the quantity as text. The
                                // fragment stores it under the item id, and findProduct later
                                // reads it back in refreshQuantityState.
                                Option option = new Option(item.getParentId(), String.valueOf(item.getCartQuantity()));
                                                homeFragment.setSelectedItem(item);
                                                homeFragment.setDeliveryLocation(item.getId(), option);
                                refreshQuantityState(item);
                                                adapterNotifier.onNotifyAdapter();
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
            }
        });

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuItem2 item = (MenuItem2) items.get(getAdapterPosition());

                // The quantity floors at zero. For example, 3 becomes 2, 1 becomes 0, and 0 stays
                // 0. The update is sent in every case.
                if(item.getCartQuantity() > 1){
                    item.setCartQuantity(item.getCartQuantity() - 1);
                }else
                    item.setCartQuantity(0);

                homeFragment.updateCartQuantity(item, item.getId(), String.valueOf(item.getCartQuantity()),"","", new ConfirmCallback() {
                    @Override
                    public void onConfirm() {

                        Option option = new Option(item.getParentId(), String.valueOf(item.getCartQuantity()));
                        homeFragment.setDeliveryLocation(item.getId(), option);
                        homeFragment.showItemDetail(item);
                        homeFragment.applyStoreFilter(item.getId());
                        refreshQuantityState(item);
                        adapterNotifier.onNotifyAdapter();
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MenuItem2 item = (MenuItem2) items.get(getAdapterPosition());
                // The quantity is capped at 50. At 50 the value stays 50, but the update is still
                // sent with that unchanged value.
                if(item.getCartQuantity() < 50)
                    item.setCartQuantity(item.getCartQuantity() + 1);

                // Unlike the add button, this marks the item as selected before the update is sent
                // rather than on confirm.
                homeFragment.setSelectedItem(item);
                homeFragment.updateCartQuantity(item, item.getId(), String.valueOf(item.getCartQuantity()),"","", new ConfirmCallback() {

                    @Override
                    public void onConfirm() {
                        Option option = new Option(item.getParentId(), String.valueOf(item.getCartQuantity()));

                        homeFragment.showItemDetail(item);
                        homeFragment.setDeliveryLocation(item.getId(), option);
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
     * Chooses between the add button and the quantity stepper for the header row. Null input
     * leaves the views untouched.
     */
    private void refreshQuantityState(MenuItem2 menuItem2) {

        if (menuItem2!=null){
            //Check if there are any variants for this Product

        if (menuItem2.getVariants()!=null && menuItem2.getVariants().size()>0){
            AppLogger.logMessage("HOLD","if 1");
            //Show the quantity of the first variant that is in the cart
            for(int b=0; b<menuItem2.getVariants().size(); b++){
                // The stored Option for a variant carries the parent item id as its label and the
                // quantity as text as its value. The first variant whose label matches this item
                // and whose value is not "0" wins. If none match, the views keep their previous
                // state.
                Option findProduct=homeFragment.findProduct(menuItem2.getVariants().get(b).getId()); //Find by Product ID
                if (findProduct!=null){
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
            // A non-zero model quantity is shown as it is. Only at zero does the stored Option
            // decide: a missing Option, an empty value or "0" gives the add button, and anything
            // else is shown as the count.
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
                AppLogger.logMessage("HOLD", "if 4");
                addButton.setVisibility(View.GONE);
                quantityLayout.setVisibility(View.VISIBLE);

                quantityText.setText(String.valueOf(menuItem2.getCartQuantity()));
            }

        }
        }
    }

    /**
     * Only MenuItem2 results are handled. The variant area is rebuilt with that single item, and
     * the item detail screen opens with an empty name.
     */
    @Override
    public void onResult(KeyProvider data) {
        if (data instanceof MenuItem2) {
            MenuItem2 subModel = (MenuItem2) data;
            addVariantViews(new ArrayList<MenuItem2>(), subModel, false, "");
        }
    }

    /**
     * refreshQuantityState runs first because it only touches the header controls. Every later
     * addVariantViews call clears the container, so the last call made here decides what is shown.
     */
    public void bindMenuItem(MenuItem2 menuModel, int position) {

        AppLogger.logMessage("HM","paintMenuView menuModel - "+ menuModel.getItemName());
        refreshQuantityState(menuModel);

        // HANDLING LAYOUTS
        variantContainer.removeAllViews();
        variantContainer.setVisibility(View.GONE);

        final List<MenuItem2> items = new ArrayList<>();

        // This renders the item itself as a row. If the item also has a variants list, the call at
        // 279 replaces that row.
        if (menuModel.getVariantCount()!=0){
            addVariantViews(items, menuModel, false, menuModel.getItemName());
        }



        headerText.setText(AppUtils.formatTitle(menuModel.getItemName()));

        if (menuModel.getVariants()!=null && menuModel.getVariants().size()>0){

            mainItemLayout.setVisibility(View.GONE);
            headerText.setVisibility(View.VISIBLE);

            // Passing null as the model leaves the variants list unchanged and renders one row per
            // variant.
            addVariantViews(menuModel.getVariants(), null, false, menuModel.getItemName());
        }else{

            // Items with a usable price are drawn as a single row. The true flag only adds
            // logging.
            if (hasValidPrice(menuModel)) {

                AppLogger.logMessage("HM", "ZERO:: name - " + menuModel.getItemName());

                mainItemLayout.setVisibility(View.GONE);
                headerText.setVisibility(View.GONE);
                addVariantViews(new ArrayList<MenuItem2>(), menuModel, true, menuModel.getItemName());
            }else{

                //BOTH MRP AND SP ARE ZERO
                mainItemLayout.setVisibility(View.GONE);
                // With no price, no row is added here. The container keeps whatever the earlier
                // variant-count call put in it, and only the customization label is toggled.
                headerText.setVisibility(View.GONE);

                if (menuModel.getTemplate() != null && menuModel.getTemplate().size() > 0) {
                    customizationLabel.setVisibility(View.VISIBLE);
                }else{
                    customizationLabel.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Prices are compared as text. For example, "0" is rejected, but "0.00" and "00" count as
     * valid.
     */
    private boolean hasValidPrice(MenuItem2 item){

        return (item != null && ((!TextUtils.isEmpty(item.getSp())&& !item.getSp().equals("0")) ||
                (!TextUtils.isEmpty(item.getMrp())&& !item.getMrp().equals("0"))));
    }

    /**
     * When a model is given, it is appended to the caller's list, so that list is changed. One row
     * is inflated per entry. A null name reaches item detail as "".
     */
    private void addVariantViews(List<MenuItem2> items, MenuItem2 menuModel, boolean flag, final String name) {

        if (menuModel!=null){
            items.add(menuModel);
        }
        if (items != null && items.size() > 0) {

            variantContainer.setVisibility(View.VISIBLE);
            variantContainer.removeAllViews();

            addButtons = new TextView[items.size()];
            quantityLayouts = new LinearLayout[items.size()];
            quantityTexts = new TextView[items.size()];

            for (int d = 0; d < items.size(); d++) {

                if (flag) {
                    AppLogger.logMessage("HM", "ZERO:: inside loop");
                }

                // Inflating with a null parent means the layout_ attributes on the row root are
                // not applied.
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
                TextView strickedPrice = (TextView) unionView.findViewById(R.id.item_price_sp_txt);
                ImageView vegNonVegImageView = (ImageView) unionView.findViewById(R.id.food_img);
                final ImageView itepImage = (ImageView) unionView.findViewById(R.id.item_img);

                LinearLayout container_ll = (LinearLayout) unionView.findViewById(R.id.det_ll);
                LinearLayout notAvail_ll = (LinearLayout) unionView.findViewById(R.id.not_avail_ll);
                LinearLayout add_ll = (LinearLayout) unionView.findViewById(R.id.add_ll);

                TextView notAvail = (TextView) unionView.findViewById(R.id.not_avail_txt);
                TextView aiLabel = (TextView) unionView.findViewById(R.id.ai_txt);

                // The label is shown only when the business setting equals "1". The setting is
                // read once per row.
                String aiStatus = settingsPrefs.getBusinessInfo().getAiEnabled();
                if (!TextUtils.isEmpty(aiStatus)&&aiStatus.equals("1")) {
                    aiLabel.setVisibility(View.VISIBLE);
                }else{
                    aiLabel.setVisibility(View.GONE);
                }

                // The rating must be numeric text, since parseDouble throws otherwise. Ratings
                // below 3.0 are hidden. For example, "2.9" is hidden and "3" shows three stars.
                if (!TextUtils.isEmpty(items.get(d).getRating())) {
                    if (Double.parseDouble(items.get(d).getRating()) >= 3.0) {
                        itemRatings.setVisibility(View.VISIBLE);
                        itemRatings.setRating(Float.parseFloat(items.get(d).getRating()));
                    } else {
                        itemRatings.setVisibility(View.GONE);
                    }
                } else {
                    itemRatings.setVisibility(View.GONE);
                }

                // A null flag counts as available. Otherwise only "1" is. Any other value shows
                // the not-available text, and a non-empty start time must parse as an integer.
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
                        notAvail.setText("Next available at " + TimeFormatter.formatTime(Integer.parseInt(items.get(d).getStartTime())));
                    }
                    notAvail_ll.setVisibility(View.VISIBLE);
                    add_ll.setVisibility(View.GONE);
                }

                itemName.setText(AppUtils.formatTitle(items.get(d).getItemName()));
                // This must run after the arrays above are filled at index d, because it reads
                // them by that index.
                updateVariantQuantity(items.get(d), d);

                if (!TextUtils.isEmpty(items.get(d).getImage())) {
                    itepImage.setVisibility(View.VISIBLE);
                    Picasso.get().load("https://static.menu-host.example/uploads/5912/" + items.get(d).getImage()).into(itepImage);
                } else {
                    itepImage.setVisibility(View.GONE);
                }

                String spItem = items.get(d).getSp();
                String mrpItem = items.get(d).getMrp();

                // An empty MRP is treated as "0", so it matches an SP of "0" in the text
                // comparison below.
                if (TextUtils.isEmpty(mrpItem)) {
                    mrpItem = "0";
                }

                // When variants are offered, both prices become the FeedHelper value from the
                // variants. They are then equal, so only one price is shown.
                if (!TextUtils.isEmpty(items.get(d).getVariantsAvailable()) && items.get(d).getVariantsAvailable().equals("1")) {

                    spItem = FeedHelper.getMinSortOrder(items.get(d).getVariants());
                    mrpItem = spItem;

                    AppLogger.logMessage("HM", "spItem = " + spItem);
                    AppLogger.logMessage("HM", "mrpItem = " + mrpItem);
                }

                // Equal prices show one value and hide it when it is "0". Unequal prices must both
                // parse as numbers. For example, an empty SP with an MRP of "0" reaches
                // parseDouble("") and throws.
                if (mrpItem.equals(spItem)) {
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
                    // Example: MRP "120" and SP "99" show the rupee symbol with 120 struck
                    // through, and 99 in green at 17. An SP of "0" shows only the MRP, not struck.
                    // An SP above the MRP also shows only the MRP.
                    double mrp = Double.parseDouble(mrpItem);
                    double sp = Double.parseDouble(spItem);

                    if (!TextUtils.isEmpty(items.get(d).getViewType()) && items.get(d).getViewType().equals("3")) {
                        itemPrice.setText("Starting from " + activity.getString(R.string.rupee_symbol) + mrpItem);
                    } else {
                        itemPrice.setText(activity.getString(R.string.rupee_symbol) + mrpItem);
                    }

                    if (sp < mrp) {

                        if (spItem.equals("0")) {
                            strickedPrice.setVisibility(View.GONE);
                        } else {
                            // The struck MRP drops the "Starting from" prefix, which moves to the
                            // sale price.
                            itemPrice.setText(activity.getString(R.string.rupee_symbol) + mrpItem);
                            ViewUtils.strikeThrough(itemPrice);

                            if (!TextUtils.isEmpty(items.get(d).getViewType()) && items.get(d).getViewType().equals("3")) {
                                strickedPrice.setText("Starting from " + activity.getString(R.string.rupee_symbol) + spItem);
                            } else {
                                strickedPrice.setText(activity.getString(R.string.rupee_symbol) + spItem);
                            }

                            // setTextSize(float) takes scaled pixels.
                            strickedPrice.setTextSize(17);
                            strickedPrice.setTextColor(activity.getResources().getColor(R.color.green_material));
                            strickedPrice.setVisibility(View.VISIBLE);
                        }
                    } else {
                        strickedPrice.setVisibility(View.GONE);
                    }
                }

                if (!TextUtils.isEmpty(items.get(d).getDescription())) {
                    itemDescription.setText(items.get(d).getDescription());
                    itemDescription.setVisibility(View.VISIBLE);
                } else {
                    itemDescription.setVisibility(View.GONE);
                }

                // For view types 2 and 3 the label is only ever shown here. When their lists are
                // empty, it keeps the visibility it already has.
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

                // Matching is case-insensitive on "veg" and "non-veg". Other values use INVISIBLE,
                // so the icon still keeps its space.
                if (!TextUtils.isEmpty(items.get(d).getVegNonvegBoth())) {
                    vegNonVegImageView.setVisibility(View.VISIBLE);

                    if (items.get(d).getVegNonvegBoth().equalsIgnoreCase("veg")) {
                        AppUtils.setIcon(activity, vegNonVegImageView, R.drawable.veg_ic);
                    } else if (items.get(d).getVegNonvegBoth().equalsIgnoreCase("non-veg")) {
                        AppUtils.setIcon(activity, vegNonVegImageView, R.drawable.non_veg_ic);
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

                // The listeners get the list and the index rather than the item, so they read the
                // entry at click time.
                addButtons[d].setOnClickListener(new AddClickListener(this, items, d));
                minusButton.setOnClickListener(new MinusClickListener(this, items, d));
                plusButton.setOnClickListener(new ItemClickListener(this, items, d));

                if (flag) {
                    AppLogger.logMessage("HM", "ZERO:: adding to view");
                }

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

        if (menuModel!=null){

        AppLogger.logMessage("HM", "handleVariantQtyView getQuantity 1 = " + menuModel.getCartQuantity());

        if (menuModel.getCartQuantity() == 0) {

            String parentId = menuModel.getParentId();
            AppLogger.logMessage("HM", "handleVariantQtyView actualOrigin = " + menuModel.getId());
            AppLogger.logMessage("HM", "handleVariantQtyView actualParent = " + parentId);

            if (!TextUtils.isEmpty(parentId)) {

                int qty = 0;

                List<CartItemModel> actualCartItem;

                // For view type 3 the count is not summed. Each cart row whose parent item id is
                // "0" overwrites it, so rows with 2 and then 3 show 3.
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

                            // Every cart row must have a non-null parent item id and a quantity
                            // that parses as an integer.
                            if (actualCartItem.get(d).getParentItemId().equals("0")) {
                                qty = Integer.parseInt(actualCartItem.get(d).getQty());
                            }
                        }
                    }
                } else {
                    actualCartItem = CartRepository.getCartItemsByParent(parentId);
                    AppLogger.logMessage("HM", "handleVariantQtyView actualCartItem = " + actualCartItem.size());

                    if (actualCartItem != null && actualCartItem.size() > 0) {
                        // For other types, all rows under the parent are added up. For example, 2
                        // and 3 show 5.
                        for (int b = 0; b < actualCartItem.size(); b++) {
                            qty = qty + Integer.parseInt(actualCartItem.get(b).getQty());
                        }
                    }
                }

                AppLogger.logMessage("HM", "handleVariantQtyView getQuantity 2 = " + qty);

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
                addButtons[position].setVisibility(View.GONE);
                quantityLayouts[position].setVisibility(View.VISIBLE);
                quantityTexts[position].setText(String.valueOf(menuModel.getCartQuantity()));
            }
        }
    }

    /**
     * Minus handler for variant rows. At quantity 1 it hands grouped items, whose group id is set
     * and is not "0", to the fragment. Above 1, only items with a parent id other than "0" are
     * decremented.
     */
    class MinusClickListener implements View.OnClickListener{

        int position; MenuItemViewHolder holder; List<MenuItem2> parentListItems;

        public MinusClickListener(MenuItemViewHolder holder, List<MenuItem2> parentListItems, final int position) {
            this.position = position; this.holder = holder;
            this.parentListItems = parentListItems;
        }

        @Override
        public void onClick(View v) {

            final MenuItem2 item = parentListItems.get(position);
            int quantity = item.getCartQuantity();

            // Computed before the branch. For example, 3 gives "2".
            String itemQty = Integer.toString(quantity - 1);
            if (quantity == 1) {

                AppLogger.logMessage("CARTM","getGroup_id - "+parentListItems.get(position).getGroupId());

                if (!TextUtils.isEmpty(parentListItems.get(position).getGroupId())&&!parentListItems.get(position).getGroupId().equals("0")) {
                    holder.homeFragment.handleSectionVariantQtyView(parentListItems.get(position));

                }else{
                    new ZeroQuantityCallback();
                }
            }else{

                AppLogger.logMessage("CS","getParentItemId - "+ parentListItems.get(position).getParentId());

                if (!TextUtils.isEmpty(parentListItems.get(position).getParentId())
                        &&!parentListItems.get(position).getParentId().equals("0")) {
                    parentListItems.get(position).setCartQuantity(Integer.parseInt(itemQty));
                    // After the delay, the fragment's shared adapter is refreshed instead of this
                    // holder's notifier.
                    ViewUtils.wait(200, new Runnable() {
                        @Override
                        public void run() {
                            HomeFragment.adapter.notifyDataSetChanged();
                        }
                    });
                    new ZeroQuantityCallback();
                    return;
                }
            }
        }

        /**
         * Clears the item from the cart once removal is confirmed. It captures the item at
         * construction time from the listener's position.
         */
        class ZeroQuantityCallback implements com.evribex.common.ConfirmCallback {

            @Override
            public void onConfirm() {

                // The model drops to zero before the local cart row is deleted and the server
                // update is sent.
                ZeroQuantityCallback.this.item.setCartQuantity(0);

                String parentId = item.getGroupId();
                String actualId=item.getId();

                // A non-empty group id, "0" included, is used as the parent for the lookup. Only
                // an empty group id falls back to the item's parent id.
                if(!TextUtils.isEmpty(parentId)){
                    if(!parentId.equals("0")){
                        actualId = item.getId();
                        AppLogger.logMessage("HM","handleVariantQtyView actualProduct 1 = "+actualId);
                    }
                }else{
                    parentId = item.getParentId();
                    actualId = item.getId();
                }

                CartItemModel cartModel = CartRepository.findCartItemByActual(actualId, parentId);

                AppLogger.logMessage("HM","handleVariantQtyView actualProduct = "+actualId);

                if (cartModel!=null) {

                    // The local row is deleted before the update call, so updateVariantQuantity
                    // later finds no quantity for it.
                    CartRepository.deleteCartItem(cartModel);

                }

                homeFragment.updateCartQuantity(item, actualId, "0", "", item.getChoiceItemPrice(),
                        new CartUpdateCallback(this));
            }

            @Override
            public void onDismiss() {
                homeFragment.notifyActivityRefresh();
            }

            /**
             * Package access so CartUpdateCallback can reach the listener, holder, position and
             * item.
             */
            final MinusClickListener minusClickListener; final MenuItem2 item;

            public ZeroQuantityCallback() {this.minusClickListener = MinusClickListener.this;
                this.item = minusClickListener.parentListItems.get(minusClickListener.position); }
        }
    }

    /**
     * The add handler sets quantity 1 and sends "1". On confirm it only notifies the adapter and
     * redraws no row itself.
     */
    class AddClickListener implements View.OnClickListener{

        int position; MenuItemViewHolder holder; List<MenuItem2> parentListItems;

        public AddClickListener(MenuItemViewHolder holder, List<MenuItem2> parentListItems, final int position) {
            this.position = position; this.holder = holder;
            this.parentListItems = parentListItems;
        }

        @Override
        public void onClick(View v) {

            final MenuItem2 item = parentListItems.get(position);
            item.setCartQuantity(1);

            holder.homeFragment.updateCartQuantity(item, item.getId(), String.valueOf(1), "", item.getChoiceItemPrice(), new ConfirmCallback() {

                @Override
                public void onConfirm() {
                    holder.adapterNotifier.onNotifyAdapter();
                }

                @Override
                public void onDismiss() {
                }
            });
        }
    }

    /**
     * The plus handler is capped by the item's own maximum, which must parse as an integer. With a
     * maximum of "5", a quantity of 4 sends 5 and a quantity of 5 sends nothing.
     */
    public class ItemClickListener implements View.OnClickListener {

        int position; MenuItemViewHolder holder; List<MenuItem2> parentListItems;

        public ItemClickListener(MenuItemViewHolder holder, List<MenuItem2> parentListItems, final int position) {this.holder = holder;
            this.parentListItems = parentListItems; this.position=position;}

        @Override
        public void onClick(View v) {

            final MenuItem2 item = parentListItems.get(position);

            if (Integer.parseInt(item.getMaxQty()) <= item.getCartQuantity()) {
                return;
            }
            item.setCartQuantity(item.getCartQuantity() + 1);

            // Inside this class, ConfirmCallback names the nested class below, not the imported
            // interface.
            holder.homeFragment.updateCartQuantity(item, item.getId(), String.valueOf(item.getCartQuantity()),
                    "", item.getChoiceItemPrice(), new ConfirmCallback());
        }

        class ConfirmCallback implements com.evribex.common.ConfirmCallback {

            @Override
            public void onConfirm() {
                holder.adapterNotifier.onNotifyAdapter();
            }

            @Override
            public void onDismiss() {
            }
        }

    }

}
