package com.evribex.activity;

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
 * section's variants feed, opened at the tapped section ("menu_section").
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
}
