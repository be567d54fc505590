/*
 * Shows an order's type as a tappable label and asks the CartFragment to switch it. onResult reads
 * the type from an OrderDetail and caches whether it is takeaway. The click listener uses that
 * cached flag to request the other type, and acts only while the fragment is neither busy nor
 * read-only.
 */
package com.evribex.cart;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.common.ItemConsumer;
import com.evribex.common.KeyProvider;
import com.evribex.home.CartFragment;
import com.evribex.model.checkout.order.OrderDetail;

/**
 * Cart row that shows the order type (delivery or takeaway); a tap switches it.
 */
public class OrderTypeViewHolder extends RecyclerView.ViewHolder implements ItemConsumer {
    private TextView orderTypeText;
    /**
     * Stays false until onResult sees an OrderDetail, so a tap before that requests "2".
     */
    private boolean takeaway;

    public OrderTypeViewHolder(View itemView, Activity activity, final CartFragment callback) {
        super(itemView);
        orderTypeText = itemView.findViewById(R.id.order_type_txt);
        orderTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!callback.isBusy() && !callback.isReadOnly()) {
                    // Requests the opposite of the cached type: an order of type "2" (labelled
                    // takeaway) sends "1", and anything else sends "2".
                    callback.setOrderType(takeaway ? "1" : "2");
                }
            }
        });
    }

    @Override
    public void onResult(KeyProvider data) {
        if (data instanceof OrderDetail) {
            takeaway = "2".equals(((OrderDetail) data).getOrderType());
            orderTypeText.setText(takeaway ? "TAKEAWAY (tap for delivery)" : "DELIVERY (tap for takeaway)");
        }
    }
}
