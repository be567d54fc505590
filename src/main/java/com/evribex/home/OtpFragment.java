/*
 * Drives a one-time-code sign-in screen for the number in "mobile_no". On creation it reads the
 * arguments, plus profile fields for sign-up, and starts SMS retrieval; building the view wires
 * the buttons, sets up Truecaller and starts a 30-second resend countdown. A code reaches the
 * server through verifyOtp from the verify button, the SMS broadcast receiver registered in
 * onResume, or onSuccess, while the Truecaller path sends the shared profile's payload and
 * signature through verifyTrueCaller. Both verification paths store the returned user, address and
 * phone in PreferenceHelper, then open home or show CompleteProfileSheet when the stored name is
 * empty. Resend uses the login or sign-up API according to "from", and the shared
 * AppController.otpResendCount limits when resend is offered again.
 */
package com.evribex.home;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.evribex.R;
import com.evribex.activity.BaseActivity;
import com.evribex.base.AppController;
import com.evribex.common.ResultCallback;
import com.evribex.helper.AppUtils;
import com.evribex.helper.MySMSBroadcastReceiver;
import com.evribex.helper.Navigator;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.ProfileMapper;
import com.evribex.helper.log.AppLogger;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.e.response.BaseResponse;
import com.evribex.e.response.LastDeliveryResponse;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * OTP entry screen for the number passed in "mobile_no". It verifies a typed or SMS-filled code
 * with the server, or a Truecaller profile. As ResultCallback it handles onSuccess, onCompleted
 * and onCancel, and as CompleteProfileListener it hosts the profile sheet.
 */
public class OtpFragment extends BaseFragment implements ITrueCallback, ResultCallback, CompleteProfileSheet.CompleteProfileListener {
    private static final String TAG = OtpFragment.class.getSimpleName();
    /**
     * The wait before resend is re-enabled: the visible countdown (with 1 s ticks) and the
     * Handler in startResendTimer both run this long.
     */
    private long timeoutMillis = 30000; // 30sec
    /**
     * Gates the resend click: it starts false, disableResend sets it false when a countdown
     * starts, and enableResend sets it true when the Handler in startResendTimer fires with fewer
     * than two login resends counted.
     */
    private boolean resendEnabled = false;
    private View rootView;
    private FragmentActivity activity;
    private TextView orText, voiceOtpButton,progressCounter, verifyText, resendText;
    private EditText otpEdit;
    private LinearLayout truecallerLayout;
    /**
     * Sent with every login, sign-up and validate call and saved as the phone after OTP
     * verification; stays "" without arguments and becomes null if the bundle lacks the key.
     */
    private String mobileNo = "";
    private FrameLayout progressLayout, progressCircle;
    private CountDownTimer resendTimer;
    private PreferenceHelper sessionManager;
    /**
     * Chooses the resend API: "login" or "signup"; any other value, including "", makes the resend
     * click do nothing.
     */
    private String from = "";

