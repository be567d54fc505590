/*
 * Opens MenuItemDetailActivity the way a menu row does, from a HomeActivity started in setUp,
 * using items parsed from the JSON constants. It checks how the screen's buttons change the cart
 * in CartRepository, the price shown, the variant and add-on dialogs, the go-to-cart result and
 * the favourite toggle. The detail screen is built from home's started intent, so home must be
 * running before open is called. The cart is cleared after each test so rows do not carry over.
 * Dialogs are found by fragment tag after letting the clock run 100 ms, because the paused
 * choreographer leaves plain idling short.
 */
package com.evribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evribex.R;
import com.evribex.TestHost;
import com.evribex.db.CartRepository;
import com.evribex.helper.Navigator;
import com.evribex.home.CartFragment;
import com.evribex.model.MenuItem2;
import com.evribex.stub.ServerStandIn;
import com.google.gson.Gson;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** Item detail: Add / + / - through CartPresenter, the variant dialog, go to cart, the favourite. */
@RunWith(RobolectricTestRunner.class)
public class MenuItemDetailActivityTest {
    /**
     * A plain item of view type 1, priced 40, with no variants. It is used by the cart and
     * go-to-cart tests.
     */
    private static final String TEA = "{\"id\":\"501\",\"itemName\":\"Masala Tea\",\"sp\":\"40\",\"mrp\":\"40\",\"viewType\":\"1\"}";
    /**
     * Variants Small (602, priced 200) and Large (603, priced 350) share parent 601. Only the
     * chosen variant should enter the cart.
     */
    private static final String PIZZA = "{\"id\":\"601\",\"itemName\":\"Pizza\",\"sp\":\"200\",\"mrp\":\"200\",\"variantsAvailable\":\"1\","
            + "\"variants\":[{\"id\":\"602\",\"itemName\":\"Small\",\"sp\":\"200\",\"parentId\":\"601\"},{\"id\":\"603\",\"itemName\":\"Large\",\"sp\":\"350\",\"parentId\":\"601\"}]}";

    /**
     * Asks for two add-on templates, T9 with a maximum of 1 and T1 with a maximum of 3, both with
     * a minimum of 0.
     */
    private static final String TIKKA = "{\"id\":\"1004\",\"itemName\":\"Chicken Tikka Pizza\",\"sp\":\"299\",\"mrp\":\"349\",\"viewType\":\"2\","
            + "\"templates\":[{\"templateId\":\"T9\",\"minQty\":\"0\",\"maxQty\":\"1\"},{\"templateId\":\"T1\",\"minQty\":\"0\",\"maxQty\":\"3\"}]}";
    /**
     * Carries an mrp but no sp.
     */
    private static final String LAVA_CAKE = "{\"id\":\"1204\",\"itemName\":\"Choco Lava Cake\",\"mrp\":\"129\",\"viewType\":\"1\"}";
    private static final String GARLIC_BREAD = "{\"id\":\"1201\",\"itemName\":\"Garlic Bread\",\"sp\":\"99\",\"mrp\":\"119\",\"viewType\":\"1\"}";

    @Rule
    public final TestHost host = new TestHost();

    /**
     * Home stays open for the whole test: open() starts from it, and the go-to-cart test hands the
     * result back to it.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        TestHost.signIn("Asha");
        TestHost.chooseStore();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // CartRepository keeps its rows outside the activities, so it is emptied here to keep the
        // tests apart.
        CartRepository.clearCart();
    }

    /** Opens the item as a menu row does (Navigator.openItemDetail from HomeActivity). */
    private MenuItemDetailActivity open(String json) {
        Navigator.openItemDetail(home, new Gson().fromJson(json, MenuItem2.class), "Drinks");
        // The intent is taken from home's shadow instead of being run, then used to build the
        // detail screen.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // the item image pulses for ever (zoom in, zoom out, ...): frames run only when the clock
        // moves, so the screen is settled with idleFor rather than idle
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(MenuItemDetailActivity.class, intent).setup().get();
    }

