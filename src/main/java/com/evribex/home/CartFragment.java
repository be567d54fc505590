/*
 * Runs the Cart tab: it turns the local cart database into the server's cart JSON, sends it with
 * the checkout choices to be priced, and lays out the priced order as keyed cards. refreshCart
 * runs on resume, after an address is chosen, and after each card action, promo change or
 * order-type change. Its reply goes to showCart, which refills the shared card list, or to
 * showEmpty. Checkout choices are kept in static fields so they outlive each new instance of the
 * fragment. The place-order button passes the choices on only once a priced order detail exists
 * and no request is running.
 */
package com.evribex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.activity.HomeActivity;
import com.evribex.adapter.MixedItemAdapter;
import com.evribex.base.AppConstants;
import com.evribex.common.ConfirmCallback;
import com.evribex.common.KeyProvider;
import com.evribex.db.CartRepository;
import com.evribex.helper.AppUtils;
import com.evribex.helper.Navigator;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.database.DatabaseUtil;
import com.evribex.helper.database.LayoutType;
import com.evribex.helper.log.AppLogger;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.model.ContentCard;
import com.evribex.model.DeliveryAddress;
import com.evribex.model.cart.CartItemModel;
import com.evribex.model.cart.CartLine;
import com.evribex.model.checkout.order.OrderData;
import com.evribex.model.checkout.order.OrderDetail;
import com.evribex.model.checkout.order.OrderRowsResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Cart tab. It sends the local cart with the checkout choices to the server, which prices it,
 * and lists the priced order as cards (MixedItemAdapter, CartViewHolderFactory).
 */
public class CartFragment extends BaseFragment implements SafetyMeasureListener {

    private static final String TAG = "CartFragment";

    /**
     * Checkout choices, kept while the app runs like HomeActivity's cart state: the tab builds a
     * new fragment each time it is selected.
     */
    static DeliveryAddress selectedAddress = null;
    /**
     * Empty means no coupon; showCart also clears it when the server returns an order without a
     * code.
     */
    static String promoCode = "";
    /**
     * "1" when the wallet is used, set by updateWallet.
     */
    static String useWallet = "0";
    /**
     * Date and id are set together by setSlot and sent as a pair.
     */
    static String slotDate = "";
    static String slotId = "";
    /**
     * Sent to the order screen as its comments.
     */
    static String specialInstruction = "";
    /** "1" delivery, "2" takeaway. */
    static String orderType = "1";

