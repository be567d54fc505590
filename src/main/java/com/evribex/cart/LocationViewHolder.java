package com.evribex.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;

/**
 * Looks up the views of one location row once, so binding code reuses them through the getters. A
 * view id absent from the layout makes its getter return null.
 */
public class LocationViewHolder extends RecyclerView.ViewHolder {

    ImageView headerImage, logo;
    TextView titleText, subtitleText;
    LinearLayout headerLayout, orLayout;

    public LocationViewHolder(View itemView) {
        super(itemView);

        headerImage = (ImageView) itemView.findViewById(R.id.loc_header_img);
        orLayout = (LinearLayout) itemView.findViewById(R.id.or_ll);
        titleText = (TextView) itemView.findViewById(R.id.loc_title_txt);
        subtitleText = (TextView) itemView.findViewById(R.id.loc_subtitle_txt);
        itemView.findViewById(R.id.sep);
        headerLayout = (LinearLayout) itemView.findViewById(R.id.header_ll);
        logo = (ImageView) itemView.findViewById(R.id.logo);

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
