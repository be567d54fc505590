/*
 * Runs the main screen: a bottom tab bar that swaps fragments into one frame, a side drawer, a top
 * bar describing the selected store, and a cart card that sums the cart. onCreate binds the views,
 * builds the drawer and the tabs, registers the push token, and, when no store is saved, asks for
 * location permission so a location fix can load the nearest stores and make the first one the
 * selected store. Every tab selection goes through one listener that records currentTab and calls
 * replaceFragment, and onResume selects the current tab again unless the cart tab is open. Static
 * lists and maps hold menu selections, cart items, template groups and the search query, so
 * fragments and other screens can read and change them through the static and instance helpers.
 * The cart card and the cart bars of other screens get their totals from CartRepository rows
 * through showCartTotals.
 */
package com.evribex.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evribex.R;
import com.evribex.base.AppConstants;
import com.evribex.common.SelectionListener;
import com.evribex.db.CartRepository;
import com.evribex.helper.AppUtils;
import com.evribex.helper.Navigator;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.home.SectionListFragment;
import com.evribex.home.CartFragment;
import com.evribex.home.HomeFragment;
import com.evribex.home.StoreProfileFragment;
import com.evribex.home.WalletFragment;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.Store;
import com.evribex.model.TemplateGroup;
import com.evribex.model.cart.CartItemModel;
import com.evribex.model.cart.CartRequest;
import com.evribex.e.response.BaseResponse;
import com.evribex.model.checkout.order.OrderDetail;
import com.evribex.model.api.order.OrderResponse;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lal.adhish.gifprogressbar.GifView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Class: HomeActivity
 * <p>
 * Responsibility: Main activity for managing all the actions on screen, tab click actions and fragments
 * replacing actions
 */
public class HomeActivity extends BaseActivity implements OnLocationUpdatedListener, SelectionListener {

    private static final String TAG = HomeActivity.class.getSimpleName();

    /***
     *
     * homeFragment, itemMap, selectedItems, cartItems, isRefreshing,
     * pendingItems, savedItems, templateList, cartState -> static state of the home screen
     */

    public static HomeFragment homeFragment;
    /**
     * Holds this same activity as an Activity, for click handlers that need a Context or Activity
     * reference.
     */
    private Activity activity;
    /**
     * Options keyed by an id string, filled by putMapItem and trimmed by removeMapItem. Being
     * static, it is shared by every HomeActivity instance and outlives any one of them, so
     * clearItemMap is the only reset shown here.
     */
    public static Map<String, Option> itemMap = new HashMap<>();
    /**
     * Menu items the user has picked, kept without duplicates by addSelectedItem and
     * updateSelectedItem, which compare entries with MenuItem2.equals.
     */
    public static ArrayList<MenuItem2> selectedItems = new ArrayList<>();
    /**
     * A static list of cart menu items kept by addCartItem and updateCartItem. The cart card does
     * not read it: updateCartLayout counts rows from CartRepository instead.
     */
    public static List<MenuItem2> cartItems = new ArrayList<>();
    public static boolean isRefreshing = false;
    public static List<MenuItem2> pendingItems = new ArrayList<>();
    public static List<MenuItem2> savedItems = new ArrayList<>();
    /**
     * Template groups shared across screens; setTemplateList replaces the whole reference, so
     * callers should not keep an old list and expect it to stay filled.
     */
    private static List<TemplateGroup> templateList = new ArrayList<>();
    public static CartRequest cartState = new CartRequest();
    /**
     * Text for the order tab's search, written by openSearch or setSearchQuery and read back
     * through getSearchQuery.
     */
    private static String searchQuery = "";

    /***
     * used to fetch the selected store and the user details
     */
    private PreferenceHelper sessionManager;

    /***
     *
     * bottomNavigation - bottom navigator
     * showBottomNav() - public method used to show bottom tab on fragment screen
     * hideBottomNav() - public method used to hide bottom tab
     * currentTab - keeps track of current tab clicked
     * cartTabIndex - cart tab index
     * profileTabIndex - profile tab index, opened from the drawer's contact item
     * backTabIndex - backTabIndex used to call previous tab on devices back button click
     */
    private AHBottomNavigation bottomNavigation;
    /**
     * Selects tab 2 when clicked; this class only ever calls hide on it, including in
     * showBottomNav.
     */
    private FloatingActionButton orderFab;
    /**
     * currentTab starts at 2, but setupBottomNavigation sets it to 0 during onCreate; it is 1
     * while the cart tab is open, which onResume and updateCartLayout both check. profileTabIndex
     * is recomputed from the tabs that are actually added.
     */
    private int currentTab = 2, cartTabIndex = 1, profileTabIndex = 4,
            backTabIndex;


    /***
     * used to update body content
     * holds every fragment and switches dynamically as per the user clicks
     */
    private FragmentTransaction transaction;
    /**
     * The fragment now in R.id.home_frame, refreshed by the back stack listener after each commit.
     * It receives forwarded activity results, and the search and veg controls act on it only when
     * it is an added HomeFragment.
     */
    private Fragment currentFragment;
    private FragmentManager fragmentManager;

    /***
     * drawerLayout, navigationView, drawerToggle, navIcon - used for left drawer navigation
     */
    private ImageView navIcon;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    /***
     *
     * changeLayout - opens the store change screen
     * searchLayout - opens the search screen
     * backPressedOnce - used in onBackPressed
     * businessNameText, locationText, helloText, timeText, distanceText, distanceLayout,
     * locationLayout, timeLayout, logoImage - Elements in top bar
     * storeServiceable - flag used for validation of a loaded store
     * serviceType - service type of the selected store, "1" switches to the categories flow
     * deliveryMode - "1" hides the wallet tab
     * noDataText - text view which shows the no data message
     * progressBar - loader gif
     * noDataLayout & loadingLayout - Layouts used to show loading status & no data access status
     * cartCard, cartCountText, cartPriceText - cart card on home screen
     * retryText - retry button, retryAction tells which request it resumes
     */
    private LinearLayout changeLayout, noDataLayout, locationLayout, timeLayout, distanceLayout, closeLayout, vegLayout,
            searchLayout;
    /**
     * The launch intent's extras, or an empty Bundle when there are none. Tab 0 passes this same
     * Bundle to every new HomeFragment, so the showBackButton key the drawer's change store item
     * puts here also reaches later HomeFragment instances.
     */
    private Bundle extras;
    /**
     * True for two seconds after the first back press on tab 0; a second press in that window
     * closes the activity.
     */
    private boolean backPressedOnce;
    private TextView businessNameText, locationText, helloText, timeText, distanceText, noDataText;
    private CircleImageView logoImage;
    /**
     * When false, a single back press on tab 0 closes the activity without the double press
     * prompt; it changes only through setStoreServiceable.
     */
    private boolean storeServiceable = true;
    /**
     * Read once in onCreate from the saved business info; "1" switches tab 2 and the drawer's menu
     * item to the categories flow.
     */
    private String serviceType = "";
    /**
     * Read once in onCreate; "1" leaves the wallet tab out, which moves the profile tab from index
     * 4 to 3.
     */
    private String deliveryMode = "";
    private LinearLayout vegSwitchLayout;
    private Switch vegSwitch;
    private CardView cartCard;
    private TextView cartCountText, cartPriceText, closeText, callStoreText, directionText, likeText;
    private TextView retryText;
    private GifView progressBar;
    private LinearLayout loadingLayout;
    private SmartLocation smartLocation;
    private LocationGooglePlayServicesProvider locationProvider;
    private RelativeLayout topBarLayout;
    /**
     * Picks what the retry button does; "store_retry" is the only value handled, and it starts the
     * location lookup again.
     */
    private String retryAction = "store_retry";
    private BroadcastReceiver receiver;
    // hasTabOne and hasWalletTab decide the position of the profile tab
    private boolean hasTabOne = true, hasWalletTab = true;

