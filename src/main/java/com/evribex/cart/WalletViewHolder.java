/*
 * Shows the wallet balance and a checkbox for whether the wallet is applied to the order. Tapping
 * the row asks the fragment to change wallet use and flips the checkbox only after the fragment
 * confirms, then reloads the cart. onResult sets the balance text and the checkbox state from the
 * OrderDetail.
 */
package com.evribex.cart;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.common.ConfirmCallback;
import com.evribex.common.ItemConsumer;
import com.evribex.common.KeyProvider;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.home.CartFragment;
import com.evribex.model.MenuPlaceholder;
import com.evribex.model.checkout.order.OrderDetail;

import java.util.ArrayList;

public class WalletViewHolder extends RecyclerView.ViewHolder implements ItemConsumer {
    private LinearLayout walletLayout;
    private TextView walletBalance;
    private CheckBox walletCheckBox;
    private ArrayList<MenuPlaceholder> items;
    /**
     * Kept for reading the rupee symbol string when onResult formats the balance.
     */
    private Activity activity;
    public WalletViewHolder(View itemView, final Activity activity, final CartFragment callback) {
        super(itemView);
        this.activity = activity;
        walletLayout = itemView.findViewById(R.id.wallet_ll);
        PreferenceHelper preferenceHelper = new PreferenceHelper(activity);
        walletCheckBox = itemView.findViewById(R.id.wallet_chk);
        walletBalance = itemView.findViewById(R.id.wallet_balance);
        // The whole row takes the tap, so the checkbox state changes only through the confirm path
        // below.
        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked box sends 2 and an unchecked one sends 1; for example, tapping while
                // the wallet is applied sends 2.
                callback.updateWallet(walletCheckBox.isChecked() ? 2 : 1,new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Flipped only on confirm; dismissing leaves the checkbox as it was.
                        walletCheckBox.setChecked(!walletCheckBox.isChecked());
                        if(callback != null)
                            callback.refreshCart();
                    }

                    @Override
                    public void onDismiss() {

                    }
                });

            }
        });
    }

    @Override
    public void onResult(KeyProvider data) {
        if (data instanceof OrderDetail) {
            OrderDetail orderModel = (OrderDetail) data;
            AppLogger.logMessage("CW", "orderDataModel - " + orderModel);
            if (orderModel != null) {
                AppLogger.logMessage("CW", "getWallet_total - " + orderModel.getWalletTotal());
                // An empty total leaves the balance text already shown; otherwise a total of "150"
                // shows as the rupee symbol followed by 150.
                if(!TextUtils.isEmpty(orderModel.getWalletTotal())) {
                    walletBalance.setText(activity.getString(R.string.rupee_symbol) + orderModel.getWalletTotal());
                }
                // The check is an exact string match, so "0" unchecks the box but "0.00" leaves it
                // checked.
                if(!TextUtils.isEmpty(orderModel.getWalletAmount()) && !orderModel.getWalletAmount().equals("0")) {
                    walletCheckBox.setChecked(true);
                }
                else {
                    walletCheckBox.setChecked(false);
                }
            }
        }
    }

}
