package com.evribex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evribex.R;
import com.evribex.e.response.BaseResponse;
import com.evribex.helper.AppUtils;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.model.api.order.OrderData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The rating prompt for the user's last order ("order_data", Navigator.openRating): stars and a
 * comment, sent to the server; "Later" closes it.
 */
public class RatingActivity extends BaseActivity {

    private static final String TAG = RatingActivity.class.getSimpleName();
    private OrderData orderData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        setActionBarTitle("Rate your order");
        orderData = (OrderData) getIntent().getSerializableExtra("order_data");
        final RatingBar ratingBar = findViewById(R.id.rating_bar);
        final EditText commentEdit = findViewById(R.id.comment_edt);
        ((TextView) findViewById(R.id.rating_title_txt)).setText("How was your order #" + orderData.getId()
                + " from " + orderData.getName() + "?");
        findViewById(R.id.later_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.submit_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ratingBar.getRating() < 1) {
                    AppUtils.showToast(RatingActivity.this, "Please choose a rating");
                    return;
                }
                submitRating(String.valueOf((int) ratingBar.getRating()), commentEdit.getText().toString().trim());
            }
        });
    }

    private void submitRating(String rating, String comment) {
        PreferenceHelper session = new PreferenceHelper(this);
        ApiClient.getApiInterface().rateOrderApi(session.getBusinessInfo().getId(), session.getUser().getContactId(),
                session.getUser().getToken(), orderData.getId(), rating, comment).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() != null && response.body().getStatus() == 1) {
                    AppUtils.showToast(RatingActivity.this, "Thank you for your feedback");
                    finish();
                } else if (response.body() != null) {
                    AppUtils.showToast(RatingActivity.this, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                AppLogger.logMessage(TAG, "rating failed - " + t.getMessage());
                AppUtils.showToast(RatingActivity.this, getString(R.string.something_went_wrong));
            }
        });
    }
}
