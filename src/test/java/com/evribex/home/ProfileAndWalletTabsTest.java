package com.evribex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.evribex.R;
import com.evribex.activity.HomeActivity;
import com.evribex.activity.LoginActivity;
import com.evribex.base.AppConstants;
import com.evribex.helper.PreferenceHelper;
import com.evribex.model.Store;
import com.evribex.model.UserProfile;
import com.evribex.stub.ServerStandIn;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 13: the Profile tab (StoreProfileFragment) and the Wallet tab (WalletFragment) of home. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndWalletTabsTest {

    private static final String PHONE = "9876543210";
    private PreferenceHelper session;

    @Before
    public void setUp() {
        AppConstants.baseUrl = ServerStandIn.start();
        // Picasso reaches its context through its content provider, as on a device
        Robolectric.setupContentProvider(PicassoProvider.class, "com.evribex.com.squareup.picasso");
        Context context = RuntimeEnvironment.getApplication();
        session = new PreferenceHelper(context);
        UserProfile user = new UserProfile();
        user.setPhone(PHONE);
        // the stand-in's profile has the name; the session does not know it yet
        user.setToken(ServerStandIn.signIn(PHONE, "Asha Rao"));
        user.setContactId(ServerStandIn.userIdOf(PHONE));
        session.setUser(user);
        session.setLoggedIn(true);
        Store store = new Store();
        store.setId("101");
        store.setName("EvriBex MG Road");
        store.setLocality("MG Road");
        store.setCity("Bengaluru");
        session.setBusinessInfo(store);
    }

    @After
    public void tearDown() {
        ServerStandIn.stop();
    }

    private void awaitServer() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private HomeActivity openTab(int tab) throws InterruptedException {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((AHBottomNavigation) activity.findViewById(R.id.bottom_navigation)).getViewAtPosition(tab).performClick();
        awaitServer();
        return activity;
    }

    @Test
    public void profileTabShowsTheNameFromTheServer() throws Exception {
        HomeActivity activity = openTab(4);
        assertEquals("Asha Rao", ((TextView) activity.findViewById(R.id.name_txt)).getText().toString());
        assertEquals("+91-" + PHONE, ((TextView) activity.findViewById(R.id.phn_txt)).getText().toString());
        assertEquals("Asha Rao", session.getUser().getName());
    }

    @Test
    public void logoutClearsTheSessionAndOpensSignIn() throws Exception {
        HomeActivity activity = openTab(4);
        activity.findViewById(R.id.logout_txt).performClick();

        assertFalse(session.isLoggedIn());
        assertEquals("", session.getUser().getToken());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void walletTabShowsBalanceAndTransactions() throws Exception {
        HomeActivity activity = openTab(3);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_frame) instanceof WalletFragment);
        assertEquals("₹50", ((TextView) activity.findViewById(R.id.wallet_balance_txt)).getText().toString());
        RecyclerView transactions = activity.findViewById(R.id.wallet_recycler);
        assertEquals(1, transactions.getAdapter().getItemCount());
        assertEquals("Welcome bonus", ((TextView) transactions.getChildAt(0).findViewById(R.id.wallet_desc)).getText().toString());
        assertEquals("+ ₹50", ((TextView) transactions.getChildAt(0).findViewById(R.id.wallet_price)).getText().toString());
    }
}
