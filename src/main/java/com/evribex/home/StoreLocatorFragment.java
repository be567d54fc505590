/*
 * Fetches the stores for a location given in the arguments and lists them so one can be chosen.
 * onCreateView sets up the list and calls loadStores once. The reply either fills the recycler
 * with an AccountSelectAdapter or shows a message in the no-data text. The progress bar shows only
 * while the request is in flight.
 */
package com.evribex.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.adapter.AccountSelectAdapter;
import com.evribex.helper.AppUtils;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.model.Store;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The stores near a point ("lat", "long") or in a "locality", nearest first, to choose one from.
 */
public class StoreLocatorFragment extends Fragment {
    private static final String TAG = StoreLocatorFragment.class.getSimpleName();
    /**
     * Set in onCreate, so it is ready before onCreateView starts the request.
     */
    private Activity activity;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView noDataText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.store_locator_fragment, container, false);
        recyclerView = rootView.findViewById(R.id.store_recycler);
        progressBar = rootView.findViewById(R.id.progressBar);
        noDataText = rootView.findViewById(R.id.no_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        loadStores();
        return rootView;
    }

    private void loadStores() {
        // With no network the method returns before the progress bar is shown, leaving both the
        // list and the message empty.
        if (!AppUtils.isNetworkAvailable(activity, true, false)) {
            return;
        }
        // Missing arguments become an empty bundle, so every key read below falls back to its
        // default.
        Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
        // The reads here pass no default, so missing keys log as "null" while the request below
        // sends "".
        AppLogger.logMessage(TAG, "lat - " + bundle.getString("lat") + ", long - " + bundle.getString("long") + ", locality - " + bundle.getString("locality"));
        progressBar.setVisibility(View.VISIBLE);
        // The location goes out as the "lat", "long" and "locality" strings, each "" when absent,
        // together with the phone number stored in PreferenceHelper; the other values are sent as
        // they are written.
        ApiClient.getApiInterface().getNearestStoreApi("5912", bundle.getString("lat", ""), bundle.getString("long", ""),
                "3", "1", "30", new PreferenceHelper(activity).getPhone(), "", bundle.getString("locality", ""))
                .enqueue(new Callback<List<Store>>() {
                    @Override
                    public void onResponse(Call<List<Store>> call, Response<List<Store>> response) {
                        // Once the fragment is detached the reply is dropped without touching any
                        // view.
                        if (!isAdded()) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        // An empty list and a null body are handled the same way and both show "No
                        // stores Found!".
                        if (response.body() != null && response.body().size() > 0) {
                            noDataText.setVisibility(View.GONE);
                            // The reply is copied into a new ArrayList before it goes to the
                            // adapter.
                            recyclerView.setAdapter(new AccountSelectAdapter(activity, new ArrayList<>(response.body()), true, null));
                        } else {
                            noDataText.setVisibility(View.VISIBLE);
                            noDataText.setText("No stores Found!");
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Store>> call, Throwable t) {
                        if (!isAdded()) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        // Every failure shows the something_went_wrong string in the no-data text
                        // and hides the progress bar.
                        noDataText.setText(getString(R.string.something_went_wrong));
                    }
                });
    }
}
