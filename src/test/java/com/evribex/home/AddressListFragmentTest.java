/*
 * Tests of the saved-address screen in AddressActivity, opened as selectable just as the cart
 * opens it. setUp signs in and chooses a store. openForOrder waits until the loading view is gone.
 * openWithOneAddress first adds an address directly through the API, so the screen's first fetch
 * already lists it. The tests cover adding an address, choosing one, and editing one; the edit
 * test checks the server's copy afterwards.
 */
package com.evribex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.evribex.R;
import com.evribex.TestHost;
import com.evribex.activity.AddressActivity;
import com.evribex.base.AppConstants;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.model.DeliveryAddress;
import com.evribex.model.Locality;
import com.evribex.model.UserProfile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The saved addresses (AddressListFragment in AddressActivity), adding and choosing one. */
@RunWith(RobolectricTestRunner.class)
public class AddressListFragmentTest {
    @Rule
    public final TestHost host = new TestHost();

    /**
     * The signed-in user, whose contact id and token are needed for the direct API calls.
     */
    private UserProfile user;

    @Before
    public void setUp() {
        user = TestHost.signIn("Asha");
        TestHost.chooseStore();
    }

    /** As Navigator.openAddressSelection opens it from the cart, once the server's list has arrived. */
    private AddressActivity openForOrder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class);
        // The screen is opened as selectable, so each row offers a select action.
        intent.putExtra("is_selectable", true);
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        // The loading view going away is taken as the moment the server's list has arrived.
        TestHost.await(() -> activity.findViewById(R.id.gif_ll).getVisibility() == View.GONE);
        return activity;
    }

    /** One address at the stand-in (12 Brigade Road, in the locality), listed for the order. */
    private AddressActivity openWithOneAddress(String localityId) throws Exception {
        // Sent synchronously with execute() before the screen opens; localityId "2" comes back as
        // Indiranagar in the edit test.
        ApiClient.getApiInterface().addAddressApi("101", user.getContactId(), user.getToken(), "Asha", TestHost.PHONE,
                "12 Brigade Road", "", "Bengaluru", localityId, "", "", "").execute();
        AddressActivity activity = openForOrder();
        TestHost.await(() -> ((RecyclerView) activity.findViewById(R.id.address_recycler)).getChildCount() > 0);
        return activity;
    }

    private static String firstLine(Activity activity) {
        RecyclerView recycler = activity.findViewById(R.id.address_recycler);
        // Reads the last attached row; every test here has one address, so this is the one shown.
        return ((TextView) recycler.getChildAt(recycler.getChildCount() - 1).findViewById(R.id.addr_line_txt)).getText().toString();
    }

    @Test
    public void addingOneShowsItInTheList() throws Exception {
        AddressActivity activity = openForOrder();
        // A new user starts with no addresses.
        assertEquals("No Addresses Found!", ((TextView) activity.findViewById(R.id.no_data)).getText().toString());

        activity.findViewById(R.id.add_me_txt).performClick();
        // Runs the posted work so the add form and its locality spinner are shown.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner localities = activity.findViewById(R.id.locality_spinner);
        assertEquals("Indiranagar", ((Locality) localities.getAdapter().getItem(1)).getLocalityName());
        // Entry 1 is Indiranagar; saving then adds the address, and the test waits for the list to
        // show a row.
        localities.setSelection(1);
        ((EditText) activity.findViewById(R.id.address1_edt)).setText("5 CMH Road");
        activity.findViewById(R.id.save_txt).performClick();
        TestHost.await(() -> ((RecyclerView) activity.findViewById(R.id.address_recycler)).getChildCount() > 0);

        assertEquals(View.GONE, activity.findViewById(R.id.no_data_ll).getVisibility());
        assertEquals("5 CMH Road", firstLine(activity));
    }

    @Test
    public void aListedAddressChosenSetsTheSessionAddressAndReturnsIt() throws Exception {
        AddressActivity activity = openWithOneAddress("1");
        RecyclerView recycler = activity.findViewById(R.id.address_recycler);
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals("12 Brigade Road", firstLine(activity));

        // Select sets the session's delivery address and returns the address to the caller.
        recycler.getChildAt(0).findViewById(R.id.addr_select_txt).performClick();

        assertEquals("12 Brigade Road", TestHost.session().getDeliveryAddress().getAddressLine1());
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the whole DeliveryAddress, serialized under addressModelKey, with
        // RESULT_OK.
        assertEquals("12 Brigade Road",
                ((DeliveryAddress) result.getSerializableExtra(AppConstants.addressModelKey)).getAddressLine1());
    }

    @Test
    public void editChangesTheAddressAtTheServerAndInTheList() throws Exception {
        AddressActivity activity = openWithOneAddress("2");
        ((RecyclerView) activity.findViewById(R.id.address_recycler)).getChildAt(0).findViewById(R.id.addr_edit_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText line = activity.findViewById(R.id.address1_edt);
        // The edit form opens filled with the stored line and locality.
        assertEquals("12 Brigade Road", line.getText().toString());
        assertEquals("Indiranagar", ((Locality) ((Spinner) activity.findViewById(R.id.locality_spinner)).getSelectedItem()).getLocalityName());
        // an empty address line is refused, as when adding
        line.setText(" ");
        activity.findViewById(R.id.save_txt).performClick();
        assertEquals("Please enter the address", ShadowToast.getTextOfLatestToast());

        line.setText("14 Brigade Road");
        activity.findViewById(R.id.save_txt).performClick();
        // Saving the edit refreshes the list with the new line.
        TestHost.await(() -> firstLine(activity).equals("14 Brigade Road"));
        List<DeliveryAddress> saved = ApiClient.getApiInterface().getAddressApi("101", user.getContactId(), user.getToken())
                .execute().body().getRows();
        // Still one address at the server, so the edit changed the existing address rather than
        // adding a second, and its locality "2" stayed.
        assertEquals(1, saved.size());
        assertEquals("14 Brigade Road", saved.get(0).getAddressLine1());
        assertEquals("2", saved.get(0).getLocalityId());
    }
}
