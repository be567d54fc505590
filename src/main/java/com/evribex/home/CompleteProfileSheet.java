/*
 * Collects the user's display name in a bottom sheet and sends it, with the other stored profile
 * fields, to the update-profile API. On success it saves the name and session flags locally and
 * plays a success animation. Control runs from the submit click to submitName, then the Retrofit
 * callback, then setLoading(false), then showSuccess, and finally the animation end, which
 * dismisses the sheet and notifies the listener. PreferenceHelper supplies the prefilled name and
 * every other request field. The listener is set only through newInstance, so a sheet created any
 * other way only dismisses on success.
 */
package com.evribex.home;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evribex.R;
import com.evribex.helper.AppUtils;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.e.response.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompleteProfileSheet extends BottomSheetDialogFragment {
    private LottieAnimationView successAnimation;
    private LinearLayout nameLayout;
    private LinearLayout otpSuccessLayout;
    private PreferenceHelper userSession;
    /**
     * Assigned only in newInstance; when it is null, onAnimationEnd dismisses the sheet without
     * notifying anyone.
     */
    private CompleteProfileListener listener;
    private EditText nameEditText;
    private ProgressBar progressBar;
    private Activity activity;
    private AppCompatButton submitButton;
    private View rootView;

    @Override
    public int getTheme() {
        // Applies the app's bottom-sheet dialog style to the sheet's window.
        return R.style.AppBottomSheetDialogTheme;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cached activity is the Context for preferences, network checks and messages, and
        // callbacks check it for null before touching the UI.
        activity = getActivity();
        userSession = new PreferenceHelper(activity);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment adds the returned view to its window
        // itself.
        rootView = inflater.inflate(R.layout.complete_profile_fragment, container, false);

        bindViews();
        return rootView;
    }

    private void bindViews() {
        progressBar = rootView.findViewById(R.id.progressBar);
        submitButton = rootView.findViewById(R.id.submit_btn);
        otpSuccessLayout = rootView.findViewById(R.id.otp_success_ll);
        nameLayout = rootView.findViewById(R.id.name_ll);
        nameEditText = rootView.findViewById(R.id.name_edt);
        successAnimation = rootView.findViewById(R.id.success_view);
        // Prefills the field from the stored user, so a user can resubmit the current name
        // unchanged. getUser must not return null here.
        nameEditText.setText(userSession.getUser().getName());
        // The sheet only leaves through onAnimationEnd. There it dismisses itself and then tells
        // the listener (sign-in opens home, the Profile tab shows the new name).
        successAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // If the sheet was dismissed or detached before the animation ended, nothing
                // happens here. The listener is not called.
                if (activity != null && isVisible()) {
                    try {
                        dismiss();
                        if (listener != null) {
                            listener.onProfileCompleted();
                        }
                    } catch (Exception ex) {
                    }
                }
            }


            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is ignored without feedback. Whitespace-only text is not empty, so it
                // is submitted.
                if (!nameEditText.getText().toString().isEmpty()) {
                    submitName();
                }
            }
        });
    }

    private void showSuccess() {

        // The name layout stays hidden while the request runs, so this text is exactly what was
        // sent.
        userSession.setDisplayName(nameEditText.getText().toString());
        // These writes happen before the animation starts, so they persist even if the sheet goes
        // away before onAnimationEnd.
        userSession.setFirstTime(false);
        userSession.setLoggedIn(true);

        nameLayout.setVisibility(View.GONE);
        otpSuccessLayout.setVisibility(View.VISIBLE);
        successAnimation.playAnimation();
    }

    public void submitName() {
        // When the network check fails, it returns before any view change or request.
        if (!AppUtils.isNetworkAvailable(activity, true, false)) {
            return;
        }

        setLoading(true);

        // Sends the stored contact id, token, phone, email, first delivery address line, city and
        // regId with the edited name. getDeliveryAddress must return an address, since its line is
        // read directly.
        Call<BaseResponse> call = ApiClient.getApiInterface().getUpdateUserProfileApi("5912", userSession.getUser().getContactId(), userSession.getUser().getToken(), userSession.getPhone(),

                userSession.getUser().getEmail(), userSession.getDeliveryAddress().getAddressLine1(), userSession.getUser().getCity(), nameEditText.getText().toString(), "", userSession.getRegId());
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // setLoading(false) shows the name layout again, so it must run before showSuccess,
                // which hides it.
                setLoading(false);
                if (response != null && response.body() != null) {
                    BaseResponse profileResponse = response.body();
                    if (profileResponse != null) {
                        // Status 1 is success and status 0 shows the server's message. Any other
                        // status leaves the restored form with no feedback.
                        if (profileResponse.getStatus() == 1) {
                            showSuccess();
                        } else if (profileResponse.getStatus() == 0) {
                            AppUtils.showMessage(activity, profileResponse.getMessage());
                        }
                    }
                } else if (activity != null && isAdded() && isVisible()) {
                    AppUtils.showMessage(activity, getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                setLoading(false);
                if (activity != null && isAdded() && isVisible()) {
                    AppUtils.showMessage(activity, getString(R.string.something_went_wrong));
                }
            }
        });
    }

    /**
     * While loading, only the progress bar is visible. Turning loading off shows the name form
     * again; showSuccess swaps it for the success block.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            otpSuccessLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            otpSuccessLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener is handed over directly, not through arguments, so it does not survive
     * re-creation from saved state.
     */
    public static CompleteProfileSheet newInstance(CompleteProfileListener listener) {
        CompleteProfileSheet fragment = new CompleteProfileSheet();
        fragment.listener = listener;
        Bundle args = new Bundle();
        return fragment;
    }


    public interface CompleteProfileListener {
        public void onProfileCompleted();
    }
}
