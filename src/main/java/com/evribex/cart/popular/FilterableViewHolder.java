/*
 * Each row shows a section's name and opens that section when tapped. The two public constructors
 * choose where the tap goes, and both run the private one, which sets up the view and the click.
 * bind must run before a tap can do anything useful, because the click reads the section that bind
 * stores.
 */
package com.evribex.cart.popular;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.helper.Navigator;
import com.evribex.home.SectionListFragment;
import com.evribex.home.HomeFragment;
import com.evribex.model.MenuSection;

import java.util.List;

/**
 * One section row of FilterableListAdapter. The tap acts on the section bound to the row, so it
 * stays right after filtering; the full list is what the section screen pages through.
 */
public class FilterableViewHolder extends RecyclerView.ViewHolder {

    private final Activity activity;
    private final List<MenuSection> items;
    /**
     * Set only by the SectionListFragment constructor; when it is null, the tap opens the section
     * screen through Navigator instead.
     */
    private SectionListFragment sectionListFragment;
    private HomeFragment cartManager;
    private final TextView titleText;
    private MenuSection section;

    public FilterableViewHolder(View view, Activity activity, List<MenuSection> items, HomeFragment cartManager) {
        this(view, activity, items);
        this.cartManager = cartManager;
    }

    public FilterableViewHolder(View view, Activity activity, List<MenuSection> items, SectionListFragment sectionListFragment) {
        this(view, activity, items);
        this.sectionListFragment = sectionListFragment;
    }

    /**
     * The public constructors set the fragment field only after this() returns, which works
     * because the click reads the field when tapped, not when the listener is made.
     */
    private FilterableViewHolder(View view, Activity activity, List<MenuSection> items) {
        super(view);
        this.activity = activity;
        this.items = items;
        titleText = view.findViewById(R.id.title_txt);
        view.findViewById(R.id.item_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the row was built with a fragment, that fragment opens the section. Otherwise
                // a new screen gets the full list to page through, starting at the tapped section.
                if (sectionListFragment != null)
                    sectionListFragment.openSection(section);
                else
                    Navigator.openSectionItems(FilterableViewHolder.this.activity, FilterableViewHolder.this.items, section);
            }
        });
    }

    /**
     * Called again each time the row is recycled, so a tap always acts on the section shown now.
     */
    public void bind(MenuSection section) {
        this.section = section;
        titleText.setText(section.getSectionName());
    }
}
