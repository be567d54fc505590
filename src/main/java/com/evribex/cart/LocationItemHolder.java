package com.evribex.cart;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;

/**
 * A location row of the store chooser (an address, or the current location): icon, title,
 * subtitle, a second icon and an arrow, and the layout that takes the tap.
 */
public class LocationItemHolder extends RecyclerView.ViewHolder {
    private TextView iconView, titleView, subtitleView;
    private View secondaryIcon, arrowView, itemLayout;

    public LocationItemHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.location_icon_txt);
        secondaryIcon = itemView.findViewById(R.id.location_icon2_txt);
        titleView = itemView.findViewById(R.id.location_title_txt);
        subtitleView = itemView.findViewById(R.id.location_subtitle_txt);
        arrowView = itemView.findViewById(R.id.location_arrow_txt);
        itemLayout = itemView.findViewById(R.id.location_item_ll);
    }

    public TextView getIconView() {
        return iconView;
    }

    public View getSecondaryIcon() {
        return secondaryIcon;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public View getArrowView() {
        return arrowView;
    }

    public View getItemLayout() {
        return itemLayout;
    }
}
