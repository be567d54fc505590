package com.evribex.cart;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.common.ItemConsumer;
import com.evribex.common.KeyProvider;
import com.evribex.home.CartCallback;
import com.evribex.model.checkout.order.OrderDetail;

/**
 * Cart row that shows the order type (delivery or takeaway).
 */
public class OrderTypeViewHolder extends RecyclerView.ViewHolder implements ItemConsumer {
    private TextView orderTypeText;

    public OrderTypeViewHolder(View itemView, Activity activity, CartCallback callback) {
        super(itemView);
        orderTypeText = itemView.findViewById(R.id.order_type_txt);
    }

    @Override
    public void onResult(KeyProvider data) {
        if (data instanceof OrderDetail) {
            orderTypeText.setText(((OrderDetail) data).getOrderType());
        }
    }
}
