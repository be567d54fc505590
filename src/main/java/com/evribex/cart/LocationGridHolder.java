/*
 * Looks up a search text field and a nested RecyclerView once, when the row is created. It exposes
 * them through getters, so the code that binds the row can wire up the input and fill the grid
 * without searching the view tree again.
 */
package com.evribex.cart;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;

/**
 * The searchable city grid: a search box over the grid.
 */
public class LocationGridHolder extends RecyclerView.ViewHolder {
    private EditText searchInput;
    private RecyclerView gridRecycler;

    public LocationGridHolder(View itemView) {
        super(itemView);
        searchInput = itemView.findViewById(R.id.location_search_edt);
        gridRecycler = itemView.findViewById(R.id.location_grid_recycler);
    }

    public EditText getSearchInput() {
        return searchInput;
    }

    public RecyclerView getGridRecycler() {
        return gridRecycler;
    }
}
