package com.evribex.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.adapter.MixedItemAdapter;
import com.evribex.common.ConfirmCallback;
import com.evribex.common.KeyProvider;
import com.evribex.db.CartRepository;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.home.CartFragment;
import com.evribex.model.cart.CartItemModel;
import com.evribex.model.checkout.order.OrderData;
import com.evribex.model.checkout.order.OrderRowsResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The cart as a screen of its own: the priced cart's items, address, customer info, instructions
 * and bill. With the extra "view_only" it only shows them; the cards then hide their controls.
 */
public class CartActivity extends BaseActivity {
    private static final String TAG = "CartActivity";

    private PreferenceHelper session;
    private RecyclerView cartRecycler;
    private View loadingView;
    private OrderData cartModel;
    private boolean viewOnly;
    private ArrayList<KeyProvider> cards = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_activity_layout);
        session = new PreferenceHelper(this);
        viewOnly = getIntent().getBooleanExtra("view_only", false);
        setActionBarTitle("Cart");
        setHomeButtonEnabled(true);
        cartRecycler = findViewById(R.id.cart_recycler);
        loadingView = findViewById(R.id.cart_loading);
        cartRecycler.setLayoutManager(new LinearLayoutManager(this));
        cartRecycler.setAdapter(new MixedItemAdapter(this, cards, null, null, null));
        refreshCart(null);
    }

    /**
     * Prices the cart again at the server and redraws it.
     */
    public void refreshCart(OrderData model) {
        loadingView.setVisibility(View.VISIBLE);
        CartFragment.getCartCall(session).enqueue(new Callback<OrderRowsResponse>() {
            @Override
            public void onResponse(Call<OrderRowsResponse> call, Response<OrderRowsResponse> response) {
                loadingView.setVisibility(View.GONE);
                cards.clear();
                if (response.body() != null && response.body().getStatus() == 1 && response.body().getRows() != null) {
                    cartModel = response.body().getRows();
                    cards.addAll(CartFragment.buildCards(cartModel, null, false));
                }
                cartRecycler.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<OrderRowsResponse> call, Throwable t) {
                loadingView.setVisibility(View.GONE);
                AppLogger.logMessage(TAG, "cart failed - " + t.getMessage());
            }
        });
    }

    /**
     * Writes a new quantity for a cart row; "0" takes the row (and its add-ons) out of the cart.
     */
    public void updateCartItem(String itemId, String qty, ConfirmCallback callback) {
        CartItemModel item = CartRepository.findCartItem(itemId);
        if (item != null) {
            if (qty.equals("0")) {
                item.setQty("1");
                CartRepository.addCartItem(session, item);
                CartRepository.removeCartItem(item);
            } else {
                item.setQty(qty);
                CartRepository.addCartItem(session, item);
            }
        }
        callback.onConfirm();
    }

    public OrderData getCartModel() {
        return cartModel;
    }

    public boolean isViewOnly() {
        return viewOnly;
    }

    public boolean isReadOnlyMode() {
        return viewOnly;
    }

    public boolean isAddressLocked() {
        return viewOnly;
    }
}
