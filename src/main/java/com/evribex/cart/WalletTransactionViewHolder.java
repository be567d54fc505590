/*
 * Renders one wallet transaction row. bindTransaction shows the order id and name only when they
 * are present and prints the creation time as received. It colors and signs the amount by
 * transaction type. It hides the divider on the row whose adapter position is the last index of
 * the list given to the constructor.
 */
package com.evribex.cart;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.model.wallet.WalletTransaction;

import java.util.ArrayList;
import java.util.List;

public class WalletTransactionViewHolder extends RecyclerView.ViewHolder {

    private TextView orderIdText;
    private TextView priceText;
    private TextView descText;
    private TextView timeText;
    private Activity activity;
    /**
     * Only its size is used, for the last-row check, so it must hold as many items as the adapter
     * shows.
     */
    private List<WalletTransaction> transactions = new ArrayList<>();
    private View divider;

    public WalletTransactionViewHolder(View itemView, Activity activity, List<WalletTransaction> transactions) {
        super(itemView);

        this.activity = activity;
        this.transactions = transactions;

        divider = (View) itemView.findViewById(R.id.divider);
        orderIdText = (TextView) itemView.findViewById(R.id.wallet_order_id);
        priceText = (TextView) itemView.findViewById(R.id.wallet_price);
        descText = (TextView) itemView.findViewById(R.id.wallet_desc);
        timeText = (TextView) itemView.findViewById(R.id.wallet_time);
    }

    public void bindTransaction(WalletTransaction transaction) {
        // A null transaction leaves every view as it was from the previous binding.
        if (transaction != null) {
            if (TextUtils.isEmpty(transaction.getOrderId())) {
                orderIdText.setVisibility(View.GONE);
            } else {
                orderIdText.setVisibility(View.VISIBLE);
                // For example, order id "A12" shows as "Order #A12".
                orderIdText.setText("Order #" + transaction.getOrderId());
            }

            timeText.setText(transaction.getCreatedAt());

            if (!TextUtils.isEmpty(transaction.getName())) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(transaction.getName());
            } else {
                descText.setVisibility(View.GONE);
            }

            // Type "1" is a credit, type "2" a debit
            if (!TextUtils.isEmpty(transaction.getType()) && transaction.getType().equals("1")) {
                // A credit with amount "50" reads "+ ", then the rupee_symbol string, then "50",
                // in green_material. Amounts are strings and aren't formatted. Any type other than
                // "1" or "2" leaves the price text and color untouched.
                priceText.setTextColor(ContextCompat.getColor(activity, R.color.green_material));
                priceText.setText("+ " + activity.getString(R.string.rupee_symbol) + transaction.getAmount());
            } else if (!TextUtils.isEmpty(transaction.getType()) && transaction.getType().equals("2")) {
                priceText.setTextColor(ContextCompat.getColor(activity, R.color.Crimson));
                priceText.setText("- " + activity.getString(R.string.rupee_symbol) + transaction.getAmount());
            }

            // The divider hides only on the last row. For example, with 5 transactions it hides
            // at position 4. A null list throws here.
            if (getAdapterPosition() == transactions.size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
