/*
 * Shows the delivery addresses stored for the current business and session user in a
 * pull-to-refresh list, under a header with the business's name, locality, delivery time, distance
 * and logo. onCreate reads the arguments, onCreateView inflates the layout and wires the views
 * through initViews, and both onResume and a swipe fetch the list through loadAddresses. Each
 * successful fetch sets newFlow and localities, which are passed on to AddAddressFragment and to a
 * freshly built AddressAdapter that also receives this fragment. The form returns with request
 * code 109, and onActivityResult reloads the list when it reports success.
 */
package com.evribex.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evribex.R;
import com.evribex.adapter.AddressAdapter;
import com.evribex.base.AppConstants;
import com.evribex.helper.AppUtils;
import com.evribex.helper.Navigator;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.model.DeliveryAddress;
import com.evribex.model.Locality;
import com.evribex.model.Store;
import com.evribex.e.response.LocalityResponse;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressListFragment extends BaseFragment implements DialogInterface.OnClickListener {

    private static final String TAG = AddressListFragment.class.getSimpleName();
    private View rootView;
    private RecyclerView addressRecycler;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Replaced as a whole by each successful fetch; a null rows list from the server becomes an
     * empty list, so after any status-1 response this is never null.
     */
    private List<DeliveryAddress> addresses = new ArrayList<>();
    private TextView noDataText;
    private TextView addNewAddressText;
    private TextView addMeText;
    private AddressAdapter adapter;
    private LinearLayout noDataLayout;
    private LinearLayout loadingLayout;
    private GifView loadingGif;
    private Activity activity;
    private PreferenceHelper session;

    private LinearLayout selectAccountLayout;

    /**
     * Filled from the "from" argument; the value "profile", in any letter case, hides the
     * select-account layout in initViews.
     */
    private String fromScreen = "";

    /**
     * Starts as true, but onCreate overwrites it whenever arguments exist, and Bundle.getBoolean
     * returns false when "is_selectable" is absent.
     */
    private boolean selectable = true;

    /**
     * The address passed in as "address_model", or null when none was given; exposed through
     * getSelectedAddress.
     */
    private DeliveryAddress selectedAddress = null;

    private LinearLayout distanceLayout;

    public TextView nameText;
    public TextView localityText;
    public TextView timeText;
    public TextView distanceText;
    public ImageView logoImage;

    /**
     * Set again by every status-1 response: true only when the locality mapping is exactly "1".
     */
    private boolean newFlow = false;
    /**
     * Replaced only when a response carries a non-empty locality list, so an empty or missing list
     * keeps the previous one.
     */
    private List<Locality> localities = new ArrayList<>();

    /**
     * Lets the anonymous Retrofit callback hand this fragment to AddressAdapter, because inside
     * the callback `this` is the callback itself.
     */
    private AddressListFragment thisFragment;

    /**
     * Request code 109 matches the target set on AddAddressFragment. Only Activity.RESULT_OK
     * reloads the list, so it reloads only after a successful add.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 109 && resultCode == Activity.RESULT_OK) {
            loadAddresses();
        }
    }

    /**
     * Opens the address form over the list: a new address, or, given one (a row's EDIT), that
     * address to update.
     */
    public void openAddressForm(DeliveryAddress address) {
        Fragment addressFragment = new AddAddressFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_new_flow", newFlow);
        // The form reads the localities under "locality_list" and the flow flag under
        // "is_new_flow".
        bundle.putSerializable("locality_list", (Serializable) localities);
        // Null here means the form starts empty as a new address.
        bundle.putSerializable("address_model", address);

        addressFragment.setArguments(bundle);
        // Request code 109 sends the form's result back to onActivityResult in this fragment.
        addressFragment.setTargetFragment(AddressListFragment.this, 109);

        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations
                (R.anim.slide_up, R.anim.slide_down, R.anim.slide_out_down, R.anim.slide_out_up);
        // add rather than replace keeps this list alive under the form in address_frame, and the
        // back-stack entry lets Back pop the form.
        fragmentTransaction.add(R.id.address_frame, addressFragment, addressFragment.getClass()
                .getSimpleName());
        fragmentTransaction.addToBackStack(AddressListFragment.this.getClass().getSimpleName());
        // A plain commit throws IllegalStateException if the activity state has already been
        // saved, unlike the commitAllowingStateLoss used by the add-me link.
        fragmentTransaction.commit();
    }

    /**
     * DialogInterface.BUTTON_NEGATIVE closes the host activity. Any other button does
     * nothing.
     */
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE && which == DialogInterface.BUTTON_NEGATIVE) {
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view work, because initViews and loadAddresses both read the business
        // and user from it.
        session = new PreferenceHelper(getActivity());
        thisFragment = this;

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getBoolean defaults to false, so arguments without this key make rows
            // non-selectable.
            selectable = bundle.getBoolean("is_selectable");
            fromScreen = bundle.getString("from");
            selectedAddress = (DeliveryAddress) bundle.getSerializable("address_model");

            AppLogger.logMessage(TAG, "selectedAddressModel - " + selectedAddress);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept as a field so initViews can look up every child view from it.
        rootView = inflater.inflate(R.layout.address_list_fragment_layout, container, false);
        // Captured here because loadAddresses, the click handlers and the network callbacks all
        // use this reference.
        activity = getActivity();

        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list also refreshes after returning from another screen.
        loadAddresses();
    }

    private void bindNetworkViews() {
        RelativeLayout netLayout = rootView.findViewById(R.id.net_lyt);
        AppCompatButton retryButton = rootView.findViewById(R.id.retry);
    }

    private void initViews() {

        bindNetworkViews();

        selectAccountLayout = rootView.findViewById(R.id.select_acc_ll);
        distanceText = rootView.findViewById(R.id.distance);
        distanceLayout = rootView.findViewById(R.id.distance_ll);

        nameText = rootView.findViewById(R.id.name);
        localityText = rootView.findViewById(R.id.locality);
        logoImage = rootView.findViewById(R.id.logo);
        timeText = rootView.findViewById(R.id.time);

        addMeText = rootView.findViewById(R.id.add_me_txt);
        noDataLayout = rootView.findViewById(R.id.no_data_ll);
        loadingGif = rootView.findViewById(R.id.gif_progressbar);
        loadingLayout = rootView.findViewById(R.id.gif_ll);
        // The loading animation is set once here; loadAddresses only toggles its container's
        // visibility.
        loadingGif.setImageResource(R.drawable.giphy_pz);

        ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
        addNewAddressText = rootView.findViewById(R.id.add_new_address_txt);
        noDataText = rootView.findViewById(R.id.no_data);
        swipeRefresh = rootView.findViewById(R.id.swiperefresh);
        addressRecycler = rootView.findViewById(R.id.address_recycler);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        addressRecycler.setLayoutManager(linearLayoutManager);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {

                loadAddresses();
                // The swipe spinner is stopped at once while the request is still running;
                // loadingLayout shows progress until the callback hides it.
                swipeRefresh.setRefreshing(false);
            }
        });

        addNewAddressText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Null opens an empty form for a new address.
                openAddressForm(null);
            }
        });

        addMeText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Builds the same form as openAddressForm(null), but without an "address_model"
                // argument, and commits allowing state loss so it cannot throw after the state is
                // saved.
                Fragment addressFragment = new AddAddressFragment();

                Bundle bundle = new Bundle();
                bundle.putBoolean("is_new_flow", newFlow);
                bundle.putSerializable("locality_list", (Serializable) localities);

                addressFragment.setArguments(bundle);
                addressFragment.setTargetFragment(AddressListFragment.this, 109);

                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations
                        (R.anim.slide_up, R.anim.slide_down, R.anim.slide_out_down, R.anim.slide_out_up);
                fragmentTransaction.add(R.id.address_frame, addressFragment, addressFragment.getClass()
                        .getSimpleName());
                fragmentTransaction.addToBackStack(AddressListFragment.this.getClass().getSimpleName());
                fragmentTransaction.commitAllowingStateLoss();

            }
        });

        // Without stored business info the header keeps the texts and visibility from the layout.
        Store business = session.getBusinessInfo();
        if (business != null) {
            nameText.setText(business.getName());
            // For example, locality "Sector 5" and city "Pune" show as "Sector 5, Pune".
            localityText.setText(business.getLocality() + ", " + business.getCity());
            String logo = business.getLogo();
            if (!TextUtils.isEmpty(business.getDeliveryTime())) {
                timeText.setText("Approx Delivery Time is " + business.getDeliveryTime());
                timeText.setVisibility(View.VISIBLE);
            } else {
                timeText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(business.getDistanceText())) {
                distanceText.setText(business.getDistanceText());
                distanceLayout.setVisibility(View.VISIBLE);
            } else {
                distanceLayout.setVisibility(View.GONE);
            }
            if (logo != null && !logo.isEmpty()) {
                // The URL is the image base URL plus "logos/" plus the file name; for example,
                // "a.png" loads from the base URL followed by "logos/a.png".
                Picasso.get().load(AppConstants.imageBaseUrl + "logos/" + logo).into(logoImage);
            }
        }

        // Opening from the profile hides account selection; any other or missing "from" value
        // shows it.
        if (!TextUtils.isEmpty(fromScreen) && fromScreen.equalsIgnoreCase("profile")) {
            selectAccountLayout.setVisibility(View.GONE);
        } else
            selectAccountLayout.setVisibility(View.VISIBLE);
    }

    public void loadAddresses() {
        // Returns when offline without showing the loader or touching the current list.
        if (!AppUtils.isNetworkAvailable(activity, true, false)) {
            return;
        }

        loadingLayout.setVisibility(View.VISIBLE);
        // Expects both a stored business and a stored user, since it reads their id, contact id
        // and token without null checks.
        ApiClient.getApiInterface().getAddressApi(session.getBusinessInfo().getId(), session.getUser()
                .getContactId(), session.getUser().getToken()).enqueue(new Callback<LocalityResponse>() {
            // A transport failure hides the loader and shows the generic error, leaving any
            // existing list in place.
            public void onFailure(Call<LocalityResponse> call, Throwable th) {
                loadingLayout.setVisibility(View.GONE);
                AppUtils.showToast(activity, activity.getString(R.string.something_went_wrong));
            }

            public void onResponse(Call<LocalityResponse> call, Response<LocalityResponse> response) {
                loadingLayout.setVisibility(View.GONE);
                if (response != null && response.body() != null) {
                    LocalityResponse body = response.body();
                    if (body != null) {
                        // The try absorbs the exception thrown when a status-0 body has a null
                        // message, and then falls through to the status checks below.
                        try {
                            // An expired token clears the stored session and opens login, skipping
                            // all list updates.
                            if (body.getStatus() == 0 && body.getMessage().equals("Invalid Token")) {
                                session.clearSession();
                                Navigator.openLogin(activity, true);
                                return;
                            }
                        } catch (Exception e) {
                        }

                        if (body.getStatus() == 1) {
                            addresses = body.getRows();
                            if (addresses == null) {
                                addresses = new ArrayList<>();
                            }
                            if (!TextUtils.isEmpty(body.getLocalityMapping()) && body.getLocalityMapping().equals("1")) {
                                newFlow = true;
                            } else {
                                newFlow = false;
                            }
                            if (body.getLocalityList() != null && body.getLocalityList().size() > 0)
                                localities = body.getLocalityList();
                            // A non-empty list gets a new adapter each time, built with the
                            // current selectable flag, flow flag and localities.
                            if (addresses.size() > 0) {
                                noDataLayout.setVisibility(View.GONE);
                                addNewAddressText.setVisibility(View.VISIBLE);
                                adapter = new AddressAdapter(activity, addresses, ((FragmentActivity)
                                        activity).getSupportFragmentManager(), isSelectable(), thisFragment, newFlow, localities);
                                addressRecycler.setAdapter(adapter);
                            } else {
                                // An empty list swaps the recycler content for the no-data layout
                                // and hides the add-new-address link.
                                noDataLayout.setVisibility(View.VISIBLE);
                                addNewAddressText.setVisibility(View.GONE);
                                noDataText.setText("No Addresses Found!");
                            }
                        } else if (body.getStatus() == 0) {
                            // Status 0 shows the server's message; any other status changes
                            // nothing on screen.
                            AppUtils.showToast(activity, body.getMessage());
                        }
                    }
                } else {
                    // A missing body is treated like a failure.
                    AppUtils.showToast(activity, activity.getString(R.string.something_went_wrong));
                }
            }
        });
    }

    public DeliveryAddress getSelectedAddress() {
        return selectedAddress;
    }

    public boolean isSelectable() {
        return selectable;
    }
}
