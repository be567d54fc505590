/*
 * Shows the delivery address section of a cart and lets the user change it. onResult receives the
 * chosen address, stores it, and sets the label text and whether the change link is visible. The
 * link's click listener reads the same stored address, so it opens address selection with whatever
 * onResult last supplied, or null before the first call. Changing the address is blocked while the
 * cart fragment reports the address as locked.
 */
package com.evribex.cart;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.activity.CartActivity;
import com.evribex.common.ItemConsumer;
import com.evribex.common.KeyProvider;
import com.evribex.helper.Navigator;
import com.evribex.home.CartFragment;
import com.evribex.model.DeliveryAddress;
import com.evribex.model.MenuPlaceholder;

import java.util.ArrayList;

public class CartDeliveryViewHolder extends RecyclerView.ViewHolder implements ItemConsumer {

    private Activity activity;
    private TextView changeAddressText;
    private TextView deliveryText;
    private ArrayList<MenuPlaceholder> locations;
    private CartFragment cartFragment;
    /**
     * Shared between onResult, which writes it, and the change-link click, which passes it on to
     * the selection screen.
     */
    private DeliveryAddress selectedAddress = null;

    public CartDeliveryViewHolder(View itemView, Activity activity, CartFragment cartFragment) {
        super(itemView);

        this.activity = activity;
        this.cartFragment = cartFragment;

        LinearLayout menuLayout = (LinearLayout) itemView.findViewById(R.id.cart_menu_ll);
        deliveryText = (TextView) itemView.findViewById(R.id.delivery_txt);
        changeAddressText = (TextView) itemView.findViewById(R.id.cart_change_add_txt);

        changeAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!cartFragment.isAddressLocked()) {

                    Navigator.openAddressSelection(activity, true, selectedAddress);
                }
            }
        });
    }

    @Override
    public void onResult(KeyProvider provider) {

        // Providers of any other type are ignored, so the previous text and selection stay in
        // place.
        if (provider instanceof DeliveryAddress) {
            DeliveryAddress dAddress = (DeliveryAddress) provider;

            selectedAddress = dAddress;

            if (selectedAddress != null) {

                // Id "-1" marks takeaway, "0" an address not chosen yet
                if (!TextUtils.isEmpty(selectedAddress.getDeliveryAddressId()) && selectedAddress.getDeliveryAddressId().equals("-1")) {

                    changeAddressText.setVisibility(View.GONE);
                    deliveryText.setText("NOT REQUIRED FOR TAKEAWAY");
                } else if (!TextUtils.isEmpty(selectedAddress.getDeliveryAddressId()) && selectedAddress.getDeliveryAddressId().equals("0")) {

                    deliveryText.setText("Select a delivery address");
                    changeAddressText.setVisibility(View.VISIBLE);
                } else {

                    // For a real address, its first line is shown. The change link is hidden if
                    // the fragment reports the address locked, or, when the activity is a
                    // CartActivity, if the activity does. For example, an unlocked fragment inside
                    // a locked CartActivity still hides the link.
                    deliveryText.setText(selectedAddress.getAddressLine1());

                    if (cartFragment != null && cartFragment.isAddressLocked()) {

                        changeAddressText.setVisibility(View.GONE);
                    } else if (activity instanceof CartActivity) {

                        CartActivity cartActivity = (CartActivity) activity;

                        if (cartActivity != null && cartActivity.isAddressLocked()) {

                            changeAddressText.setVisibility(View.GONE);
                        } else {

                            changeAddressText.setVisibility(View.VISIBLE);
                        }
                    } else {

                        changeAddressText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
