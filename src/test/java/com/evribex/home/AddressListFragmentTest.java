package com.evribex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.evribex.R;
import com.evribex.activity.AddressActivity;
import com.evribex.base.AppConstants;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.model.DeliveryAddress;
import com.evribex.model.Locality;
import com.evribex.model.Store;
import com.evribex.model.UserProfile;
import com.evribex.stub.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 12: the saved addresses (AddressListFragment in AddressActivity), adding and choosing one. */
@RunWith(RobolectricTestRunner.class)
public class AddressListFragmentTest {

    private static final String PHONE = "9876543210";
    private PreferenceHelper session;
    private UserProfile user;

    @Before
    public void setUp() {
        AppConstants.baseUrl = ServerStandIn.start();
        Context context = RuntimeEnvironment.getApplication();
        session = new PreferenceHelper(context);
        user = new UserProfile();
        user.setPhone(PHONE);
        user.setName("Asha");
        user.setToken(ServerStandIn.signIn(PHONE, "Asha"));
        user.setContactId(ServerStandIn.userIdOf(PHONE));
        session.setUser(user);
        session.setLoggedIn(true);
        Store store = new Store();
        store.setId("101");
        store.setName("EvriBex MG Road");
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

    private void addAddressAtServer(String line1) throws Exception {
        ApiClient.getApiInterface().addAddressApi("101", user.getContactId(), user.getToken(), "Asha", PHONE,
                line1, "", "Bengaluru", "1", "", "").execute();
    }

    /** As Navigator.openAddressSelection opens it from the cart. */
    private AddressActivity openForOrder() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class);
        intent.putExtra("is_selectable", true);
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        awaitServer();
        return activity;
    }

    private static String firstLine(Activity activity) {
        RecyclerView recycler = activity.findViewById(R.id.address_recycler);
        return ((TextView) recycler.getChildAt(recycler.getChildCount() - 1).findViewById(R.id.addr_line_txt)).getText().toString();
    }

    @Test
    public void listShowsTheUsersAddresses() throws Exception {
        addAddressAtServer("12 Brigade Road");
        AddressActivity activity = openForOrder();
        RecyclerView recycler = activity.findViewById(R.id.address_recycler);
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals("12 Brigade Road", firstLine(activity));
    }

    @Test
    public void addingOneShowsItInTheList() throws Exception {
        AddressActivity activity = openForOrder();
        assertEquals("No Addresses Found!", ((TextView) activity.findViewById(R.id.no_data)).getText().toString());

        activity.findViewById(R.id.add_me_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner localities = activity.findViewById(R.id.locality_spinner);
        assertEquals("Indiranagar", ((Locality) localities.getAdapter().getItem(1)).getLocalityName());
        localities.setSelection(1);
        ((EditText) activity.findViewById(R.id.address1_edt)).setText("5 CMH Road");
        activity.findViewById(R.id.save_txt).performClick();
        awaitServer();

        assertEquals(View.GONE, activity.findViewById(R.id.no_data_ll).getVisibility());
        assertEquals("5 CMH Road", firstLine(activity));
    }

    @Test
    public void choosingOneSetsTheSessionAddressAndReturnsIt() throws Exception {
        addAddressAtServer("12 Brigade Road");
        AddressActivity activity = openForOrder();
        RecyclerView recycler = activity.findViewById(R.id.address_recycler);
        recycler.getChildAt(0).findViewById(R.id.addr_select_txt).performClick();

        assertEquals("12 Brigade Road", session.getDeliveryAddress().getAddressLine1());
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("12 Brigade Road",
                ((DeliveryAddress) result.getSerializableExtra(AppConstants.addressModelKey)).getAddressLine1());
    }
}
