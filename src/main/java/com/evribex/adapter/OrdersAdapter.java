/*
 * Lists orders held as KeyProvider entries, inflating my_orders_item_layout per row and passing
 * each entry to its OrdersItemHolder. Binding goes through the ItemConsumer interface, so the
 * holder type must implement it.
 */
package com.evribex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.cart.OrdersItemHolder;
import com.evribex.common.ItemConsumer;
import com.evribex.common.KeyProvider;
import com.evribex.helper.PreferenceHelper;
import com.evribex.home.ScreenHost;

import java.util.ArrayList;

public class OrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ScreenHost host;
    private ArrayList<KeyProvider> orders;
    /**
     * The list is kept by reference and read on every count and bind.
     */
    public OrdersAdapter(Activity activity, ArrayList<KeyProvider> ordersTable) {
        this.orders = ordersTable;
        this.activity = activity;
        this.host = host;
        new PreferenceHelper(activity);

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so an unloaded table shows nothing.
        if (orders == null) {
            return 0;
        }
        return orders.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder also gets the whole orders list, not just its own row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_orders_item_layout, parent, false);
        return new OrdersItemHolder(view, activity, orders);
    }

    /**
     * onResult is the bind step; a holder that is not an ItemConsumer would throw
     * ClassCastException here.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ItemConsumer)holder).onResult(orders.get(position));
    }
}
