/*
 * Shows one menu item and lets the user add it to the cart, change its quantity and mark it as a
 * favourite. onCreate reads the item from the intent, binds views and listeners, fills in name,
 * price and availability, then sets the Add button or stepper from the cart. The Add and plus
 * handlers pick a path from the variants flag and view type, open a VariantDialog, WizardDialog or
 * WizardFragment, and send quantities through the inherited setItemQuantity. Their callbacks read
 * the static MenuItemViewHolder.selectedItem and append CartLine entries to the static
 * HomeActivity.cartState, and MinusClickListener handles the minus button.
 */
package com.evribex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evribex.R;
import com.evribex.common.ConfirmCallback;
import com.evribex.db.CartRepository;
import com.evribex.helper.AppUtils;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.TimeFormatter;
import com.evribex.helper.ViewUtils;
import com.evribex.helper.feed.FeedHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.home.VariantDialog;
import com.evribex.home.WizardDialog;
import com.evribex.home.WizardCallbacks;
import com.evribex.home.WizardFragment;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.OrderSummary;
import com.evribex.model.TemplateGroup;
import com.evribex.model.cart.CartItemModel;
import com.evribex.model.cart.CartLine;
import com.evribex.e.response.BaseResponse;
import com.evribex.banner.MenuItemViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Cart operations such as setItemQuantity, setItemQuantityWithMappingId, putMapItem, getMapItem,
 * addSelectedItem, getCartCount, getCartItems and initActionBar come from CartPresenter and are
 * not declared here. The wish to leave for the cart reaches the launching activity as result code
 * 122 with the boolean extra "cart" set to true.
 */
public class MenuItemDetailActivity extends CartPresenter {

    /**
     * The item on screen, read from the "menu_item" extra, and null when that extra is missing. It
     * is package-private so MinusClickListener can read and change it. The Add and plus handlers
     * alias it as item and change its cart quantity in place, so updateQuantityView sees the same
     * object. Those handlers and MinusClickListener expect it to be set.
     */
    MenuItem2 menuItem;

    /**
     * priceText shows the single price, or mrp when mrp and sp differ; spPriceText shows sp only
     * when sp parses below mrp and is not "0"; aiText is shown only when the business ai flag is
     * exactly "1"; headerText carries parentName when it is not empty.
     */
    private TextView headerText, priceText, itemNameText, sectionNameText, spPriceText, aiText;
    private ImageView foodTypeImage;
    /**
     * Favourite toggle; its icon follows the item's customizable flag, which its click handler
     * flips after choosing the request to send.
     */
    private ImageView likeImage;
    /**
     * Stepper buttons: the plus handler raises the quantity in this class, while presses on
     * minusButton go to MinusClickListener.
     */
    private RelativeLayout minusButton, plusButton;

    private TextView descText, goCartText;

    /**
     * Supplies bindViews with the business ai flag, and addRemoveFavourite with the user's phone
     * and contact id and the business country code. It is created first in onCreate because
     * bindViews reads it.
     */
    private PreferenceHelper session2;

    /**
     * addText is the Add button, shown when updateQuantityView finds a quantity of 0; quantityText
     * holds the quantity while qtyLayout is shown in its place.
     */
    private TextView quantityText, addText;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView toolbarImage;

    /**
     * populateItemDetails swaps addLayout and notAvailLayout by the item's available flag, while
     * updateQuantityView swaps addText and qtyLayout by quantity; the two pairs are set
     * independently.
     */
    private LinearLayout qtyLayout, addLayout, notAvailLayout;
    /**
     * The bottom cart bar and its totals, both shown by updateCartBar when the cart repository
     * holds at least one row and both hidden when it holds none.
     */
    private LinearLayout cartLayout, calcLayout;
    private TextView cartItemCountText, cartPriceText;
    private TextView notAvailText;
    /**
     * Loaded in onCreate before bindViews, which starts the zoom-in on the header image and
     * attaches the listeners that chain one animation to the other.
     */
    private Animation zoomInAnimation, zoomOutAnimation;
    /**
     * Text for headerText; starts as "" but Bundle.getString on a missing "parent_name" key sets
     * it to null, which populateItemDetails treats like empty through TextUtils.isEmpty.
     */
    private String parentName = "";
    /**
     * Replaced in readIntentExtras. All template and section lookups below go through
     * getTemplateList().
     */
    private List<TemplateGroup> templateList = new ArrayList<>();


    /**
     * The steps run in a fixed order: session2 and the animations are needed by bindViews,
     * readIntentExtras must set menuItem before populateItemDetails and updateQuantityView read
     * it, and setContentView must come before bindViews, since findViewById returns null until a
     * layout is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session2 = new PreferenceHelper(this);

        // Load zoom animations
        zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        zoomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_out);

        readIntentExtras();

        setContentView(R.layout.menu_item_detail_activity);
        bindViews();
        populateItemDetails();
        // The Add button or the stepper, and the cart bar, start from the current cart.
        updateQuantityView(menuItem);
    }

    /**
     * Returns whatever readIntentExtras took from HomeActivity.getTemplateList(), so every caller
     * in this class tests it for null and emptiness before looking up section items by template
     * id.
     */
    public List<TemplateGroup> getTemplateList() {
        return templateList;
    }

