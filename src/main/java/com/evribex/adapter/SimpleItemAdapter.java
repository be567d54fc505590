/*
 * Binds MenuItem2 rows in the simple list layout. Each SimpleItemViewHolder receives the activity,
 * the full item list, the HomeFragment host and the AdapterNotifier at creation, and bindItem
 * fills it per position.
 */
package com.evribex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.helper.PreferenceHelper;
import com.evribex.home.HomeFragment;
import com.evribex.model.MenuItem2;
import com.evribex.cart.MenuRowViewHolder.AdapterNotifier;
import com.evribex.viewholder.simple.SimpleItemViewHolder;

import java.util.List;

public class SimpleItemAdapter extends RecyclerView.Adapter<SimpleItemViewHolder> {
    private HomeFragment dialogHost;
    private Activity activity;
    private AdapterNotifier notifier;
    private List<MenuItem2> items;


    public SimpleItemAdapter(Activity activity, List<MenuItem2> items, HomeFragment viewDialog, AdapterNotifier notifier) {
        this.items = items;
        this.activity = activity;
        this.notifier = notifier;
        this.dialogHost = viewDialog;
        new PreferenceHelper(activity);
    }

    @Override
    public int getItemCount() {
        // There is no null check, so items must be non-null from the constructor on.
        return items.size();
    }

    @Override
    public SimpleItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View rowView = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // With a null parent, the root's layout_ attributes are not applied against the
        // RecyclerView.
        rowView = inflater.inflate(R.layout.simple_list_item_layout, null);

        return new SimpleItemViewHolder(rowView, activity, items, dialogHost, notifier);
    }

    @Override
    public void onBindViewHolder(final SimpleItemViewHolder holder, int position) {
        MenuItem2 item = items.get(position);

        // A null element is not bound, so that holder keeps whatever item it showed before.
        if (item != null) {
            holder.bindItem(item);
        }
    }

}
