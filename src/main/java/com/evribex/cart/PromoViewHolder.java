/*
 * Reflects an order's coupon state and routes coupon taps to the CartFragment. onResult switches
 * between two states: an applied state that shows the code and a remove link, and an empty state
 * that invites the user to apply one. The two listeners set in the constructor open the coupon
 * list or clear the coupon.
 */
package com.evribex.cart;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.common.ItemConsumer;
import com.evribex.common.KeyProvider;
import com.evribex.home.CartFragment;
import com.evribex.model.checkout.order.OrderDetail;

/**
 * Cart row for coupons: the applied code with a remove link, or a link to the coupon list.
 */
public class PromoViewHolder extends RecyclerView.ViewHolder implements ItemConsumer {
    private TextView promoText;
    private TextView removePromoText;

    public PromoViewHolder(View itemView, Activity activity, final CartFragment callback) {
        super(itemView);
        promoText = itemView.findViewById(R.id.promo_txt);
        removePromoText = itemView.findViewById(R.id.remove_promo_txt);
        promoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!callback.isBusy() && !callback.isReadOnly()) {
                    callback.openCoupons();
                }
            }
        });
        // Removing is gated only on the busy check, while opening the list also requires that the
        // cart is not read-only.
        removePromoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!callback.isBusy()) {
                    // An empty code is what onResult treats as no coupon applied.
                    callback.applyPromo("");
                }
            }
        });
    }

    @Override
    public void onResult(KeyProvider data) {
        if (data instanceof OrderDetail) {
            OrderDetail order = (OrderDetail) data;
            // TextUtils.isEmpty covers both null and "", so either one hides the remove link.
            if (!TextUtils.isEmpty(order.getCode())) {
                promoText.setText("Coupon " + order.getCode() + " applied");
                removePromoText.setVisibility(View.VISIBLE);
            } else {
                promoText.setText("Apply coupon");
                removePromoText.setVisibility(View.GONE);
            }
        }
    }
}