    /**
     * Looks views up in rootView, so it must run after inflation in onCreateView; the closing
     * startResendTimer call needs progressLayout and progressCircle to be found first.
     */
    private void initViews() {
        orText = rootView.findViewById(R.id.or_txt);
        voiceOtpButton = rootView.findViewById(R.id.voice_otp_btn);
        truecallerLayout = rootView.findViewById(R.id.truecaller_login_ll);
        progressLayout = rootView.findViewById(R.id.progressbar_fl);
        progressCircle = rootView.findViewById(R.id.progressbar_circle_fl);
        progressCounter = rootView.findViewById(R.id.progressbar_counter_text);
        otpEdit = rootView.findViewById(R.id.otp_edt);
        verifyText = rootView.findViewById(R.id.otp_verify_txt);
        resendText = rootView.findViewById(R.id.otp_resend_txt);
        verifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only checks that something was typed; length and digits are left to the server.
                if(otpEdit != null && otpEdit.getText().toString().length() > 0){
                    verifyOtp();
                }else {
                    AppUtils.showMessage(activity,"Please enter otp .. ");
                }
            }
        });
        voiceOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The countdown restarts before the request goes out, so resendEnabled is false
                // and further taps are ignored while the call runs.
                if (resendEnabled) {
                    if (from != null)
                    {
                        if(from.equals("login"))
                        {
                            startResendTimer();
                            resendLoginOtp();
                        }
                        else if(from.equals("signup"))
                        {
                            startResendTimer();
                            resendSignupOtp();
                        }
                    }
                }
            }
        });

        truecallerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SDK reports the result to onSuccessProfileShared or onFailureProfileShared,
                // since this fragment is the callback given in initTruecaller.
                if (TruecallerSDK.getInstance().isUsable()) {
                    TruecallerSDK.getInstance().getUserProfile(activity);
                }
            }
        });

        startResendTimer();
    }

    /**
     * Copied from the arguments only when from is "signup", and sent again by resendSignupOtp; for
     * login they stay "".
     */
    private String gender = "";
    private String dob = "";
    private String name = "";
    private String email = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        sessionManager = new PreferenceHelper(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mobileNo = bundle.getString("mobile_no");
            from = bundle.getString("from");
            if(from != null && from.equals("signup"))
            {
                gender = bundle.getString("gender");
                dob = bundle.getString("dob");
                name = bundle.getString("name");
                email = bundle.getString("email");
            }
        }
        // Starts the SMS Retriever before any view exists; startSmsListener starts it again from
        // onCreateView.
        startSmsRetrieval();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_otp, container, false);
        initViews();
        // The SDK must be initialised before the Truecaller click or showTruecallerOption calls
        // TruecallerSDK.getInstance().isUsable().
        initTruecaller();
        startSmsListener();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    @Override
    public void onSuccessProfileShared(@NonNull TrueProfile trueProfile) {
        AppLogger.logMessage(TAG, "Verified Successfully : " + trueProfile.phoneNumber);
        // The server checks the SDK's payload and signature in place of a typed code.
        verifyTrueCaller(trueProfile.payload, trueProfile.signature, trueProfile.phoneNumber);
    }

    @Override
    public void onFailureProfileShared(@NonNull TrueError trueError) {
        AppLogger.logMessage(TAG, "onFailureProfileShared: " + trueError.getErrorType());
    }

    @Override
    public void onVerificationRequired() {
        AppLogger.logMessage(TAG, "onVerificationRequired");
    }

    private void disableResend() {
        try {
            // On the first call from onCreateView the view is not attached yet, so isVisible() is
            // false and this returns before any color change; resendEnabled is then still false
            // from its initializer.
            if (activity == null || !isVisible()) return;
            resendText.setTextColor(getResources().getColor(R.color.color_999999));
            verifyText.setTextColor(getResources().getColor(R.color.white));
            resendEnabled = false;
        } catch (Exception ex) {

        }
    }

    /**
     * Unlike disableResend, it does not check visibility; a failure while setting the color is
     * caught, so the flag is still set to true.
     */
    private void enableResend() {
        try {
            resendText.setTextColor(getResources().getColor(R.color.colorPrimary));
        } catch (Exception ex) {

        }
        resendEnabled = true;
    }

    /**
     * Runs only from the Handler in startResendTimer, after a wait ends; when the SDK is not
     * usable the Truecaller row is hidden and orText keeps the visibility it already had.
     */
    private void showTruecallerOption() {
        if (TruecallerSDK.getInstance().isUsable()) {
            orText.setVisibility(View.VISIBLE);
            truecallerLayout.setVisibility(View.VISIBLE);
        } else {
            truecallerLayout.setVisibility(View.GONE);
        }
    }

    private void startResendTimer() {
        if (resendTimer != null) {
            resendTimer = null;
        }
        disableResend();
        progressLayout.setVisibility(View.VISIBLE);
        // 30000 ms with 1000 ms ticks; the ResendTimer constructor also restarts the spinner
        // animation on progressCircle.
        resendTimer = new ResendTimer(timeoutMillis, 1000);
        resendTimer.start();
        // The Handler is bound to the calling thread, which is the main thread for click and
        // onCreateView calls. After 30 s it stops the countdown and re-enables resend only while
        // AppController.otpResendCount < 2. Each login resend response adds 1: after one resend the
        // count is 1, so resend comes back. After a second one it is 2, and the button stays
        // disabled until a successful verification resets the count to 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // resendTimer is read when the runnable runs, so this cancels whichever timer is
                // current at that moment.
                resendTimer.cancel();
                progressLayout.setVisibility(View.GONE);
                if (AppController.otpResendCount < 2) {
                    enableResend();
                }
                showTruecallerOption();
            }
        }, timeoutMillis);
    }

    /**
     * Counts down from timeoutMillis and writes whole seconds left into progressCounter; hiding
     * the progress and enabling resend happen in the Handler in startResendTimer, not in onFinish.
     */
    private class ResendTimer extends CountDownTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotate_anim);
            progressCircle.startAnimation(animation);
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows the floor: 29400 ms left displays "29", 900 ms left displays
            // "0".
            progressCounter.setText("" + millisUntilFinished / 1000);
        }

    }

    private SmsRetrieverClient smsRetrieverClient;

    /**
     * Keeps the client in smsRetrieverClient; the retriever's broadcast is handled by the receiver
     * registered in onResume, and the task listeners here only log.
     */
    private void startSmsListener() {
        smsRetrieverClient = SmsRetriever.getClient(activity);
        Task<Void> task = smsRetrieverClient.startSmsRetriever();

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                AppLogger.logMessage(TAG, "onSuccess");
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                AppLogger.logMessage(TAG, "onFailure");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is made on each resume and kept in smsReceiver, so onPause unregisters
        // that same instance.
        smsReceiver = new MySMSBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AppLogger.logMessage(TAG, "onReceive");
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    // AppUtils.extractOtp picks the code out of the message text; an empty result
                    // leaves the box untouched.
                    String otp = AppUtils.extractOtp(message);
                    if (!TextUtils.isEmpty(otp)) {
                        otpEdit.setText(otp);
                        // Submits without the verify button's empty check, which the non-empty
                        // test above already covers.
                        verifyOtp();
                    }
                }
            }
        };
        smsReceiver.setCallback(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Passing SEND_PERMISSION means only broadcasters holding that permission are delivered to
        // this receiver.
        activity.registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balances the registration in onResume; the next resume replaces the receiver held in
        // smsReceiver.
        if (smsReceiver != null) {
            activity.unregisterReceiver(smsReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Hands resultCode and data to the Truecaller SDK, which then calls the ITrueCallback
            // methods above; requestCode is not passed on.
            TruecallerSDK.getInstance().onActivityResultObtained(activity, resultCode, data);
        } catch (Exception ex) {
        }
    }

    private void startSmsRetrieval() {
// Get an instance of SmsRetrieverClient, used to start listening for a matching
// SMS message.
        Task<Void> task = SmsRetriever.getClient(activity).startSmsRetriever();

// Listen for success/failure of the start Task.
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
// Successfully started retriever, expect broadcast intent
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
// Failed to start retriever
                e.printStackTrace();
            }
        });
    }


    private MySMSBroadcastReceiver smsReceiver;

    /**
     * Builds the scope with this fragment as the ITrueCallback and initialises the SDK; isUsable
     * then reports whether the Truecaller option can be offered.
     */
    private void initTruecaller() {
        TruecallerSdkScope trueScope = new TruecallerSdkScope.Builder(activity, this)
                .consentMode(4)
                .consentTitleOption(3)
                .footerType(1)
                .sdkOptions(32)
                .build();
        TruecallerSDK.init(trueScope);
        AppLogger.logMessage(TAG, "isTrueCaller - " + TruecallerSDK.getInstance().isUsable());
    }


    @Override
    public void onSuccess(String otp) {
        AppUtils.showToast(activity, "Otp Received " + otp);
        if (!TextUtils.isEmpty(otp)) {
            otpEdit.setText(otp);
            verifyText.performClick();
        }
    }

    @Override
    public void onProfileCompleted() {
        // Opens home and finishes the host activity, not just this fragment.
        Navigator.openHome(activity, null);
        activity.finish();

    }

    @Override
    public void onCancel() {
        AppUtils.showToast(activity, "Time out, please resend");
    }

    /**
     * Asks the login endpoint to send a new code to mobileNo, and returns without a request when
     * AppUtils reports no network. Every HTTP response, even one without a body, adds one to
     * AppController.otpResendCount, which startResendTimer compares with 2; a call that ends in
     * onFailure does not count.
     */
    public void resendLoginOtp() {
        if (!AppUtils.isNetworkAvailable(activity, true, false))
            return;
        ((BaseActivity) activity).showProgress();
        ApiClient.getApiInterface().getLoginApi(mobileNo,"5912").enqueue(new Callback<LastDeliveryResponse>() {
            @Override
            public void onResponse(Call<LastDeliveryResponse> call, Response<LastDeliveryResponse> response) {
                ((BaseActivity) activity).dismissProgressSafely();
                AppController.otpResendCount++;
                if (response == null || response.body() == null) {
                    AppUtils.showMessage(activity, activity.getString(R.string.something_went_wrong));
                    return;
                }
                // Status 1 and 0 both only show the server's message; any other status shows
                // nothing.
                BaseResponse mBaseResponse = response.body();
                if (mBaseResponse != null) {
                    if (mBaseResponse.getStatus() == 1) {
                        AppUtils.showMessage(activity, mBaseResponse.getMessage());
                    } else if (mBaseResponse.getStatus() == 0) {
                        AppUtils.showMessage(activity, mBaseResponse.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<LastDeliveryResponse> call, Throwable t) {
                ((BaseActivity) activity).dismissProgressSafely();
                AppUtils.showMessage(activity, activity.getString(R.string.something_went_wrong));
            }
        });
    }


    /**
     * Calls the sign-up endpoint again with the stored profile fields; unlike the login resend,
     * this path does not add to otpResendCount.
     */
    public void resendSignupOtp() {
        if (!AppUtils.isNetworkAvailable(activity, true, false))
            return;
        ((BaseActivity) activity).showProgress();
        ApiClient.getApiInterface().getSignUpApi(mobileNo,"5912",gender,dob,email,name).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                ((BaseActivity) activity).dismissProgressSafely();
                if (response == null || response.body() == null) {
                    AppUtils.showMessage(activity, activity.getString(R.string.something_went_wrong));
                    return;
                }
                BaseResponse mBaseResponse = response.body();
                if (mBaseResponse != null) {
                    if (mBaseResponse.getStatus() == 1) {
                        AppUtils.showMessage(activity, mBaseResponse.getMessage());
                    } else if (mBaseResponse.getStatus() == 0) {
                        AppUtils.showMessage(activity, mBaseResponse.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                ((BaseActivity) activity).dismissProgressSafely();
                AppUtils.showMessage(activity, activity.getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Needs the Truecaller payload, signature and phone number. On status 1 it stores the user,
     * last delivery address and the Truecaller phone number, then goes home or asks for a name as
     * verifyOtp does, but it leaves otpResendCount unchanged.
     */
    public void verifyTrueCaller(String payload, String signature, String phone_no) {
        if (!AppUtils.isNetworkAvailable(activity, true, false))
            return;
        ((BaseActivity) activity).showProgress();
        ApiClient.getApiInterface().getTrueCallerVerifyApi("5912",payload,signature,phone_no).enqueue(new Callback<LastDeliveryResponse>() {
            @Override
            public void onResponse(Call<LastDeliveryResponse> call, Response<LastDeliveryResponse> response) {
                ((BaseActivity) activity).dismissProgressSafely();
                if (response == null || response.body() == null) {
                    AppUtils.showMessage(activity, activity.getString(R.string.something_went_wrong));
                    return;
                }
                LastDeliveryResponse mBaseResponse = response.body();
                if (mBaseResponse != null) {
                    if (mBaseResponse.getStatus() == 1) {
                        AppUtils.showMessage(activity, mBaseResponse.getMessage());
                        AppLogger.logMessage("OTP", "ll 2 - " + mBaseResponse.getRows().getContactId());
                        // The user is stored before the name check, so getUser reads back what
                        // ProfileMapper built from this response.
                        sessionManager.setUser(ProfileMapper.toUser(mBaseResponse));
                        sessionManager.setAddress(mBaseResponse.getLastDeliveryAddress());
                        sessionManager.setPhone(phone_no);
                        // An empty name means the profile is incomplete: the sheet opens and no
                        // login flags are set here; otherwise firstTime is cleared, loggedIn is
                        // set and home replaces this activity.
                        if(TextUtils.isEmpty(sessionManager.getUser().getName()))
                        {
                            showProfileDialog();
                        }
                        else {
                            sessionManager.setFirstTime(false);
                            sessionManager.setLoggedIn(true);
                            Navigator.openHome(activity, null);
                            activity.finish();

                        }
                    } else if (mBaseResponse.getStatus() == 0) {
                        AppUtils.showMessage(activity, mBaseResponse.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<LastDeliveryResponse> call, Throwable t) {
                ((BaseActivity) activity).dismissProgressSafely();
                AppUtils.showMessage(activity, activity.getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Posts mobileNo and the box's current text to the validate endpoint; it is reached from the
     * verify button, the SMS receiver and onSuccess.
     */
    public void verifyOtp() {
        if (!AppUtils.isNetworkAvailable(activity, true, false))
            return;
        ((BaseActivity) activity).showProgress();
        ApiClient.getApiInterface().getValidateOtpApi(mobileNo,"5912",otpEdit.getText().toString()).enqueue(new Callback<LastDeliveryResponse>() {
            @Override
            public void onResponse(Call<LastDeliveryResponse> call, Response<LastDeliveryResponse> response) {
                ((BaseActivity) activity).dismissProgressSafely();
                if (response == null || response.body() == null) {
                    AppUtils.showMessage(activity, activity.getString(R.string.something_went_wrong));
                    return;
                }
                LastDeliveryResponse mBaseResponse = response.body();
                if (mBaseResponse != null) {
                    if (mBaseResponse.getStatus() == 1) {
                        // Resetting the shared count means the next countdown on an OTP screen can
                        // enable resend again.
                        AppController.otpResendCount = 0;
                        AppUtils.showMessage(activity, mBaseResponse.getMessage());
                        AppLogger.logMessage("OTP", "ll 2 - " + mBaseResponse.getRows().getContactId());
                        sessionManager.setUser(ProfileMapper.toUser(mBaseResponse));
                        sessionManager.setAddress(mBaseResponse.getLastDeliveryAddress());
                        // Saves mobileNo from the arguments, not a number from the response.
                        sessionManager.setPhone(mobileNo);
                        if(TextUtils.isEmpty(sessionManager.getUser().getName()))
                        {
                            showProfileDialog();
                        }
                        else {
                            sessionManager.setFirstTime(false);
                            sessionManager.setLoggedIn(true);
                            Navigator.openHome(activity, null);
                            activity.finish();
                        }
                    } else if (mBaseResponse.getStatus() == 0) {
                        AppUtils.showMessage(activity, mBaseResponse.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<LastDeliveryResponse> call, Throwable t) {
                ((BaseActivity) activity).dismissProgressSafely();
                AppUtils.showMessage(activity, activity.getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Shows CompleteProfileSheet with this fragment as listener, so a finished profile comes back
     * through onProfileCompleted; if showing throws, the trace is printed and the user stays on
     * this screen.
     */
    private void showProfileDialog()
    {
        try {
            DialogFragment progressDialog = CompleteProfileSheet.newInstance(this);
            // The dialog cannot be dismissed by back or outside taps, so it must end through its
            // callback, such as onProfileCompleted.
            progressDialog.setCancelable(false);
            progressDialog.show(getFragmentManager(),"shPrd");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }


    }
}
