/*
 * Wraps one order card row. Once the holder is built, any tap on the card goes to
 * Navigator.openOrders with the holder's activity.
 */
package com.evribex.cart;

import android.app.Activity;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.helper.Navigator;
import com.evribex.model.checkout.cart.ItemName;

import java.util.List;

public class OrderCardViewHolder extends RecyclerView.ViewHolder {

    private Activity activity;
    private CardView card;

    public OrderCardViewHolder(View itemView, Activity activity, List<ItemName> subCategories) {
        super(itemView);

        this.activity = activity;
        setupCardClick(itemView);
    }

    private void setupCardClick(View view) {
        // The layout must contain a CardView with id my_order_card. If it doesn't, either the cast
        // fails or setOnClickListener is called on null.
        card = (CardView) view.findViewById(R.id.my_order_card);

        // Every card opens the same order history.
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Navigator.openOrders(activity);
            }
        });
    }

    public void bind(ItemName cart) {
    }
}
