package com.evribex.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evribex.R;
import com.evribex.home.SectionListFragment;

/**
 * The store's sections in SectionListFragment. Started by HomeFragment's menu card with
 * "menu_section_list" for request 204, it returns the tapped section as "menu_section"; opened
 * by Navigator.openMenuSection with no list, it loads the sections and a tap opens the section;
 * go-to-cart (result 122) from that section's items goes on to HomeActivity, which opens its cart.
 */
public class MenuSectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_section_activity);
        Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        if (bundle.containsKey("menu_section_list"))
            bundle.putString("source", "picker");
        else
            bundle.putString("source", "menu");
        if (savedInstanceState == null) {
            SectionListFragment fragment = new SectionListFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.section_frame, fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 122) {
            setResult(resultCode, data);
            finish();
        }
    }
}
