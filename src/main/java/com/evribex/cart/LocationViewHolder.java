/*
 * Holds the views of a city row in the store selector. The constructor looks them up once. bind
 * fills in the city name and locality and makes the header open a store search, while the getters
 * expose the views to callers for further changes.
 */
package com.evribex.cart;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.activity.StoreSelectorActivity;
import com.evribex.home.StoreLocatorFragment;
import com.evribex.model.CityLocation;

public class LocationViewHolder extends RecyclerView.ViewHolder {

    ImageView headerImage, logo;
    TextView titleText, subtitleText;
    LinearLayout headerLayout, orLayout;
    private Activity activity;

    public LocationViewHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;

        headerImage = (ImageView) itemView.findViewById(R.id.loc_header_img);
        orLayout = (LinearLayout) itemView.findViewById(R.id.or_ll);
        titleText = (TextView) itemView.findViewById(R.id.loc_title_txt);
        subtitleText = (TextView) itemView.findViewById(R.id.loc_subtitle_txt);
        itemView.findViewById(R.id.sep);
        headerLayout = (LinearLayout) itemView.findViewById(R.id.header_ll);
        logo = (ImageView) itemView.findViewById(R.id.logo);

    }

    /**
     * Shows the city and its locality; a tap looks for the stores around the city, as its chip in
     * the city cloud does.
     */
    public void bind(final CityLocation city) {
        titleText.setText(city.getCity());
        subtitleText.setText(city.getLocality());
        // The listener is set again on every bind, replacing the one attached for the row's
        // previous city.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap passes the city's coordinates as strings under the keys "lat" and
                // "long", plus isCity set to true, to a new StoreLocatorFragment. The activity
                // must be a StoreSelectorActivity, or the cast throws ClassCastException on tap.
                Bundle extras = new Bundle();
                extras.putString("lat", city.getLatitude());
                extras.putString("long", city.getLongitude());
                extras.putBoolean("isCity", true);
                ((StoreSelectorActivity) activity).showFragment(new StoreLocatorFragment(), extras);
            }
        });
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public ImageView getHeaderImage() {
        return headerImage;
    }

    public TextView getSubtitleText() {
        return subtitleText;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public ImageView getLogo() {
        return logo;
    }

    public LinearLayout getOrLayout() {
        return orLayout;
    }
}
