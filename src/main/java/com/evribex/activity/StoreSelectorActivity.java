/*
 * Hosts the store-selection screens in the single container store_frame. The first screen is added
 * when the activity is created, and each later screen arrives through showFragment, which stacks
 * it so that Back returns to the previous one.
 */
package com.evribex.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evribex.R;
import com.evribex.home.LocationSelectionFragment;

/**
 * The store chooser: LocationSelectionFragment with the intent's extras (showBackButton,
 * business_uri, locality), and the stores near a place (StoreLocatorFragment) over it.
 */
public class StoreSelectorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_selector);
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = new LocationSelectionFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.store_frame, fragment)
                    .commit();
        }
    }

    public void showFragment(Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.store_frame, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
