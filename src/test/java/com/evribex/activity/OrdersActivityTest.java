package com.evribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.evribex.R;
import com.evribex.base.AppConstants;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.model.Store;
import com.evribex.model.UserProfile;
import com.evribex.model.checkout.result.ResultPayload;
import com.evribex.stub.ServerStandIn;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Issue 13: the order history (Navigator.openOrders) and the rating prompt after an order. */
@RunWith(RobolectricTestRunner.class)
public class OrdersActivityTest {

    private static final String PHONE = "9876543210";
    private PreferenceHelper session;
    private UserProfile user;

    @Before
    public void setUp() throws Exception {
        AppConstants.baseUrl = ServerStandIn.start();
        // Picasso reaches its context through its content provider, as on a device
        Robolectric.setupContentProvider(PicassoProvider.class, "com.evribex.com.squareup.picasso");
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
        // an order placed for pickup: two Margherita pizzas
        ResultPayload placed = ApiClient.getApiInterface().placeOrderApi("101", user.getContactId(), user.getToken(),
                "{\"items\":[{\"itemId\":\"1001\",\"qty\":\"2\",\"items\":[]}]}", "", "", "0", "", "", "1", "2", "",
                "").execute().body();
        assertEquals(1, placed.getStatus());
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

    @Test
    public void orderHistoryListsThePlacedOrder() throws Exception {
        // the profile tab's "My orders"; the rating prompt was already fetched this hour
        session.setRatingFetchHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((AHBottomNavigation) home.findViewById(R.id.bottom_navigation)).getViewAtPosition(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.orders_ll).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        OrdersActivity activity = Robolectric.buildActivity(OrdersActivity.class, intent).setup().get();
        awaitServer();

        RecyclerView orders = activity.findViewById(R.id.orders_recycler);
        assertEquals(1, orders.getAdapter().getItemCount());
        TextView status = orders.getChildAt(0).findViewById(R.id.order_status_txt);
        assertEquals("Placed", status.getText().toString());
        TextView qty = orders.getChildAt(0).findViewById(R.id.order_qty_txt);
        assertEquals("2 item(s)", qty.getText().toString());
    }

    @Test
    public void homeAsksToRateTheOrderAndTheRatingIsSent() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        awaitServer();
        Intent prompt = shadowOf(home).getNextStartedActivity();
        assertEquals(RatingActivity.class.getName(), prompt.getComponent().getClassName());

        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, prompt).setup().get();
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(4);
        rating.findViewById(R.id.submit_txt).performClick();
        awaitServer();

        assertTrue(rating.isFinishing());
        assertEquals(0, ApiClient.getApiInterface().getPendingRatingApi("101", user.getContactId(), user.getToken())
                .execute().body().getStatus());
    }
}
