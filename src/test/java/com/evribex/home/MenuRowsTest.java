/*
 * Robolectric tests of adding to, changing and removing from the cart through the home menu's
 * rows, the popular strip's cards, the variant and combo dialogs, and the two bottom sheets,
 * checked against CartRepository and the cart card. setUp signs in, chooses a store and opens
 * HomeActivity into the home field, which every helper reads. tearDown empties the cart so no
 * quantity carries into the next test. Rows are reached by scrolling the menu list and idling the
 * main looper, dialogs by their fragment tags "tag", "wiz_tag" and "sheet", and options by tick.
 * Several tests bind or show hand-built items parsed with Gson instead of feed items.
 */
package com.evribex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evribex.R;
import com.evribex.TestHost;
import com.evribex.activity.HomeActivity;
import com.evribex.banner.PopularItemViewHolder;
import com.evribex.db.CartRepository;
import com.evribex.model.MenuItem2;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding to the cart from the home menu's rows, the popular strip and the variant sheet. */
@RunWith(RobolectricTestRunner.class)
public class MenuRowsTest {
    @Rule
    public final TestHost host = new TestHost();

    /**
     * The activity under test. aComboWizardOpenWhenTheScreenTurnsCloses swaps in one built by its
     * own controller, so homeFragment and menuRow then look at that activity.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestHost.signIn("Asha");
        TestHost.chooseStore();
        home = TestHost.openHome();
    }

    @After
    public void tearDown() {
        // Without this, items added in one test would still be in CartRepository and would change
        // the quantities and totals asserted by the next.
        CartRepository.clearCart();
    }

    private HomeFragment homeFragment() {
        return (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_frame);
    }

    /** The first item row of the menu list at the given position (banner 0, popular 1, Pizzas 2-5, Combos 6-7, Sides 8-12). */
    private View menuRow(int position) {
        RecyclerView list = homeFragment().getView().findViewById(R.id.token_recycler);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View holder = list.findViewHolderForAdapterPosition(position).itemView;
        // Returns the first child of the row's inner_variant_ll, the item view whose add, plus and
        // minus controls the tests click. The position map in the Javadoc above holds only while
        // every section is expanded.
        return ((ViewGroup) holder.findViewById(R.id.inner_variant_ll)).getChildAt(0);
    }

    private String cartCount() {
        View card = home.findViewById(R.id.cart_card);
        // A hidden card yields "", which tests read as an empty cart; after one plain add it reads
        // "1 Items".
        return card.getVisibility() == View.VISIBLE ? ((TextView) card.findViewById(R.id.cart_item_count_txt)).getText().toString() : "";
    }

    /** Ticks option `index` of the option group at `group` of a dialog's view. */
    private static void tick(View groups, int group, int index) {
        // The combo wizard holds its groups in a RecyclerView (intrim_recycler), where the group
        // must already be laid out, and the variant dialogs hold them in a plain ViewGroup. Either
        // way, the option's option_check is clicked, and clicking a ticked option again unticks
        // it.
        View groupView = groups instanceof RecyclerView
                ? ((RecyclerView) groups).findViewHolderForAdapterPosition(group).itemView
                : ((ViewGroup) groups).getChildAt(group);
        ((ViewGroup) groupView.findViewById(R.id.customize_options_ll)).getChildAt(index).findViewById(R.id.option_check).performClick();
    }

    @Test
    public void plainRowAddPlusMinus() {
        // Position 9 is Garlic Bread (id 1201), the first item under the Sides header at 8. A
        // plain item needs no dialog, so each click changes the cart at once.
        View garlicBread = menuRow(9);
        garlicBread.findViewById(R.id.menu_add_txt).performClick();
        assertEquals("1", CartRepository.findCartItem("1201").getQty());
        assertEquals("1 Items", cartCount());

        garlicBread.findViewById(R.id.quantity_plus).performClick();
        assertEquals("2", CartRepository.findCartItem("1201").getQty());
        assertEquals("2", ((TextView) garlicBread.findViewById(R.id.quantity_value_edt)).getText().toString());
        assertEquals("2 Items", cartCount());

        garlicBread.findViewById(R.id.quantity_minus).performClick();
        assertEquals("1", CartRepository.findCartItem("1201").getQty());
        garlicBread.findViewById(R.id.quantity_minus).performClick();
        assertNull(CartRepository.findCartItem("1201"));
        assertEquals("", cartCount());
    }

