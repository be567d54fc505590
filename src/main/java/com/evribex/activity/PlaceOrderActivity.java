package com.evribex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evribex.R;
import com.evribex.adapter.SlotTimeSpinnerAdapter;
import com.evribex.adapter.SlotDaySpinnerAdapter;
import com.evribex.db.CartRepository;
import com.evribex.e.response.FileSlotResponse;
import com.evribex.helper.AppUtils;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.home.CartFragment;
import com.evribex.model.checkout.order.OrderDetail;
import com.evribex.model.checkout.order.SlotDay;
import com.evribex.model.checkout.order.SlotTime;
import com.evribex.model.checkout.result.ResultPayload;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Places the order and shows the result. Opened by the Cart tab with the checkout choices
 * (address, slot, coupon, wallet, instructions), or by the photo upload with "upload_model", whose
 * slots are chosen here and whose address is the one chosen in the cart.
 */
public class PlaceOrderActivity extends BaseActivity {
    private static final String TAG = "PlaceOrderActivity";

    private PreferenceHelper session;
    private Bundle checkout;
    private FileSlotResponse uploadModel;
    private Spinner daySpinner;
    private Spinner slotSpinner;
    private TextView placeOrderText;
    private TextView resultText;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.place_order_layout);
        session = new PreferenceHelper(this);
        setActionBarTitle("Place Order");
        setHomeButtonEnabled(true);
        checkout = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        uploadModel = (FileSlotResponse) checkout.getSerializable("upload_model");

        TextView totalText = findViewById(R.id.order_total_txt);
        View slotLayout = findViewById(R.id.slot_ll);
        daySpinner = findViewById(R.id.day_spinner);
        slotSpinner = findViewById(R.id.slot_spinner);
        placeOrderText = findViewById(R.id.place_order_btn);
        resultText = findViewById(R.id.order_result_txt);
        loadingView = findViewById(R.id.order_loading);

        if (uploadModel != null) {
            totalText.setText("Your list: " + uploadModel.getFileName());
            final List<SlotDay> days = uploadModel.getSlotAvailable() != null ? uploadModel.getSlotAvailable() : new ArrayList<SlotDay>();
            slotLayout.setVisibility(days.isEmpty() ? View.GONE : View.VISIBLE);
            daySpinner.setAdapter(new SlotDaySpinnerAdapter(this, android.R.layout.simple_spinner_dropdown_item, days, getResources()));
            daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<SlotTime> slots = days.get(position).getSlots();
                    slotSpinner.setAdapter(new SlotTimeSpinnerAdapter(PlaceOrderActivity.this, android.R.layout.simple_spinner_dropdown_item,
                            slots != null ? slots : new ArrayList<SlotTime>(), getResources()));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            slotLayout.setVisibility(View.GONE);
            totalText.setText(getString(R.string.rupee_symbol) + checkout.getString("total", ""));
        }

        placeOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeOrder();
            }
        });
    }

    private void placeOrder() {
        if (!AppUtils.isNetworkAvailable(this, true, true)) {
            return;
        }
        String cart = "";
        String fileName = "";
        String slotDate = checkout.getString("slot_date", "");
        String slotId = checkout.getString("slot_id", "");
        if (uploadModel != null) {
            fileName = uploadModel.getFileName();
            if (daySpinner.getSelectedItem() != null && slotSpinner.getSelectedItem() != null) {
                slotDate = ((SlotDay) daySpinner.getSelectedItem()).getDate();
                slotId = ((SlotTime) slotSpinner.getSelectedItem()).getId();
            }
        } else {
            cart = CartFragment.getCartJson();
        }
        placeOrderText.setEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        ApiClient.getApiInterface().placeOrderApi(session.getBusinessInfo().getId(), session.getUser().getContactId(),
                session.getUser().getToken(), cart, checkout.getString("address_id", CartFragment.getAddressId()),
                checkout.getString("promo_code", ""), checkout.getString("use_wallet", "0"), slotDate, slotId,
                checkout.getString("payment_mode", "cod"), checkout.getString("order_type", "1"),
                checkout.getString("comments", ""), fileName).enqueue(new Callback<ResultPayload>() {
            @Override
            public void onResponse(Call<ResultPayload> call, Response<ResultPayload> response) {
                loadingView.setVisibility(View.GONE);
                ResultPayload result = response.body();
                if (result != null && result.getStatus() == 1 && result.getRows() != null
                        && result.getRows().getOrderDetails() != null && !result.getRows().getOrderDetails().isEmpty()) {
                    OrderDetail order = result.getRows().getOrderDetails().get(0);
                    session.setOpenOrderId(order.getOrderId());
                    if (uploadModel == null) {
                        CartRepository.clearCart();
                        HomeActivity.cartState.getItems().clear();
                        CartFragment.clearCheckout();
                    }
                    resultText.setText("Order #" + order.getOrderId() + " placed. Amount "
                            + getString(R.string.rupee_symbol) + order.getTotalAmt());
                    placeOrderText.setVisibility(View.GONE);
                } else {
                    placeOrderText.setEnabled(true);
                    resultText.setText(result != null && !TextUtils.isEmpty(result.getMessage())
                            ? result.getMessage() : "Could not place the order");
                }
            }

            @Override
            public void onFailure(Call<ResultPayload> call, Throwable t) {
                loadingView.setVisibility(View.GONE);
                placeOrderText.setEnabled(true);
                AppLogger.logMessage(TAG, "place order failed - " + t.getMessage());
            }
        });
    }
}
