/*
 * Shows a list of places to pick a store from and reacts to the device's location. The list has a
 * heading, any recent stores from CartRepository as favourites, and an "Outlets" section fetched
 * from the API, all drawn by LocationAdapter. It extends the location library's base fragment, so
 * a fix arrives in onLocationChanged. That method saves the coordinates and switches the host
 * StoreSelectorActivity to StoreLocatorFragment, while a failure opens a dialog leading to app
 * settings. onCreate sets up state and reads arguments, which may navigate away at once, and
 * onCreateView then builds the views and the list. The stores list is shared state: buildStoreList
 * resets it and loadStores appends to it, so they must run in that order.
 */
package com.evribex.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evribex.R;
import com.evribex.activity.StoreSelectorActivity;
import com.evribex.adapter.LocationAdapter;
import com.evribex.db.CartRepository;
import com.evribex.helper.AppUtils;
import com.evribex.helper.Navigator;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.model.LocationSection;
import com.evribex.model.Store;
import com.evribex.model.checkout.store.StoreList;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.yayandroid.locationmanager.base.LocationBaseFragment;
import com.yayandroid.locationmanager.configuration.Configurations;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationSelectionFragment extends LocationBaseFragment implements LocationCallbacks {

    private static final String TAG = LocationCallbacks.class.getSimpleName();
    private TextView noDataText;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Backing list handed to each LocationAdapter that is created. buildStoreList clears it and
     * refills the local rows, and loadStores appends the outlet rows after them.
     */
    private ArrayList<LocationSection> stores = new ArrayList<>();
    private LocationAdapter adapter;
    private View rootView;
    private Activity activity;
    private PreferenceHelper prefsHelper;
    private TextView businessNameText;
    private TextView backText;
    private ProgressBar progressBar;
    private GifView gifView;

    /**
     * Read from the arguments in onCreate, before initViews runs, and decides whether the back
     * label is shown. It stays false when there are no arguments or the key is absent.
     */
    private boolean showBackButton;

    /**
     * Holds this fragment so the anonymous callbacks can pass it to LocationAdapter. It is set in
     * onCreate, which runs before initViews builds the first adapter.
     */
    private LocationSelectionFragment fragment;

    /**
     * Looks views up in rootView, so it must run after inflation in onCreateView. It binds a
     * vertical list to the adapter, starts the loading GIF, and wires pull-to-refresh, the back
     * label and the app-name title.
     */
    private void initViews() {
        initNetworkViews();
        LinearLayout loader = rootView.findViewById(R.id.gif_ll);
        gifView = rootView.findViewById(R.id.gif_progressbar);
        CircleImageView logo = rootView.findViewById(R.id.logo);
        businessNameText = rootView.findViewById(R.id.business_name_txt);
        backText = rootView.findViewById(R.id.back_txt);
        TextView addMeText = rootView.findViewById(R.id.add_me_txt);
        progressBar = rootView.findViewById(R.id.progressBar);
        TextView addNewAddressText = rootView.findViewById(R.id.add_new_address_txt);
        noDataText = rootView.findViewById(R.id.no_data);
        swipeRefresh = rootView.findViewById(R.id.swiperefresh);
        recyclerView = rootView.findViewById(R.id.address_recycler);
        adapter = new LocationAdapter(stores, activity, fragment);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        gifView.setImageResource(R.drawable.giphy_pz);

        // A pull first rebuilds the local rows and notifies the adapter, so the cleared list is
        // redrawn at once, and then fetches outlets again. Calling loadStores alone would append a
        // second Outlets section.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                buildStoreList();
                adapter.notifyDataSetChanged();
                loadStores();
            }
        });


        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back label uses the host activity's own back handling rather than popping
                // anything itself.
                getActivity().onBackPressed();
            }
        });

        businessNameText.setText(getString(R.string.app_name));


        if (showBackButton) {
            backText.setVisibility(View.VISIBLE);
        } else {
            backText.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the list to its local part. The "Select your location" heading is always added. When
     * CartRepository returns a non-empty list, a "My Favorites" heading follows, plus one row that
     * carries every favourite store. For example, two recent stores give three entries, and a null
     * or empty result gives only the heading.
     */
    private void buildStoreList() {
        stores.clear();

        LocationSection group = new LocationSection(2, "Select your location");
        stores.add(group);


        List<Store> favourites = CartRepository.getRecentStores();
        if (favourites != null && favourites.size() > 0) {

            LocationSection group2 = new LocationSection(0, "My Favorites");
            stores.add(group2);

            LocationSection group3 = new LocationSection(3, "");
            group3.setLocations(favourites);
            stores.add(group3);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        prefsHelper = new PreferenceHelper(getActivity());
        fragment = this;

        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.location_selection_fragment, container, false);
        initViews();
        buildStoreList();
        loadStores();

        return rootView;
    }

    @Override
    public void onLocationChanged(Location location) {
        AppLogger.logMessage(TAG, "onLocationUpdated");
        if (isAdded() && swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

        Bundle bundle = new Bundle();

        prefsHelper.saveLatLong(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        prefsHelper.setLastAddress(true);
        bundle.putString("lat", String.valueOf(location.getLatitude()));
        bundle.putString("long", String.valueOf(location.getLongitude()));

        ((StoreSelectorActivity) activity).showFragment(new StoreLocatorFragment(), bundle);
    }

    /**
     * A non-empty business_uri takes precedence and opens home with the whole bundle. Otherwise, a
     * non-empty locality opens StoreLocatorFragment with that bundle. With neither, the fragment
     * stays on its list.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            showBackButton = bundle.getBoolean("showBackButton");
            if (!TextUtils.isEmpty(bundle.getString("business_uri"))) {
                Navigator.openHome(activity, true, bundle);
            } else if (!TextUtils.isEmpty(bundle.getString("locality"))) {
                ((StoreSelectorActivity) activity).showFragment(new StoreLocatorFragment(), bundle);
            }
        }
    }

    @Override
    public void onLocationFailed(int requestCode) {
        showPermissionDialog();
    }

    @Override
    public LocationConfiguration getLocationConfiguration() {

        AppLogger.logMessage(TAG, "getLocationConfiguration");

        return Configurations.defaultConfiguration("This feature requires permission to access your current location", "Would you mind to turn GPS on?");
    }

    /**
     * Without a network it only stops the pull-to-refresh spinner. Otherwise it appends an
     * "Outlets" heading and one entry per store after the rows from buildStoreList.
     */
    public void loadStores() {
        // The network check comes before any spinner, so when offline nothing loads and the list
        // keeps only its local rows.
        if (!AppUtils.isNetworkAvailable(activity, true, false)) {
            swipeRefresh.setRefreshing(false);
            return;
        }
        // The pull-to-refresh spinner stops at once and the progress bar stands in for it until
        // the call answers.
        progressBar.setVisibility(View.VISIBLE);
        swipeRefresh.setRefreshing(false);

        Call<StoreList> call;

        call = ApiClient.getApiInterface().getAllStoresApi("5912");

        // Retrofit runs the request in the background and delivers these callbacks on the main
        // thread, so they may touch views directly, but possibly after the fragment has gone.
        call.enqueue(new Callback<StoreList>() {
            @Override
            public void onFailure(Call<StoreList> call, Throwable t) {

                // UI work is skipped when the fragment was detached while the request ran, since
                // getString and the views need an attached fragment.
                if (activity == null || !isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);

                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText(getString(R.string.something_went_wrong));
            }

            @Override
            public void onResponse(Call<StoreList> call, Response<StoreList> response) {
                progressBar.setVisibility(View.GONE);

                // A missing body, as Retrofit gives for an error status, shows the "No stores
                // Found!" text.
                if (response == null || response.body() == null) {
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText("No stores Found!");
                } else {
                    StoreList storeList = response.body();

                    // A null or empty store list changes nothing: no message is shown and the
                    // local rows stay on their own.
                    if (storeList != null && storeList.getStores() != null && storeList.getStores().size() > 0) {

                        // Adds an Outlets heading and then one row per store, each wrapping a
                        // single-element list. For example, with three stores and only the first
                        // heading in the list, the list grows from 1 to 5 entries.
                        LocationSection group = new LocationSection(0, "Outlets");
                        stores.add(group);

                        int i;
                        for (i = 0; i < storeList.getStores().size(); i++) {
                            LocationSection group2 = new LocationSection(3, "");
                            group2.setLocations(Collections.singletonList(storeList.getStores().get(i)));
                            stores.add(group2);
                        }
                        // A fresh adapter is set over the grown list so that the new rows are
                        // shown.
                        adapter = new LocationAdapter(stores, activity, fragment);
                        recyclerView.setAdapter(adapter);
                    }
                }
            }
        });
    }

    /**
     * Initializes network connectivity views
     */
    private void initNetworkViews() {
        RelativeLayout netLyt = rootView.findViewById(R.id.net_lyt);
        AppCompatButton retry = rootView.findViewById(R.id.retry);
    }

    /**
     * Public entry point that starts the same Dexter permission request from outside this class.
     */
    public void retryLocationPermission() {
        requestLocationPermission();
    }

    private void requestLocationPermission() {
        AppLogger.logMessage("Dexter", "checkLocationPermission");
        // Coarse and fine location are requested together, and getLocation() runs only when both
        // are granted.
        Dexter.withActivity(activity)
                .withPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Goes straight on to the system permission dialog without showing a
                        // custom rationale first.
                        permissionToken.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            getLocation();
                        } else {
                            AppUtils.showMessage(activity, "Location is required to fetch the nearest stores");
                            // keep asking until location access is granted, unless it is denied for good
                            if (!report.isAnyPermissionPermanentlyDenied())
                                requestLocationPermission();
                        }
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {

            }
        })
                .check();
    }

    /**
     * Offers two choices. "GOTO SETTINGS" opens this app's system details screen, addressed by its
     * package name, with request code 101. "Exit" closes the host activity.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Need Permission(s)");
        builder.setMessage("This app needs location permission to fetch stores near you. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 101);
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                getActivity().finish();
            }
        });
        builder.show();
    }

}
