/*
 * Maps each position to a MenuItem2 from the given list and hands it to a SimilarItemViewHolder
 * for binding. Besides the activity and the list, every holder receives a HomeFragment, a
 * CartFragment and an AdapterNotifier, all taken unchanged from the constructor.
 */
package com.evribex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.cart.MenuRowViewHolder.AdapterNotifier;
import com.evribex.banner.SimilarItemViewHolder;
import com.evribex.helper.PreferenceHelper;
import com.evribex.home.CartFragment;
import com.evribex.home.HomeFragment;
import com.evribex.model.MenuItem2;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the same popular_home_item_layout as PopularAdapter, but binds through SimilarItemViewHolder
 * with cart callbacks.
 */
public class PopularListAdapter extends RecyclerView.Adapter<SimilarItemViewHolder> {
    Activity activity;
    private HomeFragment listener;
    /**
     * Holds the CartFragment given to the constructor; it is passed to each holder after listener.
     */
    private CartFragment sectionListener;
    private List<MenuItem2> items = new ArrayList<>();
    private AdapterNotifier notifier;

    public PopularListAdapter(
            Activity activity, List<MenuItem2> items, HomeFragment listener,
            CartFragment sectionListener, AdapterNotifier notifier) {
        this.items = items;
        this.activity = activity;
        this.listener = listener;
        this.sectionListener = sectionListener;
        this.notifier = notifier;
        new PreferenceHelper(activity);
    }

    @Override
    public void onBindViewHolder(SimilarItemViewHolder holder, int position) {
        MenuItem2 item = items.get(position);
        // Null entries are skipped, so the recycled row shows its earlier item.
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public int getItemCount() {
        // The count is the full list size; this adapter does no filtering.
        return items.size();
    }

    @Override
    public SimilarItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(
                parent.getContext());
        // With a null root, the layout's own layout_ attributes are not applied and RecyclerView
        // supplies default layout params.
        View itemView = inflater.inflate(R.layout.popular_home_item_layout, null);
        // The holder gets both the HomeFragment and the CartFragment, along with the whole list.
        return new SimilarItemViewHolder(itemView, activity, items, listener,
                sectionListener, notifier);
    }
}
