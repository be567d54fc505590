/*
 * Fills the bill breakdown of a cart from an OrderDetail, and ignores any other data. Each amount
 * string is shown after the rupee symbol from resources. The discount and wallet lines get a "- "
 * prefix, and isZero hides their whole layouts when the amount is empty or numerically zero.
 */
package com.evribex.cart;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.common.ItemConsumer;
import com.evribex.common.KeyProvider;
import com.evribex.home.CartFragment;
import com.evribex.model.checkout.order.OrderDetail;

/**
 * Cart row with the bill as the server priced it: item total, taxes, delivery, discount, wallet
 * and the amount to pay.
 */
public class PricingViewHolder extends RecyclerView.ViewHolder implements ItemConsumer {
    private Activity activity;
    private TextView subTotalText;
    private TextView taxesText;
    private TextView deliveryText;
    private TextView discountText;
    private TextView walletText;
    private TextView totalText;
    private LinearLayout discountLayout;
    private LinearLayout walletLayout;

    public PricingViewHolder(View itemView, Activity activity, CartFragment callback) {
        super(itemView);
        this.activity = activity;
        subTotalText = itemView.findViewById(R.id.sub_total_txt);
        taxesText = itemView.findViewById(R.id.taxes_txt);
        deliveryText = itemView.findViewById(R.id.delivery_charges_txt);
        discountText = itemView.findViewById(R.id.discount_txt);
        walletText = itemView.findViewById(R.id.wallet_used_txt);
        totalText = itemView.findViewById(R.id.total_amt_txt);
        discountLayout = itemView.findViewById(R.id.discount_ll);
        walletLayout = itemView.findViewById(R.id.wallet_used_ll);
    }

    @Override
    public void onResult(KeyProvider data) {
        if (data instanceof OrderDetail) {
            OrderDetail order = (OrderDetail) data;
            String rupee = activity.getString(R.string.rupee_symbol);
            subTotalText.setText(rupee + order.getSubTotal());
            taxesText.setText(rupee + order.getTaxes());
            deliveryText.setText(rupee + order.getDeliveryCharges());
            // Only the visibility depends on the amount; the text is set in every case, so a
            // hidden row still holds its zero text. Example: a discount of "0.00" parses to 0.0
            // and hides the row, while "25" shows "- ", the symbol and "25".
            discountLayout.setVisibility(isZero(order.getDiscount()) ? View.GONE : View.VISIBLE);
            discountText.setText("- " + rupee + order.getDiscount());
            // The wallet line follows the same rule as the discount line.
            walletLayout.setVisibility(isZero(order.getWalletAmount()) ? View.GONE : View.VISIBLE);
            walletText.setText("- " + rupee + order.getWalletAmount());
            totalText.setText(rupee + order.getTotalAmt());
        }
    }

    /**
     * Treats null or "" as zero and otherwise compares the parsed value, so "0", "0.0" and "-0"
     * all count as zero.
     */
    private boolean isZero(String amount) {
        return TextUtils.isEmpty(amount) || Double.parseDouble(amount) == 0;
    }
}
