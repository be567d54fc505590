package com.evribex.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.evribex.activity.AddressActivity;
import com.evribex.activity.HomeActivity;
import com.evribex.activity.LoginActivity;
import com.evribex.activity.MenuItemDetailActivity;
import com.evribex.activity.MenuSectionActivity;
import com.evribex.activity.MenuSectionVariantsActivity;
import com.evribex.activity.OffersActivity;
import com.evribex.activity.OrdersActivity;
import com.evribex.activity.PlaceOrderActivity;
import com.evribex.activity.RatingActivity;
import com.evribex.activity.SearchActivity;
import com.evribex.activity.SearchActivityV2;
import com.evribex.activity.StoreSelectorActivity;
import com.evribex.base.AppConstants;
import com.evribex.helper.log.AppLogger;
import com.evribex.home.CompleteProfileSheet;
import com.evribex.model.DeliveryAddress;
import com.evribex.model.MenuItem2;
import com.evribex.model.MenuSection;
import com.evribex.model.api.order.OrderData;

import java.io.Serializable;
import java.util.List;

/**
 * Class: Navigator
 * <p>
 * Responsibility: opens the app's screens with the extras each of them reads
 */
public class Navigator {

    private static final String TAG = Navigator.class.getSimpleName();

    /**
     * Request code of the screens opened from home; their RESULT_OK selects the cart tab there
     */
    public static final int HOME_REQUEST = 130;

    private final Activity activity;
    private final String title;

    private Navigator(Activity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    /**
     * A link with a title, opened by {@link #open(String)}
     */
    public static Navigator with(Activity activity, String title) {
        return new Navigator(activity, title);
    }

    public void open(String url) {
        openUrl(activity, url, title);
    }

    /**
     * Opens home. clearStack drops every screen below it, so a store change builds home afresh.
     * The extras become the arguments of the home tab (e.g. business_uri, showBackButton).
     */
    public static void openHome(Activity activity, boolean clearStack, Bundle extras) {
        Intent intent = new Intent(activity, HomeActivity.class);
        if (extras != null)
            intent.putExtras(extras);
        if (clearStack)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void openHome(Activity activity, Bundle extras) {
        openHome(activity, false, extras);
    }

    /**
     * Opens sign-in; clearStack drops every screen below it (logout, "Invalid Token")
     */
    public static void openLogin(Activity activity, boolean clearStack) {
        Intent intent = new Intent(activity, LoginActivity.class);
        if (clearStack)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Opens the store chooser with the given extras (showBackButton, business_uri, locality)
     */
    public static void openChangeStore(Context context, Bundle extras) {
        Intent intent = new Intent(context, StoreSelectorActivity.class);
        if (extras != null)
            intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * Opens the item search with the extras (template_list, popular_list)
     */
    public static void openSearch(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, SearchActivity.class);
        if (extras != null)
            intent.putExtras(extras);
        activity.startActivityForResult(intent, HOME_REQUEST);
    }

    /**
     * Opens the category search of a store whose feed flow is "1", with the same extras as
     * {@link #openSearch(Activity, Bundle)}
     */
    public static void openCategorySearch(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, SearchActivityV2.class);
        if (extras != null)
            intent.putExtras(extras);
        activity.startActivityForResult(intent, HOME_REQUEST);
    }

    /**
     * Opens the menu sections (categories)
     *
     * @param sections    the sections to list, "menu_section_list"; null lets the screen load them
     * @param isApiDriven "isApiDriven": the sections come from the server
     */
    public static void openMenuSection(Activity activity, List<MenuSection> sections, boolean isApiDriven) {
        Intent intent = new Intent(activity, MenuSectionActivity.class);
        if (sections != null)
            intent.putExtra("menu_section_list", (Serializable) sections);
        intent.putExtra("isApiDriven", isApiDriven);
        activity.startActivityForResult(intent, HOME_REQUEST);
    }

    /**
     * Opens a section's items, paging through all the sections
     *
     * @param sections "menu_section_list", the sections to page through
     * @param section  "menu_section", the page to open at
     */
    public static void openSectionItems(Activity activity, List<MenuSection> sections, MenuSection section) {
        Intent intent = new Intent(activity, MenuSectionVariantsActivity.class);
        intent.putExtra("menu_section_list", (Serializable) sections);
        intent.putExtra("menu_section", section);
        activity.startActivityForResult(intent, HOME_REQUEST);
    }

    /**
     * Opens an item's detail; its "go to cart" comes back as result 122 with cart=true
     */
    public static void openItemDetail(Activity activity, MenuItem2 item, String parentName) {
        Intent intent = new Intent(activity, MenuItemDetailActivity.class);
        intent.putExtra("menu_item", item);
        intent.putExtra("parent_name", parentName);
        activity.startActivityForResult(intent, HOME_REQUEST);
    }

    /**
     * Opens a web page in the device's browser
     */
    public static void openUrl(Activity activity, String url) {
        openUrl(activity, url, null);
    }

    private static void openUrl(Activity activity, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(Intent.EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    /**
     * Opens the user's order history (OrdersActivity)
     */
    public static void openOrders(Activity activity) {
        activity.startActivity(new Intent(activity, OrdersActivity.class));
    }

    /**
     * Opens the store's offers (its coupons)
     */
    public static void openOffers(Activity activity, boolean showBackButton, boolean isSelectable) {
        Intent intent = new Intent(activity, OffersActivity.class);
        intent.putExtra("showBackButton", showBackButton);
        intent.putExtra("is_selectable", isSelectable);
        activity.startActivity(intent);
    }

    /**
     * Opens a new mail with the subject "Feedback" in the user's mail app
     */
    public static void openFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        activity.startActivity(intent);
    }

    /**
     * Opens the rating prompt for the order the server says is still to be rated
     */
    public static void openRating(Activity activity, OrderData orderData) {
        Intent intent = new Intent(activity, RatingActivity.class);
        intent.putExtra("order_data", orderData);
        activity.startActivity(intent);
    }

    /**
     * Opens the profile form (CompleteProfileSheet); the listener hears of the saved name
     */
    public static void openAccountInfo(Activity activity, CompleteProfileSheet.CompleteProfileListener listener) {
        CompleteProfileSheet.newInstance(listener).show(((FragmentActivity) activity).getSupportFragmentManager(), "shPrd");
    }

    /**
     * Opens the saved addresses from the profile (the selection header hidden)
     */
    public static void openAddressList(Activity activity, boolean isSelectable) {
        Intent intent = new Intent(activity, AddressActivity.class);
        intent.putExtra("is_selectable", isSelectable);
        intent.putExtra("from", "profile");
        activity.startActivity(intent);
    }

    /**
     * Opens the saved addresses to choose the order's address; the chosen one comes back as
     * AppConstants.addressModelKey with request code AppConstants.requestCode
     */
    public static void openAddressSelection(Activity activity, boolean isSelectable, DeliveryAddress address) {
        Intent intent = new Intent(activity, AddressActivity.class);
        intent.putExtra("is_selectable", isSelectable);
        intent.putExtra("address_model", address);
        activity.startActivityForResult(intent, AppConstants.requestCode);
    }

    /**
     * Opens the order placement with the cart's checkout choices (CartFragment)
     */
    public static void openPlaceOrder(Activity activity, Bundle checkout) {
        Intent intent = new Intent(activity, PlaceOrderActivity.class);
        intent.putExtras(checkout);
        activity.startActivity(intent);
    }
}
