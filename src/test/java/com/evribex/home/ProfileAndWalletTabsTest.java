package com.evribex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.evribex.R;
import com.evribex.TestHost;
import com.evribex.activity.HomeActivity;
import com.evribex.activity.LoginActivity;
import com.evribex.base.AppConstants;
import com.evribex.helper.PreferenceHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Profile tab (StoreProfileFragment) and the Wallet tab (WalletFragment) of home. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndWalletTabsTest {
    @Rule
    public final TestHost host = new TestHost();

    private final PreferenceHelper session = TestHost.session();

    @Before
    public void setUp() {
        // the stand-in's profile has the name; the session does not know it yet
        TestHost.signIn("Asha Rao");
        TestHost.chooseStore();
    }

    private HomeActivity openTab(int tab) {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((AHBottomNavigation) activity.findViewById(R.id.bottom_navigation)).getViewAtPosition(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The Profile tab, once the server's profile has filled the name. */
    private HomeActivity openProfile() throws Exception {
        HomeActivity activity = openTab(4);
        TestHost.await(() -> ((TextView) activity.findViewById(R.id.name_txt)).length() > 0);
        return activity;
    }

    /** Account Info on the Profile tab opens the name sheet. */
    private static CompleteProfileSheet openNameSheet(HomeActivity activity) {
        activity.findViewById(R.id.info_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (CompleteProfileSheet) activity.getSupportFragmentManager().findFragmentByTag("shPrd");
    }

    @Test
    public void profileTabShowsTheNameFromTheServer() throws Exception {
        HomeActivity activity = openProfile();
        assertEquals("Asha Rao", ((TextView) activity.findViewById(R.id.name_txt)).getText().toString());
        assertEquals("+91-" + TestHost.PHONE, ((TextView) activity.findViewById(R.id.phn_txt)).getText().toString());
        assertEquals("Asha Rao", session.getUser().getName());
    }

    @Test
    public void accountInfoSavesTheNameAtTheServerAndTheTabShowsIt() throws Exception {
        HomeActivity activity = openProfile();
        CompleteProfileSheet sheet = openNameSheet(activity);
        EditText name = sheet.getView().findViewById(R.id.name_edt);
        assertEquals("Asha Rao", name.getText().toString());

        name.setText("Asha R");
        sheet.getView().findViewById(R.id.submit_btn).performClick();

        // the tab reloads the profile from the server; home is not opened again
        TestHost.await(() -> ((TextView) activity.findViewById(R.id.name_txt)).getText().toString().equals("Asha R"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void closingTheNameSheetBeforeAFailedSaveIsAnsweredDoesNotCrash() throws Exception {
        HomeActivity activity = openProfile();
        CompleteProfileSheet sheet = openNameSheet(activity);
        View progress = sheet.getView().findViewById(R.id.progressBar);

        // the server answers the save with an error, which has no body
        AppConstants.baseUrl += "down/";
        sheet.getView().findViewById(R.id.submit_btn).performClick();
        sheet.dismiss();
        activity.getSupportFragmentManager().executePendingTransactions();
        TestHost.await(() -> progress.getVisibility() == View.GONE);
    }

    @Test
    public void logoutClearsTheSessionAndOpensSignIn() throws Exception {
        HomeActivity activity = openProfile();
        activity.findViewById(R.id.logout_txt).performClick();

        assertFalse(session.isLoggedIn());
        assertEquals("", session.getUser().getToken());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void walletTabShowsBalanceAndTransactions() throws Exception {
        HomeActivity activity = openTab(3);
        RecyclerView transactions = activity.findViewById(R.id.wallet_recycler);
        TestHost.await(() -> transactions.getChildCount() > 0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_frame) instanceof WalletFragment);
        assertEquals("₹50", ((TextView) activity.findViewById(R.id.wallet_balance_txt)).getText().toString());
        assertEquals(1, transactions.getAdapter().getItemCount());
        assertEquals("Welcome bonus", ((TextView) transactions.getChildAt(0).findViewById(R.id.wallet_desc)).getText().toString());
        assertEquals("+ ₹50", ((TextView) transactions.getChildAt(0).findViewById(R.id.wallet_price)).getText().toString());
    }
}
