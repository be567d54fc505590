package com.evribex.cart;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;

/**
 * A heading row of the store chooser: its title and the divider above it.
 */
public class LocationHeaderHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private View divider;

    public LocationHeaderHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.location_header_txt);
        divider = itemView.findViewById(R.id.location_divider);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getDivider() {
        return divider;
    }
}
