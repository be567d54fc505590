/*
 * Renders MenuItem2 rows in the customize layout through CustomizeItemViewHolder, passing the item
 * list, the chosen host, the sub-item mode and the change callback to every holder. Before each
 * bind it clears the customizable flag on the item's children: variants when useSubItems is true,
 * plain items otherwise. The holder therefore always receives an item whose children are all
 * marked non-customizable. A null item list yields zero rows.
 */
package com.evribex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.activity.MenuItemDetailActivity;
import com.evribex.activity.SearchActivity;
import com.evribex.home.HomeFragment;
import com.evribex.model.MenuItem2;
import com.evribex.viewholder.CustomizeItemViewHolder;
import com.evribex.banner.MenuItemViewHolder;

import java.util.List;

/**
 * Shows customizable items through CustomizeItemViewHolder for one of three host types. Each
 * constructor sets exactly one host field and leaves the rest null.
 */
public class ItemDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<MenuItem2> items;
    private HomeFragment dialogHost;
    /**
     * Chooses which child list onBindViewHolder resets: getVariants() when true, getItems() when
     * false. It is also forwarded to each holder.
     */
    private boolean useSubItems = false;
    /**
     * Passed unchanged to every CustomizeItemViewHolder; the adapter never calls it itself.
     */
    private MenuItemViewHolder.OnItemChangedListener callback = null;
    private SearchActivity searchActivity;
    private MenuItemDetailActivity menuActivity;

    public ItemDetailAdapter(Activity activity, List<MenuItem2> items, HomeFragment dialogHost, boolean useSubItems, MenuItemViewHolder.OnItemChangedListener callback) {
        this.items = items;
        this.activity = activity;
        this.dialogHost = dialogHost;
        this.useSubItems = useSubItems;
        this.callback = callback;
    }

    public ItemDetailAdapter(Activity activity, List<MenuItem2> items, SearchActivity dialogHost, boolean useSubItems, MenuItemViewHolder.OnItemChangedListener callback) {
        this.items = items;
        this.activity = activity;
        this.searchActivity = dialogHost;
        this.useSubItems = useSubItems;
        this.callback = callback;
    }

    public ItemDetailAdapter(Activity activity, List<MenuItem2> items, MenuItemDetailActivity dialogHost, boolean useSubItems, MenuItemViewHolder.OnItemChangedListener callback) {
        this.items = items;
        this.activity = activity;
        this.menuActivity = dialogHost;
        this.useSubItems = useSubItems;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so onBindViewHolder is never reached with a null items.
        if (items == null) {
            return 0;
        }
        return items.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The row is inflated against parent without attaching it, so its layout params come from
        // the RecyclerView and RecyclerView adds the view itself.
        rowView = inflater.inflate(R.layout.customize_main_layout, parent, false);
        // The host is picked in the fixed order home fragment, search activity, detail activity.
        // With none set, the last branch passes a null dialogHost.
        if (dialogHost != null) {
            return new CustomizeItemViewHolder(rowView, activity, items, dialogHost, useSubItems, callback);
        } else if (searchActivity != null) {
            return new CustomizeItemViewHolder(rowView, activity, items, searchActivity, useSubItems, callback);
        } else if (menuActivity != null) {
            return new CustomizeItemViewHolder(rowView, activity, items, menuActivity, useSubItems, callback);
        } else {
            return new CustomizeItemViewHolder(rowView, activity, items, dialogHost, useSubItems, callback);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomizeItemViewHolder cHolder = (CustomizeItemViewHolder) holder;
        // Binding mutates the shared MenuItem2 objects in place, so the cleared flags stay on the
        // model after the row scrolls away.
        MenuItem2 item = items.get(position);
        if (useSubItems) {
            // The list for the active mode must be non-null. For example, an item with three
            // variants and useSubItems true gets three setCustomizable(false) calls, and its items
            // list is left untouched.
            for (int i = 0; i < item.getVariants().size(); i++) {
                item.getVariants().get(i).setCustomizable(false);
            }
        } else {
            for (int i = 0; i < item.getItems().size(); i++) {
                item.getItems().get(i).setCustomizable(false);
            }
        }
        // bindItem runs after the loop, so it sees the children already marked non-customizable.
        cHolder.bindItem(item);
    }
}
