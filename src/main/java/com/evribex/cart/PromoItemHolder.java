/*
 * Binds one PromoCode to a coupon row and lets the user apply it. bind sets the code, name and
 * description. It shows the apply link only when the CouponFragment reports it is selectable, and
 * it attaches a click listener that passes this promo's code to applyCoupon.
 */
package com.evribex.cart;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.home.CouponFragment;
import com.evribex.model.checkout.order.PromoCode;

import java.util.List;

/**
 * One coupon of the coupon list: code, name and description, and an apply link that hands the
 * code to the CouponFragment.
 */
public class PromoItemHolder extends RecyclerView.ViewHolder {
    private TextView codeText;
    private TextView nameText;
    private TextView descText;
    private TextView applyText;
    private CouponFragment listener;

    public PromoItemHolder(View itemView, Activity activity, List<PromoCode> promos, CouponFragment listener) {
        super(itemView);
        this.listener = listener;
        codeText = itemView.findViewById(R.id.promo_code_txt);
        nameText = itemView.findViewById(R.id.promo_name_txt);
        descText = itemView.findViewById(R.id.promo_desc_txt);
        applyText = itemView.findViewById(R.id.promo_apply_txt);
    }

    public void bind(final PromoCode promo) {
        codeText.setText(promo.getCode());
        nameText.setText(promo.getDisplayName());
        descText.setText(promo.getDescription());
        applyText.setVisibility(listener.isSelectable() ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind and captures the promo just bound, so a recycled row
        // applies the code it currently shows rather than an earlier one.
        applyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.applyCoupon(promo.getCode());
            }
        });
    }
}
