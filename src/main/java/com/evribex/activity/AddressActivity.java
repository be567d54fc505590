package com.evribex.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evribex.R;
import com.evribex.home.AddressListFragment;

/**
 * Hosts AddressListFragment (and the AddAddressFragment it adds) in address_frame. The intent's
 * extras ("is_selectable", "from", "address_model") become the list's arguments.
 */
public class AddressActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        setActionBarTitle("My Addresses");
        setHomeButtonEnabled(true);
        if (savedInstanceState == null) {
            Fragment fragment = new AddressListFragment();
            fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            getSupportFragmentManager().beginTransaction().add(R.id.address_frame, fragment).commit();
        }
    }
}
