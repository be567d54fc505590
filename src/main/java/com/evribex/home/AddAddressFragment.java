/*
 * Collects a delivery address and posts it with addAddressApi. The form starts from the session's
 * values or from an address being edited. onCreate reads the arguments, onCreateView binds and
 * fills the fields, and the save click runs saveAddress, which checks the input and the network
 * before the call. The locality picker is filled in onCreateView and read in saveAddress only when
 * the new-flow flag is set and the locality list is non-empty, so both places must keep the same
 * test. On success the form pops itself and reports RESULT_OK to its target fragment.
 */
package com.evribex.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evribex.R;
import com.evribex.adapter.LocalitySpinnerAdapter;
import com.evribex.e.response.LocalityResponse;
import com.evribex.helper.AppUtils;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.model.DeliveryAddress;
import com.evribex.model.Locality;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form for a new delivery address, added over AddressListFragment in address_frame; given one
 * ("address_model", a row's EDIT) it is filled with it and saving updates it. In the new
 * flow ("is_new_flow") the address takes one of the store's localities ("locality_list"). A saved
 * address sends RESULT_OK to the target fragment (request 109), which reloads its list.
 */
public class AddAddressFragment extends BaseFragment {

    private static final String TAG = AddAddressFragment.class.getSimpleName();
    private Activity activity;
    private PreferenceHelper session;
    private boolean newFlow = false;
    /**
     * Starts empty, so the size checks and the selection loop still work when no list was passed.
     */
    private List<Locality> localities = new ArrayList<>();
    private EditText nameEdit;
    private EditText mobileEdit;
    private EditText address1Edit;
    private EditText address2Edit;
    private EditText cityEdit;
    private Spinner localitySpinner;
    /**
     * Null for a new address; when set, its deliveryAddressId goes with the save so the server
     * updates that address.
     */
    private DeliveryAddress address;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        session = new PreferenceHelper(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            newFlow = bundle.getBoolean("is_new_flow");
            // Replaces the empty default only when a list was actually passed, so localities is
            // never null.
            if (bundle.getSerializable("locality_list") != null) {
                localities = (List<Locality>) bundle.getSerializable("locality_list");
            }
            // getSerializable returns null when no address was passed, which leaves the form in
            // add mode.
            address = (DeliveryAddress) bundle.getSerializable("address_model");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.add_address_fragment_layout, container, false);
        nameEdit = rootView.findViewById(R.id.name_edt);
        mobileEdit = rootView.findViewById(R.id.mobile_edt);
        address1Edit = rootView.findViewById(R.id.address1_edt);
        address2Edit = rootView.findViewById(R.id.address2_edt);
        cityEdit = rootView.findViewById(R.id.city_edt);
        localitySpinner = rootView.findViewById(R.id.locality_spinner);
        LinearLayout localityLayout = rootView.findViewById(R.id.locality_ll);
        TextView saveText = rootView.findViewById(R.id.save_txt);

        // Session values are set first so that an edited address overwrites them below; a new
        // address starts with the user's name and phone and the business's city.
        nameEdit.setText(session.getUser().getName());
        mobileEdit.setText(session.getPhone());
        cityEdit.setText(session.getBusinessInfo().getCity());
        // Same test as in saveAddress: the spinner gets an adapter only here, and saveAddress
        // reads a selected item only under this condition.
        if (newFlow && localities.size() > 0) {
            localitySpinner.setAdapter(new LocalitySpinnerAdapter(activity, android.R.layout.simple_spinner_dropdown_item,
                    localities, getResources()));
            localityLayout.setVisibility(View.VISIBLE);
        } else {
            localityLayout.setVisibility(View.GONE);
        }
        if (address != null) {
            nameEdit.setText(address.getName());
            mobileEdit.setText(address.getMobile());
            address1Edit.setText(address.getAddressLine1());
            address2Edit.setText(address.getAddressLine2());
            cityEdit.setText(address.getCity());
            // Selects the locality whose id matches the address's id. With no match the spinner
            // keeps its first item, and with an empty list the loop does nothing. equals is called
            // on the list item's id, so each locality needs a non-null id.
            for (int i = 0; i < localities.size(); i++) {
                if (localities.get(i).getLocalityId().equals(address.getLocalityId()))
                    localitySpinner.setSelection(i);
            }
        }

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });
        return rootView;
    }

    private void saveAddress() {
        // Only the first address line is required; name, mobile, the second line and city may go
        // empty.
        if (TextUtils.isEmpty(address1Edit.getText().toString().trim())) {
            AppUtils.showToast(activity, "Please enter the address");
            return;
        }
        if (!AppUtils.isNetworkAvailable(activity, true, false)) {
            return;
        }
        // Stays empty when no locality was offered, so the old flow sends an empty localityId.
        String localityId = "";
        if (newFlow && localities.size() > 0) {
            localityId = ((Locality) localitySpinner.getSelectedItem()).getLocalityId();
        }
        // Latitude and longitude are sent empty. The last field is empty for a new address and
        // holds the edited address's id otherwise, and that id is what makes the server update
        // instead of add.
        ApiClient.getApiInterface().addAddressApi(session.getBusinessInfo().getId(), session.getUser().getContactId(),
                session.getUser().getToken(), nameEdit.getText().toString().trim(), mobileEdit.getText().toString().trim(),
                address1Edit.getText().toString().trim(), address2Edit.getText().toString().trim(),
                cityEdit.getText().toString().trim(), localityId, "", "", address == null ? "" : address.getDeliveryAddressId()).enqueue(new Callback<LocalityResponse>() {
            @Override
            public void onResponse(Call<LocalityResponse> call, Response<LocalityResponse> response) {
                // The reply can arrive after the user has left the form, and calling getString or
                // touching views on a detached fragment would throw.
                if (!isAdded()) {
                    return;
                }
                // Status 1 means saved. Any other status shows the server's message, and a missing
                // body shows a generic error.
                if (response.body() != null && response.body().getStatus() == 1) {
                    // The target is read before popping the form so the result still reaches the
                    // list that opened it; the null intent tells the list only that something was
                    // saved, and it reloads.
                    Fragment target = getTargetFragment();
                    getParentFragmentManager().popBackStack();
                    if (target != null) {
                        target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                    }
                } else if (response.body() != null) {
                    AppUtils.showToast(activity, response.body().getMessage());
                } else {
                    AppUtils.showToast(activity, getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<LocalityResponse> call, Throwable t) {
                // Logged even when detached, so the failure is recorded whether or not a toast can
                // be shown.
                AppLogger.logMessage(TAG, "add address failed - " + t.getMessage());
                if (isAdded()) {
                    AppUtils.showToast(activity, getString(R.string.something_went_wrong));
                }
            }
        });
    }
}
