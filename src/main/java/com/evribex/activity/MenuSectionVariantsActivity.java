package com.evribex.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.evribex.R;
import com.evribex.adapter.SectionPagerAdapter;
import com.evribex.home.HomeFragment;
import com.evribex.model.MenuSection;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * A section's items: one HomeFragment page per section ("menu_section_list"), each loading its
 * section's variants feed, opened at the tapped section ("menu_section"). Results of the screens
 * opened from a page go to that page's HomeFragment, and on to the opener.
 */
public class MenuSectionVariantsActivity extends CartPresenter {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_section_variants_activity);
        List<MenuSection> sections = (List<MenuSection>) getIntent().getSerializableExtra("menu_section_list");
        MenuSection selected = (MenuSection) getIntent().getSerializableExtra("menu_section");

        ViewPager viewPager = findViewById(R.id.section_viewpager);
        TabLayout tabLayout = findViewById(R.id.section_tabs);
        SectionPagerAdapter adapter = new SectionPagerAdapter(getSupportFragmentManager(), "section");
        int current = 0;
        for (int i = 0; i < sections.size(); i++) {
            HomeFragment fragment = new HomeFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSectionVariantFeedFlow", true);
            fragment.setArguments(bundle);
            adapter.addSection(fragment, sections.get(i));
            if (selected != null && sections.get(i).getId() != null && sections.get(i).getId().equals(selected.getId()))
                current = i;
        }
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(current);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateCartSummary();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // go-to-cart (122) from an item's detail: the page opens home's cart and finishes this
        // screen, and MenuSectionActivity, when it opened this one, is told so as well
        setResult(resultCode, data);
        ViewPager viewPager = findViewById(R.id.section_viewpager);
        ((SectionPagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }
}
