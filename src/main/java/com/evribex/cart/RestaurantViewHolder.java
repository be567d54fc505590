/*
 * Holds the views of a restaurant row so a caller can fill them directly through the public
 * fields. The constructor looks each view up once and registers the holder itself as the click
 * listener for the whole row.
 */
package com.evribex.cart;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;

public class RestaurantViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * These public fields are written by whoever binds the row. Any field whose id is missing from
     * the layout stays null.
     */
    public TextView distance, name, locality, time;
    public ImageView logo;
    public LinearLayout selectAccLayout, distanceLayout, vegLayout;

    public RestaurantViewHolder(View itemView, Activity context) {
        super(itemView);
        itemView.setOnClickListener(this);

        vegLayout = (LinearLayout) itemView.findViewById(R.id.veg_ll);
        distanceLayout = (LinearLayout) itemView.findViewById(R.id.distance_ll);
        distance = (TextView) itemView.findViewById(R.id.distance);
        name = (TextView) itemView.findViewById(R.id.name);
        locality = (TextView) itemView.findViewById(R.id.locality);
        logo = (ImageView) itemView.findViewById(R.id.logo);
        selectAccLayout = (LinearLayout) itemView.findViewById(R.id.select_acc_ll);
        time = (TextView) itemView.findViewById(R.id.time);

    }

    @Override
    public void onClick(View v) {

    }
}
