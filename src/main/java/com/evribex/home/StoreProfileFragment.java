/*
 * Shows the profile tab. Store name, address, delivery distance and time, logo and contact
 * shortcuts come from the stored store record. The user's phone and name come from the profile
 * API. onCreateView binds the profile views first, then the store details, which need
 * deliveryLayout from the first step, and then starts loadProfile. A fetched profile replaces the
 * stored user but keeps the stored phone, and it updates the visible name. The fragment is passed
 * as a listener to Navigator.openAccountInfo, so a completed profile triggers another load.
 * onDestroyView cancels any request still in flight.
 */
package com.evribex.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.evribex.R;
import com.evribex.base.AppConstants;
import com.evribex.helper.AppUtils;
import com.evribex.helper.Navigator;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.ProfileMapper;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.helper.retrofit.ErrorReporter;
import com.evribex.model.Store;
import com.evribex.model.UserProfile;
import com.evribex.e.response.RecordListResponse;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import lal.adhish.gifprogressbar.GifView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreProfileFragment extends BaseFragment implements CompleteProfileSheet.CompleteProfileListener {
    private Activity activity;
    private LinearLayout poweredLayout;
    private View rootView;
    private PreferenceHelper userSession;
    private TextView phoneText;
    private TextView nameText;
    private TextView versionText;
    private TextView logoutText;
    private LinearLayout ordersLayout;
    /**
     * Holds the latest profile request so onDestroyView can cancel it. Each loadProfile call
     * overwrites it.
     */
    private Call<RecordListResponse> profileCall;
    private GifView loadingGif;
    private LinearLayout loadingLayout;
    private LinearLayout infoLayout;
    private LinearLayout addressLayout;
    private CircleImageView logoImage;
    private TextView businessNameText;
    private TextView businessAddressText;
    private LinearLayout deliveryLayout;
    private TextView distanceText;
    private TextView addressText;
    private TextView timeText;
    private LinearLayout rateUsCard;
    private LinearLayout callStoreCard;
    private LinearLayout distanceLayout;
    private CardView locateUsCard;
    private TextView directionsText;
    private LinearLayout facebookCard;
    private LinearLayout timeInLayout;
    private LinearLayout instaCard;
    private TextView businessNameTextView;

    private void dialStore() {
        try {
            // ACTION_DIAL opens the dialer with the store number filled in and does not place the
            // call, so no call permission is involved. Any failure, such as no dialer app or no
            // stored store, is only logged.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + userSession.getBusinessInfo().getContactNumber()));
            activity.startActivity(callIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Must run after bindProfileViews, which binds deliveryLayout. Expects userSession.getBusinessInfo()
     * to return a store, since every value read here goes through it.
     */
    private void bindStoreDetails() {
        timeText = rootView.findViewById(R.id.time_in_txt);
        timeInLayout = rootView.findViewById(R.id.time_in_ll);
        businessNameTextView = rootView.findViewById(R.id.business_name_txt);
        callStoreCard = rootView.findViewById(R.id.call_store_card);
        locateUsCard = rootView.findViewById(R.id.locate_us_card);
        facebookCard = rootView.findViewById(R.id.fb_card);
        instaCard = rootView.findViewById(R.id.insta_card);
        rateUsCard = rootView.findViewById(R.id.rate_us_card);
        directionsText = rootView.findViewById(R.id.directions_txt);
        distanceText = rootView.findViewById(R.id.distance_in_txt);
        LinearLayout btmLayout = rootView.findViewById(R.id.btm_ll);
        LinearLayout toLayout = rootView.findViewById(R.id.distance_ll);
        LinearLayout timeLayout = rootView.findViewById(R.id.time_ll);
        TextView delivery_img = rootView.findViewById(R.id.distance_txt);
        logoImage = rootView.findViewById(R.id.logo_img);
        distanceLayout = rootView.findViewById(R.id.distance_in_ll);
        addressText = rootView.findViewById(R.id.address_txt);
        // Shown as "area, city", with each part passed through AppUtils.capitalize.
        addressText.setText(AppUtils.capitalize(userSession.getBusinessInfo().getLocality()) + ", " + AppUtils.capitalize(userSession.getBusinessInfo().getCity()));


        // && binds tighter than ||, so the block shows when the distance is a real value
        // (non-empty and not "na" or "n/a" in any case) or when a delivery time exists. Example:
        // distance "N/A" with time "30 mins" shows the block with only the time row.
        if (!TextUtils.isEmpty(userSession.getBusinessInfo().getDistance()) && !userSession.getBusinessInfo().getDistance().equalsIgnoreCase("na") && !userSession.getBusinessInfo().getDistance().equalsIgnoreCase("n/a")
                || !TextUtils.isEmpty(userSession.getBusinessInfo().getDeliveryTime())) {
            deliveryLayout.setVisibility(View.VISIBLE);

            // Each row repeats its own test because the other field alone can make the block
            // visible. Example: distance "2 km" with no delivery time shows only the distance row.
            if (TextUtils.isEmpty(userSession.getBusinessInfo().getDistance())) {
                distanceLayout.setVisibility(View.GONE);

            } else {
                if (userSession.getBusinessInfo().getDistance().equalsIgnoreCase("na") || userSession.getBusinessInfo().getDistance().equalsIgnoreCase("n/a")) {
                    distanceLayout.setVisibility(View.GONE);
                } else {
                    distanceText.setText(userSession.getBusinessInfo().getDistance());
                    distanceLayout.setVisibility(View.VISIBLE);
                }
            }

            if (TextUtils.isEmpty(userSession.getBusinessInfo().getDeliveryTime())) {
                timeInLayout.setVisibility(View.GONE);
            } else {
                // Example: a delivery time of "30 mins" reads "Approx Delivery Time is 30 mins".
                timeText.setText("Approx Delivery Time is " + userSession.getBusinessInfo().getDeliveryTime());
                timeInLayout.setVisibility(View.VISIBLE);
            }
        } else {
            deliveryLayout.setVisibility(View.GONE);
        }

        // A null or empty logo leaves logoImage as inflated. Otherwise the file name is appended
        // to the logos folder under the image base URL, and Picasso loads it asynchronously.
        if (userSession.getBusinessInfo().getLogo() != null) {
            if (!userSession.getBusinessInfo().getLogo().isEmpty()) {
                Picasso.get().load(AppConstants.imageBaseUrl + "logos/" + userSession.getBusinessInfo().getLogo()).into(logoImage);
            }
        }

        callStoreCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialStore();
            }
        });

        locateUsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Builds a directions URL with the stored latitude and longitude as the
                    // destination. If no app can handle it, the exception is swallowed and the tap
                    // does nothing.
                    Intent r = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?daddr="
                                    + userSession.getBusinessInfo().getLat() + "," + userSession.getBusinessInfo().getLng()));
                    startActivity(r);
                } catch (Exception e) {

                }
            }
        });


        facebookCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The social cards open fixed page URLs rather than store data, and a failure
                    // to start the activity is ignored.
                    Intent r = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.facebook.com/sample-shop-100000000000000/"));
                    startActivity(r);
                } catch (Exception e) {

                }
            }
        });


        instaCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent r = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://instagram.com/sampleshopofficial"));
                    startActivity(r);
                } catch (Exception e) {

                }
            }
        });

        rateUsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // Tries the app's market URI first. Only ActivityNotFoundException switches to
                    // the web listing for the same package name.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));

                }
            }
        });


        // Uses the same destination intent as the locate-us card.
        directionsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent r = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?daddr="
                                    + userSession.getBusinessInfo().getLat() + "," + userSession.getBusinessInfo().getLng()));
                    startActivity(r);
                } catch (Exception e) {

                }
            }
        });


        businessNameTextView.setText(userSession.getBusinessInfo().getName());
    }

    private void bindProfileViews() {
        // deliveryLayout is bound here because bindStoreDetails only toggles it. Calling
        // bindStoreDetails first would leave it null.
        deliveryLayout = rootView.findViewById(R.id.delivery_main_ll);
        businessNameText = rootView.findViewById(R.id.busi_txt);
        businessAddressText = rootView.findViewById(R.id.busi_add_txt);
        versionText = rootView.findViewById(R.id.version_txt);
        logoutText = rootView.findViewById(R.id.logout_txt);
        ordersLayout = rootView.findViewById(R.id.orders_ll);
        loadingGif = rootView.findViewById(R.id.gif_progressbar);
        loadingLayout = rootView.findViewById(R.id.gif_ll);
        loadingGif.setImageResource(R.drawable.giphy_pz);
        phoneText = rootView.findViewById(R.id.phn_txt);
        nameText = rootView.findViewById(R.id.name_txt);
        // addressText is bound again in bindStoreDetails, where its text is set.
        addressText = rootView.findViewById(R.id.address_txt);
        infoLayout = rootView.findViewById(R.id.info_ll);
        addressLayout = rootView.findViewById(R.id.address_ll);
        poweredLayout = rootView.findViewById(R.id.powered_ll);

        poweredLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openUrl(activity, AppConstants.baseUrl);
            }
        });

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this fragment as the completion listener, so onProfileCompleted reloads
                // the profile after a name is saved.
                Navigator.openAccountInfo(activity, StoreProfileFragment.this);
            }
        });

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openAddressList(activity, false);
            }
        });
        ordersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openOrders(activity);
            }
        });
        logoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stored preferences before opening login, so nothing from this session
                // is left behind.
                userSession.clearSession();
                Navigator.openLogin(activity, true);
            }
        });
        // The version label is fixed text and is not read from the installed package.
        versionText.setText("v 1.0.0");

        Store store = userSession.getBusinessInfo();
        // A null store only skips this header. bindStoreDetails reads the store without such a
        // check.
        if (store != null) {
            businessNameText.setText(userSession.getBusinessInfo().getName());
            businessAddressText.setText(AppUtils.capitalize(store.getAddress()) + ", " + AppUtils.capitalize(store.getCity()));
        }
    }

    public void loadProfile() {
        // When offline, it returns before showing the loader or creating a call.
        if (!AppUtils.isNetworkAvailable(activity, true, false)) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        // Credentials come from the currently stored user, which this response then replaces.
        profileCall = ApiClient.getApiInterface().getUserProfileApi("5912", userSession.getUser().getContactId(), userSession.getUser().getPhone(), userSession.getUser().getToken());

        profileCall.enqueue(new Callback<RecordListResponse>() {
            @Override
            public void onResponse(Call<RecordListResponse> call, Response<RecordListResponse> response) {
                // The loader is hidden before any status check, so every response path ends with
                // it gone.
                loadingLayout.setVisibility(View.GONE);
                if (response != null && response.body() != null) {
                    RecordListResponse profileResponse = response.body();
                    if (profileResponse != null) {
                        // Status 1 maps, shows and stores the profile, and status 0 shows the
                        // server's message. Other statuses only hide the loader.
                        if (profileResponse.getStatus() == 1) {
                            UserProfile userProfile = ProfileMapper.toUserProfile(profileResponse);
                            // Runs before setUser, and showUserProfile reads the phone from
                            // userSession, which is still unchanged at this point.
                            showUserProfile(userProfile);

                            // keep the stored phone number across the profile update
                            String phoneNumber = userSession.getPhone();
                            userSession.setUser(userProfile);
                            userSession.setPhone(phoneNumber);
                        } else if (profileResponse.getStatus() == 0) {
                            AppUtils.showMessage(activity, profileResponse.getMessage());
                        }
                    }
                } else {
                    // The error report carries the stored contact id, the store id and the request
                    // URL, so getBusinessInfo must return a store here.
                    if (isAdded()) {
                        AppUtils.showMessage(activity, getString(R.string.something_went_wrong));
                        ErrorReporter.reportError(activity, userSession.getUser().getContactId(), userSession.getBusinessInfo().getId(), call.request().url().toString(), "", null);
                    }
                }
            }

            @Override
            public void onFailure(Call<RecordListResponse> call, Throwable t) {
                // Cancelling in onDestroyView also reaches onFailure, so the loader and message
                // are touched only while the fragment is attached.
                if (isAdded() && activity != null) {
                    loadingLayout.setVisibility(View.GONE);
                    AppUtils.showMessage(activity, getString(R.string.something_went_wrong));
                    ErrorReporter.reportError(activity, userSession.getUser().getContactId(), userSession.getBusinessInfo().getId(), call.request().url().toString(), "", null);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        userSession = new PreferenceHelper(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_profile, container, false);

        // The order matters: deliveryLayout must be bound before bindStoreDetails, and loadProfile
        // needs loadingLayout and the text views already bound.
        bindProfileViews();
        bindStoreDetails();
        loadProfile();

        return rootView;
    }

    /**
     * The name saved in Account Info: the profile is reloaded, so the tab shows it.
     */
    @Override
    public void onProfileCompleted() {
        loadProfile();
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops a late response from updating views of a destroyed layout. Retrofit
        // then routes the call to onFailure.
        if (profileCall != null) {
            profileCall.cancel();
        }
        super.onDestroyView();
    }


    private void showUserProfile(UserProfile userProfile) {
        // The phone comes from the stored value with a fixed "+91-" prefix, not from the fetched
        // profile.
        phoneText.setText("+91-" + userSession.getPhone());
        if (userProfile != null) {
            // A null or empty name hides the name row. A null profile leaves the row as it was.
            if (userProfile.getName() != null && !userProfile.getName().isEmpty()) {
                nameText.setVisibility(View.VISIBLE);
                nameText.setText(userProfile.getName());
            } else {
                nameText.setVisibility(View.GONE);
            }
        }
    }
}