    @Test
    public void anItemWithVariantsGoesThroughTheVariantDialog() {
        // the popular strip's first card is Margherita Pizza, which has a Regular and a Large
        RecyclerView popular = ((RecyclerView) homeFragment().getView().findViewById(R.id.token_recycler))
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.popular_recycler);
        // Add on an item with variants puts nothing in the cart by itself; it shows the dialog
        // tagged "tag", where option 1 of group 0 is the Large (1003), so only that variant is
        // stored and the Regular (1002) is not.
        popular.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menu_add_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("tag");
        tick(dialog.getView().findViewById(R.id.variant_options_ll), 0, 1);
        dialog.getView().findViewById(R.id.variant_add_txt).performClick();
        assertEquals("1", CartRepository.findCartItem("1003").getQty());
        assertNull(CartRepository.findCartItem("1002"));
        assertEquals("1 Items", cartCount());
    }

    @Test
    public void aComboGoesThroughTheWizardAndStoresItsPartsUnderIt() {
        // Position 7 is the combo row under the Combos header at 6; its add opens the step-by-step
        // wizard tagged "wiz_tag".
        menuRow(7).findViewById(R.id.menu_add_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment wizard = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("wiz_tag");
        View steps = wizard.getView().findViewById(R.id.intrim_recycler);

        // step 1: Farmhouse (first half) with Extra Cheese; step 2: Farmhouse (second half)
        tick(steps, 0, 1);
        tick(steps, 1, 0);
        // The first add_sheet_items click moves to the second step and the second one adds the
        // combo; the idle in between lets the new step's groups bind before tick looks them up.
        wizard.getView().findViewById(R.id.add_sheet_items).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tick(steps, 0, 1);
        wizard.getView().findViewById(R.id.add_sheet_items).performClick();

        // The combo (1101) is stored with qty 1 and each chosen part as its own cart row whose
        // parentItemId is 1101, three rows in all.
        assertEquals("1", CartRepository.findCartItem("1101").getQty());
        assertEquals("1101", CartRepository.findCartItem("2102").getParentItemId());
        assertEquals("1101", CartRepository.findCartItem("2001").getParentItemId());
        assertEquals("1101", CartRepository.findCartItem("2202").getParentItemId());
        assertEquals(3, CartRepository.getCartItemsByParent("1101").size());

        // minus on an item with several parts asks first; Remove takes it out with its parts
        menuRow(7).findViewById(R.id.quantity_minus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button (Remove) deletes the combo row and, with it, every part stored under
        // it.
        assertNull(CartRepository.findCartItem("1101"));
        assertNull(CartRepository.findCartItem("2102"));
    }

    @Test
    public void addOnsPastTheirMaxAreRefusedWithAMessage() {
        // Farmhouse Pizza takes up to 2 Extra Toppings
        menuRow(5).findViewById(R.id.menu_add_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Farmhouse Pizza is at position 5, the last item under the Pizzas header at 2. Its dialog
        // also uses the "wiz_tag" tag.
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("wiz_tag");
        View groups = dialog.getView().findViewById(R.id.variant_options_ll);
        tick(groups, 0, 0);
        tick(groups, 0, 1);
        tick(groups, 0, 2);
        // Three ticks go over the group's limit of 2, so add is refused with a toast and 1005 is
        // not stored at all.
        dialog.getView().findViewById(R.id.variant_add_txt).performClick();
        assertEquals("Please choose up to 2 Extra Toppings", ShadowToast.getTextOfLatestToast());
        assertNull(CartRepository.findCartItem("1005"));

        // Clicking option 2 again unticks it, leaving two toppings, so add now succeeds: 2002 is
        // stored under 1005 and the unticked 2003 is not.
        tick(groups, 0, 2);
        dialog.getView().findViewById(R.id.variant_add_txt).performClick();
        assertEquals("1", CartRepository.findCartItem("1005").getQty());
        assertEquals("1005", CartRepository.findCartItem("2002").getParentItemId());
        assertNull(CartRepository.findCartItem("2003"));
    }

    @Test
    public void anAddOnGroupWithNoItemsInTheFeedIsSkippedOnAddAndPlus() {
        // Farmhouse Pizza also names a Dips group that the feed holds no items for
        menuRow(5).findViewById(R.id.menu_add_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Add succeeds with one topping ticked, so the Dips group, which has no items, does not
        // block the add.
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("wiz_tag");
        tick(dialog.getView().findViewById(R.id.variant_options_ll), 0, 0);
        dialog.getView().findViewById(R.id.variant_add_txt).performClick();
        assertEquals("1", CartRepository.findCartItem("1005").getQty());

        // Plus on an item with add-ons reopens the wizard instead of just raising the count; only
        // its add brings the quantity to 2.
        menuRow(5).findViewById(R.id.quantity_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("wiz_tag")).getView().findViewById(R.id.variant_add_txt).performClick();
        assertEquals("2", CartRepository.findCartItem("1005").getQty());
    }

    @Test
    public void anItemWithNoSalePriceShowsItsMrp() {
        // Choco Lava Cake has an MRP of 129 and no SP
        View cake = menuRow(12);
        // With no SP the main price view shows the MRP, and the separate SP view is hidden rather
        // than left empty.
        assertEquals("₹129", ((TextView) cake.findViewById(R.id.item_price_txt)).getText().toString());
        assertEquals(View.GONE, cake.findViewById(R.id.item_price_sp_txt).getVisibility());
    }

    @Test
    public void theHomeCardAndTheCartTabChargeTheSame() throws Exception {
        // Garlic Bread x2: 198
        View garlicBread = menuRow(9);
        // Two Garlic Bread for 198. The expected total at the end is 198 + 798 + 668 + 259 = 1923.
        garlicBread.findViewById(R.id.menu_add_txt).performClick();
        garlicBread.findViewById(R.id.quantity_plus).performClick();

        // Margherita Large x2 from the variant sheet: 798
        CartItemBottomSheet sheet = new CartItemBottomSheet();
        // The sheet is built by hand around a Margherita parsed from JSON with two variants, and
        // the home fragment is set as both cartManager and cartRefresher, so changes made in the
        // sheet reach the home cart card. Child 1 of variant_ll is the Large at 399, and two of it
        // make 798.
        Bundle args = new Bundle();
        args.putSerializable("menu_item_model", new Gson().fromJson("{\"id\":\"1001\",\"itemName\":\"Margherita Pizza\",\"variants\":["
                + "{\"id\":\"1002\",\"itemName\":\"Margherita Regular\",\"parentId\":\"1001\",\"sp\":\"199\"},"
                + "{\"id\":\"1003\",\"itemName\":\"Margherita Large\",\"parentId\":\"1001\",\"sp\":\"399\"}]}", MenuItem2.class));
        sheet.setArguments(args);
        sheet.cartManager = homeFragment();
        sheet.cartRefresher = homeFragment();
        sheet.show(home.getSupportFragmentManager(), "sheet");
        shadowOf(Looper.getMainLooper()).idle();
        View large = ((ViewGroup) sheet.getView().findViewById(R.id.variant_ll)).getChildAt(1);
        large.findViewById(R.id.menu_add_txt).performClick();
        large.findViewById(R.id.quantity_plus).performClick();
        sheet.dismiss();

        // Chicken Tikka Pizza with Extra Cheese and Jalapenos, then one more: 2 x 299 + 40 + 30 = 668
        menuRow(4).findViewById(R.id.menu_add_txt).performClick();
        // The add-ons are charged once even though the pizza's quantity ends at 2, as the 668 in
        // the expected sum shows; the second unit comes from plus, which reopens the wizard and
        // adds again.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment toppings = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("wiz_tag");
        tick(toppings.getView().findViewById(R.id.variant_options_ll), 0, 0);
        tick(toppings.getView().findViewById(R.id.variant_options_ll), 0, 1);
        toppings.getView().findViewById(R.id.variant_add_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        menuRow(4).findViewById(R.id.quantity_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("wiz_tag")).getView().findViewById(R.id.variant_add_txt).performClick();
        assertEquals("2", CartRepository.findCartItem("1004").getQty());

        // the half-and-half pizza costs its dearer half: Farmhouse 259 with Margherita 199
        menuRow(7).findViewById(R.id.menu_add_txt).performClick();
        // Step 1 ticks option 1 and step 2 ticks option 0; of the two halves, only the dearer 259
        // enters the 1923 total.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment wizard = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("wiz_tag");
        View steps = wizard.getView().findViewById(R.id.intrim_recycler);
        tick(steps, 0, 1);
        wizard.getView().findViewById(R.id.add_sheet_items).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tick(steps, 0, 0);
        wizard.getView().findViewById(R.id.add_sheet_items).performClick();

        View card = home.findViewById(R.id.cart_card);
        // The home card shows the total with two decimals. Tab 1 of the bottom navigation then
        // puts CartFragment in home_frame, and the sub total of its first order, awaited from the
        // cart model, must equal that total.
        assertEquals("₹1923.00", ((TextView) card.findViewById(R.id.cart_price_txt)).getText().toString());
        ((AHBottomNavigation) home.findViewById(R.id.bottom_navigation)).getViewAtPosition(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CartFragment cart = (CartFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_frame);
        assertEquals(1923.0, Double.parseDouble(TestHost.await(() -> cart.getCartModel()).getOrderDetails().get(0).getSubTotal()), 0.001);
    }

    /** Opens the variant sheet of Chicken Tikka Pizza and returns its Extra Cheese row. */
    private View cheeseRowOfTheVariantSheet() {
        // A Chicken Tikka with one add-on group of two items, Extra Cheese at 40 and Jalapenos at
        // 30, so the sheet's rows are known exactly.
        MenuItem2 pizza = new Gson().fromJson("{\"id\":\"1004\",\"itemName\":\"Chicken Tikka Pizza\",\"template\":[{\"itemName\":\"Extra Toppings\","
                + "\"items\":[{\"id\":\"2001\",\"itemName\":\"Extra Cheese\",\"sp\":\"40\"},{\"id\":\"2002\",\"itemName\":\"Jalapenos\",\"sp\":\"30\"}]}]}", MenuItem2.class);
        MenuBottomSheet sheet = new MenuBottomSheet();
        Bundle args = new Bundle();
        args.putSerializable("menu_item_model", pizza);
        sheet.setArguments(args);
        sheet.setListeners(homeFragment(), homeFragment());
        // Shown under the tag "sheet", which is how plusOnAnAddOnAlreadyAtFiftyKeepsFifty finds it
        // to dismiss it.
        sheet.show(home.getSupportFragmentManager(), "sheet");
        shadowOf(Looper.getMainLooper()).idle();

        // the group's title, then one row per add-on
        return ((ViewGroup) sheet.getView().findViewById(R.id.variant_ll)).getChildAt(1);
    }

    @Test
    public void theVariantSheetsAddPutsTheAddOnUnderTheItemAndRemoveTakesItOut() {
        View cheese = cheeseRowOfTheVariantSheet();
        // The cart is empty when this test starts, yet Add stores the add-on at once with
        // parentItemId 1004, and the row switches to show Remove.
        cheese.findViewById(R.id.menu_add_txt).performClick();
        assertEquals("1", CartRepository.findCartItem("2001").getQty());
        assertEquals("1004", CartRepository.findCartItem("2001").getParentItemId());
        assertEquals(View.VISIBLE, cheese.findViewById(R.id.menu_remove_txt).getVisibility());

        // held at 3 (e.g. added with a pizza of 3), Remove still takes the add-on out
        cheese.findViewById(R.id.quantity_plus).performClick();
        // Two plus clicks after the add take the add-on from 1 to 3.
        cheese.findViewById(R.id.quantity_plus).performClick();
        assertEquals("3", CartRepository.findCartItem("2001").getQty());
        // Remove deletes the cart row whatever its quantity, and the row shows Add again.
        cheese.findViewById(R.id.menu_remove_txt).performClick();
        assertNull(CartRepository.findCartItem("2001"));
        assertEquals(View.VISIBLE, cheese.findViewById(R.id.menu_add_txt).getVisibility());
    }

    @Test
    public void plusOnAnAddOnAlreadyAtFiftyKeepsFifty() {
        View cheese = cheeseRowOfTheVariantSheet();
        cheese.findViewById(R.id.menu_add_txt).performClick();
        // Add gives 1, and 49 plus clicks bring it to exactly 50.
        for (int i = 1; i < 50; i++) {
            cheese.findViewById(R.id.quantity_plus).performClick();
        }
        assertEquals("50", CartRepository.findCartItem("2001").getQty());
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("sheet")).dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // the sheet opened again: the cart holds 50, the row's own count starts at 0
        cheeseRowOfTheVariantSheet().findViewById(R.id.quantity_plus).performClick();
        // The fresh row's plus must leave the cart at 50, so the cap is judged against the cart's
        // quantity and not against the row's own count.
        assertEquals("50", CartRepository.findCartItem("2001").getQty());
    }

    @Test
    public void aComboWizardOpenWhenTheScreenTurnsCloses() throws Exception {
        // Built with its own controller instead of TestHost.openHome so the activity can be
        // recreated, and it waits for the loader to turn GONE so the menu is filled before menuRow
        // scrolls it.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        TestHost.await(() -> homeFragment().getView().findViewById(R.id.gif_ll).getVisibility() == View.GONE);
        menuRow(7).findViewById(R.id.menu_add_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After recreation, the new activity's fragment manager must hold no "wiz_tag" fragment,
        // so the wizard open before the turn is not carried over.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("wiz_tag"));
    }

    /** Binds the item into the popular strip's first card, as a recycled card binds the next item. */
    private PopularItemViewHolder popularCard(MenuItem2 item) {
        // Takes the holder at position 0 of the popular strip inside menu row 1 and calls bind on
        // it directly; calling this twice rebinds the same holder, as recycling would.
        RecyclerView popular = ((RecyclerView) homeFragment().getView().findViewById(R.id.token_recycler))
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.popular_recycler);
        PopularItemViewHolder card = (PopularItemViewHolder) popular.findViewHolderForAdapterPosition(0);
        card.bind(item);
        return card;
    }

    @Test
    public void aRecycledPopularCardShowsTheMrpOfAnItemWithNoSellingPrice() {
        // The first bind gives a card with MRP and SP both "0". The second bind, without an SP,
        // must make the price visible again with the rupee symbol and 119, so nothing the first
        // bind set is left on the card.
        popularCard(new Gson().fromJson("{\"id\":\"1203\",\"itemName\":\"Cola 500ml\",\"mrp\":\"0\",\"sp\":\"0\"}", MenuItem2.class));
        TextView price = popularCard(new Gson().fromJson("{\"id\":\"1201\",\"itemName\":\"Garlic Bread\",\"mrp\":\"119\"}", MenuItem2.class))
                .itemView.findViewById(R.id.item_price_txt);
        assertEquals(View.VISIBLE, price.getVisibility());
        assertEquals(home.getString(R.string.rupee_symbol) + "119", price.getText().toString());
    }

    @Test
    public void aPopularPizzaWithATemplateOfNoAddOnsOpensItsWizardOnTheOthers() {
        // String.replace puts an entry holding only templateId T9 in front of every "[{" in
        // TestHost.TIKKA's JSON; add must still open the wizard for the groups that have items.
        popularCard(new Gson().fromJson(TestHost.TIKKA.replace("[{", "[{\"templateId\":\"T9\"},{"), MenuItem2.class))
                .itemView.findViewById(R.id.menu_add_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("wiz_tag"));
    }

    @Test
    public void goToCartFromAPopularCardsMinusLeavesItsQuantityAsTheCartHoldsIt() {
        // Two add-ons are ticked and then plus goes through the wizard again, leaving 1004 at
        // quantity 2 with add-ons under it.
        MenuItem2 pizza = new Gson().fromJson(TestHost.TIKKA, MenuItem2.class);
        PopularItemViewHolder holder = popularCard(pizza);
        View card = holder.itemView;
        card.findViewById(R.id.menu_add_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment wizard = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("wiz_tag");
        tick(wizard.getView().findViewById(R.id.variant_options_ll), 0, 0);
        tick(wizard.getView().findViewById(R.id.variant_options_ll), 0, 1);
        wizard.getView().findViewById(R.id.variant_add_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        card.findViewById(R.id.quantity_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("wiz_tag")).getView().findViewById(R.id.variant_add_txt).performClick();
        assertEquals("2", CartRepository.findCartItem("1004").getQty());

        // two add-ons hang on it, so minus asks; Go to Cart changes nothing
        card.findViewById(R.id.quantity_minus).performClick();
        // With add-ons under the item, minus asks first instead of lowering the count, and the
        // negative button (Go to Cart) must leave the quantity at 2.
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", CartRepository.findCartItem("1004").getQty());
        // Binding the same pizza again must show the cart's quantity of 2, so the card's number is
        // not lowered by the minus that was cancelled.
        holder.bind(pizza);
        assertEquals("2", ((TextView) card.findViewById(R.id.quantity_value_edt)).getText().toString());
    }
}
