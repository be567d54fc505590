package com.evribex.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.cart.MenuRowViewHolder.AdapterNotifier;
import com.evribex.cart.CartViewHolderFactory;
import com.evribex.common.ItemConsumer;
import com.evribex.common.KeyProvider;
import com.evribex.common.RefreshListener;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.database.LayoutType;
import com.evribex.home.CartFragment;

import java.util.ArrayList;

/**
 * Adapter whose view holder type is chosen from each item's layout key.
 */
public class MixedItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private CartFragment listener;
    private ArrayList<KeyProvider> items;
    private RefreshListener refreshListener;
    private AdapterNotifier notifier;

    public MixedItemAdapter(
            Activity activity, ArrayList<KeyProvider> items, CartFragment listener,
            AdapterNotifier notifier, RefreshListener refreshListener) {
        this.items = items;
        this.activity = activity;
        this.listener = listener;
        new PreferenceHelper(activity);
        this.notifier = notifier;
        this.refreshListener = refreshListener;
    }

    /**
     * Returns null when items is null or pos is at or past the end, and that null key is then
     * passed to LayoutType.fromName.
     */
    private String getItemKey(int pos) {
        if (items != null && pos < items.size()) {
            return items.get(pos).getKey();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the id that getItemViewType produced, so fromId turns it back into the
        // same LayoutType.
        LayoutType layoutType = LayoutType.fromId(viewType);
        return CartViewHolderFactory.create(activity, parent, layoutType, listener);
    }

    /**
     * The view type is the LayoutType code of the item's key, which lets one adapter mix holder
     * kinds.
     */
    @Override
    public int getItemViewType(int position) {
        final String key = getItemKey(position);
        final LayoutType layoutType = LayoutType.fromName(key);
        // unknown layout keys map to -1
        return layoutType == null ? -1 : layoutType.getLayoutId();
    }

    /**
     * Every holder made by CartViewHolderFactory must implement ItemConsumer, or this cast throws
     * ClassCastException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemConsumer)holder).onResult(items.get(position));
    }
}