    /**
     * Reads "parent_name" and "menu_item" from the launching intent. Missing extras leave both
     * fields at their defaults. templateList is refreshed from HomeActivity.getTemplateList() in either
     * case.
     */
    private void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A missing key gives null here rather than keeping the "" default, which is why
                // later checks use TextUtils.isEmpty instead of comparing with "".
                parentName = bundle.getString("parent_name");
                // The extra must have been stored as a Serializable MenuItem2; a missing key
                // leaves menuItem null, and a value of another type throws ClassCastException on
                // this cast.
                menuItem = (MenuItem2) bundle.getSerializable("menu_item");
            }
        }
        templateList = HomeActivity.getTemplateList();
    }

    /**
     * Finds the views and wires the screen: the ai label, the toolbar with its back arrow, the
     * pulsing header image, the two go-to-cart views, the favourite toggle and the Add, plus and
     * minus handlers. It needs setContentView, session2 and both animations in place, and leaves
     * name, price and availability to populateItemDetails.
     */
    private void bindViews() {

        toolbarImage = findViewById(R.id.toolbarImage);
        foodTypeImage = findViewById(R.id.food_type_img);
        likeImage = findViewById(R.id.like_img);
        itemNameText = findViewById(R.id.item_name);
        sectionNameText = findViewById(R.id.section_name);
        priceText = findViewById(R.id.price_txt);
        descText = findViewById(R.id.desc_txt);
        goCartText = findViewById(R.id.go_cart);
        aiText = findViewById(R.id.ai_txt);
        spPriceText = findViewById(R.id.item_price_sp_txt);

        AppBarLayout appBarLayout = findViewById(R.id.appBar);

        headerText = findViewById(R.id.item_header_txt);

        calcLayout = findViewById(R.id.calc_ll);
        cartPriceText = findViewById(R.id.cart_price_txt);
        cartItemCountText = findViewById(R.id.cart_item_count_txt);
        cartLayout = findViewById(R.id.cart_ll);
        qtyLayout = findViewById(R.id.menu_qty_ll);
        minusButton = findViewById(R.id.quantity_minus);
        plusButton = findViewById(R.id.quantity_plus);
        quantityText = findViewById(R.id.quantity_value_edt);
        addText = findViewById(R.id.menu_add_txt);
        addLayout = findViewById(R.id.add_ll);

        notAvailText = findViewById(R.id.not_avail_txt);
        notAvailLayout = findViewById(R.id.not_avail_ll);
        
        String aiStatus;
        // getBusinessInfo() is dereferenced directly, so business info must be stored before this
        // screen opens. Only the exact string "1" shows the label; null, empty and any other value
        // hide it with GONE.
        aiStatus = session2.getBusinessInfo().getAiFlag();
        if (!TextUtils.isEmpty(aiStatus) && aiStatus.equals("1")) {
            aiText.setVisibility(View.VISIBLE);
        } else {
            aiText.setVisibility(View.GONE);
        }

        collapsingToolbar = findViewById(R.id.collapsingToolbar);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The back arrow calls onBackPressed, so the screen finishes without setting result 122,
        // unlike the two go-to-cart views.
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // A single space keeps the collapsing toolbar's title blank; populateItemDetails sets it
        // again and puts the parent name in headerText instead.
        collapsingToolbar.setTitle(" ");

        AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();

        // Scroll flags of 0 stop the collapsing toolbar from collapsing or scrolling with the
        // content, so the header image keeps its full height.
        params.setScrollFlags(0);
        collapsingToolbar.setLayoutParams(params);

        // Starts the first zoom-in; the listeners attached next start the opposite animation
        // whenever one ends, so the cycle continues without further calls.
        toolbarImage.startAnimation(zoomInAnimation);

        // The two zoom animations start each other, so the image keeps pulsing
        zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toolbarImage.startAnimation(zoomOutAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toolbarImage.startAnimation(zoomInAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Tapping the bar sets result code 122 with "cart" true and finishes, leaving the
        // launching activity to act on that result.
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("cart", true);
                setResult(122, intent);
                finish();
            }
        });

        // Gives the same result as tapping the cart bar, so either view leads back with result
        // 122.
        goCartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("cart", true);
                setResult(122, intent);
                finish();
            }
        });

        // The item's customizable flag holds the favourite state here: when true the icon becomes
        // ic_unlike and "unmark" is sent, otherwise ic_like and "mark". The callback passed is
        // null, so the request's outcome is not observed and the icon and flag stay changed
        // whether it succeeds, fails, or is skipped for lack of network.
        likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuItem != null) {
                    if (menuItem.isCustomizable()) {
                        likeImage.setImageDrawable(ContextCompat.getDrawable(MenuItemDetailActivity.this, R.drawable.ic_unlike));
                        addRemoveFavourite(menuItem.getId(), "unmark", null);
                    } else {
                        likeImage.setImageDrawable(ContextCompat.getDrawable(MenuItemDetailActivity.this, R.drawable.ic_like));
                        addRemoveFavourite(menuItem.getId(), "mark", null);
                    }
                    // Flipped after the branch so the branch reads the old state. Example:
                    // starting from false, two taps send "mark" and then "unmark".
                    menuItem.setCustomizable(!menuItem.isCustomizable());
                }
            }
        });



        // Adds the item for the first time. The branch is chosen by getVariantsAvailable() equal
        // to "1", then by getViewType() equal to "2" or "3", and otherwise falls to the plain item
        // path. Each path sends the new absolute quantity through setItemQuantity or
        // setItemQuantityWithMappingId.
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // item is menuItem itself, so quantity changes made through it are what onCreate's
                // updateQuantityView(menuItem) and the stepper later read.
                MenuItem2 item = menuItem;
                AppLogger.logMessage("VM", "VM:: variantsAvailable - " + item.getVariantsAvailable());
                // Variant items are set to quantity 1 first and open a VariantDialog over a
                // one-element list holding the item, at index 0 with the flag false.
                if (!TextUtils.isEmpty(item.getVariantsAvailable()) &&
                        item.getVariantsAvailable().equals("1")) {
                    item.setCartQuantity(1);
                    List<MenuItem2> items = new ArrayList<>();
                    items.add(item);
                    // onSuccess works on the static MenuItemViewHolder.selectedItem rather than on
                    // item; this branch does not assign it itself, so it holds the item last
                    // stored there.
                    VariantDialog.newInstance(item, 0, items, false, MenuItemDetailActivity.this, new VariantDialog.VariantDialogListener() {
                        @Override
                        public void onSuccess() {
                            AppLogger.logMessage("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedItem.getItemName() + "    id = " + MenuItemViewHolder.selectedItem.getId());
                            AppLogger.logMessage("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedItem.getTemplateId());
                            AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemName = " + MenuItemViewHolder.selectedItem.getItemName());
                            AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemId = " + MenuItemViewHolder.selectedItem.getId());
                            AppLogger.logMessage("VM", "PAR:: selectSpecialItem parentId = " + MenuItemViewHolder.selectedItem.getParentId());

                            // The new quantity is one more than the stored cart row for the
                            // selected item, or 1 when no row exists. Example: a row with qty "2"
                            // gives 3. A qty that is not a whole number makes parseInt throw
                            // NumberFormatException.
                            CartItemModel cm = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());
                            AppLogger.logMessage("LIS", "LIS:: selectSpecialItem - " + MenuItemViewHolder.selectedItem.getId());
                            AppLogger.logMessage("LIS", "LIS:: cm - " + cm);
                            int qty;
                            if (cm != null) {
                                qty = Integer.parseInt(cm.getQty()) + 1;
                                AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                            } else {
                                qty = 1;
                            }
                            AppLogger.logMessage("LIS", "LIS:: calcQty - " + qty);
                            int finalQty = qty;
                            // Sends the absolute quantity, not an increment, with the selected
                            // item's parent id and "0" as the last string; everything that follows
                            // waits for onConfirm, and onDismiss does nothing.
                            setItemQuantity(MenuItemViewHolder.selectedItem,
                                    MenuItemViewHolder.selectedItem.getId(),
                                    String.valueOf(finalQty),
                                    MenuItemViewHolder.selectedItem.getParentId(),
                                    "0", new ConfirmCallback() {
                                        @Override
                                        public void onConfirm() {
                                            AppLogger.logMessage("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedItem.getItemName() + "    id = " + MenuItemViewHolder.selectedItem.getId());
                                            AppLogger.logMessage("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedItem.getTemplateId());

                                            // Records an Option under the selected item's id with
                                            // value "1", whatever finalQty is; the plus and minus
                                            // handlers read this value back through getMapItem as
                                            // the current quantity. Example: with finalQty 3 the
                                            // map still holds "1".
                                            Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), "1");
                                            addSelectedItem(MenuItemViewHolder.selectedItem);
                                            putMapItem(MenuItemViewHolder.selectedItem.getId(),  option);
                                            updateQuantityView(MenuItemViewHolder.selectedItem);
                                            getCartCount();

                                            // With toppings in the cart, one child line with
                                            // quantity "1" is built per topping. The loop runs to
                                            // getCartCount() while indexing getCartItems(), so
                                            // that list must hold at least that many entries, and
                                            // initActionBar is called once per topping.
                                            if (getCartCount() > 0) {
                                                List<MenuItem2> toppingList = getCartItems();
                                                if (toppingList != null && toppingList.size() > 0) {
                                                    List<CartLine> childList = new ArrayList<>();
                                                    for (int j = 0; j < getCartCount(); j++) {
                                                        childList.add(new CartLine(
                                                                toppingList.get(j).getId(), "1", "0", null));
                                                        initActionBar();
                                                    }
                                                    List<CartLine> itemList = new ArrayList<>();
                                                    itemList.add(new CartLine(
                                                            MenuItemViewHolder.selectedItem.getId(),
                                                            String.valueOf(finalQty), "0", childList));

                                                    // Appends a three-level line: item at "1", the
                                                    // selected item at finalQty, then the toppings.
                                                    // Example: variant V at 2 with toppings T1 and T2
                                                    // gives item("1") > V("2") > [T1("1"), T2("1")].
                                                    // Lines already in cartState for item are left in
                                                    // place.
                                                    HomeActivity.cartState.getItems().add(new CartLine(
                                                            item.getId(), "1", "0", itemList));
                                                }
                                            } else {
                                                // Without toppings the same two-level nesting is
                                                // appended, with an empty child list for the
                                                // selected item rather than null.
                                                List<CartLine> itemList = new ArrayList<>();
                                                itemList.add(new CartLine(MenuItemViewHolder.selectedItem.getId(),
                                                        String.valueOf(finalQty), "0", new ArrayList<>()));
                                                HomeActivity.cartState.getItems().add(new CartLine(
                                                        item.getId(), "1", "0", itemList));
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
                    }).show(getSupportFragmentManager(), "tag");

                } else if (!TextUtils.isEmpty(item.getViewType()) && item.getViewType().equals("2")) {
                    // Items with view type "2" need at least one template; with none, the click
                    // does nothing and the cart stays as it was.
                    if (item.getTemplates() != null && !item.getTemplates().isEmpty()) {
                        List<OrderSummary> summaries = new ArrayList<>();
                        List<MenuItem2> items = new ArrayList<>();

                        for (int j = 0; j < item.getTemplates().size(); j++) {
                            if (getTemplateList() != null && getTemplateList().size() > 0) {
                                if (!TextUtils.isEmpty(item.getTemplates().get(j).getTemplateId())) {
                                    OrderSummary summary = new OrderSummary();
                                    summary.setSubtitle(item.getTemplates().get(j).getMaxQty());
                                    summary.setTitle(item.getTemplates().get(j).getMinQty());
                                    summary.setNote(item.getTemplates().get(j).getIsPPItem());
                                    summary.ignoreValue(item.getTemplates().get(j).getToppingPP());
                                    // Section items come from matching the template id against
                                    // getTemplateList(); templates with an empty id are passed
                                    // over, as is every template when the list is null or empty.
                                    List<MenuItem2> templateItems = FeedHelper.getSectionItems(item.getTemplates().get(j).getTemplateId(), getTemplateList());
                                    // A template whose id yields no section items is skipped.
                                    if (templateItems.isEmpty()) continue;
                                    summary.setLines(templateItems);
                                    summary.setTotal(templateItems.get(0).getSectionName());
                                    summaries.add(summary);
                                    // items gathers the section items of every template that has
                                    // them; its emptiness is the only thing that decides whether
                                    // the wizard opens.
                                    items.addAll(FeedHelper.getSectionItems(item.getTemplates().get(j).getTemplateId(), getTemplateList()));
                                }
                            }
                        }

                        AppLogger.logMessage("HM", "TEMPV2 - " + items.size());
                        // With no section items across the templates, no wizard opens and neither
                        // the cart nor the view changes.
                        if (!items.isEmpty()) {
                            // Set before the wizard is shown because its callbacks read
                            // MenuItemViewHolder.selectedItem rather than item.
                            MenuItemViewHolder.selectedItem = item;
                            // The wizard receives the item's templates filtered by
                            // FeedHelper.filterActiveItems against the template list, plus the
                            // item name, this activity as context and the item id.
                            WizardDialog.newInstance(FeedHelper.filterActiveItems(
                                            item.getTemplates(), getTemplateList()), item.getItemName(),
                                            MenuItemDetailActivity.this, item.getId(),
                                            new WizardCallbacks.AsyncListener() {
                                                @Override
                                                public void onSuccess() {
                                                    // As in the variant path, the quantity is the stored
                                                    // row's qty plus one, or 1 with no row; a stored "4"
                                                    // is sent as 5.
                                                    CartItemModel cm = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());
                                                    int qty = 1;
                                                    if (cm != null) {
                                                        qty = Integer.parseInt(cm.getQty()) + 1;
                                                        AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                                                    }
                                                    int finalQty = qty;
                                                    setItemQuantity(MenuItemViewHolder.selectedItem,
                                                            MenuItemViewHolder.selectedItem.getId(),
                                                            String.valueOf(finalQty),
                                                            MenuItemViewHolder.selectedItem.getParentId(),
                                                            "0", new ConfirmCallback() {
                                                                @Override
                                                                public void onConfirm() {
                                                                    // Stores value "1" under the item's id and refreshes
                                                                    // the Add button or stepper before any topping is
                                                                    // sent.
                                                                    Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), "1");
                                                                    addSelectedItem(MenuItemViewHolder.selectedItem);
                                                                    putMapItem(MenuItemViewHolder.selectedItem.getId(),  option);
                                                                    updateQuantityView(MenuItemViewHolder.selectedItem);
                                                                    int loopCount = 1;

                                                                    // Pending topping requests; the action bar refreshes after the last one
                                                                    int[] count = {getCartCount()};

                                                                    AppLogger.logMessage("HM", "QTY:: totalLoopCount - " + loopCount);
                                                                    // Each topping from getCartItems() is set to
                                                                    // quantity "1". The last string is "0" when the
                                                                    // topping's getCartPrice() is "1" and the selected
                                                                    // item's id otherwise; example: a topping whose
                                                                    // getCartPrice() is "0" is sent with the selected
                                                                    // item's id.
                                                                    if (getCartCount() > 0) {
                                                                        List<MenuItem2> toppingList = getCartItems();

                                                                        AppLogger.logMessage("HM", "QTY:: toppingList - " + toppingList.size());

                                                                        if (toppingList != null && toppingList.size() > 0) {
                                                                            List<CartLine> childList = new ArrayList<>();
                                                                            for (int j = 0; j < getCartCount(); j++) {

                                                                                AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                                                                                AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getCartQuantity());
                                                                                AppLogger.logMessage("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getCartPrice());
                                                                                // A copy of j that the anonymous callback can
                                                                                // capture, because j itself changes on every pass.
                                                                                int finalJ = j;
                                                                                setItemQuantity(toppingList.get(j),
                                                                                        toppingList.get(j).getId(),
                                                                                        "1", "",
                                                                                        toppingList.get(j).getCartPrice().equals("1") ? "0" : MenuItemViewHolder.selectedItem.getId(),
                                                                                        new ConfirmCallback() {
                                                                                            @Override
                                                                                            public void onConfirm() {
                                                                                                // Each confirmed topping stores, under its own id,
                                                                                                // an Option with the selected item's parent id and
                                                                                                // current cart quantity, then refreshes the stepper
                                                                                                // for the selected item.
                                                                                                Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()));
                                                                                                addSelectedItem(MenuItemViewHolder.selectedItem);
                                                                                                putMapItem(toppingList.get(finalJ).getId(),  option);
                                                                                                updateQuantityView(MenuItemViewHolder.selectedItem);

                                                                                                if (!toppingList.get(finalJ).getCartPrice().equals("1")) {
                                                                                                    toppingList.get(finalJ).getDiscount();
                                                                                                }

                                                                                                childList.add(new CartLine(
                                                                                                        toppingList.get(finalJ).getId(),
                                                                                                        "1", "0", null));
                                                                                                // The counter starts at getCartCount() and drops by
                                                                                                // one per confirmed topping, so initActionBar runs
                                                                                                // once, after the last. Example: three toppings
                                                                                                // count 3, 2, 1, 0 and refresh once; a dismissed
                                                                                                // request keeps it above zero and no refresh happens
                                                                                                // here.
                                                                                                count[0]--;
                                                                                                if (count[0] == 0) {
                                                                                                    initActionBar();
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
                                                    // Cancelling the wizard removes the first cartState
                                                    // line whose item id matches; the break stops after
                                                    // one removal, so any later duplicates stay.
                                                    if (HomeActivity.cartState != null) {
                                                        if (!HomeActivity.cartState.getItems().isEmpty()) {
                                                            for (int i = 0; i < HomeActivity.cartState.getItems().size(); i++) {
                                                                if (HomeActivity.cartState.getItems().get(i).getItemId().equals(item.getId())) {
                                                                    HomeActivity.cartState.getItems().remove(HomeActivity.cartState.getItems().get(i));
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                            ).show(
                                                    MenuItemDetailActivity.this.getSupportFragmentManager(), "wiz_tag");
                        }
                    }
                } else if (!TextUtils.isEmpty(item.getViewType()) && item.getViewType().equals("3")) {
                    // Items with view type "3" need at least one wizard step; with none, the click
                    // does nothing.
                    if (item.getWizardSteps() != null && !item.getWizardSteps().isEmpty()) {
                        List<MenuItem2> items = new ArrayList<>();

                        for (int j = 0; j < item.getWizardSteps().size(); j++) {
                            if (getTemplateList() != null && getTemplateList().size() > 0) {
                                if (!TextUtils.isEmpty(item.getWizardSteps().get(j).getPizzaTemplateId())) {
                                    // Section items are gathered by each step's
                                    // getPizzaTemplateId(); steps with an empty id, or a null or
                                    // empty template list, add nothing.
                                    items.addAll(FeedHelper.getSectionItems(item.getWizardSteps().get(j).getPizzaTemplateId(), getTemplateList()));
                                }
                            }
                        }

                        AppLogger.logMessage("HM", "TEMPV2 - " + items.size());
                        // The WizardFragment opens only when some step yields section items, and
                        // selectedItem is set first for its callbacks.
                        if (!items.isEmpty()) {
                            MenuItemViewHolder.selectedItem = item;
                            // Unlike the view type "2" path, the fragment receives the steps
                            // converted by FeedHelper.convertTemplates rather than templates
                            // filtered by filterActiveItems.
                            WizardFragment.newInstance(FeedHelper.convertTemplates(
                                            item.getWizardSteps(), getTemplateList()), item.getItemName(),
                                            MenuItemDetailActivity.this, item.getId(),
                                            new WizardCallbacks.AsyncListener() {
                                                @Override
                                                public void onSuccess() {
                                                    // Same quantity rule as the view type "2" wizard:
                                                    // the stored qty plus one, otherwise 1; a stored "1"
                                                    // is sent as 2.
                                                    CartItemModel cm = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());
                                                    int qty = 1;
                                                    if (cm != null) {
                                                        qty = Integer.parseInt(cm.getQty()) + 1;
                                                        AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                                                    }
                                                    int finalQty = qty;
                                                    setItemQuantity(MenuItemViewHolder.selectedItem,
                                                            MenuItemViewHolder.selectedItem.getId(),
                                                            String.valueOf(finalQty),
                                                            MenuItemViewHolder.selectedItem.getParentId(),
                                                            "0", new ConfirmCallback() {
                                                                @Override
                                                                public void onConfirm() {
                                                                    Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), "1");
                                                                    addSelectedItem(MenuItemViewHolder.selectedItem);
                                                                    putMapItem(MenuItemViewHolder.selectedItem.getId(),  option);
                                                                    updateQuantityView(MenuItemViewHolder.selectedItem);
                                                                    int loopCount = 1;

                                                                    // Pending topping requests; the action bar refreshes after the last one
                                                                    int[] count = {getCartCount()};

                                                                    AppLogger.logMessage("HM", "QTY:: totalLoopCount - " + loopCount);
                                                                    if (getCartCount() > 0) {
                                                                        List<MenuItem2> toppingList = getCartItems();

                                                                        AppLogger.logMessage("HM", "QTY:: toppingList - " + toppingList.size());

                                                                        if (toppingList != null && toppingList.size() > 0) {
                                                                            List<CartLine> childList = new ArrayList<>();
                                                                            for (int j = 0; j < getCartCount(); j++) {

                                                                                AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                                                                                AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getCartQuantity());
                                                                                AppLogger.logMessage("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getCartPrice());
                                                                                int finalJ = j;
                                                                                // Toppings follow the view type "2" rule: quantity
                                                                                // "1", with "0" or the selected item's id chosen by
                                                                                // whether getCartPrice() is "1".
                                                                                setItemQuantity(toppingList.get(j),
                                                                                        toppingList.get(j).getId(),
                                                                                        "1", "",
                                                                                        toppingList.get(j).getCartPrice().equals("1") ? "0" : MenuItemViewHolder.selectedItem.getId(),
                                                                                        new ConfirmCallback() {
                                                                                            @Override
                                                                                            public void onConfirm() {
                                                                                                Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()));
                                                                                                addSelectedItem(MenuItemViewHolder.selectedItem);
                                                                                                putMapItem(toppingList.get(finalJ).getId(),  option);
                                                                                                updateQuantityView(MenuItemViewHolder.selectedItem);

                                                                                                if (!toppingList.get(finalJ).getCartPrice().equals("1")) {
                                                                                                    toppingList.get(finalJ).getDiscount();
                                                                                                }

                                                                                                childList.add(new CartLine(
                                                                                                        toppingList.get(finalJ).getId(),
                                                                                                        "1", "0", null));
                                                                                                // The action bar refreshes once the last topping
                                                                                                // confirmation brings the shared counter to zero.
                                                                                                count[0]--;
                                                                                                if (count[0] == 0) {
                                                                                                    initActionBar();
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
                                                    // Cancelling removes the first cartState line for
                                                    // item, as the view type "2" wizard does.
                                                    if (HomeActivity.cartState != null) {
                                                        if (!HomeActivity.cartState.getItems().isEmpty()) {
                                                            for (int i = 0; i < HomeActivity.cartState.getItems().size(); i++) {
                                                                if (HomeActivity.cartState.getItems().get(i).getItemId().equals(item.getId())) {
                                                                    HomeActivity.cartState.getItems().remove(HomeActivity.cartState.getItems().get(i));
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                            ).show(
                                                    MenuItemDetailActivity.this.getSupportFragmentManager(), "wiz_tag");
                        }
                    }
                } else {
                    AppLogger.logMessage("MenuDetail", "Single Item / No Cust");
                    // Items without variants or a wizard view type start at quantity 1 and go
                    // straight to the cart without a dialog first.
                    item.setCartQuantity(1);
                    // This path uses setItemQuantityWithMappingId, passing "" and then "0" and "0"
                    // as the trailing strings, and continues only in onConfirm.
                    setItemQuantityWithMappingId(item,
                            item.getId(),
                            String.valueOf(item.getCartQuantity()),
                            "", "0",
                            "0", new ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    // Confirmation stores value "1" for the item and refreshes the
                                    // stepper before any topping dialog is considered.
                                    Option option = new Option(item.getParentId(), "1");
                                    addSelectedItem(item);
                                    putMapItem(item.getId(), option);
                                    updateQuantityView(item);

                                    // When there is no template list, no template id, or an empty
                                    // section list, the item goes straight into cartState with its
                                    // cart quantity and no children.
                                    if (getTemplateList() != null && getTemplateList().size() > 0
                                            && !TextUtils.isEmpty(item.getTemplateId())) {
                                        // Looks up the item's own template section; a non-empty
                                        // result opens a VariantDialog over those section items at
                                        // index 0 with the flag true.
                                        List<MenuItem2> items = FeedHelper.getSectionItems(item.getTemplateId(), getTemplateList());
                                        if (items != null && !items.isEmpty()) {
                                            // Its callbacks again read
                                            // MenuItemViewHolder.selectedItem rather than item; on
                                            // this path the qty computed in onSuccess is only
                                            // logged and the cartState line uses item's cart
                                            // quantity.
                                            DialogFragment topDialogFragment = VariantDialog.newInstance(item, 0, items, true, MenuItemDetailActivity.this, new VariantDialog.VariantDialogListener() {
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
                                                    int qty;
                                                    if (cm != null) {
                                                        qty = Integer.parseInt(cm.getQty()) + 1;
                                                        AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                                                    } else {
                                                        qty = 1;
                                                    }
                                                    AppLogger.logMessage("LIS", "LIS:: calcQty - " + qty);

                                                    // Pending topping requests; the action bar refreshes after the last one
                                                    int[] count = {getCartCount()};

                                                    if (getCartCount() > 0) {
                                                        List<MenuItem2> toppingList = getCartItems();

                                                        if (toppingList != null && toppingList.size() > 0) {
                                                            List<CartLine> childList = new ArrayList<>();
                                                            for (int j = 0; j < getCartCount(); j++) {

                                                                int finalJ = j;
                                                                // Each topping is set to item's cart quantity, which
                                                                // is 1 on this path, and is sent with the selected
                                                                // item's id as the last string.
                                                                setItemQuantity(toppingList.get(j),
                                                                        toppingList.get(j).getId(),
                                                                        String.valueOf(item.getCartQuantity()),
                                                                        "",
                                                                        MenuItemViewHolder.selectedItem.getId(),
                                                                        new ConfirmCallback() {
                                                                            @Override
                                                                            public void onConfirm() {
                                                                                Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()));
                                                                                addSelectedItem(MenuItemViewHolder.selectedItem);
                                                                                putMapItem(toppingList.get(finalJ).getId(),  option);
                                                                                updateQuantityView(MenuItemViewHolder.selectedItem);

                                                                                // Child lines take the selected item's cart quantity
                                                                                // as it stands when each confirmation arrives.
                                                                                childList.add(new CartLine(
                                                                                        toppingList.get(finalJ).getId(),
                                                                                        String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()), "0", null));
                                                                                count[0]--;
                                                                                if (count[0] == 0) {
                                                                                    initActionBar();
                                                                                }
                                                                            }

                                                                            @Override
                                                                            public void onDismiss() {
                                                                            }
                                                                        });
                                                            }
                                                            // Added straight after the loop. childList is the
                                                            // same object the confirmations fill, so topping
                                                            // lines added later still appear under this entry in
                                                            // cartState.
                                                            HomeActivity.cartState.getItems().add(new CartLine(
                                                                    item.getId(), String.valueOf(item.getCartQuantity()), "0", childList));
                                                        }
                                                    } else {
                                                        // With no toppings in the cart, the item is recorded
                                                        // alone with its cart quantity and null children.
                                                        HomeActivity.cartState.getItems().add(new CartLine(
                                                                item.getId(), String.valueOf(item.getCartQuantity()), "0", null));
                                                    }
                                                }

                                                @Override
                                                public void onCancel() {
                                                    // A cancelled topping choice still records the item
                                                    // with its cart quantity and no children, so
                                                    // cartState matches the quantity already sent.
                                                    HomeActivity.cartState.getItems().add(new CartLine(
                                                            item.getId(), String.valueOf(item.getCartQuantity()), "0", null));
                                                }
                                            });

                                            // Not cancelable, so back presses and touches outside
                                            // do not dismiss the dialog.
                                            topDialogFragment.setCancelable(false);
                                            topDialogFragment.show(getSupportFragmentManager(), "tag3");
                                        } else {
                                            HomeActivity.cartState.getItems().add(new CartLine(
                                                    item.getId(), String.valueOf(item.getCartQuantity()), "0", null));
                                        }
                                    } else {
                                        HomeActivity.cartState.getItems().add(new CartLine(
                                                item.getId(), String.valueOf(item.getCartQuantity()), "0", null));
                                    }
                                }

                                @Override
                                public void onDismiss() {
                                }
                            });
                }
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MenuItem2 item = menuItem;

                // Removes the first cartState line for item before the quantity is raised; the
                // variant and plain paths append a fresh line from their callbacks.
                if (HomeActivity.cartState != null) {
                    if (!HomeActivity.cartState.getItems().isEmpty()) {
                        for (int i = 0; i < HomeActivity.cartState.getItems().size(); i++) {
                            if (HomeActivity.cartState.getItems().get(i).getItemId().equals(item.getId())) {
                                HomeActivity.cartState.getItems().remove(HomeActivity.cartState.getItems().get(i));
                                break;
                            }
                        }
                    }
                }

                // The quantity comes from the stored Option value when getMapItem finds one,
                // otherwise from the item itself. It only grows while below 50. Example: a stored
                // "49" becomes 50; a stored "50" stays 50, yet the dialog still opens.
                if (!TextUtils.isEmpty(item.getVariantsAvailable()) &&
                        item.getVariantsAvailable().equals("1")) {

                    Option om = getMapItem(item.getId());
                    if (om != null) {
                        int value = Integer.parseInt(om.getValue());
                        if (value < 50) {
                            value++;
                        }
                        item.setCartQuantity(value);
                    } else {
                        if (item.getCartQuantity() < 50) {
                            item.setCartQuantity(item.getCartQuantity() + 1);
                        }
                    }

                    // The variant dialog reopens over the item, as on the first add, with the
                    // raised quantity already set on it.
                    List<MenuItem2> items = new ArrayList<>();
                    items.add(item);
                    VariantDialog.newInstance(item, 0, items, false, MenuItemDetailActivity.this, new VariantDialog.VariantDialogListener() {
                        @Override
                        public void onSuccess() {
                            AppLogger.logMessage("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedItem.getItemName() + "    id = " + MenuItemViewHolder.selectedItem.getId());
                            AppLogger.logMessage("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedItem.getTemplateId());
                            AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemName = " + MenuItemViewHolder.selectedItem.getItemName());
                            AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemId = " + MenuItemViewHolder.selectedItem.getId());
                            AppLogger.logMessage("VM", "PAR:: selectSpecialItem parentId = " + MenuItemViewHolder.selectedItem.getParentId());

                            // The quantity sent comes from the repository row, not from the value
                            // raised above. Example: a map value "1" raises item to 2, yet a
                            // stored row with qty "3" sends 4.
                            CartItemModel cm = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());
                            AppLogger.logMessage("LIS", "LIS:: selectSpecialItem - " + MenuItemViewHolder.selectedItem.getId());
                            AppLogger.logMessage("LIS", "LIS:: cm - " + cm);
                            int qty = 1;
                            if (cm != null) {
                                qty = Integer.parseInt(cm.getQty()) + 1;
                                AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                            }
                            AppLogger.logMessage("LIS", "LIS:: calcQty - " + qty);
                            int finalQty = qty;
                            setItemQuantity(MenuItemViewHolder.selectedItem,
                                    MenuItemViewHolder.selectedItem.getId(),
                                    String.valueOf(finalQty),
                                    MenuItemViewHolder.selectedItem.getParentId(),
                                    "0", new ConfirmCallback() {
                                        @Override
                                        public void onConfirm() {
                                            AppLogger.logMessage("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedItem.getItemName() + "    id = " + MenuItemViewHolder.selectedItem.getId());
                                            AppLogger.logMessage("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedItem.getTemplateId());

                                            // Stores "1" under the selected item's id, as on the
                                            // first add, whatever quantity was sent.
                                            Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), "1");
                                            addSelectedItem(MenuItemViewHolder.selectedItem);
                                            putMapItem(MenuItemViewHolder.selectedItem.getId(),  option);
                                            updateQuantityView(MenuItemViewHolder.selectedItem);
                                            getCartCount();

                                            // Unlike the first add, initActionBar runs once after
                                            // the child lines are built rather than once per
                                            // topping.
                                            if (getCartCount() > 0) {
                                                List<MenuItem2> toppingList = getCartItems();
                                                if (toppingList != null && toppingList.size() > 0) {
                                                    List<CartLine> childList = new ArrayList<>();
                                                    for (int j = 0; j < getCartCount(); j++) {
                                                        childList.add(new CartLine(
                                                                toppingList.get(j).getId(), "1", "0", null));
                                                    }
                                                    initActionBar();
                                                    List<CartLine> itemList = new ArrayList<>();
                                                    itemList.add(new CartLine(
                                                            MenuItemViewHolder.selectedItem.getId(),
                                                            String.valueOf(finalQty), "0", childList));

                                                    // Appends the replacement line for item, with the
                                                    // same three-level shape as on the first add.
                                                    HomeActivity.cartState.getItems().add(new CartLine(
                                                            item.getId(), "1", "0", itemList));
                                                }
                                            } else {
                                                List<CartLine> itemList = new ArrayList<>();
                                                itemList.add(new CartLine(MenuItemViewHolder.selectedItem.getId(),
                                                        String.valueOf(finalQty), "0", new ArrayList<>()));
                                                HomeActivity.cartState.getItems().add(new CartLine(
                                                        item.getId(), "1", "0", itemList));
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
                    }).show(getSupportFragmentManager(), "tag");

                } else if (!TextUtils.isEmpty(item.getViewType()) && item.getViewType().equals("2")) {
                    // Templates are gathered exactly as on the first add; here the OrderSummary is
                    // filled without ignoreValue.
                    if (item.getTemplates() != null && !item.getTemplates().isEmpty()) {
                        List<OrderSummary> summaries = new ArrayList<>();
                        List<MenuItem2> items = new ArrayList<>();

                        for (int j = 0; j < item.getTemplates().size(); j++) {
                            if (getTemplateList() != null && getTemplateList().size() > 0) {
                                if (!TextUtils.isEmpty(item.getTemplates().get(j).getTemplateId())) {
                                    OrderSummary summary = new OrderSummary();
                                    summary.setSubtitle(item.getTemplates().get(j).getMaxQty());
                                    summary.setTitle(item.getTemplates().get(j).getMinQty());
                                    summary.setNote(item.getTemplates().get(j).getIsPPItem());
                                    List<MenuItem2> templateItems = FeedHelper.getSectionItems(item.getTemplates().get(j).getTemplateId(), getTemplateList());
                                    if (templateItems.isEmpty()) continue;
                                    summary.setLines(templateItems);
                                    summary.setTotal(templateItems.get(0).getSectionName());
                                    summaries.add(summary);
                                    items.addAll(FeedHelper.getSectionItems(item.getTemplates().get(j).getTemplateId(), getTemplateList()));
                                }
                            }
                        }

                        if (!items.isEmpty()) {
                            MenuItemViewHolder.selectedItem = item;
                            WizardDialog.newInstance(FeedHelper.filterActiveItems(
                                            item.getTemplates(), getTemplateList()), item.getItemName(),
                                            MenuItemDetailActivity.this, item.getId(),
                                            new WizardCallbacks.AsyncListener() {
                                                @Override
                                                public void onSuccess() {
                                                    // Again the stored qty plus one; a stored "2" is
                                                    // sent as 3.
                                                    CartItemModel cm = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());
                                                    int qty = 1;
                                                    if (cm != null) {
                                                        qty = Integer.parseInt(cm.getQty()) + 1;
                                                        AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                                                    }
                                                    int finalQty = qty;
                                                    setItemQuantity(MenuItemViewHolder.selectedItem,
                                                            MenuItemViewHolder.selectedItem.getId(),
                                                            String.valueOf(finalQty),
                                                            MenuItemViewHolder.selectedItem.getParentId(),
                                                            "0", new ConfirmCallback() {
                                                                @Override
                                                                public void onConfirm() {
                                                                    Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), "1");
                                                                    addSelectedItem(MenuItemViewHolder.selectedItem);
                                                                    putMapItem(MenuItemViewHolder.selectedItem.getId(),  option);
                                                                    updateQuantityView(MenuItemViewHolder.selectedItem);
                                                                    int loopCount = 1;

                                                                    // Pending topping requests; the action bar refreshes after the last one
                                                                    int[] count = {getCartCount()};

                                                                    AppLogger.logMessage("HM", "QTY:: totalLoopCount - " + loopCount);
                                                                    if (getCartCount() > 0) {
                                                                        List<MenuItem2> toppingList = getCartItems();

                                                                        AppLogger.logMessage("HM", "QTY:: toppingList - " + toppingList.size());

                                                                        if (toppingList != null && toppingList.size() > 0) {
                                                                            List<CartLine> childList = new ArrayList<>();
                                                                            for (int j = 0; j < getCartCount(); j++) {

                                                                                AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                                                                                AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getCartQuantity());
                                                                                AppLogger.logMessage("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getCartPrice());
                                                                                int finalJ = j;
                                                                                // Toppings follow the same quantity "1" and
                                                                                // getCartPrice() rule as on the first add.
                                                                                setItemQuantity(toppingList.get(j),
                                                                                        toppingList.get(j).getId(),
                                                                                        "1", "",
                                                                                        toppingList.get(j).getCartPrice().equals("1") ? "0" : MenuItemViewHolder.selectedItem.getId(),
                                                                                        new ConfirmCallback() {
                                                                                            @Override
                                                                                            public void onConfirm() {
                                                                                                Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()));
                                                                                                addSelectedItem(MenuItemViewHolder.selectedItem);
                                                                                                putMapItem(toppingList.get(finalJ).getId(),  option);
                                                                                                updateQuantityView(MenuItemViewHolder.selectedItem);

                                                                                                if (!toppingList.get(finalJ).getCartPrice().equals("1")) {
                                                                                                    toppingList.get(finalJ).getDiscount();
                                                                                                }

                                                                                                childList.add(new CartLine(
                                                                                                        toppingList.get(finalJ).getId(),
                                                                                                        "1", "0", null));
                                                                                                // One action bar refresh after the last topping
                                                                                                // confirmation, as on the first add.
                                                                                                count[0]--;
                                                                                                if (count[0] == 0) {
                                                                                                    initActionBar();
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

                                                // Unlike the first add, cancelling here leaves
                                                // cartState as it is; the item's line was already
                                                // removed at the start of this handler.
                                                @Override
                                                public void onCancel() {
                                                }
                                            }
                            ).show(
                                                    MenuItemDetailActivity.this.getSupportFragmentManager(), "wiz_tag");
                        }
                    }

                } else if (!TextUtils.isEmpty(item.getViewType()) && item.getViewType().equals("3")) {
                    // The wizard-step path repeats the first add's lookup by getPizzaTemplateId().
                    if (item.getWizardSteps() != null && !item.getWizardSteps().isEmpty()) {
                        List<OrderSummary> summaries = new ArrayList<>();
                        List<MenuItem2> items = new ArrayList<>();

                        for (int j = 0; j < item.getWizardSteps().size(); j++) {
                            if (getTemplateList() != null && getTemplateList().size() > 0) {
                                if (!TextUtils.isEmpty(item.getWizardSteps().get(j).getPizzaTemplateId())) {
                                    items.addAll(FeedHelper.getSectionItems(item.getWizardSteps().get(j).getPizzaTemplateId(), getTemplateList()));
                                }
                            }
                        }

                        if (!items.isEmpty()) {
                            // Set before the fragment is shown because its callbacks read the
                            // static field.
                            MenuItemViewHolder.selectedItem = item;
                            WizardFragment.newInstance(FeedHelper.convertTemplates(
                                            item.getWizardSteps(), getTemplateList()), item.getItemName(),
                                            MenuItemDetailActivity.this, item.getId(),
                                            new WizardCallbacks.AsyncListener() {
                                                @Override
                                                public void onSuccess() {
                                                    // The stored qty plus one, or 1 with no row, as on
                                                    // every wizard path.
                                                    CartItemModel cm = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());
                                                    int qty = 1;
                                                    if (cm != null) {
                                                        qty = Integer.parseInt(cm.getQty()) + 1;
                                                        AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                                                    }
                                                    int finalQty = qty;
                                                    setItemQuantity(MenuItemViewHolder.selectedItem,
                                                            MenuItemViewHolder.selectedItem.getId(),
                                                            String.valueOf(finalQty),
                                                            MenuItemViewHolder.selectedItem.getParentId(),
                                                            "0", new ConfirmCallback() {
                                                                @Override
                                                                public void onConfirm() {
                                                                    Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), "1");
                                                                    addSelectedItem(MenuItemViewHolder.selectedItem);
                                                                    putMapItem(MenuItemViewHolder.selectedItem.getId(),  option);
                                                                    updateQuantityView(MenuItemViewHolder.selectedItem);
                                                                    int loopCount = 1;

                                                                    // Pending topping requests; the action bar refreshes after the last one
                                                                    int[] count = {getCartCount()};

                                                                    AppLogger.logMessage("HM", "QTY:: totalLoopCount - " + loopCount);
                                                                    if (getCartCount() > 0) {
                                                                        List<MenuItem2> toppingList = getCartItems();

                                                                        AppLogger.logMessage("HM", "QTY:: toppingList - " + toppingList.size());

                                                                        if (toppingList != null && toppingList.size() > 0) {
                                                                            List<CartLine> childList = new ArrayList<>();
                                                                            for (int j = 0; j < getCartCount(); j++) {

                                                                                AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                                                                                AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getCartQuantity());
                                                                                AppLogger.logMessage("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getCartPrice());
                                                                                int finalJ = j;
                                                                                // Toppings again go out at "1", with "0" or the
                                                                                // selected item's id by getCartPrice().
                                                                                setItemQuantity(toppingList.get(j),
                                                                                        toppingList.get(j).getId(),
                                                                                        "1", "",
                                                                                        toppingList.get(j).getCartPrice().equals("1") ? "0" : MenuItemViewHolder.selectedItem.getId(),
                                                                                        new ConfirmCallback() {
                                                                                            @Override
                                                                                            public void onConfirm() {
                                                                                                Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()));
                                                                                                addSelectedItem(MenuItemViewHolder.selectedItem);
                                                                                                putMapItem(toppingList.get(finalJ).getId(),  option);
                                                                                                updateQuantityView(MenuItemViewHolder.selectedItem);

                                                                                                if (!toppingList.get(finalJ).getCartPrice().equals("1")) {
                                                                                                    toppingList.get(finalJ).getDiscount();
                                                                                                }

                                                                                                childList.add(new CartLine(
                                                                                                        toppingList.get(finalJ).getId(),
                                                                                                        "1", "0", null));
                                                                                                // The last confirmed topping triggers the single
                                                                                                // action bar refresh.
                                                                                                count[0]--;
                                                                                                if (count[0] == 0) {
                                                                                                    initActionBar();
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

                                                // Cancelling leaves cartState without a line for
                                                // item, since this handler removed it at the start.
                                                @Override
                                                public void onCancel() {
                                                }
                                            }
                            ).show(
                                                    MenuItemDetailActivity.this.getSupportFragmentManager(), "wiz_tag");
                        }
                    }
                } else {

                    Option om = getMapItem(item.getId());
                    if (om != null) {
                        int value = Integer.parseInt(om.getValue());
                        if (value < 50) {
                            value++;
                        }
                        item.setCartQuantity(value);
                    } else {
                        if (item.getCartQuantity() < 50) {
                            item.setCartQuantity(item.getCartQuantity() + 1);
                        }
                    }

                    // Sends the raised absolute quantity for the item, with "" and "0" as the
                    // other strings. Example: a stored "2" becomes 3 and "3" is sent.
                    setItemQuantity(item, item.getId(), String.valueOf(item.getCartQuantity()), "", "0", new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // Here the stored Option carries the new quantity, so the next plus
                            // press steps from it: "3" is stored and the next press gives 4.
                            Option option = new Option(item.getParentId(), String.valueOf(item.getCartQuantity()));
                            addSelectedItem(item);
                            putMapItem(item.getId(),  option);
                            updateQuantityView(item);

                            // With a template list and a template id, the item's section is looked
                            // up, and a non-empty section reopens the VariantDialog for choices.
                            if (getTemplateList() != null && getTemplateList().size() > 0) {
                                if (!TextUtils.isEmpty(item.getTemplateId())) {
                                    List<MenuItem2> items = FeedHelper.getSectionItems(item.getTemplateId(), getTemplateList());
                                    if (items != null && !items.isEmpty()) {
                                        DialogFragment topDialogFragment = VariantDialog.newInstance(item, 0, items, true, MenuItemDetailActivity.this, new VariantDialog.VariantDialogListener() {
                                            @Override
                                            public void onSuccess() {
                                                AppLogger.logMessage("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedItem.getItemName() + "    id = " + MenuItemViewHolder.selectedItem.getId());
                                                AppLogger.logMessage("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedItem.getTemplateId());
                                                AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemName = " + MenuItemViewHolder.selectedItem.getItemName());
                                                AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemId = " + MenuItemViewHolder.selectedItem.getId());
                                                AppLogger.logMessage("VM", "PAR:: selectSpecialItem parentId = " + MenuItemViewHolder.selectedItem.getParentId());

                                                // qty is the stored row plus one and becomes the
                                                // quantity of the cartState line below, keyed by the
                                                // selected item's id. Example: a stored "3" is
                                                // recorded as "4".
                                                CartItemModel cm = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());
                                                AppLogger.logMessage("LIS", "LIS:: selectSpecialItem - " + MenuItemViewHolder.selectedItem.getId());
                                                AppLogger.logMessage("LIS", "LIS:: cm - " + cm);
                                                int qty;
                                                if (cm != null) {
                                                    qty = Integer.parseInt(cm.getQty()) + 1;
                                                    AppLogger.logMessage("LIS", "LIS:: cm qty - " + cm.getQty());
                                                } else {
                                                    qty = 1;
                                                }
                                                AppLogger.logMessage("LIS", "LIS:: calcQty - " + qty);

                                                // Pending topping requests; the action bar refreshes after the last one
                                                int[] count = {getCartCount()};

                                                if (getCartCount() > 0) {
                                                    List<MenuItem2> toppingList = getCartItems();

                                                    if (toppingList != null && toppingList.size() > 0) {
                                                        List<CartLine> childList = new ArrayList<>();
                                                        for (int j = 0; j < getCartCount(); j++) {

                                                            int finalJ = j;
                                                            // Each topping's quantity follows the item's raised
                                                            // cart quantity, so a third item asks for 3 of each
                                                            // topping.
                                                            setItemQuantity(toppingList.get(j),
                                                                    toppingList.get(j).getId(),
                                                                    String.valueOf(item.getCartQuantity()),
                                                                    "",
                                                                    MenuItemViewHolder.selectedItem.getId(),
                                                                    new ConfirmCallback() {
                                                                        @Override
                                                                        public void onConfirm() {
                                                                            Option option = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()));
                                                                            addSelectedItem(MenuItemViewHolder.selectedItem);
                                                                            putMapItem(toppingList.get(finalJ).getId(),  option);
                                                                            updateQuantityView(MenuItemViewHolder.selectedItem);

                                                                            childList.add(new CartLine(
                                                                                    toppingList.get(finalJ).getId(),
                                                                                    String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()), "0", null));
                                                                            // The counter reaches zero after the last topping
                                                                            // confirms, and only then is initActionBar called.
                                                                            count[0]--;
                                                                            if (count[0] == 0) {
                                                                                initActionBar();
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onDismiss() {
                                                                        }
                                                                    });
                                                        }
                                                        // The line carries the topping child list by
                                                        // reference, so confirmations that arrive later
                                                        // still add to it.
                                                        HomeActivity.cartState.getItems().add(new CartLine(
                                                                MenuItemViewHolder.selectedItem.getId(), String.valueOf(qty), "0", childList));
                                                    }
                                                } else {
                                                    HomeActivity.cartState.getItems().add(new CartLine(
                                                            MenuItemViewHolder.selectedItem.getId(), String.valueOf(qty), "0", null));
                                                }
                                            }

                                            @Override
                                            public void onCancel() {
                                                // Cancelling records the item alone with its raised
                                                // cart quantity.
                                                HomeActivity.cartState.getItems().add(new CartLine(
                                                        item.getId(), String.valueOf(item.getCartQuantity()), "0", null));
                                            }
                                        });

                                        // Not cancelable, so back presses and touches outside do
                                        // not close it.
                                        topDialogFragment.setCancelable(false);
                                        topDialogFragment.show(getSupportFragmentManager(), "tag");
                                    }
                                } else {
                                    // Without a template id, or below without a template list, the
                                    // item is recorded alone with its raised cart quantity.
                                    HomeActivity.cartState.getItems().add(new CartLine(
                                            item.getId(), String.valueOf(item.getCartQuantity()), "0", null));
                                }
                            } else {
                                HomeActivity.cartState.getItems().add(new CartLine(
                                        item.getId(), String.valueOf(item.getCartQuantity()), "0", null));
                            }
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
                }
            }
        });

        // Minus handling lives in MinusClickListener, which reads menuItem and calls back into
        // updateQuantityView and the inherited cart methods.
        minusButton.setOnClickListener(new MinusClickListener(this));
    }

    /**
     * Chooses between the Add button and the stepper, then refreshes the cart bar. A non-zero cart
     * quantity on the item wins; at zero, an item with a parent id takes its count from repository
     * rows under that parent, and one without from its own row by id. The minus callbacks call it
     * after each change, and a null item goes straight to updateCartBar.
     */
    final void updateQuantityView(MenuItem2 item) {
        if (item != null) {
            if (item.getCartQuantity() == 0) {
                String parentId = item.getParentId();
                if (!TextUtils.isEmpty(parentId)) {
                    int quantity = 0;
                    // View type "3" takes the qty of the row whose parent item id is "0", the last
                    // one if several; other types sum every row under the parent.
                    if (!TextUtils.isEmpty(item.getViewType()) && item.getViewType().equals("3")) {
                        List<CartItemModel> cartItems = CartRepository.getCartItemsByParent(parentId);
                        // When no rows exist under the parent, view type "3" leaves both views as
                        // they were, while other view types fall through to the Add button.
                        if (cartItems != null && cartItems.size() > 0) {
                            for (int i = 0; i < cartItems.size(); i++) {
                                // Example: rows with parent item ids "0" at qty "2" and another at
                                // qty "5" show 2 for view type "3".
                                if (cartItems.get(i).getParentItemId().equals("0")) {
                                    quantity = Integer.parseInt(cartItems.get(i).getQty());
                                }
                            }
                            if (quantity == 0) {
                                addText.setVisibility(View.VISIBLE);
                                qtyLayout.setVisibility(View.GONE);
                            } else {
                                addText.setVisibility(View.GONE);
                                qtyLayout.setVisibility(View.VISIBLE);
                                quantityText.setText(String.valueOf(quantity));
                            }
                        }
                    } else {
                        List<CartItemModel> cartItems = CartRepository.getCartItemsByParent(parentId);
                        if (cartItems != null && cartItems.size() > 0) {
                            for (int i = 0; i < cartItems.size(); i++) {
                                // Example: rows with qty "2" and "1" show 3; a qty that is not a
                                // whole number makes parseInt throw.
                                quantity += Integer.parseInt(cartItems.get(i).getQty());
                            }
                        }
                        if (quantity == 0) {
                            addText.setVisibility(View.VISIBLE);
                            qtyLayout.setVisibility(View.GONE);
                        } else {
                            addText.setVisibility(View.GONE);
                            qtyLayout.setVisibility(View.VISIBLE);
                            quantityText.setText(String.valueOf(quantity));
                        }
                    }
                } else {
                    // With no parent id the item's own repository row decides, found by item id.
                    CartItemModel cartItemModel = CartRepository.findCartItem(item.getId());
                    if (cartItemModel != null) {
                        // A qty of "0" or "" shows Add; any other string is shown as it is.
                        if (!cartItemModel.getQty().equals("0") && !cartItemModel.getQty().isEmpty()) {
                            addText.setVisibility(View.GONE);
                            qtyLayout.setVisibility(View.VISIBLE);
                            quantityText.setText(cartItemModel.getQty());
                        } else {
                            addText.setVisibility(View.VISIBLE);
                            qtyLayout.setVisibility(View.GONE);
                        }
                    } else {
                        addText.setVisibility(View.VISIBLE);
                        qtyLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                // A non-zero in-memory quantity is shown without consulting the repository.
                addText.setVisibility(View.GONE);
                qtyLayout.setVisibility(View.VISIBLE);
                quantityText.setText(String.valueOf(item.getCartQuantity()));
            }
        }
        // Runs on every call, including with a null item, so the cart bar follows the repository
        // after each change.
        updateCartBar();
    }

    /**
     * Rebuilds the bottom cart bar from every stored cart row, by the home cart card's rule. When
     * the repository is empty, both the bar and the totals are hidden.
     */
    public void updateCartBar() {

        // The returned list is used without a null check, so getAllCartItems() must return a list.
        List<CartItemModel> items = CartRepository.getAllCartItems();
        if (items.size() > 0) {
            cartLayout.setVisibility(View.VISIBLE);
            // HomeActivity.showCartTotals writes the totals into the price and count texts from
            // the same rows.
            HomeActivity.showCartTotals(items, cartPriceText, cartItemCountText);
            calcLayout.setVisibility(View.VISIBLE);
        } else {
            calcLayout.setVisibility(View.GONE);
            cartLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Syncs item into HomeActivity.cartItems, matching by MenuItem2 equality. A matched entry
     * whose cart quantity is 0 is removed; otherwise the entry is replaced by item. An item not
     * yet in the list is added.
     */
    public void updateCartList(MenuItem2 item) {
        if (item != null) {
            // contains and indexOf rely on MenuItem2.equals, and the quantity tested is that of
            // the stored entry at the found index.
            if (HomeActivity.cartItems.contains(item)) {
                int index = HomeActivity.cartItems.indexOf(item);
                if (HomeActivity.cartItems.get(index).getCartQuantity() == 0) {
                    HomeActivity.cartItems.remove(item);
                } else {
                    HomeActivity.cartItems.set(index, item);
                }
            } else {
                HomeActivity.cartItems.add(item);
            }
        }

    }

    /**
     * Fills the fixed parts of the screen from menuItem: header, name, food-type icon,
     * description, section, image, prices and availability. Does nothing when menuItem is null.
     * onCreate runs it before updateQuantityView, so the cart bar visibility set here can be
     * overridden.
     */
    private void populateItemDetails() {

        if (menuItem != null) {
            // headerText shows parentName when it is not empty and is removed with GONE otherwise.
            if (!TextUtils.isEmpty(parentName)) {
                collapsingToolbar.setTitle(" ");
                headerText.setText(parentName);
                headerText.setVisibility(View.VISIBLE);
            } else {
                collapsingToolbar.setTitle(" ");
                headerText.setVisibility(View.GONE);
            }

            itemNameText.setText(menuItem.getItemName());

            if (!TextUtils.isEmpty(menuItem.getVegNonvegBoth())) {
                foodTypeImage.setVisibility(View.VISIBLE);
                String menuItemType = menuItem.getVegNonvegBoth();
                // Only "veg" and "non-veg", ignoring case, get an icon; any other value, and an
                // empty one, make the icon INVISIBLE, which keeps its space in the layout.
                if (menuItemType.equalsIgnoreCase("veg")) {
                    AppUtils.loadImage(this, foodTypeImage, R.drawable.veg_ic);
                } else if (menuItemType.equalsIgnoreCase("non-veg")) {
                    AppUtils.loadImage(this, foodTypeImage, R.drawable.non_veg_ic);
                } else {
                    foodTypeImage.setVisibility(View.INVISIBLE);
                }
            } else {
                foodTypeImage.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(menuItem.getDescription())) {
                descText.setText(menuItem.getDescription());
                descText.setVisibility(View.VISIBLE);
            } else {
                descText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(menuItem.getSectionName())) {
                sectionNameText.setText(menuItem.getSectionName());
                sectionNameText.setVisibility(View.VISIBLE);
            } else {
                sectionNameText.setVisibility(View.GONE);
            }

            // The image is fetched with Picasso from a fixed base path plus the item's image name;
            // with no image name no load starts.
            if (!TextUtils.isEmpty(menuItem.getImage())) {
                Picasso.get()
                        .load("https://static.example/uploads/5912/" + menuItem.getImage())
                        .into(toolbarImage);
            }

            String sp = menuItem.getSp();

            String mrp = menuItem.getMrp();

            // A missing mrp or sp counts as "0", so the comparisons below never compare against a
            // null price.
            if (TextUtils.isEmpty(mrp)) {
                mrp = "0";
            }
            if (TextUtils.isEmpty(sp)) sp = "0";

            // Variant items show the price from FeedHelper.getVariantPrice, set as both sp and mrp
            // so the equal-price branch below handles them.
            if (!TextUtils.isEmpty(menuItem.getVariantsAvailable()) &&
                    menuItem.getVariantsAvailable().equals("1")) {
                sp = FeedHelper.getVariantPrice(menuItem.getVariants());
                AppLogger.logMessage("HM", "spItem = " + sp);

                mrp = sp;
                AppLogger.logMessage("HM", "mrpItem = " + mrp);
            }

            // Strings are compared, so "250" and "250.0" count as different and go to the numeric
            // branch. When they are equal, "0" hides the price; otherwise one price is shown,
            // prefixed "Starting from " for view type "3".
            if (mrp.equals(sp)) {
                if (sp.equals("0")) {
                    priceText.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(menuItem.getViewType()) && menuItem.getViewType().equals("3")) {
                        priceText.setText("Starting from " + getString(R.string.rupee_symbol) + sp);
                    } else {
                        priceText.setText(getString(R.string.rupee_symbol) + sp);
                    }
                    priceText.setVisibility(View.VISIBLE);
                }

            } else {
                // Both values must parse as numbers at this point. A non-numeric mrp or sp throws
                // here.
                double mrpItem = Double.parseDouble(mrp);
                double spItem = Double.parseDouble(sp);

                // priceText first gets mrp, with the "Starting from " prefix for view type "3".
                if (!TextUtils.isEmpty(menuItem.getViewType()) && menuItem.getViewType().equals("3")) {
                    priceText.setText("Starting from " + getString(R.string.rupee_symbol) + mrp);
                } else {
                    priceText.setText(getString(R.string.rupee_symbol)  + mrp);
                }

                // Example: mrp "300" and sp "250" strike through 300 and show 250 in green; sp "0"
                // hides the second price and leaves 300 unstruck; sp "350" is not lower, so only
                // 300 is shown.
                if (spItem < mrpItem) {
                    if (sp.equals("0")) {
                        spPriceText.setVisibility(View.GONE);
                    } else {
                        // Reset without the "Starting from " prefix, so a view type "3" item shows
                        // a plain struck mrp beside a prefixed sp.
                        priceText.setText(getString(R.string.rupee_symbol)  + mrp);
                        ViewUtils.strikeThrough(priceText);

                        if (!TextUtils.isEmpty(menuItem.getViewType()) && menuItem.getViewType().equals("3")) {
                            spPriceText.setText("Starting from " + getString(R.string.rupee_symbol)  + sp);
                        } else {
                            spPriceText.setText(getString(R.string.rupee_symbol)  + sp);
                        }
                        spPriceText.setTextColor(getResources().getColor(R.color.green_material));
                        spPriceText.setVisibility(View.VISIBLE);
                    }
                } else {
                    spPriceText.setVisibility(View.GONE);
                }
            }

            // Check for item availability
            if (menuItem.getAvailableFlag() == null) {
                // A null flag shows the Add area and leaves the cart bar alone; "1" shows the Add
                // area and hides the bar; any other value, including empty, shows the
                // not-available message instead.
                notAvailLayout.setVisibility(View.GONE);
                addLayout.setVisibility(View.VISIBLE);
            } else if (!menuItem.getAvailableFlag().isEmpty() &&
                menuItem.getAvailableFlag().equals("1")) {
                notAvailLayout.setVisibility(View.GONE);
                addLayout.setVisibility(View.VISIBLE);
                // onCreate calls updateQuantityView right after this method, and its updateCartBar
                // sets the cart bar from the repository again, so this hiding lasts only until
                // then.
                cartLayout.setVisibility(View.GONE);
            } else {
                cartLayout.setVisibility(View.GONE);
                // Check for next item availability
                if (TextUtils.isEmpty(menuItem.getStartTime())) {
                    notAvailText.setText("Not available");
                } else {
                    // startTime must parse as an int, which TimeFormatter.formatTime turns into
                    // the text shown; a non-numeric value throws here.
                    notAvailText.setText("Next available at " + TimeFormatter.formatTime(Integer.parseInt(menuItem.getStartTime())));
                }

                notAvailLayout.setVisibility(View.VISIBLE);
                addLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends a favourite action, "mark" or "unmark", for an item id with the user's phone and
     * contact id and the business country code. Without a network it returns before the request
     * and calls neither callback method. enqueue runs the request off the calling thread and
     * reports back through the Callback below; callback may be null.
     */
    public void addRemoveFavourite(String id, String action, ConfirmCallback callback) {

        if (!AppUtils.isNetworkAvailable(MenuItemDetailActivity.this, true, false)) {
            return;
        }

        String mobile = session2.getUser().getPhone();
        String countryCode = session2.getBusinessInfo().getCountryCode();
        String userId = session2.getUser().getContactId();

        ApiClient.getApiInterface().addRemoveFavItem(action, mobile, countryCode, userId, id)
                .enqueue(new retrofit2.Callback<BaseResponse>() {
                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // A transport failure reports onDismiss after printing the stack trace.
                        t.printStackTrace();
                        if (callback != null) {
                            callback.onDismiss();
                        }
                    }

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // A missing body, which Retrofit gives for non-2xx responses, reports
                        // onDismiss; any body reports onConfirm without its contents being read.
                        if (response == null || response.body() == null) {
                            if (callback != null) {
                                callback.onDismiss();
                            }
                        } else {
                            if (callback != null) {
                                callback.onConfirm();
                            }
                        }
                    }
                });
    }
}