    public static String getSearchQuery() {
        return searchQuery;
    }

    /**
     * Empties the shared list in place, so every holder of this list object sees it empty.
     */
    public static void clearSelectedItems() {
        if (HomeActivity.selectedItems != null)
            HomeActivity.selectedItems.clear();
    }

    /**
     * Asks the user to grant the location permission from the app settings
     */
    private void showPermissionDialog() {
        // Shown when location permission is permanently denied, so the system can no longer prompt
        // for it and only app settings can grant it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialogBuilder.setTitle("Need Permission(s)");

        // Setting Dialog Message
        alertDialogBuilder.setMessage("This app needs location permission to fetch stores near you." +
                " You can grant them in app settings.");

        // Opens this app's system details screen with request code 101. When the user comes back,
        // onActivityResult checks the permissions again.
        alertDialogBuilder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 101);
            }
        });

        // Without location and with no saved store there is nothing to load, so declining closes
        // the activity.
        alertDialogBuilder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                HomeActivity.this.finish();
            }
        });

        alertDialogBuilder.show();
    }

    /**
     * Initializes the base location settings to be checking for location
     */
    private void initLocation() {
        // A retry builds a new provider, so the previous one stops first.
        if (smartLocation != null)
            smartLocation.location(locationProvider).stop();
        // A fresh Google Play Services provider is built on every call. It is asked to check the
        // device location settings before updates start.
        locationProvider = new LocationGooglePlayServicesProvider();
        locationProvider.setCheckLocationSettings(true);
        SmartLocation.Builder builder = new SmartLocation.Builder(this);
        builder.logging(true);
        // The SmartLocation instance, built with logging on, is kept in a field so onDestroy and
        // the next initLocation can stop it.
        smartLocation = builder.build();
        startLocationUpdates();
    }

    /**
     * Starts a call over the base location to be checked for updates
     */
    private void startLocationUpdates() {
        AppLogger.logMessage(TAG, "smartLocation - " + smartLocation);
        AppLogger.logMessage(TAG, "provider - " + locationProvider);
        // Fixes are delivered to onLocationUpdated, because this activity is passed as the
        // listener.
        if (smartLocation != null)
            smartLocation.location(locationProvider).start(HomeActivity.this);
    }

    /**
     * Clears the shared option map in place; the null check matters because putMapItem can create
     * the map again.
     */
    public static void clearItemMap() {
        if (itemMap != null)
            itemMap.clear();
    }

    /**
     * Logs the stored push registration id; this is only called after a registration or push
     * broadcast arrives.
     */
    private void logRegistrationId() {
        String registrationId = sessionManager.getRegId();
        AppLogger.logMessage(TAG, "Firebase reg id: " + registrationId);
    }

    private void initReceiver() {
        // Built once in onCreate and registered in onResume. The two actions it handles match the
        // two filters registered there.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    // Subscribing to the "global" topic happens only after registerDevice reports
                    // a successful server registration through the "registrationComplete"
                    // broadcast.
                    logRegistrationId();
                } else if (intent.getAction().equals("pushNotification")) {
                    logRegistrationId();
                    // new push notification is received
                    String message = intent.getStringExtra("message");
                }
            }

        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The current fragment gets every result first, whatever the code, before the activity's
        // own branches run.
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        AppLogger.logMessage(TAG, "onActivityResult");
        AppLogger.logMessage(TAG, "requestCode - " + requestCode);
        AppLogger.logMessage(TAG, "resultCode - " + resultCode);
        AppLogger.logMessage(TAG, "data - " + data);
        // The branches form one else-if chain, so only the first match runs. Request code 20001
        // goes to the location provider when the result is OK, and restarts location updates when
        // it is cancelled.
        if (requestCode == 20001 && resultCode == Activity.RESULT_OK) {
            if (locationProvider != null)
                locationProvider.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 20001 && resultCode == Activity.RESULT_CANCELED) {
            startLocationUpdates();
        } else if (requestCode == 101) {
            // For 101 the resultCode is not checked, so any return from app settings checks the
            // permissions again, which then shows the loader or the dialog once more.
            initLocationPermissionCheck();
        } else if (resultCode == RESULT_OK && requestCode == Navigator.HOME_REQUEST) {
            // A successful return from a screen opened with Navigator.HOME_REQUEST moves to the
            // cart tab, unless home (tab 0) is showing or no fragment is attached yet.
            if (currentFragment != null && currentTab != 0)
                bottomNavigation.setCurrentItem(cartTabIndex);
        } else if (resultCode == 122) {
            if (data != null) {
                if (data.getBooleanExtra("cart", false))
                    openCart();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // An open drawer takes the back press first and is only closed; the tabs are not touched.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
            return;
        }

        AppLogger.logMessage(TAG, "bottom_navigation - " + bottomNavigation);
        AppLogger.logMessage(TAG, "getCurrentItem - " + bottomNavigation.getCurrentItem());
        AppLogger.logMessage(TAG, "doubleBackToExitPressedOnce - " + backPressedOnce);
        AppLogger.logMessage(TAG, "isStoreServiceable - " + storeServiceable);
        // On tab 0 the first press shows a toast and arms backPressedOnce; a second press within 2
        // seconds finishes the activity. On any other tab, back selects backTabIndex, which this
        // code only ever sets to 0, so back always returns home. super.onBackPressed is never
        // called, so the fragment back stack is never popped here.
        if (bottomNavigation != null) {
            if (bottomNavigation.getCurrentItem() == 0) {
                if (backPressedOnce || !storeServiceable) {
                    finish();
                    return;
                }
                this.backPressedOnce = true;
                AppUtils.showToast(this, "Press back again to exit");
                // The Handler created on the main thread clears the flag 2000 ms later; for
                // example, a second press at 1.5 s exits, but one at 2.5 s just shows the toast
                // again.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        backPressedOnce = false;
                    }
                }, 2 * 1000);
            } else {
                bottomNavigation.setCurrentItem(backTabIndex);
            }
        }
    }

    /**
     * @param savedInstanceState Create the lifecycle and call the bind views to the related ones
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters: sessionManager must exist before serviceType, deliveryMode
        // and syncSession read it, and the header and cart views must be bound before
        // setupBottomNavigation, which uses topBarLayout and orderFab and calls bindStore.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        activity = HomeActivity.this;
        this.sessionManager = new PreferenceHelper(this);
        serviceType = sessionManager.getBusinessInfo().getFeedFlow();
        deliveryMode = sessionManager.getBusinessInfo().getDeliveryMode();
        // Gives CartPresenter a static reference to this activity.
        CartPresenter.homeActivity = this;
        // Runs before any view reads the cart, so cart rows left from a different store are
        // removed before the cart card is first filled.
        syncSession();
        extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        bindHeaderViews();
        bindCartViews();
        setupDrawer();
        fragmentManager = getSupportFragmentManager();
        // Keeps currentFragment in step with the frame. Every replaceFragment call adds a back
        // stack entry, so this listener runs after each tab switch.
        fragmentManager.addOnBackStackChangedListener((new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                AppLogger.logMessage(TAG, "BackStackChanged");
                currentFragment = fragmentManager.findFragmentById(R.id.home_frame);
                if (currentFragment != null) {
                    AppLogger.logMessage(TAG, "current_fragment - " + currentFragment);
                }
            }
        }));
        // Needs fragmentManager to be set first, because the tab listener calls replaceFragment;
        // the first fragment is attached when onResume selects currentTab.
        setupBottomNavigation();

        // Resets the session's refresh and pending action flags each time the home screen is
        // created.
        sessionManager.setRefreshRequired(false);
        sessionManager.setPendingAction("");

        // The receiver must exist before onResume registers it.
        initReceiver();
        AppLogger.logMessage(TAG, "pref regId - " + sessionManager.getRegId());
        // A stored registration id is sent to the server again on every onCreate. Otherwise the
        // current Firebase token is saved and registered if it is non-empty; an empty token skips
        // registration.
        if (!sessionManager.getRegId().isEmpty())
            registerDevice(sessionManager.getRegId());
        else {
            // Get updated InstanceID token.
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            AppLogger.logMessage(TAG, "FIREBASE - " + refreshedToken);
            if (!TextUtils.isEmpty(refreshedToken)) {
                sessionManager.setRegId(refreshedToken);
                // registering the device token on the server
                registerDevice(sessionManager.getRegId());
            }
        }
        // Sign-in opens home with no store chosen: the nearest store is then found from the
        // location.
        if (TextUtils.isEmpty(sessionManager.getBusinessInfo().getId()))
            initLocationPermissionCheck();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (smartLocation != null)
            smartLocation.location(locationProvider).stop();
        // Clears CartRepository when this activity is destroyed, but not on recreation after a
        // configuration change.
        if (!isChangingConfigurations())
            CartRepository.clearCart();
    }

    /**
     * Stops listening for the registration and push broadcasts
     */
    @Override
    protected void onPause() {
        // LocalBroadcastManager.unregisterReceiver removes every filter registered for this
        // receiver, so this one call undoes both registrations made in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }

    /**
     * Listens for the registration and push broadcasts and reselects the current tab
     */
    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(
                "registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(
                "pushNotification"));
        // Selecting the tab goes through the tab listener, which ignores wasSelected and builds a
        // fresh fragment. The cart tab (1) is left alone, so its fragment keeps its state across a
        // pause.
        if (currentTab != 1)
            bottomNavigation.setCurrentItem(currentTab);
        // Runs on every resume; the hour check inside limits the network calls.
        fetchPendingRating();
    }

    /**
     * Asks the server for an order still to be rated, at most once an hour (handleRatingResponse
     * records the hour when it opens the prompt)
     */
    private void fetchPendingRating() {
        // Only the hour of the day is compared. For example, after the prompt opens at 14:10 the
        // stored hour is 14, so resuming at 14:50 skips the call and resuming at 15:05 fetches
        // again. The hour is recorded only when a prompt opens, so an empty result lets every
        // resume fetch.
        if (sessionManager.getRatingFetchHour() == Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
            return;
        ApiClient.getApiInterface().getPendingRatingApi(sessionManager.getBusinessInfo().getId(),
                sessionManager.getUser().getContactId(), sessionManager.getUser().getToken())
                .enqueue(new Callback<OrderResponse>() {
                    @Override
                    public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                        // response.body() is null for an unsuccessful HTTP response, and
                        // handleRatingResponse ignores a null response.
                        handleRatingResponse(response.body());
                    }

                    @Override
                    public void onFailure(Call<OrderResponse> call, Throwable t) {
                        AppLogger.logMessage(TAG, "pending rating failed - " + t.getMessage());
                    }
                });
    }

    public static void setSearchQuery(String searchQuery) {
        HomeActivity.searchQuery = searchQuery;
    }

    /**
     * initialises the check for the location permission athwart
     */
    private void initLocationPermissionCheck() {
        AppLogger.logMessage("Dexter", "checkLocationPermission");
        // Asks for both coarse and fine location together; the report then says whether all were
        // granted.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest
                        .permission.ACCESS_FINE_LOCATION)
                .withListener(new MultiplePermissionsListener() {

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest>
                                                                           permissions,
                                                                   PermissionToken token) {
                        // Continues straight to the system prompt without showing any custom
                        // rationale.
                        token.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // All granted starts the loader and the location lookup. Permanently
                        // denied shows the settings dialog. Any other denial shows a message and
                        // asks again, so the prompt repeats until the user grants or permanently
                        // denies.
                        if (report.areAllPermissionsGranted()) {
                            showLoading();
                        } else if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDialog();
                        } else {
                            AppUtils.showMessage(HomeActivity.this, "Location is required to fetch the nearest " +
                                    "stores");
                            initLocationPermissionCheck();
                        }
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {

                    }
                })
                .check();
    }

    /**
     * Setup the basic bottom navigation using the layout elements
     * Also it maintains the current selected state of the tab
     */
    private void setupBottomNavigation() {
        // The tab title font is loaded from the app's assets folder.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/roboto_regular.ttf");
        bottomNavigation = findViewById(R.id.bottom_navigation);
        // Removing all items first means repeated setup calls do not duplicate tabs.
        bottomNavigation.removeAllItems();

        AHBottomNavigationItem itemOne;
        // Tab 2's label and icon follow serviceType: "1" shows Categories, and anything else,
        // including empty, shows Order Now.
        if (!TextUtils.isEmpty(serviceType) && serviceType.equals("1")) {
            itemOne = new AHBottomNavigationItem("Categories", R.drawable.category_ic,
                    R.color.colorPrimary);
        } else {
            itemOne = new AHBottomNavigationItem("Order Now", R.drawable.ic_order_outline,
                    R.color.colorPrimary);
        }
        AHBottomNavigationItem itemTwo = new AHBottomNavigationItem("Cart", R.drawable.ic_cart_outline, R.color.colorPrimary);
        AHBottomNavigationItem itemThree = new AHBottomNavigationItem("Wallet", R.drawable.wallet_ic, R.color.colorPrimary);
        AHBottomNavigationItem itemFour = new AHBottomNavigationItem("Profile", R.drawable.ic_user_outline, R.color.colorPrimary);
        AHBottomNavigationItem itemFive = new AHBottomNavigationItem("Home", R.drawable.ic_home_outline, R.color.colorPrimary);
        // The order items are added fixes the indices the listener switches on: 0 Home, 1 Cart, 2
        // Order Now or Categories, then Wallet at 3 if present, then Profile last.
        bottomNavigation.addItem(itemFive);
        bottomNavigation.addItem(itemTwo);
        bottomNavigation.addItem(itemOne);
        // deliveryMode "1" drops the wallet tab, so the Profile tab that follows becomes index 3
        // instead of 4.
        if (!TextUtils.isEmpty(deliveryMode) && deliveryMode.equals("1")) {
            hasWalletTab = false;
        } else {
            hasWalletTab = true;
            bottomNavigation.addItem(itemThree);
        }
        // Works out where Profile lands. With hasTabOne true, no wallet gives 3 and a wallet
        // leaves the default 4. With hasTabOne false, no wallet gives 2 and a wallet gives 3.
        if (hasTabOne) {
            if (!hasWalletTab)
                profileTabIndex = 3;
        } else {
            if (!hasWalletTab)
                profileTabIndex = 2;
        }
        if (!hasTabOne && hasWalletTab) {
            profileTabIndex = 3;
        }
        // Profile is always added last, whichever tabs come before it.
        bottomNavigation.addItem(itemFour);
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);

        bottomNavigation.setAccentColor(getResources().getColor(R.color.colorPrimary));
        bottomNavigation.setInactiveColor(getResources().getColor(R.color.tab_text));
        bottomNavigation.setTitleTextSizeInSp(15f, 12f);
        bottomNavigation.setTitleTypeface(type);

        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {

            /**
             * Handles the tab click manipulation out of bottom controller by setting up the relevant tab click for the same
             */
            @Override
            public boolean onTabSelected(int pos, boolean wasSelected) {
                // Each case records the current tab, hides the top bar through its show method or
                // directly, swaps in a new fragment, and refreshes the cart card, because
                // updateCartLayout depends on currentTab.
                switch (pos) {
                    // Home is the only tab that sets backTabIndex, and it hands the launch extras
                    // to the new HomeFragment.
                    case 0:
                        currentTab = 0;
                        backTabIndex = 0;
                        topBarLayout.setVisibility(View.GONE);
                        replaceFragment(new HomeFragment(), extras);
                        updateCartLayout();
                        showBottomNav();
                        break;
                    // The cart tab gets an empty bundle and hides the bottom bar; updateCartLayout
                    // also hides the cart card, because currentTab is now 1.
                    case 1:
                        Bundle bundle1 = new Bundle();
                        currentTab = 1;
                        cartTabIndex = 1;
                        topBarLayout.setVisibility(View.GONE);
                        replaceFragment(new CartFragment(), bundle1);
                        updateCartLayout();
                        hideBottomNav();
                        break;
                    case 2:
                        showOrderTab(2);
                        break;
                    // Index 3 means Wallet when the wallet tab exists and hasTabOne is true;
                    // otherwise it is the Profile tab. With hasTabOne false and no wallet, index 3
                    // matches no branch.
                    case 3:
                        if (hasTabOne && hasWalletTab)
                            showWalletTab(3);
                        else if (!hasTabOne && hasWalletTab)
                            showProfileTab(3);
                        else if (hasTabOne && !hasWalletTab)
                            showProfileTab(3);
                        break;
                    // Index 4 exists only when the wallet tab was added, so it is always Profile.
                    case 4:
                        showProfileTab(4);
                        break;
                }
                // Returning true lets the bar mark the tab as selected.
                return true;
            }
        });
        // Fills the top bar from the saved business info before the first fragment appears.
        // bindStore does nothing when that info is null.
        bindStore(sessionManager.getBusinessInfo());
        bottomNavigation.setVisibility(View.VISIBLE);
        orderFab.hide();
        // Starts on tab 0, so the first onResume opens HomeFragment.
        currentTab = 0;
        topBarLayout.setVisibility(View.GONE);
        updateCartLayout();
        showBottomNav();
    }

    /**
     * Setup the customised navigation drawer with the settings items
     */
    private void setupDrawer() {
        bindDrawerViews();
        // The toggle is only attached as a drawer listener; opening is done through navIcon.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open_with, R.string
                .material_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        ((TextView) navigationView.getHeaderView(0).findViewById(R.id.phn_txt)).setText("+91-" + sessionManager.getUser().getPhone
                ());
        ((TextView) navigationView.findViewById(R.id.version_txt)).setText("v 1.0.0");
        ((LinearLayout) navigationView.findViewById(R.id.powered_txt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer's footer opens AppConstants.baseUrl through Navigator.
                Navigator.openUrl(activity, AppConstants.baseUrl);
            }
        });
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // After any item the drawer closes, and the listener returns true so the item
                // shows as selected.
                switch (menuItem.getItemId()) {
                    case R.id.menu:
                        navigationView.setCheckedItem(R.id.menu);
                        // The menu item mirrors tab 2: in the "1" service type flow it opens the
                        // menu section screen through Navigator; otherwise it selects tab 2.
                        if (!TextUtils.isEmpty(serviceType) && serviceType.equals("1")) {
                            Navigator.openMenuSection(activity, null, true);
                        } else {
                            bottomNavigation.setCurrentItem(2);
                        }
                        break;
                    case R.id.order_history:
                        Navigator.openOrders(HomeActivity.this);
                        break;
                    case R.id.change_store_nav:
                        // Writes into the shared extras Bundle, so HomeFragment instances created
                        // later on tab 0 also receive showBackButton.
                        extras.putBoolean("showBackButton", true);
                        Navigator.openChangeStore((Context) activity, extras);
                        break;
                    case R.id.offers:
                        Navigator.openOffers(HomeActivity.this, true, true);
                        break;
                    case R.id.share_app:
                        AppUtils.shareApp(HomeActivity.this);
                        break;
                    case R.id.feedback:
                        Navigator.openFeedback(HomeActivity.this);
                        break;
                    // Contact goes to the Profile tab at whatever index setupBottomNavigation or
                    // showProfileTab last stored, and it marks the menu item as checked in the
                    // drawer.
                    case R.id.contact_us:
                        AppLogger.logMessage("HomeAct", "PROFILE_POS - " + profileTabIndex);
                        navigationView.setCheckedItem(R.id.menu);
                        bottomNavigation.setCurrentItem(profileTabIndex);
                        break;
                }
                drawerLayout.closeDrawer(Gravity.LEFT);
                return true;
            }
        });

        navIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
    }

    private void bindDrawerViews() {
        navIcon = (ImageView) findViewById(R.id.nav_ic);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
    }

    /***
     * Updates the loading animation to visible
     * call to initialise the location access
     */
    private void showLoading() {
        // The loader stays visible until the store request's callback hides it; initLocation stops
        // any earlier provider, so calling this again, as the retry button does, does not stack
        // lookups.
        loadingLayout.setVisibility(View.VISIBLE);
        // Get location
        initLocation();
    }

    /**
     * Maps the top bar init with the UI views binds them together
     */

    private void bindHeaderViews() {
        initActionBar();
        changeLayout = (LinearLayout) findViewById(R.id.change_ll);
        searchLayout = findViewById(R.id.search_ll);
        likeText = (TextView) findViewById(R.id.like_txt);
        directionText = (TextView) findViewById(R.id.direct_txt);
        callStoreText = (TextView) findViewById(R.id.call_store_txt);
        helloText = (TextView) findViewById(R.id.hello_txt);
        vegLayout = findViewById(R.id.veg_ll);
        closeLayout = (LinearLayout) findViewById(R.id.close_ll);
        closeText = (TextView) findViewById(R.id.close_txt);
        distanceLayout = (LinearLayout) findViewById(R.id.distance_ll);
        distanceText = (TextView) findViewById(R.id.distance_txt);
        locationLayout = (LinearLayout) findViewById(R.id.loc_ll);
        timeLayout = (LinearLayout) findViewById(R.id.time_ll);
        businessNameText = (TextView) findViewById(R.id.business_name_txt);
        locationText = (TextView) findViewById(R.id.location_txt);
        timeText = (TextView) findViewById(R.id.time_txt);

        // Being selected lets a TextView set to marquee scroll its text.
        locationText.setSelected(true);
        // The call, direction and like actions start hidden.
        callStoreText.setVisibility(View.GONE);
        directionText.setVisibility(View.GONE);
        likeText.setVisibility(View.GONE);

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search only opens while an added HomeFragment is showing; it takes that
                // fragment's section items along as "template_list".
                if (currentFragment != null &&
                        currentFragment instanceof HomeFragment && currentFragment.isAdded()) {
                    Bundle bundle = new Bundle();
                    // The cast requires getSectionItems to return a Serializable list; otherwise
                    // the click throws ClassCastException.
                    bundle.putSerializable("template_list",
                            (Serializable) ((HomeFragment) currentFragment).getSectionItems());
                    String serviceTypeId = sessionManager.getBusinessInfo().getFeedFlow();
                    // The feed flow is read again from the session at click time, not from the
                    // serviceType read in onCreate, so it follows the currently saved store.
                    if(!TextUtils.isEmpty(serviceTypeId) && serviceTypeId.equals("1"))
                        Navigator.openCategorySearch(HomeActivity.this, bundle);
                    else
                        Navigator.openSearch(HomeActivity.this, bundle);
                }
            }
        });

        changeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new Bundle is used here, unlike the drawer's change store item, so the shared
                // extras are left untouched.
                Bundle bundle = new Bundle();
                bundle.putBoolean("showBackButton", true);
                Navigator.openChangeStore((Context) HomeActivity.this, bundle);
            }
        });
    }

    /**
     * Binds the cart card, loader, no data views and the store action buttons
     */
    private void bindCartViews() {
        // Binds the cart card, loader, no data views and store actions, then sets the veg controls
        // from the saved business info.
        vegSwitchLayout = findViewById(R.id.veg_switch_ll);
        orderFab = findViewById(R.id.order_fab);
        vegSwitch = findViewById(R.id.veg_switch);
        logoImage = (CircleImageView) findViewById(R.id.logo_img);
        topBarLayout = (RelativeLayout) findViewById(R.id.topbar_ll);
        cartCard = (CardView) findViewById(R.id.cart_card);
        cartCountText = (TextView) findViewById(R.id.cart_item_count_txt);
        cartPriceText = (TextView) findViewById(R.id.cart_price_txt);
        progressBar = (GifView) findViewById(R.id.gif_progressbar);
        loadingLayout = (LinearLayout) findViewById(R.id.gif_ll);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_ll);
        retryText = (TextView) findViewById(R.id.retry_txt);
        noDataText = (TextView) findViewById(R.id.no_data_open);
        retryText.setOnClickListener(new View.OnClickListener() {
            /**
             * Show loading of the store on the main UI used commonly by retry button
             */
            @Override
            public void onClick(View v) {
                // Only "store_retry" does anything; any other retryAction value leaves the button
                // inert.
                switch (retryAction) {
                    case "store_retry":
                        showLoading();
                        break;
                }
            }
        });

        cartCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart card selects the cart tab, whose index stays 1.
                bottomNavigation.setCurrentItem(cartTabIndex);
            }
        });

        // An empty listener still makes the top bar clickable, so taps on it are consumed and do
        // not reach the views behind it.
        topBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        vegSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch only reaches an added HomeFragment; on other screens the change is
                // not passed on.
                if (currentFragment != null &&
                        currentFragment instanceof HomeFragment && currentFragment.isAdded()) {
                    ((HomeFragment) currentFragment).setVegOnly(isChecked);
                }
            }
        });
        progressBar.setImageResource(R.drawable.giphy_pz);
        // A pure vegetarian store ("1") shows the veg badge and hides the switch, since every item
        // already qualifies. Any other value, or none, hides the badge and offers the switch.
        if (!TextUtils.isEmpty(sessionManager.getBusinessInfo().getPureVegetarian())) {
            if (sessionManager.getBusinessInfo().getPureVegetarian().equals("1")) {
                setVegVisible(true);
                vegSwitchLayout.setVisibility(View.GONE);
            } else {
                setVegVisible(false);
                vegSwitchLayout.setVisibility(View.VISIBLE);
            }
        } else {
            setVegVisible(false);
            vegSwitchLayout.setVisibility(View.VISIBLE);
        }

        callStoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in. Any exception, such
                // as no app handling the intent, is printed and the click ends.
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + sessionManager.getBusinessInfo().getContactNumber()));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        directionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens a maps URL with the store's latitude and longitude as the destination.
                    // Any exception is swallowed.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?daddr=" + sessionManager.getBusinessInfo().getLat()
                                    + "," + sessionManager.getBusinessInfo().getLng()));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        orderFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The floating button selects tab 2, the same as tapping that tab.
                bottomNavigation.setCurrentItem(2);
            }
        });
        // Hides the call action when the saved store has no contact number.
        if(TextUtils.isEmpty(sessionManager.getBusinessInfo().getContactNumber()))
            callStoreText.setVisibility(View.GONE);

        // The greeting falls back to "Hi there!" when the user has no name saved.
        if(TextUtils.isEmpty(sessionManager.getUser().getName()))
        {
            helloText.setVisibility(View.VISIBLE);
            helloText.setText("Hi there!");
        }
        else
        {
            helloText.setVisibility(View.VISIBLE);
            helloText.setText("Hi, "+sessionManager.getUser().getName());
        }
    }

    /**
     * Returns null both for an unknown id and when the map is null.
     */
    public Option getMapItem(String _id) {
        if (itemMap != null)
            return itemMap.get(_id);
        return null;
    }

    /**
     * Recreates the map if it is null, so a put always succeeds. A duplicate id replaces the
     * earlier option.
     */
    public static void putMapItem(String _id, Option itemX) {
        if (itemMap == null)
            itemMap = new HashMap<>();
        itemMap.put(_id, itemX);
    }

    /**
     * A null item is ignored. An item already present by equals is replaced at the same index, so
     * list order and size stay the same; otherwise it is appended.
     */
    public static void addSelectedItem(MenuItem2 item) {
        if (item == null)
            return;
        if (selectedItems.contains(item)) {
            int index = selectedItems.indexOf(item);
            selectedItems.set(index, item);
        } else {
            selectedItems.add(item);
        }
    }

    /**
     * Saves the fix as strings and marks the location as fetched before the store request, so
     * later screens can read the coordinates from the session.
     */
    @Override
    public void onLocationUpdated(Location location) {
        AppLogger.logMessage(TAG, "onLocationUpdated");
        sessionManager.saveLatLong(String.valueOf(location.getLatitude()), String.valueOf
                (location.getLongitude()));
        sessionManager.setLocationFetched(true);
        loadNearestStores(String.valueOf(location.getLatitude()), String.valueOf(location
                .getLongitude()));
    }

    /**
     * Does nothing until bindHeaderViews has bound vegLayout.
     */
    public void setVegVisible(boolean isVisible) {
        if (vegLayout != null) {
            if (isVisible)
                vegLayout.setVisibility(View.VISIBLE);
            else
                vegLayout.setVisibility(View.GONE);
        }
    }

    public static void handleOrderDetail(OrderDetail orderDetail){

    }

    /**
     * Fetches the nearest stores for the given location and binds the first one to the top bar
     *
     * @param lat latitude of the user
     * @param lng longitude of the user
     */
    public void loadNearestStores(String lat, String lng) {
        // Sets the retry target first, so a failure shown here can be retried from the button.
        retryAction = "store_retry";
        // Returns before any request when no network is available, leaving the views as they are.
        if (!AppUtils.isNetworkAvailable(this, true, true)) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        // The fixed arguments are passed as written, together with the coordinates and the user's
        // phone.
        Call<List<Store>> call = ApiClient.getApiInterface().getNearestStoreApi("5912",
                lat, lng,
                "3", "1", "30",
                sessionManager.getUser().getPhone(),
                "", "");

        call.enqueue(new Callback<List<Store>>() {
            @Override
            public void onResponse(Call<List<Store>> call, Response<List<Store>>
                    response) {
                // The loader is hidden on every response before the body is checked.
                loadingLayout.setVisibility(View.GONE);
                if (response != null && response.body() != null) {
                    noDataLayout.setVisibility(View.GONE);
                    List<Store> storeList = response.body();
                    // The first store in the response becomes the selected store. For example,
                    // with stores [A, B, C], all three are saved as the store list, A is saved as
                    // business info and bound to the top bar, and tab 2 opens for A.
                    if (storeList != null && storeList.size() > 0) {
                        ArrayList<Store> listStore = new ArrayList<>();
                        listStore.addAll(storeList);
                        sessionManager.setStoreList(listStore);
                        sessionManager.setBusinessInfo(listStore.get(0));
                        bindStore(storeList.get(0));
                        bottomNavigation.setVisibility(View.VISIBLE);
                        orderFab.hide();
                        // Selecting tab 2 builds the order or categories fragment for the newly
                        // saved store.
                        if (bottomNavigation != null)
                            bottomNavigation.setCurrentItem(2);
                    } else {
                        // An empty list shows "No stores Found!" and hides the bottom bar, so no
                        // tab can be opened.
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataText.setText("No stores Found!");
                        bottomNavigation.setVisibility(View.GONE);
                        orderFab.hide();
                    }
                } else {
                    // A response with no body hides the navigation and shows a toast, but does not
                    // show the no data layout.
                    orderFab.hide();
                    bottomNavigation.setVisibility(View.GONE);
                    AppUtils.showToast(HomeActivity.this, getString(R
                            .string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<List<Store>> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                bottomNavigation.setVisibility(View.GONE);
                orderFab.hide();
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(getString(R.string.something_went_wrong));
                AppUtils.showToast(HomeActivity.this, getString(R.string.something_went_wrong));
            }
        });

    }

    /**
     * Load up the store with the respect to the store item given
     *
     * @param _store - bind the changes with the store property assigned
     */
    public void bindStore(Store _store) {
        // A null store leaves the top bar unchanged. Each optional field hides its row when empty.
        if (_store != null) {
            businessNameText.setText(_store.getName());

            if (!TextUtils.isEmpty(_store.getLocality())) {
                // Shows "Locality, City", both capitalized, whenever a locality is present.
                locationText.setText(AppUtils.capitalize(_store.getLocality()) + ", " + AppUtils.capitalize(_store.getCity()));
                locationLayout.setVisibility(View.VISIBLE);
            } else {
                locationLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(_store.getDeliveryTime())) {
                timeText.setText("Approx Delivery Time is " + _store.getDeliveryTime());
                timeLayout.setVisibility(View.VISIBLE);
            } else {
                timeLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(_store.getDistance())) {
                // The distance text "na" or "n/a", in any letter case, counts as missing and hides
                // the row.
                if (!_store.getDistance().equalsIgnoreCase("na") && !_store.getDistance().equalsIgnoreCase("n/a")) {
                    distanceText.setText(_store.getDistance());
                    distanceLayout.setVisibility(View.VISIBLE);
                } else {
                    distanceLayout.setVisibility(View.GONE);
                }
            } else {
                distanceLayout.setVisibility(View.GONE);
            }

            AppLogger.logMessage(TAG, "image url - " + _store.getLogo());
            // The logo loads from AppConstants.imageBaseUrl plus "logos/" and the file name.
            // Without a logo, the previous image stays in place.
            if (_store.getLogo() != null && !_store.getLogo().isEmpty()) {
                Picasso.get()
                        .load(AppConstants.imageBaseUrl + "logos/" + _store.getLogo())
                        .into(logoImage);
            }
        }
    }

    /**
     * Clears the previous list and keeps the given one
     *
     * @param _templateList new list
     */
    public static void setTemplateList(List<TemplateGroup> _templateList) {
        // Clearing first empties the old list object itself, so a list previously returned by
        // getTemplateList becomes empty. The new list is then kept as given, without copying.
        HomeActivity.templateList.clear();
        HomeActivity.templateList = _templateList;
    }

    public static List<TemplateGroup> getTemplateList() {
        return templateList;
    }

    /**
     * Only status 1 with order data opens the rating screen, and only then is the hour recorded
     * that fetchPendingRating compares against.
     */
    public void handleRatingResponse(OrderResponse orderResponse) {
        AppLogger.logMessage(TAG, "handleRatingResponse ratingResponse - " + orderResponse);
        if (orderResponse != null && orderResponse.getStatus() == 1) {
            if (orderResponse.getOrderData() != null) {
                sessionManager.setRatingFetchHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
                Navigator.openRating(HomeActivity.this, orderResponse.getOrderData());
            }
        } else if (orderResponse != null) {
            orderResponse.getStatus();
        }
    }

    public static void handleEmptyMessage(String order_id) {}

    /**
     * Clears the static cartItems list in place; CartRepository rows are not touched.
     */
    public void clearCartItems() {
        if (cartItems != null)
            cartItems.clear();
    }

    /**
     * Passing false as the second argument moves the highlight to Home without calling the tab
     * listener, so no fragment is replaced and currentTab keeps its value.
     */
    public void selectFirstTab() {
        bottomNavigation.setCurrentItem(0, false);
    }

    /**
     * Returns the shared list itself, so changes the caller makes show up here.
     */
    public List<MenuItem2> getCartItems() {
        if (cartItems != null)
            return cartItems;
        return null;
    }

    /**
     * Counts the static cartItems list, which can differ from the CartRepository rows shown on the
     * cart card.
     */
    public int getCartSize() {
        if (cartItems != null)
            return cartItems.size();
        return 0;
    }

    /**
     * Goes through the tab listener, which opens CartFragment and hides the bottom bar.
     */
    public void openCart() {
        bottomNavigation.setCurrentItem(cartTabIndex);
    }

    /**
     * Selects backTabIndex, and any exception from the selection is printed instead of thrown.
     */
    public void goToPreviousTab() {
        try {
            bottomNavigation.setCurrentItem(backTabIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until both the bar and the button are bound.
     */
    public void hideBottomNav() {
        if (bottomNavigation != null && orderFab != null) {
            bottomNavigation.setVisibility(View.GONE);
            orderFab.hide();
        }
    }

    /**
     * The local cartItems hides the static field of the same name, so the card always shows
     * CartRepository rows. The card appears only on Home (0) and the order tab (2), and only when
     * there is at least one row.
     */
    public void updateCartLayout() {
        List<CartItemModel> cartItems = CartRepository.getAllCartItems();
        int length = cartItems.size();
        // Calculates the cart total and item count shown on the cart card
        if (currentTab == 2 || currentTab == 0) {
            if (length > 0) {
                cartCard.setVisibility(View.VISIBLE);
                showCartTotals(cartItems, cartPriceText, cartCountText);
            } else {
                cartCard.setVisibility(View.GONE);
                if (bottomNavigation != null) {
                    // An empty cart also clears the cart badge on the bottom bar.
                    bottomNavigation.setNotification("", 0);
                }
            }
        } else {
            // On every other tab the card is hidden, whatever the cart holds.
            cartCard.setVisibility(View.GONE);
        }
    }

    /**
     * The cart's one totals rule: the home cart card and the cart bars of the item detail, search
     * and section screens show the total and item count of these rows through it.
     */
    public static void showCartTotals(List<CartItemModel> cartItems, TextView cartPriceText, TextView cartCountText) {
        // Worked example: a plain row at price 100, qty 2 adds 200 and 2 items. A row with isHnh
        // "1" and id H adds nothing. Its children with parentItemId H priced 150 (qty 1) then 120
        // (qty 1) add 150 and then 0. The total is 350.00 and the count is 4.
        double temp = 0, tempPrice = 0;
        int tempCount = 0;
        String tempId = "";
        for (int i = 0; i < cartItems.size(); i++) {
            AppLogger.logMessage(TAG, "newHandleBottomCartLayout " + "getIsHnh - " + cartItems.get(i).getIsHnh
                    ());
            AppLogger.logMessage(TAG, "newHandleBottomCartLayout i - " + i);
            AppLogger.logMessage(TAG, "newHandleBottomCartLayout getParentItemId - " + cartItems.get(i)
                    .getParentItemId());
            AppLogger.logMessage(TAG, "newHandleBottomCartLayout getQty - " + cartItems.get(i).getQty());
            AppLogger.logMessage(TAG, "newHandleBottomCartLayout tempParentId - " + tempId);
            AppLogger.logMessage(TAG, "newHandleBottomCartLayout tempPrice - " + tempPrice);
            AppLogger.logMessage(TAG, "newHandleBottomCartLayout getItemPrice - " + cartItems.get(i).getItemPrice());
            // Walks the items in list order. An item with isHnh "1" adds nothing itself
            // and only remembers its item id, so the items after it whose parentItemId
            // matches that id go to the second branch. A plain item adds price times
            // quantity and resets the remembered id, so a later child can match only a
            // parent seen since the last plain item; a row with no parent is a plain row.
            if (!TextUtils.isEmpty(cartItems.get(i).getIsHnh()) && cartItems.get(i).getIsHnh().equals("1")) {
                AppLogger.logMessage(TAG, "newHandleBottomCartLayout case 1");
                tempId = cartItems.get(i).getItemId();
                tempPrice = 0;
            } else if (!tempId.isEmpty() && cartItems.get(i).getParentItemId().equals(tempId)) {
                AppLogger.logMessage(TAG, "newHandleBottomCartLayout case 2");
                // The group costs its dearest half: a half adds what it raises that price by.
                if (Double.parseDouble(cartItems.get(i).getItemPrice()) > tempPrice) {
                    temp += Double.parseDouble(cartItems.get(i).getItemPrice()) - tempPrice;
                    tempPrice = Double.parseDouble(cartItems.get(i).getItemPrice());
                }
                // A half's quantity adds to the item count, even though the price step above
                // ignores quantity.
                tempCount += Integer.parseInt(cartItems.get(i).getQty());
            } else {
                AppLogger.logMessage(TAG, "newHandleBottomCartLayout case 3");
                // Prices and quantities are parsed from strings; a value that is not numeric
                // throws NumberFormatException, which this method does not catch.
                temp += (Double.parseDouble(cartItems.get(i).getItemPrice()) * Integer.parseInt
                        (cartItems.get(i).getQty()));
                tempCount += Integer.parseInt(cartItems.get(i).getQty());
                tempId = "";
            }
            AppLogger.logMessage(TAG, "newHandleBottomCartLayout temp after - " +
                    temp);

        }
        // Shows the rupee symbol resource followed by the total to two decimals in the default
        // locale, for example 350.0 as "350.00".
        cartPriceText.setText(cartPriceText.getContext().getString(R.string.rupee_symbol) + String.format("%.2f", (temp)));
        // The count is the sum of row quantities, not the number of rows.
        cartCountText.setText(tempCount + " Items");
    }

    /**
     * Removes the option only when its value is "0"; an unknown id or a null map leaves everything
     * as it is.
     */
    public void removeMapItem(String _item_id) {
        if (itemMap != null) {
            Option optionItem = itemMap.get(_item_id);
            if (optionItem != null) {
                AppLogger.logMessage(TAG, "remove from map - " + optionItem.getValue());
                if (optionItem.getValue().equals("0")) {
                    AppLogger.logMessage(TAG, "Map if");
                    itemMap.remove(_item_id);
                } else {
                    AppLogger.logMessage(TAG, "Map else");
                    optionItem.setValue(optionItem.getValue());
                    itemMap.put(_item_id, optionItem);
                }
            }
        }
    }

    /**
     * Opens the same left drawer as navIcon, so fragments can open it too.
     */
    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Shows the bottom bar and hides the floating button, but only once both are bound.
     */
    public void showBottomNav() {
        if (bottomNavigation != null && orderFab != null) {
            bottomNavigation.setVisibility(View.VISIBLE);
            orderFab.hide();
        }
    }

    /***
     * Shows the order tab, the categories screen in the "1" service type flow
     * updates the bottom bar accordingly
     * @param pos index of the selected tab
     */
    private void showOrderTab(int pos) {
        // Tab 2 always gets a new fragment, so anything passed through the static state, such as
        // searchQuery, is read when that fragment is created.
        Bundle bundle = new Bundle();
        currentTab = pos;
        topBarLayout.setVisibility(View.GONE);
        // Service type "1" shows SectionListFragment with isApiDriven and source "home"; otherwise
        // HomeFragment gets an empty bundle.
        if (!TextUtils.isEmpty(serviceType) && serviceType.equals("1")) {
            bundle.putBoolean("isApiDriven", true);
            bundle.putString("source", "home");
            replaceFragment(new SectionListFragment(), bundle);
        } else {
            replaceFragment(new HomeFragment(), bundle);
        }
        updateCartLayout();
        if (currentFragment != null && currentFragment instanceof HomeFragment)
            ((HomeFragment) currentFragment).isAdded();
        showBottomNav();
    }

    /**
     * Ties the cart to one store. For example, if the session last stored cart rows for store A
     * and store B is now selected, the cart is cleared and B is recorded; with A still selected
     * nothing changes. sessionManager is checked for null because this runs from onCreate.
     */
    private void syncSession()
    {
        if(sessionManager!=null && !sessionManager.getCurrentDbBusiness().equals(sessionManager
                .getBusinessInfo().getId())) {
            CartRepository.clearCart();
            sessionManager.setCurrentDbBusiness(sessionManager
                    .getBusinessInfo().getId());
        }
    }

    /**
     * Stores pos as profileTabIndex, so the drawer's contact item returns to the index Profile was
     * last opened from.
     */
    private void showProfileTab(int pos) {
        currentTab = pos;
        profileTabIndex = pos;
        Bundle bundle = new Bundle();
        topBarLayout.setVisibility(View.GONE);
        replaceFragment(new StoreProfileFragment(), bundle);
        updateCartLayout();
        showBottomNav();
    }

    /**
     * Opens the wallet at the given index; only case 3 calls this, and only when a wallet tab
     * exists.
     */
    private void showWalletTab(int pos) {
        Bundle bundle = new Bundle();
        currentTab = pos;
        topBarLayout.setVisibility(View.GONE);
        replaceFragment(new WalletFragment(), bundle);
        updateCartLayout();
        showBottomNav();
    }

    /**
     * update the token to the server for the firebase
     *
     * @param _token - firebase token
     */
    private void registerDevice(final String _token) {
        // A registered token sends "registrationComplete" to the receiver; a failure is ignored, and
        // registration is not retried here.
        ApiClient.getApiInterface().registerFcm(sessionManager.getUser().getContactId(), AppUtils.getDeviceId(this),
                _token, sessionManager.getUser().getPhone(), "5912")
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse>
                            response) {
                        if (response != null) {
                            if (response.body() != null) {
                                BaseResponse baseResponse = response.body();
                                // Only a body with status 1 counts as registered and triggers the
                                // broadcast; any other status is dropped silently.
                                if (baseResponse.getStatus() == 1)
                                    LocalBroadcastManager.getInstance(HomeActivity.this).sendBroadcast(new Intent("registrationComplete"));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> retrofit, Throwable t) {
                    }
                });
    }

    /**
     * A non-empty message shows the closed banner with that text; null or empty hides it.
     */
    public void showCloseMessage(String emptyMsg) {
        if (!TextUtils.isEmpty(emptyMsg)) {
            closeLayout.setVisibility(View.VISIBLE);
            closeText.setText(emptyMsg);
        } else {
            closeLayout.setVisibility(View.GONE);
        }
    }

    /***
     * Calls the replace fragment to the respective clicked one on the tab manipulation
     * @param fragment - set current fragment by the type
     * @param bundle - add the necessary items to the current tab
     */
    public void replaceFragment(Fragment fragment, Bundle bundle) {
        // A null bundle leaves the fragment's arguments unset. A HomeFragment is also kept in the
        // static homeFragment field before the commit.
        if (bundle != null)
            fragment.setArguments(bundle);
        // The menu screen shown last serves the cart tab's suggestions strip (homeFragment).
        if (fragment instanceof HomeFragment)
            homeFragment = (HomeFragment) fragment;
        // No transaction is started once the activity is finishing.
        if (!isFinishing()) {
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.home_frame, fragment);
            // Every replacement adds a back stack entry, which fires the listener that updates
            // currentFragment; this class's back handling never pops these entries.
            transaction.addToBackStack(fragment.getTag());
            // After the state is saved, commit would throw IllegalStateException, so the
            // transaction is committed allowing state loss instead, and the change may not survive
            // a restore.
            if (fragmentManager.isStateSaved()) {
                transaction.commitAllowingStateLoss();
            } else {
                transaction.commit();
            }
        }
    }

    /**
     * Compares by MenuItem2.equals. When the stored entry's cart quantity is 0 it is removed;
     * otherwise _item takes its index. The quantity checked is the stored entry's, which may be a
     * different object from _item.
     */
    public void updateCartItem(MenuItem2 _item) {
        if (_item != null) {
            if (cartItems.contains(_item)) {
                int index = cartItems.indexOf(_item);
                if (cartItems.get(index).getCartQuantity() == 0)
                    cartItems.remove(_item);
                else
                    cartItems.set(index, _item);
            } else {
                cartItems.remove(_item);
            }
        }
    }

    /**
     * Follows the same rules as updateCartItem, applied to the selected items list.
     */
    public void updateSelectedItem(MenuItem2 _item) {
        if (_item != null) {
            if (selectedItems.contains(_item)) {
                int index = selectedItems.indexOf(_item);
                if (selectedItems.get(index).getCartQuantity() == 0)
                    selectedItems.remove(_item);
                else
                    selectedItems.set(index, _item);
            } else {
                selectedItems.remove(_item);
            }
        }
    }

    /**
     * Replaces an equal entry at its index, or appends a new one; null is ignored.
     */
    public void addCartItem(MenuItem2 _item) {
        if (_item != null) {
            if (cartItems.contains(_item)) {
                int index = cartItems.indexOf(_item);
                cartItems.set(index, _item);
            } else {
                cartItems.add(_item);
            }
        }
    }

    /**
     * Set from outside; a false value makes a single back press on Home close the activity.
     */
    public void setStoreServiceable(boolean _storeServiceable) {
        storeServiceable = _storeServiceable;
    }

    /**
     * Stores the query first, so the tab 2 fragment built by the selection can read it through
     * getSearchQuery.
     */
    public void openSearch(String text) {
        HomeActivity.searchQuery = text;
        bottomNavigation.setCurrentItem(2);
    }
}
