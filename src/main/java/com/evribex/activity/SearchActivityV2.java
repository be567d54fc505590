package com.evribex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evribex.R;
import com.evribex.db.CartRepository;
import com.evribex.home.HomeFragment;
import com.evribex.model.Category;

/**
 * The category search of a store whose feed flow is "1": HomeFragment in search mode, which asks
 * the server for the typed text and lists the results as menu sections. A search sent from the
 * keyboard is kept in the RecentSearchModel table; the newest three are listed, a tap searches again.
 * Go-to-cart (result 122) from a result's detail opens home's cart and finishes the search.
 */
public class SearchActivityV2 extends CartPresenter {

    private EditText searchEditText;
    private LinearLayout recentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_v2_activity);
        recentLayout = findViewById(R.id.recent_ll);
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            bundle.putBoolean("isSearch", true);
            HomeFragment fragment = new HomeFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.search_frame, fragment).commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // HomeFragment's search field exists once the activity has started
        searchEditText = findViewById(R.id.search_edt);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                saveRecentSearch(v.getText().toString());
                return false;
            }
        });
        showRecentSearches();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateCartSummary();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 122) {
            openCart();
            finish();
        }
    }

    private void saveRecentSearch(String query) {
        // HomeFragment sends no search for fewer than three characters
        if (query.length() < 3)
            return;
        Category entry = new Category();
        entry.setId(query);
        entry.setName(query);
        entry.setTimestamp(System.currentTimeMillis());
        entry.save();
        showRecentSearches();
    }

    private void showRecentSearches() {
        recentLayout.removeAllViews();
        for (final Category entry : CartRepository.getRecentSearches()) {
            TextView recentText = new TextView(this);
            recentText.setText(entry.getName());
            recentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchEditText.setText(entry.getName());
                    saveRecentSearch(entry.getName());
                }
            });
            recentLayout.addView(recentText);
        }
    }
}
