package com.evribex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.adapter.OrdersAdapter;
import com.evribex.common.KeyProvider;
import com.evribex.e.response.RowListResponse;
import com.evribex.helper.AppUtils;
import com.evribex.helper.Navigator;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.helper.retrofit.ApiClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * My orders: the user's orders at the current store, newest first (Navigator.openOrders).
 */
public class OrdersActivity extends BaseActivity {

    private static final String TAG = OrdersActivity.class.getSimpleName();
    private PreferenceHelper session;
    private RecyclerView ordersRecycler;
    private LinearLayout loadingLayout;
    private TextView noDataText;
    private ArrayList<KeyProvider> orders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        setActionBarTitle("My Orders");
        setHomeButtonEnabled(true);
        session = new PreferenceHelper(this);
        ordersRecycler = findViewById(R.id.orders_recycler);
        loadingLayout = findViewById(R.id.gif_ll);
        noDataText = findViewById(R.id.no_data);
        ordersRecycler.setLayoutManager(new LinearLayoutManager(this));
        ordersRecycler.setAdapter(new OrdersAdapter(this, orders));
        loadOrders();
    }

    private void loadOrders() {
        if (!AppUtils.isNetworkAvailable(this, true, false)) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        ApiClient.getApiInterface().getOrdersApi(session.getBusinessInfo().getId(), session.getUser().getContactId(),
                session.getUser().getToken()).enqueue(new Callback<RowListResponse>() {
            @Override
            public void onResponse(Call<RowListResponse> call, Response<RowListResponse> response) {
                loadingLayout.setVisibility(View.GONE);
                RowListResponse body = response.body();
                if (body == null) {
                    AppUtils.showToast(OrdersActivity.this, getString(R.string.something_went_wrong));
                    return;
                }
                if (body.getStatus() == 0 && "Invalid Token".equals(body.getMessage())) {
                    session.clearSession();
                    Navigator.openLogin(OrdersActivity.this, true);
                    return;
                }
                orders.clear();
                if (body.getRows() != null) {
                    orders.addAll(body.getRows());
                }
                noDataText.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
                ordersRecycler.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<RowListResponse> call, Throwable t) {
                AppLogger.logMessage(TAG, "orders failed - " + t.getMessage());
                loadingLayout.setVisibility(View.GONE);
                AppUtils.showToast(OrdersActivity.this, getString(R.string.something_went_wrong));
            }
        });
    }
}
