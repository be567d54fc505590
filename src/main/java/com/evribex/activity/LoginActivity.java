package com.evribex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evribex.R;
import com.evribex.helper.AppUtils;
import com.evribex.helper.log.AppLogger;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.e.response.LastDeliveryResponse;
import com.evribex.home.OtpFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in: the phone number gets an OTP from the server, then OtpFragment takes over with that
 * number ("mobile_no") and from = "login".
 */
public class LoginActivity extends BaseActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private EditText mobileEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mobileEdit = findViewById(R.id.mobile_edt);
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mobileEdit.getText().toString().length() > 0) {
                    sendOtp(mobileEdit.getText().toString());
                } else {
                    AppUtils.showMessage(LoginActivity.this, "Please enter mobile number .. ");
                }
            }
        });
    }

    private void sendOtp(final String mobileNo) {
        if (!AppUtils.isNetworkAvailable(this, true, false))
            return;
        showProgress();
        ApiClient.getApiInterface().getLoginApi(mobileNo, "5912").enqueue(new Callback<LastDeliveryResponse>() {
            @Override
            public void onResponse(Call<LastDeliveryResponse> call, Response<LastDeliveryResponse> response) {
                dismissProgressSafely();
                if (response == null || response.body() == null) {
                    AppUtils.showMessage(LoginActivity.this, getString(R.string.something_went_wrong));
                    return;
                }
                AppLogger.logMessage(TAG, "login status - " + response.body().getStatus());
                AppUtils.showMessage(LoginActivity.this, response.body().getMessage());
                if (response.body().getStatus() == 1) {
                    showOtp(mobileNo);
                }
            }

            @Override
            public void onFailure(Call<LastDeliveryResponse> call, Throwable t) {
                dismissProgressSafely();
                AppUtils.showMessage(LoginActivity.this, getString(R.string.something_went_wrong));
            }
        });
    }

    private void showOtp(String mobileNo) {
        Bundle bundle = new Bundle();
        bundle.putString("mobile_no", mobileNo);
        bundle.putString("from", "login");
        OtpFragment fragment = new OtpFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_frame, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
