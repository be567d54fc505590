/*
 * Robolectric tests that drive the home screen against the test host's server and check the menu
 * list, the veg-only filter, collapsing a section, search, the closed-store notice and banner
 * clicks. Each test starts signed in with a store chosen in setUp, then opens home through
 * TestHost. List contents are read by binding every adapter position into a fresh view holder, so
 * rows outside the laid-out window count too. Tests that click a row or banner first scroll to it
 * and idle the main looper so that its view holder exists.
 */
package com.evribex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.TestHost;
import com.evribex.activity.HomeActivity;
import com.evribex.activity.SearchActivityV2;
import com.evribex.base.AppConstants;
import com.evribex.helper.PreferenceHelper;
import com.evribex.stub.ServerStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public final TestHost host = new TestHost();

    /**
     * The shared preference helper from TestHost; the veg test sets show-veg on it before
     * startHome, so the flag is already set when home builds its list.
     */
    private final PreferenceHelper session = TestHost.session();

    @Before
    public void setUp() {
        TestHost.signIn("Asha");
        TestHost.chooseStore();
    }

    /**
     * Takes the fragment sitting in home_frame of the activity TestHost.openHome returns; the cast
     * throws if any other fragment occupies that frame.
     */
    private HomeFragment startHome() throws Exception {
        return (HomeFragment) TestHost.openHome().getSupportFragmentManager().findFragmentById(R.id.home_frame);
    }

    /** The texts of every row of the menu list, each row bound the way the list binds it. */
    private static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each position gets a holder of its own view type and is bound with bindViewHolder,
        // without attaching it to the list, so every row is read however far down it sits.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            collect(holder.itemView, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so text a binding
        // hides, for example in a collapsed part of a row, is not collected.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            texts.add(((TextView) view).getText().toString());
        // The two checks are independent, so a TextView that is also a ViewGroup would add its own
        // text and then its children's.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    private static void clickBanner(HomeFragment home, int position) {
        RecyclerView banners = home.getView().findViewById(R.id.banner_recycler);
        // Scrolling and then idling the main looper lays out the target position; without it
        // findViewHolderForAdapterPosition returns null for a banner off screen and the click
        // throws.
        banners.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        banners.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.banner_img).performClick();
    }

    @Test
    public void feedShowsItsSectionsAndItems() throws Exception {
        HomeFragment home = startHome();
        RecyclerView list = home.getView().findViewById(R.id.token_recycler);

        List<String> texts = rowTexts(list);
        assertTrue(texts.contains("Pizzas"));
        assertTrue(texts.contains("Sides And Drinks"));
        assertTrue(texts.contains("Margherita Large"));
        assertTrue(texts.contains("Chicken Tikka Pizza"));
        // banner row, popular row, 3 sections with 3 + 1 + 4 items, closing spacer
        assertEquals(1 + 1 + 3 + 8 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void leavingHomeBeforeTheFeedFailsDoesNotCrash() throws Exception {
        // the server answers the feed with an error (nothing is found at this address), and only
        // once home is gone: the stand-in answers while holding its class's lock
        AppConstants.baseUrl += "down/";
        View loader;
        // Holding ServerStandIn's class lock while the activity is built, paused, stopped and
        // destroyed holds back the server's error answer until home is gone, so the failure is
        // handled by a fragment without a live activity. The loader view is captured before
        // destroy so that it can still be polled afterwards.
        synchronized (ServerStandIn.class) {
            ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
            loader = controller.get().getSupportFragmentManager().findFragmentById(R.id.home_frame).getView().findViewById(R.id.gif_ll);
            controller.pause().stop().destroy();
        }
        TestHost.await(() -> loader.getVisibility() == View.GONE);
    }

    @Test
    public void vegOnlyShowsOnlyVegItems() throws Exception {
        session.setShowVeg(true);
        HomeFragment home = startHome();

        List<String> texts = rowTexts(home.getView().findViewById(R.id.token_recycler));
        assertTrue(texts.contains("Farmhouse Pizza"));
        assertFalse(texts.contains("Chicken Tikka Pizza"));
    }

    @Test
    public void sectionCollapsesAndExpands() throws Exception {
        HomeFragment home = startHome();
        RecyclerView list = home.getView().findViewById(R.id.token_recycler);
        // The full row count, taken before any click; collapsing Pizzas removes its 3 item rows
        // (count drops by 3), and the header stays at position 2, so clicking it again restores
        // the count.
        int rows = list.getAdapter().getItemCount();

        // the Pizzas header follows the banner and popular rows
        list.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 is the Pizzas header: banner row 0, popular row 1.
        View header = list.findViewHolderForAdapterPosition(2).itemView;
        header.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows - 3, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    @Test
    public void searchShowsTheMatchesOnly() throws Exception {
        SearchActivityV2 activity = Robolectric.buildActivity(SearchActivityV2.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.token_recycler);
        EditText search = activity.findViewById(R.id.search_edt);

        // Each setText starts a search, and the test knows it has finished when the loader turns
        // GONE, rather than by idling the looper once.
        search.setText("farm");
        TestHost.await(() -> activity.findViewById(R.id.gif_ll).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.getVisibility());
        // with the cart empty (its bar hidden) the list still gets the screen's height
        assertTrue(list.getHeight() > 0);
        List<String> texts = rowTexts(list);
        assertTrue(texts.contains("Farmhouse Pizza"));
        assertFalse(texts.contains("Margherita Large"));

        // A query with no matches hides the list itself instead of showing an empty one.
        search.setText("zzzz");
        TestHost.await(() -> activity.findViewById(R.id.gif_ll).getVisibility() == View.GONE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aClosedStoreSaysWhenItOpens() throws Exception {
        // Opening hours are set to start two hours from now and last to minute 59 of that hour, so
        // the store is closed when home opens. For example, at 10:17 the time moves to 12:17,
        // giving opensAt "12:00" and a closing time of "12:59". Locale.US keeps the digits ASCII
        // so they match the expected text.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.HOUR_OF_DAY, 2);
        String opensAt = String.format(Locale.US, "%02d:00", now.get(Calendar.HOUR_OF_DAY));
        ServerStandIn.setStoreHours("101", opensAt, String.format(Locale.US, "%02d:59", now.get(Calendar.HOUR_OF_DAY)));
        HomeActivity activity = (HomeActivity) startHome().getActivity();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.close_ll).getVisibility());
        assertEquals("Closed now, opens at " + opensAt, ((TextView) activity.findViewById(R.id.close_txt)).getText().toString());
    }

    @Test
    public void theLinkBannerOpensItsPage() throws Exception {
        HomeFragment home = startHome();
        // The ACTION_VIEW intent this click starts is read back, and its URL is actually fetched,
        // which must answer 200 with UTF-8 HTML.
        clickBanner(home, 2);

        Intent view = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        HttpURLConnection page = (HttpURLConnection) new URL(view.getDataString()).openConnection();
        assertEquals(200, page.getResponseCode());
        assertEquals("text/html; charset=utf-8", page.getContentType());
    }

    @Test
    public void aBannerWithNoTypeIgnoresTheClick() throws Exception {
        HomeFragment home = startHome();
        // the fourth banner has an empty action type and no banner type
        clickBanner(home, 3);
        // The extra idle runs anything the click posted, so a dialog or a launch queued for later
        // would still be caught by the null checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(home.getActivity()).getNextStartedActivity());
    }

    @Test
    public void bannerOfASectionScrollsToIt() throws Exception {
        HomeFragment home = startHome();
        RecyclerView banners = home.getView().findViewById(R.id.banner_recycler);
        RecyclerView list = home.getView().findViewById(R.id.token_recycler);

        // the second banner points at section "12" (Combos), which follows the banner row, the
        // popular row and the 3 Pizzas rows under their header
        banners.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.banner_img).performClick();
        // Advancing the looper clock by 300 ms lets the scroll started by the click finish.
        // Position 6 is then first because banner 0, popular 1, Pizzas header 2 and items 3 to 5
        // sit above Combos.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(6, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals("Combos", ((TextView) list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.section_txt)).getText().toString());
    }
}
