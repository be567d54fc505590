/*
 * Binds a list of MenuItem2 entries, one per position, into popular_home_item_layout rows via
 * PopularItemViewHolder. The adapter keeps only the list, the activity, the HomeFragment and an
 * AdapterNotifier; each holder is given all four, and the adapter itself only maps positions to
 * entries.
 */
package com.evribex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.cart.MenuRowViewHolder.AdapterNotifier;
import com.evribex.banner.PopularItemViewHolder;
import com.evribex.helper.PreferenceHelper;
import com.evribex.home.HomeFragment;
import com.evribex.model.MenuItem2;

import java.util.ArrayList;
import java.util.List;

public class PopularAdapter extends RecyclerView.Adapter<PopularItemViewHolder> {
    Activity activity;
    private HomeFragment listener;
    /**
     * The constructor replaces this empty list with its argument.
     */
    private List<MenuItem2> items = new ArrayList<>();
    private AdapterNotifier notifier;

    public PopularAdapter(
            Activity activity, List<MenuItem2> items, HomeFragment homeFragment,
            AdapterNotifier notifier) {
        this.items = items;
        this.activity = activity;
        // The homeFragment argument is kept as listener and passed to every holder.
        this.listener = homeFragment;
        this.notifier = notifier;
        new PreferenceHelper(activity);
    }

    @Override
    public void onBindViewHolder(PopularItemViewHolder holder, int position) {
        MenuItem2 item = items.get(position);
        // A null entry is not bound, so the recycled row keeps its earlier content.
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PopularItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(
                parent.getContext());
        View itemView = inflater.inflate(R.layout.popular_home_item_layout, null);
        // Each holder gets the whole list and notifier.
        return new PopularItemViewHolder(itemView, activity, items, listener, notifier);
    }
}
