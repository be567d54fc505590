/*
 * Drives HomeActivity under Robolectric after a sign-in as "Asha" and covers seven behaviours:
 * bottom tab switching, the cart card's total and count built from rows written through
 * CartRepository, picking the nearest store from a last known location, dropping location updates
 * on teardown, keeping the cart across a recreation, sending the push token, and the double back
 * press. Most tests call TestHost.chooseStore first. The two location tests skip it so home has to
 * find a store itself. Work that the activity posts is drained by idling the main looper or waited
 * for with TestHost.await before any assertion.
 */
package com.evribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.evribex.R;
import com.evribex.TestHost;
import com.evribex.db.CartRepository;
import com.evribex.helper.AppUtils;
import com.evribex.helper.PreferenceHelper;
import com.evribex.home.CartFragment;
import com.evribex.home.HomeFragment;
import com.evribex.home.StoreProfileFragment;
import com.evribex.model.cart.CartItemModel;
import com.evribex.stub.ServerStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * JUnit builds a new test object for each method, so each test gets its own TestHost rule
     * instance.
     */
    @Rule
    public final TestHost host = new TestHost();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The session is seeded before home starts and read back afterwards to see what home saved,
     * such as the chosen store and the push reg id.
     */
    private final PreferenceHelper session = TestHost.session();

    @Before
    public void setUp() {
        TestHost.signIn("Asha");
    }

    /**
     * setup() runs create, start, resume and visible. The idle then drains work posted during
     * startup, such as the first fragment transaction, before the test looks at views.
     */
    private HomeActivity startHome() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void tabsShowTheirFragments() {
        TestHost.chooseStore();
        HomeActivity activity = startHome();
        AHBottomNavigation tabs = activity.findViewById(R.id.bottom_navigation);
        // The bar holds five tabs. Index 4 leads to the store profile, 1 to the cart and 2 to
        // home, as the clicks below check.
        assertEquals(5, tabs.getItemsCount());

        // A tab click commits its fragment transaction asynchronously, so each click is followed
        // by an idle before the frame is checked.
        tabs.getViewAtPosition(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_frame) instanceof StoreProfileFragment);

        tabs.getViewAtPosition(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_frame) instanceof CartFragment);
        // Opening the cart tab also hides the bottom bar.
        assertEquals(View.GONE, tabs.getVisibility());

        tabs.getViewAtPosition(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_frame) instanceof HomeFragment);
    }

    @Test
    public void cartCardCountsTheCartRows() {
        TestHost.chooseStore();
        // Every row below is written for business "101", the same id set as current here.
        session.setCurrentDbBusiness("101");
        CartRepository.addCartItem(session, new CartItemModel("11", "2", "0", "101", "40.00", "", ""));
        CartRepository.addCartItem(session, new CartItemModel("12", "1", "0", "101", "15.50", "", ""));
        // a half-and-half group costs its dearer half
        CartItemModel group = new CartItemModel("20", "1", "0", "101", "0", "", "");
        group.setIsHnh("1");
        CartRepository.addCartItem(session, group);
        // The halves carry the group's id "20" where single items carry "0". With the dearer-half
        // rule the expected total is 2 × 40.00 + 15.50 + 250.00 = 345.50.
        CartRepository.addCartItem(session, new CartItemModel("21", "1", "20", "101", "200.00", "", ""));
        CartRepository.addCartItem(session, new CartItemModel("22", "1", "20", "101", "250.00", "", ""));

        HomeActivity activity = startHome();

        // the card's own texts (the home tab's layout has views with the same ids)
        View cartCard = activity.findViewById(R.id.cart_card);
        assertEquals(View.VISIBLE, cartCard.getVisibility());
        assertEquals("₹345.50", ((TextView) cartCard.findViewById(R.id.cart_price_txt)).getText().toString());
        assertEquals("5 Items", ((TextView) cartCard.findViewById(R.id.cart_item_count_txt)).getText().toString());

        // Tapping the card leads to the same CartFragment in home_frame that the cart tab shows.
        activity.findViewById(R.id.cart_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_frame) instanceof CartFragment);
    }

    @Test
    public void nearestStoreFromTheLocationFillsTheHeader() throws Exception {
        // a fresh sign-in: no store chosen yet
        Application application = RuntimeEnvironment.getApplication();
        // Both location permissions are granted so home can read the last known fix without a
        // permission request.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Location koramangala = new Location(LocationManager.GPS_PROVIDER);
        koramangala.setLatitude(12.9350);
        koramangala.setLongitude(77.6240);
        koramangala.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        // The fix is only handed to the shadow LocationManager as a last known location; no update
        // is ever delivered.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, koramangala);

        HomeActivity activity = startHome();
        TextView header = activity.findViewById(R.id.business_name_txt);
        // The store lookup completes asynchronously, so the test waits until the header has text.
        TestHost.await(() -> header.length() > 0);

        // The coordinates set above resolve to store 102. Its id is saved in the session and its
        // name shows in the header.
        assertEquals("102", session.getBusinessInfo().getId());
        assertEquals("EvriBex Koramangala", header.getText().toString());
        // the store's own menu, not the answer asked for while no store was chosen
        TestHost.await(() -> TestHost.findText(activity.findViewById(R.id.home_frame), "Margherita Pizza"));
    }

    @Test
    public void leavingHomeBeforeAFixStopsTheLocationRequest() {
        // a fresh sign-in with no fix known yet: home waits for one
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // No last known location is set here, so home has to register for updates.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // While no fix has arrived, at least one update listener is registered.
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        // After pause, stop and destroy, no listener may remain registered.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void theCartSurvivesARecreation() {
        TestHost.chooseStore();
        session.setCurrentDbBusiness("101");
        CartRepository.addCartItem(session, new CartItemModel("11", "2", "0", "101", "40.00", "", ""));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();

        // recreate saves state, destroys the activity and builds a new one. The row is read back
        // from CartRepository, where its quantity must still be 2.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", CartRepository.findCartItem("11").getQty());
        View cartCard = controller.get().findViewById(R.id.cart_card);
        // One row of quantity 2 reads "2 Items", so the card counts quantities rather than rows.
        assertEquals("2 Items", ((TextView) cartCard.findViewById(R.id.cart_item_count_txt)).getText().toString());
    }

    @Test
    public void pushTokenReachesTheServer() throws Exception {
        // a device has an id (Robolectric's has none)
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        TestHost.chooseStore();
        startHome();
        // Polls until ServerStandIn holds a push token keyed by AppUtils.getDeviceId for this
        // context.
        TestHost.await(() -> ServerStandIn.pushTokenOf(AppUtils.getDeviceId(context)));

        assertFalse(session.getRegId().isEmpty());
        // The token kept in the session must be the one the server received.
        assertEquals(session.getRegId(), ServerStandIn.pushTokenOf(AppUtils.getDeviceId(context)));
        // Topic subscription is checked through the "topics" set in the shared preferences named
        // for Firebase messaging, waiting until it holds "global".
        TestHost.await(() -> context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                .getStringSet("topics", new HashSet<String>()).contains("global"));
    }

    @Test
    public void backTwiceExits() {
        TestHost.chooseStore();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();

        // The first press only shows the toast and keeps the activity open.
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A second press right after the first finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
