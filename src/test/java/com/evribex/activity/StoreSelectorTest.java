/*
 * Tests of StoreSelectorActivity: favourites read from the database, outlets fetched from the
 * server, the nearest stores from a given location, location permission handling and
 * pull-to-refresh without a network. Each test builds the activity itself and reads its views
 * through root(), so root works only after activity is assigned. Server answers are awaited
 * through TestHost.await, while work posted to the main looper is run by idling it.
 */
package com.evribex.activity;

import static com.evribex.TestHost.await;
import static com.evribex.TestHost.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.evribex.R;
import com.evribex.TestHost;
import com.evribex.db.CartRepository;
import com.evribex.helper.PreferenceHelper;
import com.evribex.model.Store;
import com.karumi.dexter.DexterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Choosing a store: favourites from the database, outlets from the server, the current location. */
@RunWith(RobolectricTestRunner.class)
public class StoreSelectorTest {
    @Rule
    public final TestHost host = new TestHost();

    private StoreSelectorActivity activity;

    @Test
    public void favouritesAreTheRecentStoresFromTheDatabase() throws Exception {
        Store store = new Store();
        store.setId("103");
        store.setName("EvriBex Whitefield");
        store.setLocality("Whitefield");
        store.setCity("Bengaluru");
        // Saved before the activity is built, so the favourites section can read it when the
        // screen opens.
        CartRepository.saveStore(store);

        activity = Robolectric.buildActivity(StoreSelectorActivity.class).setup().get();
        // Runs the work the screen posts to the main looper, so the favourites rows exist before
        // they are searched for.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(root(), "My Favorites"));
        assertNotNull(findText(root(), "EvriBex Whitefield"));
        assertNotNull(findText(root(), "Whitefield, Bengaluru"));
    }

    @Test
    public void theServersOutletsAreListedAndChoosingOneOpensHomeWithThatStore() throws Exception {
        activity = Robolectric.buildActivity(StoreSelectorActivity.class).setup().get();
        // The outlets come from the server, so the test waits for one of them to appear.
        View row = await(() -> findText(root(), "EvriBex Koramangala"));
        assertNotNull(findText(root(), "Outlets"));
        assertNotNull(findText(root(), "EvriBex MG Road"));
        assertNotNull(findText(root(), "EvriBex Whitefield"));
        ((View) row.getParent()).performClick();

        PreferenceHelper session = new PreferenceHelper(activity);
        // Choosing a row stores it in three places: the session's business, the head of the recent
        // stores, and the Home intent. A fresh PreferenceHelper reads the same stored session.
        assertEquals("102", session.getBusinessInfo().getId());
        assertEquals("102", CartRepository.getRecentStores().get(0).getId());
        assertTrue(activity.isFinishing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // Home is built from the selector's intent, so it shows the chosen store.
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertNotNull(await(() -> findText(homeActivity.getWindow().getDecorView(), "EvriBex Koramangala")));
        // the chosen store's delivery mode ("0") keeps the Wallet tab
        assertEquals("Wallet", ((AHBottomNavigation) homeActivity.findViewById(R.id.bottom_navigation)).getItem(3).getTitle(homeActivity));
    }

    @Test
    public void theCurrentLocationListsTheNearestStores() throws Exception {
        // Granting both permissions beforehand means Dexter may not need to show its own activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.9360);
        here.setLongitude(77.6200);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Koramangala is expected to be the nearest store to this point, 0.5 km away.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        activity = Robolectric.buildActivity(StoreSelectorActivity.class).setup().get();
        View row = await(() -> findText(root(), "Select your location"));
        ((View) row.getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dexter = shadowOf(activity).getNextStartedActivity();
        // Dexter starts its activity only if it has to ask, so it is built only when an intent was
        // started.
        if (dexter != null) {
            Robolectric.buildActivity(DexterActivity.class, dexter).setup();
        }

        // nearest first: Koramangala (0.5 km), then MG Road, then Whitefield
        await(() -> findText(root(), "0.5 km"));
        assertNotNull(findText(root(), "EvriBex Koramangala"));
        // The latitude is kept as text; Double.toString(12.9360) gives "12.936".
        assertEquals("12.936", new PreferenceHelper(activity).getDeliveryAddress().getLatitude());
    }

    @Test
    public void aLocationPermissionDeniedForGoodIsNotAskedForAgain() throws Exception {
        // No permission is granted here, so Dexter has to ask.
        activity = Robolectric.buildActivity(StoreSelectorActivity.class).setup().get();
        View row = await(() -> findText(root(), "Select your location"));
        ((View) row.getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Dexter's activity is built from the selector's intent, and a permission request is then
        // expected as the next started activity.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        // "Don't allow" with no rationale to show any more: denied for good
        String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        // Both location permissions are answered as denied, with the request code and names Dexter
        // asked with.
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // After a permanent denial the selector starts nothing more.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pullToRefreshWithoutANetworkStopsTheSpinner() throws Exception {
        activity = Robolectric.buildActivity(StoreSelectorActivity.class).setup().get();
        await(() -> findText(root(), "Outlets"));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the screen's connectivity check sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // a finger pulls the list down from its top, and the spinner shows
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swiperefresh);
        long now = SystemClock.uptimeMillis();
        // Down at y 10, then moves to 60 and 400 and up: a drag from the top of the list far
        // enough to start a refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 60, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, 400, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 50, 400, 0));
        assertTrue(swipe.isRefreshing());
        // the spinner's settle animation, which this host does not run, then calls the refresh listener
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        // With no network, the refresh shows this toast and then stops the spinner.
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(swipe.isRefreshing());
    }

    /**
     * Null until a test assigns activity, so it must be called only after the activity is built.
     */
    private View root() {
        return activity.findViewById(R.id.store_frame);
    }
}
