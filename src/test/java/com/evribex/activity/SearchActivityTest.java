/*
 * Robolectric tests of the search screens, run against the server that TestHost's rule answers
 * for. setUp stores business 101 with feedFlow "1" and builds HomeActivity first, then a
 * SearchActivity with an empty template list. tearDown clears the cart and the recent searches,
 * because the repository holds them outside any activity. Most tests go through type, which sets
 * the query and waits for an exact row count, and then lay out the recycler so rows have view
 * holders. Some tests rebuild the screen through open with a different extra. Others drive
 * SearchActivityV2, the category search that home opens for feed flow "1".
 */
package com.evribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.TestHost;
import com.evribex.db.CartRepository;
import com.evribex.home.CartFragment;
import com.evribex.model.MenuItem2;
import com.evribex.model.Store;
import com.evribex.model.TemplateGroup;
import com.evribex.model.cart.CartItemModel;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Search: the typed text asks the server stand-in, further typing filters; Add puts a result in the cart.
 * A store whose feed flow is "1" gets the category search, which keeps the recent searches.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Every test runs under this rule, and the helpers used here (session, await, openHome,
     * findText) are TestHost's.
     */
    @Rule
    public final TestHost host = new TestHost();

    /**
     * Built in setUp so the feed-flow tests can click its search row and read the activity it
     * starts.
     */
    private HomeActivity home;
    /**
     * open replaces this, so any view looked up from it must be looked up again afterwards.
     */
    private SearchActivity activity;
    /**
     * Belongs to the current activity's view tree, and open reassigns it together with the
     * activity.
     */
    private RecyclerView recycler;

    @Before
    public void setUp() {
        // Set before either activity is built, so both see store 101 with feedFlow "1", which the
        // category-search tests rely on.
        TestHost.session().setBusinessInfo(new Gson().fromJson("{\"id\":\"101\",\"feedFlow\":\"1\"}", Store.class));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        // An empty add-on template list; the add-on test reopens the screen with only T2 in it.
        intent.putExtra("template_list", new ArrayList<>());
        activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        recycler = activity.findViewById(R.id.search_recycler);
    }

    @After
    public void tearDown() {
        // Cart rows live in the repository, not the activity, so without this a test's cart would
        // show in the next test's cart bar.
        CartRepository.clearCart();
        CartRepository.clearRecentSearches();
    }

    /**
     * Waiting stops only when the adapter exists and its count equals expectedRows, so callers
     * must pass the exact final count, not a minimum.
     */
    private void type(String text, int expectedRows) throws Exception {
        ((EditText) activity.findViewById(R.id.search_edt)).setText(text);
        TestHost.await(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == expectedRows);
    }

    @Test
    public void searchListsTheServersMatchesAndFiltersAsTyped() throws Exception {
        type("chi", 2);      // Chicken Tikka Pizza, Chicken Wings
        type("chicken w", 1);
        // Clearing the text brings back the two matches of "chi" rather than an empty list.
        type("", 2);
    }

    private String cartBar() {
        // A hidden bar yields "" so a test can tell it from a shown one; a shown bar yields price
        // and count joined by " / ", e.g. "₹99.00 / 1 Items".
        return activity.findViewById(R.id.cart_ll).getVisibility() != View.VISIBLE ? ""
                : ((TextView) activity.findViewById(R.id.cart_price_txt)).getText() + " / "
                + ((TextView) activity.findViewById(R.id.cart_item_count_txt)).getText();
    }

    @Test
    public void addPlusMinusOnAResultMoveTheCartAndItsBar() throws Exception {
        type("garlic", 1);
        // Without a measure and a 1080×1920 layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition(0) would return null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        View row = recycler.findViewHolderForAdapterPosition(0).itemView;
        // Garlic Bread is item 1201; Add creates its cart row with quantity "1".
        row.findViewById(R.id.menu_add_txt).performClick();
        assertEquals("1", CartRepository.findCartItem("1201").getQty());
        assertEquals("₹99.00 / 1 Items", cartBar());
        // The same row view is used after Add, so its + and - controls are reached without looking
        // the holder up again; 99 × 2 gives ₹198.00.
        row.findViewById(R.id.quantity_plus).performClick();
        assertEquals("₹198.00 / 2 Items", cartBar());
        row.findViewById(R.id.quantity_minus).performClick();
        assertEquals("₹99.00 / 1 Items", cartBar());
    }

    /**
     * Takes any Serializable so one helper serves both the template list and the popular list; it
     * lays out at once so the first row has a holder.
     */
    private void open(String extra, java.io.Serializable value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra(extra, value);
        activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        recycler = activity.findViewById(R.id.search_recycler);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
    }

    @Test
    public void anAddOnTemplateThatNoSectionHoldsIsSkippedByAddAndPlus() throws Exception {
        // the screen's add-on sections lack T1, the Extra Toppings of Chicken Tikka Pizza
        open("template_list", new ArrayList<>(Arrays.asList(new Gson().fromJson("[{\"templateId\":\"T2\"}]", TemplateGroup[].class))));
        // "tikka" leaves only Chicken Tikka Pizza, item 1004.
        type("tikka", 1);
        // Lays out again because typing changed the rows after open's layout.
        recycler.layout(0, 0, 1080, 1920);
        View row = recycler.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.menu_add_txt).performClick();
        // Add makes no cart row, since the pizza's add-on template T1 is absent from the screen's
        // sections.
        assertNull(CartRepository.findCartItem("1004"));
        // put in the cart on another screen: the row shows its quantity, and + is refused too
        CartRepository.addCartItem(TestHost.session(), new CartItemModel("1004", "1", "0", "101", "299", "", ""));
        // The row is rebound and laid out so it picks up the cart row added outside the screen and
        // shows its quantity controls.
        recycler.getAdapter().notifyItemChanged(0);
        recycler.layout(0, 0, 1080, 1920);
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.quantity_plus).performClick();
        // The quantity stays "1": + is refused for the same reason as Add.
        assertEquals("1", CartRepository.findCartItem("1004").getQty());
    }

    @Test
    public void aPopularItemWithoutASalePriceShowsItsMrpInARowThatShowedNoPrice() throws Exception {
        // Free Dip has mrp and sp "0"; Lemonade has only mrp "60" and no sp.
        open("popular_list", new ArrayList<>(Arrays.asList(new Gson().fromJson("[{\"id\":\"1301\",\"itemName\":\"Free Dip\","
                + "\"mrp\":\"0\",\"sp\":\"0\"},{\"id\":\"1302\",\"itemName\":\"Lemonade\",\"mrp\":\"60\"}]", MenuItem2[].class))));
        // "le" matches only Lemonade, so row 0 is its row.
        type("le", 1);
        recycler.layout(0, 0, 1080, 1920);
        TextView price = recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_price_txt);
        assertEquals(View.VISIBLE, price.getVisibility());
        // With no sale price the row shows the MRP, giving "₹60".
        assertEquals("₹60", price.getText().toString());
    }

    @Test
    public void homesSearchOnTheFeedFlowZeroStoreOpensThePlainSearchWithThePopularItems() throws Exception {
        TestHost.await(() -> TestHost.session().getBusinessInfo().getName()); // the feed of setUp's home has come
        // Store 103 carries no feedFlow, unlike setUp's "1", so home opens the plain
        // SearchActivity.
        TestHost.session().setBusinessInfo(new Gson().fromJson("{\"id\":\"103\"}", Store.class));
        HomeActivity home = TestHost.openHome();
        // Here the search row is found in the fragment held in home_frame of the newly opened
        // home.
        home.getSupportFragmentManager().findFragmentById(R.id.home_frame).getView().findViewById(R.id.search_ll).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView list = search.findViewById(R.id.search_recycler);
        // Before any typing the screen lists three popular items.
        assertEquals(3, list.getAdapter().getItemCount());
        // the first search still asks the server: Cola is not among the popular items
        ((EditText) search.findViewById(R.id.search_edt)).setText("cola");
        // Waits until the server's answer for "cola" narrows the list to one row.
        TestHost.await(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void theCartBarTotalsTheCartAsTheHomeCardDoes() {
        // the half-and-half pizza costs its dearer half
        CartItemModel group = new CartItemModel("1101", "1", "0", "101", "199", "", "");
        // Marks 1101 as a half-and-half group; the next two lines are its halves, with parent
        // 1101.
        group.setIsHnh("1");
        CartRepository.addCartItem(TestHost.session(), group);
        CartRepository.addCartItem(TestHost.session(), new CartItemModel("2102", "1", "1101", "101", "259", "", ""));
        CartRepository.addCartItem(TestHost.session(), new CartItemModel("2201", "1", "1101", "101", "199", "", ""));

        // Built without an intent, so the cart bar shows only what is already in the repository.
        SearchActivityV2 search = Robolectric.buildActivity(SearchActivityV2.class).setup().get();
        // The halves cost 259 and 199, so the total is ₹259.00, the dearer half, and the count
        // shows "2 Items".
        assertEquals("₹259.00", ((TextView) search.findViewById(R.id.cart_price_txt)).getText().toString());
        assertEquals("2 Items", ((TextView) search.findViewById(R.id.cart_item_count_txt)).getText().toString());
    }

    @Test
    public void theSearchRowOpensTheCategorySearchForFeedFlowOne() {
        home.findViewById(R.id.search_ll).performClick();
        // With feedFlow "1" from setUp, home starts SearchActivityV2.
        assertEquals(SearchActivityV2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCategorySearchIsListedAmongTheRecentSearches() {
        SearchActivityV2 search = Robolectric.buildActivity(SearchActivityV2.class).setup().get();
        EditText field = search.findViewById(R.id.search_edt);
        field.setText("farm");
        // The search action on the keyboard commits the query, and the recent list then shows
        // "farm" as its first entry.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        LinearLayout recent = search.findViewById(R.id.recent_ll);
        assertEquals("farm", ((TextView) recent.getChildAt(0)).getText().toString());
    }

    @Test
    public void goToCartFromAResultOfTheCategorySearchLandsOnHomesCartTab() throws Exception {
        // with an item in the cart the results show above the cart bar
        CartRepository.addCartItem(TestHost.session(), new CartItemModel("1203", "1", "0", "101", "60", "60", "5"));
        home.findViewById(R.id.search_ll).performClick();
        // Building V2 from the intent home started keeps whatever extras home put in it.
        SearchActivityV2 search = Robolectric.buildActivity(SearchActivityV2.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.search_edt)).setText("margherita");
        View row = TestHost.await(() -> TestHost.findText(search.getWindow().getDecorView(), "Margherita Regular"));
        ((View) row.getParent()).performClick();

        TestHost.goToCartFromDetail(search);
        // Going to the cart finishes the search screen and then switches home's frame to
        // CartFragment.
        assertTrue(search.isFinishing());
        TestHost.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_frame) instanceof CartFragment);
    }
}
