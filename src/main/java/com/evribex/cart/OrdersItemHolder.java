/*
 * Binds one order to a row of text views. The constructor looks the views up once. onResult is
 * called with the order for this position, casts it to OrderItem and formats each field into its
 * view. It puts "Order #" before the id, adds " item(s)" after the count and puts the rupee symbol
 * from resources before the total.
 */
package com.evribex.cart;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.common.ItemConsumer;
import com.evribex.common.KeyProvider;
import com.evribex.model.OrderItem;

import java.util.ArrayList;

/**
 * One row of My Orders (OrdersAdapter): order number, date, item count, total and status.
 */
public class OrdersItemHolder extends RecyclerView.ViewHolder implements ItemConsumer {

    private Activity activity;
    private ArrayList<KeyProvider> orders;
    private TextView orderIdText;
    private TextView timeText;
    private TextView qtyText;
    private TextView totalText;
    private TextView statusText;

    public OrdersItemHolder(View itemView, Activity activity, ArrayList<KeyProvider> orders) {
        super(itemView);
        this.activity = activity;
        this.orders = orders;
        orderIdText = itemView.findViewById(R.id.order_id_txt);
        timeText = itemView.findViewById(R.id.order_time_txt);
        qtyText = itemView.findViewById(R.id.order_qty_txt);
        totalText = itemView.findViewById(R.id.order_total_txt);
        statusText = itemView.findViewById(R.id.order_status_txt);
    }

    @Override
    public void onResult(KeyProvider keyProvider) {
        // The cast has no type check, so only OrderItem instances may be passed here; any other
        // KeyProvider throws ClassCastException.
        OrderItem order = (OrderItem) keyProvider;
        orderIdText.setText("Order #" + order.getId());
        timeText.setText(order.getStartTime());
        // Example: a quantity of 3 shows as "3 item(s)".
        qtyText.setText(order.getQty() + " item(s)");
        totalText.setText(activity.getString(R.string.rupee_symbol) + order.getTotal());
        statusText.setText(order.getDeliveryStatus());
    }
}
