/*
 * Shows a list of MenuItem2 rows in a RecyclerView, inflating menu_item_layout for each row. The
 * adapter keeps the caller's list by reference, so edits made to that list are what later counts
 * and binds read.
 */
package com.evribex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.cart.MenuRowViewHolder;
import com.evribex.home.ScreenHost;
import com.evribex.model.MenuItem2;

import java.util.ArrayList;

/**
 * Each MenuItem2 row is bound by a MenuRowViewHolder, which also receives the full list, the host
 * and the notifier when created.
 */
public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ScreenHost host;
    private ArrayList<MenuItem2> menuItems;
    private MenuRowViewHolder.AdapterNotifier listener;

    /**
     * Only stores references; nothing is bound until the RecyclerView asks for holders.
     */
    public MenuAdapter(Activity activity, ArrayList<MenuItem2> menuItemsTable,ScreenHost host, MenuRowViewHolder.AdapterNotifier listener ) {
        this.menuItems = menuItemsTable;
        this.activity = activity;
        this.host = host;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of throwing.
        if (menuItems == null) {
            return 0;
        }
        return menuItems.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params resolve while
        // RecyclerView does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item_layout, parent, false);
        return new MenuRowViewHolder(view, activity, menuItems,host, listener);
    }

    /**
     * The cast holds because onCreateViewHolder is the only source of holders and always builds a
     * MenuRowViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MenuRowViewHolder)holder).bind(menuItems.get(position));
    }
}