    private Activity activity;
    private PreferenceHelper session;
    private RecyclerView cartRecycler;
    private LinearLayout emptyLayout;
    private TextView totalText;
    private TextView placeOrderText;
    private View loadingView;
    /**
     * True while a pricing call is running; the place-order click is ignored during that time, so
     * checkout is never opened while a new price is pending.
     */
    private boolean busy = false;
    /**
     * The last priced order, or null when the cart is empty; openCoupons needs it.
     */
    private OrderData cartModel;
    /**
     * The first order detail of the priced order; its payment mode and total go into the checkout
     * bundle.
     */
    private OrderDetail orderDetail;
    /**
     * This same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<KeyProvider> cards = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cart_fragment_layout, container, false);
        activity = getActivity();
        session = new PreferenceHelper(activity);
        cartRecycler = view.findViewById(R.id.cart_recycler);
        emptyLayout = view.findViewById(R.id.empty_cart_ll);
        totalText = view.findViewById(R.id.cart_total_txt);
        placeOrderText = view.findViewById(R.id.place_order_txt);
        loadingView = view.findViewById(R.id.cart_loading);
        cartRecycler.setLayoutManager(new LinearLayoutManager(activity));
        cartRecycler.setAdapter(new MixedItemAdapter(activity, cards, this, null, null));
        placeOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderDetail is null until a priced order arrives and again after the cart
                // empties, and getCheckoutBundle reads it, so this check also protects that call.
                if (!busy && orderDetail != null) {
                    Navigator.openPlaceOrder(activity, getCheckoutBundle());
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reprices on every return to the tab, so the shown prices follow any change made to the
        // local cart.
        refreshCart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address chooser (Navigator.openAddressSelection) returns the chosen address.
        if (requestCode == AppConstants.requestCode && resultCode == Activity.RESULT_OK && data != null
                && data.getSerializableExtra(AppConstants.addressModelKey) != null) {
            // Stored in the static field so the choice holds across fragment instances, then
            // repriced because the address is sent with the cart.
            selectedAddress = (DeliveryAddress) data.getSerializableExtra(AppConstants.addressModelKey);
            refreshCart();
        }
    }

    /**
     * The server's "cart" field: HomeActivity.cartState, rebuilt from the cart database (the rows
     * the cards change), each row with its add-on rows (parentItemId = its itemId) as child lines.
     */
    public static String getCartJson() {
        // Example: row A with no parent and row B with parentItemId A give ids {A, B}. A becomes a
        // line with child B, and B is skipped at the top level because its parent is in the cart.
        // Child lines get empty child lists, so only one level of add-ons is sent.
        List<CartItemModel> rows = CartRepository.getAllCartItems();
        Set<String> ids = new HashSet<>();
        for (CartItemModel row : rows) {
            ids.add(row.getItemId());
        }
        // Empties and refills the shared cart state in place; toJsonString then serializes that
        // state.
        HomeActivity.cartState.getItems().clear();
        for (CartItemModel row : rows) {
            // A row with no parent, or whose parent is not in the cart, becomes a top-level line.
            if (ids.contains(row.getParentItemId())) {
                continue;
            }
            List<CartLine> children = new ArrayList<>();
            for (CartItemModel child : rows) {
                if (row.getItemId().equals(child.getParentItemId())) {
                    children.add(new CartLine(child.getItemId(), child.getQty(), null, new ArrayList<CartLine>()));
                }
            }
            HomeActivity.cartState.getItems().add(new CartLine(row.getItemId(), row.getQty(), null, children));
        }
        return DatabaseUtil.toJsonString();
    }

    public static String getAddressId() {
        // Returns an empty string when no address is chosen or it has no id, so the form field is
        // still sent; Retrofit would drop a null.
        return selectedAddress != null && selectedAddress.getDeliveryAddressId() != null
                ? selectedAddress.getDeliveryAddressId() : "";
    }

    /**
     * Prices the cart at the server with the current choices.
     */
    public static Call<OrderRowsResponse> getCartCall(PreferenceHelper session) {
        // getCartJson runs here, so the Call carries the cart as it is now; a later change to the
        // cart needs a new Call.
        return ApiClient.getApiInterface().getCartApi(session.getBusinessInfo().getId(),
                session.getUser().getContactId(), session.getUser().getToken(), getCartJson(),
                getAddressId(), promoCode, useWallet, slotDate, slotId, orderType);
    }

    /**
     * Forgets the checkout choices once an order is placed.
     */
    public static void clearCheckout() {
        // selectedAddress is not reset, so the chosen address stays for the next order, and the
        // order type goes back to delivery.
        promoCode = "";
        useWallet = "0";
        slotDate = "";
        slotId = "";
        specialInstruction = "";
        orderType = "1";
    }

