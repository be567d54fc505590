package com.evribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evribex.R;
import com.evribex.base.AppConstants;
import com.evribex.db.CartRepository;
import com.evribex.helper.PreferenceHelper;
import com.evribex.model.Store;
import com.evribex.stub.ServerStandIn;
import com.karumi.dexter.DexterActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Choosing a store: favourites from the database, outlets from the server, the current location. */
@RunWith(RobolectricTestRunner.class)
public class StoreSelectorTest {
    private StoreSelectorActivity activity;

    @Before
    public void setUp() {
        AppConstants.baseUrl = ServerStandIn.start();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.evribex.com.squareup.picasso");
    }

    @After
    public void tearDown() {
        ServerStandIn.stop();
    }

    @Test
    public void outletsComeFromTheServer() throws Exception {
        activity = Robolectric.buildActivity(StoreSelectorActivity.class).setup().get();
        await(() -> findText(root(), "Outlets"));
        assertNotNull(findText(root(), "EvriBex MG Road"));
        assertNotNull(findText(root(), "EvriBex Koramangala"));
        assertNotNull(findText(root(), "EvriBex Whitefield"));
    }

    @Test
    public void favouritesAreTheRecentStoresFromTheDatabase() throws Exception {
        Store store = new Store();
        store.setId("103");
        store.setName("EvriBex Whitefield");
        store.setLocality("Whitefield");
        store.setCity("Bengaluru");
        CartRepository.saveItem(store);

        activity = Robolectric.buildActivity(StoreSelectorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(root(), "My Favorites"));
        assertNotNull(findText(root(), "EvriBex Whitefield"));
        assertNotNull(findText(root(), "Whitefield, Bengaluru"));
    }

    @Test
    public void choosingAStoreOpensHomeWithThatStore() throws Exception {
        activity = Robolectric.buildActivity(StoreSelectorActivity.class).setup().get();
        View row = await(() -> findText(root(), "EvriBex Koramangala"));
        ((View) row.getParent()).performClick();

        PreferenceHelper session = new PreferenceHelper(activity);
        assertEquals("102", session.getBusinessInfo().getId());
        assertEquals("102", CartRepository.getItems().get(0).getId());
        assertTrue(activity.isFinishing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertNotNull(await(() -> findText(homeActivity.getWindow().getDecorView(), "EvriBex Koramangala")));
    }

    @Test
    public void theCurrentLocationListsTheNearestStores() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.9360);
        here.setLongitude(77.6200);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        activity = Robolectric.buildActivity(StoreSelectorActivity.class).setup().get();
        View row = await(() -> findText(root(), "Select your location"));
        ((View) row.getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dexter = shadowOf(activity).getNextStartedActivity();
        if (dexter != null) {
            Robolectric.buildActivity(DexterActivity.class, dexter).setup();
        }

        // nearest first: Koramangala (0.5 km), then MG Road, then Whitefield
        TextView first = await(() -> findText(root(), "0.5 km"));
        assertNotNull(first);
        assertNotNull(findText(root(), "EvriBex Koramangala"));
        assertEquals("12.936", new PreferenceHelper(activity).getDeliveryAddress().getLatitude());
    }

    private View root() {
        return activity.findViewById(R.id.store_frame);
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T> T await(Callable<T> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = condition.call();
            if (value != null) return value;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
