/*
 * Fills a RecyclerView with PromoBanner entries, inflating each row from banner_home_item_layout
 * and binding it through a BannerViewHolder. The adapter only maps positions to list entries; each
 * holder is created with the activity, the whole banner list and the HomeFragment, so what a row
 * does after binding is up to the holder.
 */
package com.evribex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.banner.BannerViewHolder;
import com.evribex.helper.PreferenceHelper;
import com.evribex.home.HomeFragment;
import com.evribex.e.response.home.PromoBanner;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerViewHolder> {

    Activity activity;
    private List<PromoBanner> items;
    private HomeFragment listener;

    public BannerAdapter(
            Activity activity, List<PromoBanner> items, HomeFragment listener) {
        this.items = items;
        this.activity = activity;
        new PreferenceHelper(activity);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        PromoBanner item = items.get(position);
        // A null entry is skipped rather than bound, so a recycled holder keeps what it showed
        // before.
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public int getItemCount() {
        // A feed without banners gives a null list, shown as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(
                parent.getContext());
        // With a null root, the layout's own layout_ attributes are not applied and RecyclerView
        // supplies default layout params.
        View itemView = inflater.inflate(R.layout.banner_home_item_layout, null);
        return new BannerViewHolder(itemView, activity, items, listener);
    }
}
