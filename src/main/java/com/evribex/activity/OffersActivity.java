package com.evribex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evribex.R;
import com.evribex.e.response.PromoListResponse;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.model.checkout.order.PromoCode;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The store's offers (its coupons) from the drawer (Navigator.openOffers). A coupon is applied in
 * the cart.
 */
public class OffersActivity extends BaseActivity {

    private static final String TAG = OffersActivity.class.getSimpleName();
    private List<String> offers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);
        setActionBarTitle("Offers");
        setHomeButtonEnabled(getIntent().getBooleanExtra("showBackButton", true));
        final ListView offersList = findViewById(R.id.offers_list);
        final TextView noDataText = findViewById(R.id.no_data);
        offersList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, offers));

        PreferenceHelper session = new PreferenceHelper(this);
        ApiClient.getApiInterface().getCouponsApi(session.getBusinessInfo().getId(), session.getUser().getContactId(),
                session.getUser().getToken()).enqueue(new Callback<PromoListResponse>() {
            @Override
            public void onResponse(Call<PromoListResponse> call, Response<PromoListResponse> response) {
                offers.clear();
                if (response.body() != null && response.body().getPromos() != null) {
                    for (PromoCode promo : response.body().getPromos()) {
                        offers.add(promo.getCode() + " - " + promo.getDisplayName() + "\n" + promo.getDescription());
                    }
                }
                noDataText.setVisibility(offers.isEmpty() ? View.VISIBLE : View.GONE);
                ((ArrayAdapter) offersList.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<PromoListResponse> call, Throwable t) {
                AppLogger.logMessage(TAG, "offers failed - " + t.getMessage());
                noDataText.setVisibility(View.VISIBLE);
            }
        });
    }
}