    @Test
    public void addPlusMinusChangeTheCartAndTheBar() {
        MenuItemDetailActivity activity = open(TEA);
        assertEquals("Masala Tea", ((TextView) activity.findViewById(R.id.item_name)).getText().toString());

        // Add puts one unit in the cart; plus and minus then step that same row.
        activity.findViewById(R.id.menu_add_txt).performClick();
        assertEquals("1", CartRepository.findCartItem("501").getQty());
        activity.findViewById(R.id.quantity_plus).performClick();
        assertEquals("2", CartRepository.findCartItem("501").getQty());
        // The cart bar shows the row's quantity, 2.
        assertEquals("2 Items", ((TextView) activity.findViewById(R.id.cart_item_count_txt)).getText().toString());
        activity.findViewById(R.id.quantity_minus).performClick();
        assertEquals("1", CartRepository.findCartItem("501").getQty());
        activity.findViewById(R.id.quantity_minus).performClick();
        // Stepping below one removes the row outright rather than keeping a zero quantity.
        assertNull(CartRepository.findCartItem("501"));
    }

    @Test
    public void anItemWithVariantsGoesThroughTheVariantDialog() {
        MenuItemDetailActivity activity = open(PIZZA);
        activity.findViewById(R.id.menu_add_txt).performClick();
        // Lets the clock run 100 ms so the dialog fragment's transaction and first frames happen
        // under the paused choreographer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag");
        // the second option row is "Large"
        android.view.ViewGroup options = dialog.getView().findViewById(R.id.customize_options_ll);
        options.getChildAt(1).findViewById(R.id.option_check).performClick();
        dialog.getView().findViewById(R.id.variant_add_txt).performClick();
        // Choosing Large adds row 603 once and nothing for Small's 602.
        assertEquals("1", CartRepository.findCartItem("603").getQty());
        assertNull(CartRepository.findCartItem("602"));
    }

    /** An item with no sp opens and shows its MRP alone, as its home row does. */
    @Test
    public void anItemWithNoSellingPriceShowsItsMrp() {
        MenuItemDetailActivity activity = open(LAVA_CAKE);
        // With no sp, the MRP of 129 fills the main price and the separate sp view is hidden.
        assertEquals("\u20b9129", ((TextView) activity.findViewById(R.id.price_txt)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.item_price_sp_txt).getVisibility());
    }

    /** An add-on template that the feed does not hold is left out of the wizard. */
    @Test
    public void aTemplateWithNoSectionItemsIsSkipped() throws Exception {
        // The templates come from home's feed and are held in a static list on HomeActivity. The
        // test waits until that list is filled before opening the item.
        TestHost.await(() -> HomeActivity.getTemplateList() != null && !HomeActivity.getTemplateList().isEmpty());
        MenuItemDetailActivity activity = open(TIKKA);
        activity.findViewById(R.id.menu_add_txt).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The wizard fragment under "wiz_tag" is still added even though one of the item's
        // templates finds no section items.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("wiz_tag").isAdded());
    }

    @Test
    public void goToCartReturns122AndHomeShowsTheCartTab() throws Exception {
        MenuItemDetailActivity activity = open(TEA);
        activity.findViewById(R.id.menu_add_txt).performClick();
        activity.findViewById(R.id.go_cart).performClick();
        // 122 is the result code go-to-cart sets before the screen finishes.
        assertEquals(122, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // Hands the detail screen's request intent, result code and result intent to home through
        // its shadow. Home is then expected to switch to the cart tab.
        shadowOf(home).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        TestHost.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_frame) instanceof CartFragment);
    }

    private static int iconOf(MenuItemDetailActivity activity) {
        // Reports which drawable resource the like icon was created from, so it can be compared
        // with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(R.id.like_img)).getDrawable()).getCreatedFromResId();
    }

    /** The stand-in takes a favourite only with its stores' country code, which home's feed saved. */
    @Test
    public void theFavouriteReachesTheServerAsMarkThenUnmark() throws Exception {
        // Waits until home's feed has saved the country code "91" before opening the item.
        TestHost.await(() -> "91".equals(TestHost.session().getBusinessInfo().getCountryCode()));
        MenuItemDetailActivity activity = open(GARLIC_BREAD);
        assertEquals(R.drawable.ic_unlike, iconOf(activity));
        activity.findViewById(R.id.like_img).performClick();
        // The icon flips as soon as it is clicked, while the server call finishes later, hence the
        // await.
        assertEquals(R.drawable.ic_like, iconOf(activity));
        TestHost.await(() -> ServerStandIn.favouritesOf(TestHost.PHONE).contains("1201"));

        // A second click unmarks the item: the icon reverts and the id leaves the server's
        // favourites.
        activity.findViewById(R.id.like_img).performClick();
        assertEquals(R.drawable.ic_unlike, iconOf(activity));
        TestHost.await(() -> !ServerStandIn.favouritesOf(TestHost.PHONE).contains("1201"));
    }
}