    public void refreshCart() {
        // The fragment may have no view yet, since activity is set in onCreateView, or it may
        // already be detached.
        if (activity == null || !isAdded()) {
            return;
        }
        // An empty local cart is shown at once without asking the server.
        if (CartRepository.getAllCartItems().isEmpty()) {
            showEmpty();
            return;
        }
        if (!AppUtils.isNetworkAvailable(activity, true, true)) {
            return;
        }
        // busy and the loading view are set before the call and cleared in both callbacks.
        busy = true;
        loadingView.setVisibility(View.VISIBLE);
        getCartCall(session).enqueue(new Callback<OrderRowsResponse>() {
            @Override
            public void onResponse(Call<OrderRowsResponse> call, Response<OrderRowsResponse> response) {
                // Cleared before the isAdded check so the flag does not stay set when the fragment
                // was detached in the meantime.
                busy = false;
                if (!isAdded()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                // Success needs status 1 and rows; a missing body only hides the loading view and
                // leaves the earlier cards in place.
                if (response.body() != null && response.body().getStatus() == 1 && response.body().getRows() != null) {
                    showCart(response.body().getRows());
                } else if (response.body() != null) {
                    AppUtils.showToast(activity, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<OrderRowsResponse> call, Throwable t) {
                busy = false;
                AppLogger.logMessage(TAG, "cart failed - " + t.getMessage());
                if (isAdded()) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showEmpty() {
        cartModel = null;
        orderDetail = null;
        cards.clear();
        cartRecycler.getAdapter().notifyDataSetChanged();
        emptyLayout.setVisibility(View.VISIBLE);
        totalText.setText("");
        placeOrderText.setVisibility(View.GONE);
    }

    private void showCart(OrderData rows) {
        cartModel = rows;
        // Only the first order detail is used; it is null when the server sent none.
        orderDetail = rows.getOrderDetails() != null && !rows.getOrderDetails().isEmpty()
                ? rows.getOrderDetails().get(0) : null;
        // With no priced items the cart counts as empty, and showEmpty also nulls cartModel and
        // orderDetail, which disables checkout.
        if (rows.getOrderItemDetails() == null || rows.getOrderItemDetails().isEmpty()) {
            showEmpty();
            return;
        }
        // The server may turn down a coupon; the order then carries none.
        if (orderDetail != null && TextUtils.isEmpty(orderDetail.getCode())) {
            promoCode = "";
        }
        cards.clear();
        cards.addAll(buildCards(rows, selectedAddress, true));
        cartRecycler.getAdapter().notifyDataSetChanged();
        emptyLayout.setVisibility(View.GONE);
        placeOrderText.setVisibility(View.VISIBLE);
        if (orderDetail != null) {
            // The string resource prefixes the server's amount, so a total of "250" shows as the
            // symbol followed by 250.
            totalText.setText(activity.getString(R.string.rupee_symbol) + orderDetail.getTotalAmt());
        }
    }

    /**
     * The cards of a priced cart, each keyed by its LayoutType name. Cards that share the order
     * detail get a copy of it each, since the key is held by the object.
     */
    public static ArrayList<KeyProvider> buildCards(OrderData rows, DeliveryAddress address, boolean full) {
        // Cards keep the order in which they are added. First come the items; when full is set,
        // suggestions, promo, slot, wallet and order type follow. The address, customer info,
        // instruction, payment mode and pricing cards come last. With full false only the items
        // card and those last five remain.
        ArrayList<KeyProvider> list = new ArrayList<>();
        // rows itself serves as the items card, so the name is set on the caller's object.
        rows.setName(LayoutType.LAYOUT_CART_MENU_ITEM_CARD.getLayoutName());
        list.add(rows);
        OrderDetail detail = rows.getOrderDetails() != null && !rows.getOrderDetails().isEmpty()
                ? rows.getOrderDetails().get(0) : null;
        // Without an order detail, only the items card can be built.
        if (detail == null) {
            return list;
        }
        if (full && rows.getSuggestions() != null && !rows.getSuggestions().isEmpty()) {
            OrderData similar = new OrderData();
            similar.setSuggestions(rows.getSuggestions());
            similar.setName(LayoutType.LAYOUT_CART_SIMILAR_CARD.getLayoutName());
            list.add(similar);
        }
        if (full) {
            list.add(copyOf(detail, LayoutType.LAYOUT_CART_PROMO_CARD));
        }
        if (full && detail.getSlotsDetails() != null && !detail.getSlotsDetails().isEmpty()) {
            list.add(copyOf(detail, LayoutType.LAYOUT_CART_SLOT_CARD));
        }
        // The wallet card appears only when the server reports a wallet total.
        if (full && !TextUtils.isEmpty(detail.getWalletTotal())) {
            list.add(copyOf(detail, LayoutType.LAYOUT_CART_WALLET_CARD));
        }
        if (full) {
            list.add(copyOf(detail, LayoutType.LAYOUT_CART_ORDER_TYPE));
        }
        // A takeaway order needs no address: the card shows it as id "-1".
        if (address == null || "2".equals(detail.getOrderType())) {
            address = new DeliveryAddress();
            address.setDeliveryAddressId("2".equals(detail.getOrderType()) ? "-1"
                    : TextUtils.isEmpty(detail.getDeliveryAddressId()) ? "0" : detail.getDeliveryAddressId());
            address.setAddressLine1(detail.getAddressLine1());
        }
        address.setId(LayoutType.LAYOUT_CART_ADDRESS_CARD.getLayoutName());
        list.add(address);
        list.add(copyOf(detail, LayoutType.LAYOUT_CART_CUSTOMER_INFO));
        list.add(copyOf(detail, LayoutType.LAYOUT_CART_SPECIAL_INSTRUCTION));
        list.add(copyOf(detail, LayoutType.LAYOUT_CART_PAYMENT_MODE));
        list.add(copyOf(detail, LayoutType.LAYOUT_CART_PRICING_CARD));
        return list;
    }

    private static OrderDetail copyOf(OrderDetail detail, LayoutType type) {
        Gson gson = new Gson();
        // The Gson round trip gives each card its own OrderDetail, so naming one card leaves the
        // others alone; with one shared object every card would carry the last name set.
        OrderDetail copy = gson.fromJson(gson.toJson(detail), OrderDetail.class);
        copy.setName(type.getLayoutName());
        return copy;
    }

    /**
     * The choices PlaceOrderActivity sends with the order.
     */
    private Bundle getCheckoutBundle() {
        // Called only from the place-order click, which checks orderDetail first, so the two reads
        // below have a detail.
        Bundle bundle = new Bundle();
        bundle.putString("address_id", getAddressId());
        bundle.putString("promo_code", promoCode);
        bundle.putString("use_wallet", useWallet);
        bundle.putString("slot_date", slotDate);
        bundle.putString("slot_id", slotId);
        bundle.putString("comments", specialInstruction);
        bundle.putString("order_type", orderType);
        bundle.putString("payment_mode", orderDetail.getPaymentMode());
        bundle.putString("total", orderDetail.getTotalAmt());
        return bundle;
    }

    /**
     * The cards have already changed the local cart; the server prices it again.
     */
    public void onCartAction(String action, String id, String extra) {
        // The arguments are only logged; the reprice reads the cart database, which the cards have
        // already changed.
        AppLogger.logMessage(TAG, "onCartAction - " + action + ", " + id);
        refreshCart();
    }

    /**
     * mode 1 uses the wallet, 2 stops using it.
     */
    public void updateWallet(int mode, ConfirmCallback callback) {
        // Any mode other than 1 turns the wallet off. No reprice happens here; the callback
        // decides what follows.
        useWallet = mode == 1 ? "1" : "0";
        callback.onConfirm();
    }

    public void setSlot(String date, String id) {
        // Stores the slot without repricing; it goes out with the next cart or order call.
        slotDate = date;
        slotId = id;
    }

    public void applyPromo(String code) {
        promoCode = code;
        // If the server refuses the code, showCart finds no code in the order and clears
        // promoCode.
        refreshCart();
    }

    public void setOrderType(String type) {
        // Repriced so the cards follow the new type; "2" turns the address card into the takeaway
        // placeholder.
        orderType = type;
        refreshCart();
    }

    /**
     * Opens the coupon list over the cart.
     */
    public void openCoupons() {
        // No coupons are shown before a priced cart exists.
        if (cartModel == null) {
            return;
        }
        CouponFragment fragment = new CouponFragment();
        // Added over the cart in coupon_frame and put on the child back stack, so Back closes the
        // list and returns to the cart.
        getChildFragmentManager().beginTransaction()
                .add(R.id.coupon_frame, fragment, "coupons")
                .addToBackStack("coupons")
                .commit();
    }

    public OrderData getCartModel() {
        return cartModel;
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * This screen answers false to this query and the two below.
     */
    public boolean isViewOnly() {
        return false;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isAddressLocked() {
        return false;
    }

    public String getSpecialInstruction() {
        return specialInstruction;
    }

    public void setSpecialInstruction(String instruction) {
        specialInstruction = instruction;
    }

    @Override
    public void onSafetyMeasureSelected(ContentCard card) {
        // Shows the chosen card's description as a toast; nothing else changes.
        AppUtils.showToast(activity, card.getDescription());
    }
}
