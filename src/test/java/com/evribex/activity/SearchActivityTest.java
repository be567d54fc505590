package com.evribex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.base.AppConstants;
import com.evribex.db.CartRepository;
import com.evribex.helper.PreferenceHelper;
import com.evribex.model.Store;
import com.evribex.stub.ServerStandIn;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Search: the typed text asks the server stand-in, further typing filters; Add puts a result in the cart. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity activity;
    private RecyclerView recycler;

    @Before
    public void setUp() {
        AppConstants.baseUrl = ServerStandIn.start();
        new PreferenceHelper(RuntimeEnvironment.getApplication()).setBusinessInfo(new Gson().fromJson("{\"id\":\"101\"}", Store.class));
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("template_list", new ArrayList<>());
        activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        recycler = activity.findViewById(R.id.search_recycler);
    }

    @After
    public void tearDown() {
        CartRepository.clearCart();
        ServerStandIn.stop();
    }

    private void type(String text, int expectedRows) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.search_edt)).setText(text);
        for (int i = 0; i < 100 && (recycler.getAdapter() == null || recycler.getAdapter().getItemCount() != expectedRows); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expectedRows, recycler.getAdapter().getItemCount());
    }

    @Test
    public void searchListsTheServersMatchesAndFiltersAsTyped() throws InterruptedException {
        type("chi", 2);      // Chicken Tikka Pizza, Chicken Wings
        type("chicken w", 1);
        type("", 2);
    }

    @Test
    public void addOnAResultPutsItInTheCart() throws InterruptedException {
        type("garlic", 1);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menu_add_txt).performClick();
        assertEquals("1", CartRepository.findCartItem("1201").getQty());
    }
}
