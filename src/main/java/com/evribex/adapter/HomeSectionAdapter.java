package com.evribex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evribex.R;
import com.evribex.cart.MenuRowViewHolder.AdapterNotifier;
import com.evribex.banner.MenuItemViewHolder;
import com.evribex.banner.SectionViewHolder;
import com.evribex.home.HomeFragment;
import com.evribex.model.MenuItem2;
import com.evribex.model.MenuSection;
import com.evribex.views.ExpandableItem;
import com.evribex.views.SectionedAdapter;

import java.util.List;

/**
 * Sectioned adapter for the home menu: section headers and their menu items.
 */
public class HomeSectionAdapter extends SectionedAdapter<SectionViewHolder, MenuItemViewHolder> {
    private Activity activity;
    private LayoutInflater inflater;
    private HomeFragment listener;
    private List<? extends ExpandableItem> sections;
    private AdapterNotifier notifier;

    public HomeSectionAdapter(Activity activity, List<? extends ExpandableItem> sections,
                              HomeFragment optionListener, AdapterNotifier notifier) {
        // The base class gets the same sections list that is also kept below for the holders.
        super(sections);

        listener = optionListener;
        this.activity = activity;
        this.sections = sections;
        this.notifier = notifier;
        // One inflater, built from the activity, serves both header and item views.
        inflater = LayoutInflater.from(activity);
    }
    /**
     * Creates the view holder for a section header.
     *
     * @param parent   The RecyclerView.
     * @param viewType The view type of the section.
     * @return A new section view holder.
     */
    @Override
    public SectionViewHolder createSectionViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies its layout params and
        // leaves attaching to RecyclerView.
        View view = inflater.inflate(R.layout.home_section_layout, parent, false);
        // All header holders share the same sections list, listener and notifier.
        return new SectionViewHolder(view, activity, sections, listener, notifier);
    }

    /**
     * Creates the view holder for a menu item.
     *
     * @param parent   A view group that will host the views.
     * @return A new item view holder.
     */
    @Override
    public MenuItemViewHolder createChildViewHolder(ViewGroup parent) {
        // Item rows use home_menu_item_layout and get the same shared objects as the headers, in a
        // different argument order.
        View view = inflater.inflate(R.layout.home_menu_item_layout, parent, false);
        return new MenuItemViewHolder(view, activity, listener, sections, notifier);
    }

    /**
     * Binds a section header.
     *
     * @param holder        The ViewHolder that should be used to represent the section.
     * @param sectionIndex  The index of the section.
     * @param sectionItem   The section to show.
     */
    @Override
    public void bindSectionViewHolder(SectionViewHolder holder, int sectionIndex, ExpandableItem sectionItem) {
        // Every section in the list must be a MenuSection, or this cast throws ClassCastException.
        holder.bindSection((MenuSection) sectionItem);
    }

    /**
     * Binds a menu item.
     *
     * @param holder       The ViewHolder that should be used to represent the item.
     * @param sectionIndex The index passed on to the holder with the item.
     * @param itemItem     The menu item to show.
     */
    @Override
    public void bindChildViewHolder(MenuItemViewHolder holder, int sectionIndex, Object itemItem) {
        // Child items must be MenuItem2 instances.
        holder.bindMenuItem((MenuItem2) itemItem, sectionIndex);
    }
}
