package com.evribex.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a child row (a menu item) in a SectionedAdapter.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
