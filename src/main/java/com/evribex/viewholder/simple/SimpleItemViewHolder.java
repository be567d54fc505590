/*
 * Binds a MenuItem2 to a row that shows its name and its selling price.
 */
package com.evribex.viewholder.simple;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.cart.MenuRowViewHolder.AdapterNotifier;
import com.evribex.home.HomeFragment;
import com.evribex.model.MenuItem2;

import java.util.List;

/**
 * A plain item row of SimpleItemAdapter: the item's name and price.
 */
public class SimpleItemViewHolder extends RecyclerView.ViewHolder {

    private final Activity activity;
    private final TextView nameText;
    private final TextView priceText;

    /**
     * The activity is kept because bindItem needs it to read the rupee symbol resource.
     */
    public SimpleItemViewHolder(View view, Activity activity, List<MenuItem2> items, HomeFragment cartManager, AdapterNotifier notifier) {
        super(view);
        this.activity = activity;
        nameText = view.findViewById(R.id.item_name_txt);
        priceText = view.findViewById(R.id.item_price_txt);
    }

    public void bindItem(MenuItem2 item) {
        nameText.setText(item.getItemName());
        // The price text is the rupee_symbol string followed by sp as given; e.g. an sp of "299"
        // shows the symbol, then 299.
        priceText.setText(activity.getString(R.string.rupee_symbol) + item.getSp());
    }
}
