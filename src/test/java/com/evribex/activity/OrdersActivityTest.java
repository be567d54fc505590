/*
 * Places an order of two Margherita pizzas through ApiClient in setUp. It then checks that the
 * order shows in the history reached from home's profile tab. When no rating fetch hour has been
 * set, home starts RatingActivity, and a submitted rating leaves nothing pending on the server.
 */
package com.evribex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.evribex.R;
import com.evribex.TestHost;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.model.UserProfile;
import com.evribex.model.checkout.result.ResultPayload;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The order history (Navigator.openOrders) and the rating prompt after an order. */
@RunWith(RobolectricTestRunner.class)
public class OrdersActivityTest {
    @Rule
    public final TestHost host = new TestHost();

    private final PreferenceHelper session = TestHost.session();
    private UserProfile user;

    @Before
    public void setUp() throws Exception {
        // The signed-in profile is kept for its contact id and token, which the direct API calls
        // need.
        user = TestHost.signIn("Asha");
        TestHost.chooseStore();
        // an order placed for pickup: two Margherita pizzas
        ResultPayload placed = ApiClient.getApiInterface().placeOrderApi("101", user.getContactId(), user.getToken(),
                "{\"items\":[{\"itemId\":\"1001\",\"qty\":\"2\",\"items\":[]}]}", "", "", "0", "", "", "1", "2", "",
                "").execute().body();
        // Status 1 means the order was accepted. Setup stops here if it was not.
        assertEquals(1, placed.getStatus());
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
        RecyclerView orders = activity.findViewById(R.id.orders_recycler);
        // The list fills asynchronously; waiting for laid-out children ensures there are rows to
        // read.
        TestHost.await(() -> orders.getChildCount() > 0);

        assertEquals(1, orders.getAdapter().getItemCount());
        TextView status = orders.getChildAt(0).findViewById(R.id.order_status_txt);
        assertEquals("Placed", status.getText().toString());
        TextView qty = orders.getChildAt(0).findViewById(R.id.order_qty_txt);
        // The single order reads "Placed", and its quantity of 2 reads "2 item(s)".
        assertEquals("2 item(s)", qty.getText().toString());
    }

    @Test
    public void homeAsksToRateTheOrderAndTheRatingIsSent() throws Exception {
        // No rating fetch hour is set here, so home fetches the pending rating and starts the
        // prompt.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent prompt = TestHost.await(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(RatingActivity.class.getName(), prompt.getComponent().getClassName());

        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, prompt).setup().get();
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(4);
        rating.findViewById(R.id.submit_txt).performClick();

        TestHost.await(() -> rating.isFinishing());
        // Once the rating is submitted, asking again for a pending rating must give status 0.
        assertEquals(0, ApiClient.getApiInterface().getPendingRatingApi("101", user.getContactId(), user.getToken())
                .execute().body().getStatus());
    }
}
