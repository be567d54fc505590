/*
 * Fills a customer contact card from an order. onResult takes an OrderDetail and shows its mobile
 * number. It shows the update-time and email rows only when those values are non-empty and hides
 * them otherwise. It also makes the phone number tappable to start a dial, and the views it
 * updates are looked up once in the constructor and reused on every call.
 */
package com.evribex.cart;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.common.ItemConsumer;
import com.evribex.common.KeyProvider;
import com.evribex.helper.TimeFormatter;
import com.evribex.helper.log.AppLogger;
import com.evribex.model.MenuPlaceholder;
import com.evribex.model.checkout.order.OrderDetail;

import java.util.ArrayList;

public class CustomerInfoViewHolder extends RecyclerView.ViewHolder implements ItemConsumer {

    private TextView phoneText;
    private TextView timeText;
    private TextView emailText;
    private LinearLayout timeLayout, emailLayout;
    private Activity activity;
    private ArrayList<MenuPlaceholder> locations;

    public CustomerInfoViewHolder(View itemView, Activity activity) {
        super(itemView);

        this.activity = activity;

        LinearLayout menuLayout = (LinearLayout) itemView.findViewById(R.id.cart_menu_ll);
        TextView deliveryText = (TextView) itemView.findViewById(R.id.delivery_txt);
        phoneText = (TextView) itemView.findViewById(R.id.phn_txt);
        timeText = (TextView) itemView.findViewById(R.id.time_txt);
        emailText = (TextView) itemView.findViewById(R.id.name_txt);
        emailLayout = (LinearLayout) itemView.findViewById(R.id.name_ll);
        LinearLayout phnLayout = (LinearLayout) itemView.findViewById(R.id.phn_ll);
        timeLayout = (LinearLayout) itemView.findViewById(R.id.time_ll);
    }

    @Override
    public void onResult(KeyProvider provider) {

        // Other provider types leave the card unchanged.
        if (provider instanceof OrderDetail) {

            final OrderDetail order = (OrderDetail) provider;

            if (order != null) {

                AppLogger.logMessage("CUST", "getMobile - " + order.getMobile());
                AppLogger.logMessage("CUST", "getUpdatedAt - " + order.getUpdatedAt());

                phoneText.setText(order.getMobile());

                // Visibility is set in both branches, so a row hidden for one order reappears for
                // the next order that has a value.
                if (!TextUtils.isEmpty(order.getUpdatedAt())) {

                    timeText.setText(TimeFormatter.formatDateTime(order.getUpdatedAt()));

                    timeLayout.setVisibility(View.VISIBLE);
                } else {

                    timeLayout.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(order.getEmail())) {

                    emailText.setText(order.getEmail());

                    emailLayout.setVisibility(View.VISIBLE);
                } else {

                    emailLayout.setVisibility(View.GONE);
                }

                // Tapping the number opens the dialer
                phoneText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The listener is replaced on each onResult call and captures that call's
                        // order, so a tap dials the most recent order's number. ACTION_DIAL only
                        // fills in the dialer and needs no call permission. Any exception from
                        // starting it, such as no app handling the intent, is caught, and the tap
                        // then does nothing.
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + order.getMobile()));
                            activity.startActivity(intent);
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }
    }
}
