/*
 * Backs a ViewPager with section fragments added one at a time, keeping titles in step with
 * fragments. addSection must run before the pager reads the count, since the lists only grow
 * there.
 */
package com.evribex.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evribex.model.MenuSection;

import java.util.ArrayList;
import java.util.List;

public class SectionPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;

    private final List<String> titles;

    /**
     * Copied into every added fragment's arguments, so all sections share one value.
     */
    private String target = "";

    public SectionPagerAdapter(FragmentManager fm,String target) {
        super(fm);
        this.fragments = new ArrayList<Fragment>();
        this.titles = new ArrayList<String>();
        this.target = target;
    }

    @Override
    public int getCount() {
        // The page count is simply how many sections have been added.
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    /**
     * The fragment must already carry an arguments Bundle; the section model and target are
     * written into that same Bundle. HomeFragment reads the target under "section" as its source.
     */
    public void addSection(Fragment fragment, MenuSection menuSection) {
        // getArguments returning null would throw here.
        Bundle menuBundle = fragment.getArguments();
        menuBundle.putSerializable("menu_section_model", menuSection);
        menuBundle.putString("section", target);
        // Sets back the same Bundle object that was just modified.
        fragment.setArguments(menuBundle);
        // Fragment and title are appended together, so index n in both lists refers to the same
        // section.
        this.fragments.add(fragment);
        this.titles.add(menuSection.getSectionName());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the section name recorded when that page was added.
        return this.titles.get(position);
    }
}
