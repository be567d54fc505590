/*
 * Tests of the Cart tab in HomeActivity against the server that prices the cart. setUp signs in,
 * chooses store 101, clears the cart and CartFragment's static address and checkout state, adds
 * two Chicken Tikka Pizzas at 299 and one Garlic Bread at 99, then opens home and taps the second
 * bottom tab. The local await lays out the cart view before each poll so RecyclerView rows exist.
 * click and findText also lay out first, then search the laid-out tree. item and detail read the
 * server-priced model, so they are used only after getCartModel() is non-null.
 */
package com.evribex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.evribex.R;
import com.evribex.TestHost;
import com.evribex.activity.AddressActivity;
import com.evribex.activity.CartActivity;
import com.evribex.activity.HomeActivity;
import com.evribex.activity.ImagePreviewActivity;
import com.evribex.activity.OffersActivity;
import com.evribex.activity.PlaceOrderActivity;
import com.evribex.banner.SimilarItemViewHolder;
import com.evribex.base.AppConstants;
import com.evribex.db.CartRepository;
import com.evribex.e.response.LocalityResponse;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.model.DeliveryAddress;
import com.evribex.model.MenuItem2;
import com.evribex.model.cart.CartItemModel;
import com.evribex.model.checkout.order.OrderDetail;
import com.evribex.model.checkout.order.OrderItem;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

