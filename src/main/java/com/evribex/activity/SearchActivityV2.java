package com.evribex.activity;

import android.os.Bundle;

import com.evribex.R;
import com.evribex.home.HomeFragment;
import com.evribex.model.MenuItem2;

/**
 * The category search of a store whose feed flow is "1": HomeFragment in search mode, which asks
 * the server for the typed text and lists the results as menu sections.
 */
public class SearchActivityV2 extends CartPresenter {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_v2_activity);
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            bundle.putBoolean("isSearch", true);
            HomeFragment fragment = new HomeFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.search_frame, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateCartSummary();
    }

    public void notifyItemChanged(MenuItem2 item) {
        updateCartSummary();
    }

    public void updateCartSummary() {
        SearchActivity.showCartBar(this);
    }
}
