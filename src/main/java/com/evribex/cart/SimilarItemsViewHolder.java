package com.evribex.cart;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.activity.HomeActivity;
import com.evribex.adapter.PopularListAdapter;
import com.evribex.common.ItemConsumer;
import com.evribex.common.KeyProvider;
import com.evribex.home.CartFragment;

/**
 * Cart row with the suggestions strip: the store's popular items (HomeActivity.pendingItems, from
 * the menu feed) as PopularListAdapter cards that add to the cart.
 */
public class SimilarItemsViewHolder extends RecyclerView.ViewHolder implements ItemConsumer {
    private Activity activity;
    private CartFragment callback;
    private RecyclerView similarRecycler;

    public SimilarItemsViewHolder(View itemView, Activity activity, CartFragment callback) {
        super(itemView);
        this.activity = activity;
        this.callback = callback;
        similarRecycler = itemView.findViewById(R.id.similar_recycler);
        similarRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onResult(KeyProvider data) {
        similarRecycler.setAdapter(new PopularListAdapter(activity, HomeActivity.pendingItems,
                HomeActivity.homeFragment, callback, new MenuRowViewHolder.AdapterNotifier() {
                    @Override
                    public void onNotifyAdapter() {
                        // The strip shows the new quantities; the row's changeListener (the cart)
                        // prices the cart again.
                        similarRecycler.getAdapter().notifyDataSetChanged();
                    }
                }));
    }
}