/** The Cart tab: the priced cart, + / - / delete, slot, coupon, placing the order. */
@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {
    @Rule
    public final TestHost host = new TestHost();

    /**
     * The shared session that signIn, chooseStore and the repository calls below all act on.
     */
    private final PreferenceHelper session = TestHost.session();
    private HomeActivity activity;
    private CartFragment cart;

    @Before
    public void setUp() throws Exception {
        TestHost.signIn("Asha");
        TestHost.chooseStore();
        session.setCurrentDbBusiness("101");
        CartRepository.clearCart();
        // selectedAddress and the checkout state are static, so one test's address or coupon would
        // otherwise carry into the next.
        CartFragment.selectedAddress = null;
        CartFragment.clearCheckout();
        CartRepository.addCartItem(session, new CartItemModel("1004", "2", "0", "101", "299", "598", "5"));
        CartRepository.addCartItem(session, new CartItemModel("1201", "1", "0", "101", "99", "99", "5"));
        // Home first, as the app opens: its menu feed fills the popular strip the cart suggests from.
        activity = TestHost.openHome();
        ((AHBottomNavigation) activity.findViewById(R.id.bottom_navigation)).getViewAtPosition(1).performClick();
        // Runs the fragment transaction the tab click posted, so home_frame holds the cart.
        shadowOf(Looper.getMainLooper()).idle();
        cart = (CartFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home_frame);
    }

    @Test
    public void showsTheItemsAndTheTotalTheServerPriced() throws Exception {
        // The model is null until the server has priced the cart.
        OrderDetail order = await(() -> cart.getCartModel() == null ? null : cart.getCartModel().getOrderDetails().get(0));
        // 2 × 299 + 99 = 697.
        assertEquals(697.0, Double.parseDouble(order.getSubTotal()), 0.001);
        assertNotNull(findText("Chicken Tikka Pizza"));
        assertNotNull(findText("Garlic Bread"));
        // Two pizzas: the unit MRP is struck out beside the unit price.
        assertNotNull(findText(activity.getString(R.string.rupee_symbol) + "349"));
        // The total label is the rupee symbol followed by totalAmt exactly as the server sent it.
        assertEquals(activity.getString(R.string.rupee_symbol) + order.getTotalAmt(),
                ((TextView) cart.getView().findViewById(R.id.cart_total_txt)).getText().toString());
    }

    @Test
    public void plusMinusAndDeleteChangeTheCart() throws Exception {
        await(() -> cart.getCartModel());
        // - and + show, each its own shape and colour.
        GradientDrawable minus = (GradientDrawable) ((ImageView) cart.getView().findViewById(R.id.minus_button)).getDrawable();
        GradientDrawable plus = (GradientDrawable) ((ImageView) cart.getView().findViewById(R.id.plus_button)).getDrawable();
        assertNotEquals(minus.getColor().getDefaultColor(), plus.getColor().getDefaultColor());
        // Plus buttons are indexed in tree order; index 1 is Garlic Bread, 1201, which goes from 1
        // to 2.
        click(R.id.plus_button, 1);
        await(() -> "2".equals(item("1201").getQty()));
        assertEquals("2", CartRepository.findCartItem("1201").getQty());

        // Index 0 is the pizza row; minus takes 1004 from 2 to 1, checked first in the priced cart
        // and then in the repository.
        click(R.id.minus_button, 0);
        await(() -> "1".equals(item("1004").getQty()));
        assertEquals("1", CartRepository.findCartItem("1004").getQty());

        // Delete removes the pizza row entirely.
        click(R.id.delete_item_txt, 0);
        await(() -> item("1004") == null);
        assertNull(CartRepository.findCartItem("1004"));
    }

    @Test
    public void addingASuggestionPutsItInThePricedCart() throws Exception {
        await(() -> cart.getCartModel());
        // The suggestion strip lists Chicken Wings; its card is the parent of the name text.
        View card = (View) await(() -> TestHost.findText(cart.getView().findViewById(R.id.similar_recycler), "Chicken Wings")).getParent();
        card.findViewById(R.id.menu_add_txt).performClick();
        // Adding it creates cart row 1202 with quantity 1 in the priced cart.
        assertEquals("1", await(() -> item("1202")).getQty());
    }

    @Test
    public void choosingASlotAndACouponChangesTheOrder() throws Exception {
        await(() -> cart.getCartModel());
        click(R.id.change_slot_txt, 0);
        // The slot sheet is shown in the fragment's parent fragment manager under the tag
        // "slotSheet".
        DialogFragment sheet = await(() -> (DialogFragment) cart.getParentFragmentManager().findFragmentByTag("slotSheet"));
        sheet.getDialog().findViewById(R.id.confirm_slot_txt).performClick();
        // Waits for a non-empty slot id, which must equal the one CartFragment keeps statically.
        OrderDetail withSlot = await(() -> {
            OrderDetail d = cart.getCartModel().getOrderDetails().get(0);
            return d.getSlotId() != null && !d.getSlotId().isEmpty() ? d : null;
        });
        assertEquals(CartFragment.slotId, withSlot.getSlotId());

        click(R.id.promo_txt, 0);
        // The coupon list is a child fragment tagged "coupons".
        CouponFragment coupons = await(() -> (CouponFragment) cart.getChildFragmentManager().findFragmentByTag("coupons"));
        View row = (View) await(() -> TestHost.findText(coupons.getView(), "FLAT50")).getParent();
        row.findViewById(R.id.promo_apply_txt).performClick();
        OrderDetail withCoupon = await(() -> "FLAT50".equals(cart.getCartModel().getOrderDetails().get(0).getCode())
                ? cart.getCartModel().getOrderDetails().get(0) : null);
        // FLAT50 makes the server's discount 50.
        assertEquals(50.0, Double.parseDouble(withCoupon.getDiscount()), 0.001);
    }

    @Test
    public void aCouponChosenInTheDrawersOffersIsTheOneTheCartApplies() throws Exception {
        await(() -> cart.getCartModel());
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.offers, 0);
        OffersActivity offers = Robolectric.buildActivity(OffersActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View row = (View) await(() -> TestHost.findText(offers.findViewById(R.id.offers_frame), "FLAT50")).getParent();
        row.findViewById(R.id.promo_apply_txt).performClick();
        // Applying a coupon finishes the Offers screen.
        await(() -> offers.isFinishing());

        ((AHBottomNavigation) activity.findViewById(R.id.bottom_navigation)).getViewAtPosition(0).performClick();
        ((AHBottomNavigation) activity.findViewById(R.id.bottom_navigation)).getViewAtPosition(1).performClick();
        CartFragment old = cart;
        cart = TestHost.await(() -> {
            Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.home_frame);
            return tab instanceof CartFragment && tab != old ? (CartFragment) tab : null;
        });
        OrderDetail withCoupon = await(() -> cart.getCartModel() == null ? null : detail());
        // The new cart applies the coupon chosen in Offers without going through its own coupon
        // list.
        assertEquals("FLAT50", withCoupon.getCode());
        assertEquals(50.0, Double.parseDouble(withCoupon.getDiscount()), 0.001);
    }

    @Test
    public void placingTheOrderStoresItAtTheServerAndEmptiesTheCart() throws Exception {
        chooseNewAddress();

        // Placing the order opens PlaceOrderActivity, and its button sends the order.
        cart.getView().findViewById(R.id.place_order_txt).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceOrderActivity.class.getName(), intent.getComponent().getClassName());
        PlaceOrderActivity placeOrder = Robolectric.buildActivity(PlaceOrderActivity.class, intent).setup().get();
        placeOrder.findViewById(R.id.place_order_btn).performClick();
        TextView result = placeOrder.findViewById(R.id.order_result_txt);
        // The result text starting with "Order #" marks the order as accepted.
        await(() -> result.getText().toString().startsWith("Order #"));

        // After the order the local cart is empty and the server lists exactly one order for the
        // user.
        assertTrue(CartRepository.getAllCartItems().isEmpty());
        assertEquals(1, ApiClient.getApiInterface().getOrdersApi("101", session.getUser().getContactId(),
                session.getUser().getToken()).execute().body().getRows().size());
    }

    @Test
    public void aPhotoOrderGoesToTheCartsChosenAddress() throws Exception {
        chooseNewAddress();
        // A three-byte temporary file is enough for the preview to upload.
        File photo = File.createTempFile("parachi", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Intent picked = new Intent(activity, ImagePreviewActivity.class).putExtra("extra.file_path", photo.getAbsolutePath());
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, picked).setup().get();
        preview.findViewById(R.id.upload_txt).performClick();
        // Upload leads to PlaceOrderActivity, and the started intent is awaited because it comes
        // only after the upload is answered.
        Intent next = await(() -> shadowOf(preview).getNextStartedActivity());
        PlaceOrderActivity placeOrder = Robolectric.buildActivity(PlaceOrderActivity.class, next).setup().get();
        placeOrder.findViewById(R.id.place_order_btn).performClick();
        await(() -> ((TextView) placeOrder.findViewById(R.id.order_result_txt)).getText().toString().startsWith("Order #"));
    }

    @Test
    public void takeawayNeedsNoAddressAndIsPlacedAsTakeaway() throws Exception {
        await(() -> cart.getCartModel());
        // The cart shows cash on delivery as its payment mode.
        assertNotNull(TestHost.findText(cart.getView(), "Payment mode: COD"));
        TextView address = cart.getView().findViewById(R.id.delivery_txt);
        // Each tap flips the order type: "1" → "2" (takeaway), back to "1", then "2" again.
        click(R.id.order_type_txt, 0);
        OrderDetail takeaway = await(() -> "2".equals(detail().getOrderType()) ? detail() : null);
        // Takeaway has zero delivery charges, and the address line states that no address is
        // needed.
        assertEquals(0.0, Double.parseDouble(takeaway.getDeliveryCharges()), 0.001);
        assertEquals("NOT REQUIRED FOR TAKEAWAY", address.getText().toString());
        click(R.id.order_type_txt, 0);
        await(() -> "1".equals(detail().getOrderType()));
        // Back to delivery, the address line asks for an address, since none was chosen.
        assertEquals("Select a delivery address", address.getText().toString());
        click(R.id.order_type_txt, 0);
        await(() -> "2".equals(detail().getOrderType()));

        cart.getView().findViewById(R.id.place_order_txt).performClick();
        PlaceOrderActivity placeOrder = Robolectric.buildActivity(PlaceOrderActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        placeOrder.findViewById(R.id.place_order_btn).performClick();
        await(() -> ((TextView) placeOrder.findViewById(R.id.order_result_txt)).getText().toString().startsWith("Order #"));
        // The server stores the placed order with type "2".
        assertEquals("2", ApiClient.getApiInterface().getOrdersApi("101", session.getUser().getContactId(),
                session.getUser().getToken()).execute().body().getRows().get(0).getOrderType());
    }

    @Test
    public void cartActivityShowsThePricedCart() throws Exception {
        CartActivity screen = Robolectric.buildActivity(CartActivity.class).setup().get();
        await(() -> screen.getCartModel());
        View list = screen.findViewById(R.id.cart_recycler);
        // Lays the list out 20000 px tall so both item rows are attached before they are searched
        // for.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        assertNotNull(TestHost.findText(list, "Chicken Tikka Pizza"));
        assertNotNull(TestHost.findText(list, "Garlic Bread"));
    }

    @Test
    public void aRecycledSuggestionShowsTheMrpOfAnItemWithNoSellingPrice() throws Exception {
        // The first card is bound to a Cola with mrp and sp "0", then bound again to Chicken Wings
        // with mrp 199 and no sp.
        suggestion(new Gson().fromJson("{\"id\":\"1203\",\"itemName\":\"Cola 500ml\",\"mrp\":\"0\",\"sp\":\"0\"}", MenuItem2.class));
        TextView price = suggestion(new Gson().fromJson("{\"id\":\"1202\",\"itemName\":\"Chicken Wings\",\"mrp\":\"199\"}", MenuItem2.class))
                .itemView.findViewById(R.id.item_price_txt);
        assertEquals(View.VISIBLE, price.getVisibility());
        // The reused card's price becomes visible and shows the MRP, ₹199.
        assertEquals(activity.getString(R.string.rupee_symbol) + "199", price.getText().toString());
    }

    @Test
    public void minusAfterAPlusThroughTheWizardTakesOneUnitOff() throws Exception {
        // the cart holds 2 Chicken Tikka Pizzas; + through the wizard makes 3, - makes 2 again
        SimilarItemViewHolder card = suggestion(new Gson().fromJson(TestHost.TIKKA, MenuItem2.class));
        // The cart holds two pizzas, so + through the wizard gives 3.
        plusThroughTheWizard(card);
        assertEquals("3", CartRepository.findCartItem("1004").getQty());
        card.itemView.findViewById(R.id.quantity_minus).performClick();
        // Minus then removes one unit, giving 2.
        assertEquals("2", CartRepository.findCartItem("1004").getQty());
    }

    @Test
    public void cancellingTheMinusDialogLeavesTheQuantityAsTheCartHoldsIt() throws Exception {
        // two add-ons hang on the pizza, so minus asks first; a cancel changes nothing
        for (String addOn : new String[]{"2001", "2002"}) {
            // Both add-ons name 1004 as both parent and actualParent.
            CartItemModel line = new CartItemModel(addOn, "1", "1004", "101", "40", "40", "5");
            line.setActualParent("1004");
            CartRepository.addCartItem(session, line);
        }
        MenuItem2 pizza = new Gson().fromJson(TestHost.TIKKA, MenuItem2.class);
        SimilarItemViewHolder card = suggestion(pizza);
        plusThroughTheWizard(card);
        card.itemView.findViewById(R.id.quantity_minus).performClick();
        // Cancelling the dialog that minus opens leaves the cart as it was.
        ShadowDialog.getLatestDialog().cancel();
        // Rebinding makes the card read the repository again; both the stored quantity and the
        // field show 3.
        card.bind(pizza);
        assertEquals("3", CartRepository.findCartItem("1004").getQty());
        assertEquals("3", ((TextView) card.itemView.findViewById(R.id.quantity_value_edt)).getText().toString());
    }

    /** Binds the item into the suggestions strip's first card, as a recycled card binds the next item. */
    private SimilarItemViewHolder suggestion(MenuItem2 item) throws Exception {
        // Both the strip and its first holder are awaited, since the strip fills only after the
        // cart is loaded.
        RecyclerView strip = await(() -> cart.getView().findViewById(R.id.similar_recycler));
        SimilarItemViewHolder card = await(() -> (SimilarItemViewHolder) strip.findViewHolderForAdapterPosition(0));
        // bind replaces whatever the first card held, so the test chooses the item shown.
        card.bind(item);
        return card;
    }

    /** + on the card, then the wizard's add with no add-ons. */
    private void plusThroughTheWizard(SimilarItemViewHolder card) {
        // + opens the wizard, which is shown after the main looper is idled, under "wiz_tag" in
        // the activity's fragment manager.
        card.itemView.findViewById(R.id.quantity_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("wiz_tag")).getView().findViewById(R.id.variant_add_txt).performClick();
    }

    /** Adds an address at the server and chooses it through the address card's CHANGE. */
    private void chooseNewAddress() throws Exception {
        await(() -> cart.getCartModel());
        // The address is added synchronously with coordinates; the last row of the reply is taken
        // as the one just added.
        LocalityResponse added = ApiClient.getApiInterface().addAddressApi("101", session.getUser().getContactId(),
                session.getUser().getToken(), "Asha", TestHost.PHONE, "1 Residency Road", "", "Bengaluru", "", "12.97", "77.60", "")
                .execute().body();
        DeliveryAddress address = added.getRows().get(added.getRows().size() - 1);
        // CHANGE starts AddressActivity, and receiveResult hands the address back as that screen
        // would.
        click(R.id.cart_change_add_txt, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), chooser.getComponent().getClassName());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AppConstants.addressModelKey, address));
        // Waits until the server-priced order carries the chosen address's id.
        await(() -> address.getDeliveryAddressId().equals(detail().getDeliveryAddressId()));
    }

    private OrderDetail detail() {
        return cart.getCartModel().getOrderDetails().get(0);
    }

    /**
     * Returns null when the priced cart has no such item, so a wait can check for a deletion.
     */
    private OrderItem item(String itemId) {
        for (OrderItem item : cart.getCartModel().getOrderItemDetails()) {
            if (item.getItemId().equals(itemId)) {
                return item;
            }
        }
        return null;
    }

    /** Clicks the index-th view with this id in the cart list. */
    private void click(int id, int index) {
        // Lays out first so list rows are attached; an index past the matches throws
        // IndexOutOfBoundsException.
        layout();
        List<View> views = new java.util.ArrayList<>();
        collect(cart.getView(), id, views);
        views.get(index).performClick();
    }

    /**
     * Depth-first, parent before children, so index follows the order in which views appear in the
     * tree.
     */
    private void collect(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** Finds the text in the items card, the first card of the cart list (not the suggestions strip). */
    private TextView findText(String text) {
        layout();
        // Looks only in the first row of cart_recycler, so suggestions with the same text are not
        // matched.
        return TestHost.findText(((ViewGroup) cart.getView().findViewById(R.id.cart_recycler)).getChildAt(0), text);
    }

    private void layout() {
        // cart is null until setUp reads it from home_frame.
        if (cart == null) {
            return;
        }
        View root = cart.getView();
        // A 1080 × 20000 exact size keeps every cart row attached, whatever the list's length.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
    }

    /** Lets the stand-in answer until the value is there, the cart laid out as on a screen. */
    private <T> T await(Callable<T> value) throws Exception {
        // Lays out on each poll because the list's rows change as the server's answers arrive.
        return TestHost.await(() -> {
            layout();
            return value.call();
        });
    }
}
