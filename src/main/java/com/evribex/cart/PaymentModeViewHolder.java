/*
 * Shows the payment mode of an order as "Payment mode: " followed by the value taken from
 * OrderDetail.
 */
package com.evribex.cart;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.common.ItemConsumer;
import com.evribex.common.KeyProvider;
import com.evribex.model.checkout.order.OrderDetail;

/**
 * Cart row that shows the payment mode.
 */
public class PaymentModeViewHolder extends RecyclerView.ViewHolder implements ItemConsumer {
    private TextView paymentModeText;

    public PaymentModeViewHolder(View itemView, Activity activity) {
        super(itemView);
        paymentModeText = itemView.findViewById(R.id.payment_mode_txt);
    }

    @Override
    public void onResult(KeyProvider data) {
        // Any other KeyProvider is ignored, so the row keeps the last mode it showed.
        if (data instanceof OrderDetail) {
            paymentModeText.setText("Payment mode: " + ((OrderDetail) data).getPaymentMode());
        }
    }
}
