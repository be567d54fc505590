/*
 * Shows CityLocation rows in a grid of location_grid_item_layout cells and narrows them by a typed
 * query on the city name. Two lists are kept: items holds everything the adapter was built with,
 * and filteredItems is what positions and the item count refer to. Both start as the same list;
 * the Filter computes a new list off the UI thread, and publishResults swaps it in and redraws.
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
import com.evribex.cart.LocationViewHolder;
import com.evribex.helper.PreferenceHelper;
import com.evribex.home.ScreenHost;
import com.evribex.model.CityLocation;

import java.util.ArrayList;
import java.util.List;

public class CityGridAdapter extends RecyclerView.Adapter<LocationViewHolder>
        implements Filterable {
    private Activity activity;
    private ScreenHost optionListener;
    /**
     * Starts as the very same list as items; an empty query sets it back to that list rather than
     * to a copy.
     */
    private List<CityLocation> filteredItems;
    private List<CityLocation> items;

    public CityGridAdapter(
            Activity activity, List<CityLocation> items) {
        this.items = items;
        this.activity = activity;
        this.optionListener = optionListener;
        filteredItems = items;
        new PreferenceHelper(activity);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // A worker thread runs this: only publishResults, on the UI thread, sets filteredItems.
                List<CityLocation> filteredList;
                if (charString.isEmpty()) {
                    filteredList = items;
                } else {
                    filteredList = new ArrayList<>();
                    // Each city is tested against the query; example: query "RIV" lowercases to
                    // "riv", so a city "Riverton" ("riverton") is kept and a city "Lakeside" is
                    // dropped.
                    for (CityLocation row : items) {

                        // match the city name, ignoring case or as typed
                        if (row.getCity().toLowerCase().contains(charString.toLowerCase()) || row.getCity().contains(charSequence)) {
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
                filteredItems = (ArrayList<CityLocation>) filterResults.values;
                // The filtered list may differ at any position, so every row is redrawn.
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, int position) {
        // position indexes filteredItems, not items, so the holder binds a city that survived the
        // filter.
        holder.bind(filteredItems.get(position));
    }

    @Override
    public int getItemCount() {
        return filteredItems == null ? 0 : filteredItems.size();
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(
                parent.getContext());
        View itemView = inflater.inflate(R.layout.location_grid_item_layout, null);
        LocationViewHolder holder = new LocationViewHolder(itemView, activity);
        return holder;
    }
}
