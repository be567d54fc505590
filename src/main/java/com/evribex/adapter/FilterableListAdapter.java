/*
 * Shows MenuSection rows in list_3n_item_layout and narrows them by a typed query on the section
 * name. items keeps the full list given to the constructor, while filteredItems, which starts as
 * that same list, drives the positions and the count. The Filter builds the matching list off the
 * UI thread, and publishResults swaps it into filteredItems and redraws every row.
 */
package com.evribex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.cart.popular.FilterableViewHolder;
import com.evribex.helper.PreferenceHelper;
import com.evribex.home.SectionListFragment;
import com.evribex.home.HomeFragment;
import com.evribex.model.MenuSection;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters MenuSection rows by section name. Which constructor is used decides whether holders
 * report to a HomeFragment or to a SectionListFragment.
 */
public class FilterableListAdapter extends RecyclerView.Adapter<FilterableViewHolder>
        implements Filterable {
    private Activity activity;
    /**
     * Set only by the SectionListFragment constructor; the HomeFragment constructor leaves it
     * null.
     */
    private SectionListFragment optionListener;
    /**
     * Set only by the HomeFragment constructor, and checked first when holders are made.
     */
    private HomeFragment listener;
    private List<MenuSection> filteredItems;
    private List<MenuSection> items;

    public FilterableListAdapter(
            Activity activity, List<MenuSection> items, HomeFragment listener) {
        this.items = items;
        this.activity = activity;
        this.listener = listener;
        filteredItems = items;
        new PreferenceHelper(activity);
    }

    public FilterableListAdapter(
            Activity activity, List<MenuSection> items,
            SectionListFragment optionListener) {
        this.items = items;
        this.activity = activity;
        this.filteredItems = items;
        this.optionListener = optionListener;
        new PreferenceHelper(activity);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // A worker thread runs this: only publishResults, on the UI thread, sets filteredItems.
                List<MenuSection> filteredList;
                if (charString.isEmpty()) {
                    // An empty query restores the full list itself, not a copy, so the count
                    // returns to items.size().
                    filteredList = items;
                } else {
                    filteredList = new ArrayList<>();
                    // Each section is tested against the query; example: query "SOU" becomes
                    // "sou", so a section named "Soups" ("soups") is added and one named
                    // "Desserts" is not.
                    for (MenuSection row : items) {

                        // match the section name, ignoring case or as typed
                        if (row.getSectionName().toLowerCase().contains(charString.toLowerCase()) || row.getSectionName().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredItems = (ArrayList<MenuSection>) filterResults.values;
                // Positions shift after filtering, so the whole list is redrawn rather than single
                // rows.
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onBindViewHolder(FilterableViewHolder holder, int position) {
        // position indexes filteredItems, so the bound section is one of those left after
        // filtering.
        MenuSection item = filteredItems.get(position);
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public FilterableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(
                parent.getContext());
        // With a null root, the layout's own layout_ attributes are not applied and RecyclerView
        // supplies default layout params.
        View itemView = inflater.inflate(R.layout.list_3n_item_layout, null);
        FilterableViewHolder holder = null;
        // The HomeFragment wins when it is set. Holders always receive the unfiltered items list;
        // a tap acts on the section bound to the row, so it stays right after filtering.
        if (listener != null)
            holder = new FilterableViewHolder(itemView, activity, items, listener);
        else if (optionListener != null)
            holder = new FilterableViewHolder(itemView, activity, items, optionListener);
        return holder;
    }

    @Override
    public int getItemCount() {
        // The count follows filteredItems, which both constructors set to the given list.
        return filteredItems.size();
    }
}
