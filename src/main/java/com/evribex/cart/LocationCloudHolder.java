/*
 * Holds the two containers of one row, a flow layout from R.id.location_cloud_fl and a linear
 * layout from R.id.location_fav_ll. It looks them up once in the constructor, and the code that
 * binds the row fills them through the getters.
 */
package com.evribex.cart;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.nex3z.flowlayout.FlowLayout;

/**
 * The row that holds either the city chips or the list of stores.
 */
public class LocationCloudHolder extends RecyclerView.ViewHolder {
    private FlowLayout cloudLayout;
    private LinearLayout favLayout;

    public LocationCloudHolder(View itemView) {
        super(itemView);
        cloudLayout = itemView.findViewById(R.id.location_cloud_fl);
        favLayout = itemView.findViewById(R.id.location_fav_ll);
    }

    public FlowLayout getCloudLayout() {
        return cloudLayout;
    }

    public LinearLayout getFavLayout() {
        return favLayout;
    }
}
