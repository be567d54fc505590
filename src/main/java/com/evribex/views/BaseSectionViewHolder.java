package com.evribex.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a section row in a SectionedAdapter. A tap on the row expands or collapses the
 * section's children.
 */
public class BaseSectionViewHolder extends RecyclerView.ViewHolder {

    private boolean expanded;
    SectionedAdapter<?, ?> adapter;

    public BaseSectionViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null)
                    adapter.toggleSection(getAdapterPosition());
            }
        });
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void showSection() {
        itemView.setVisibility(View.VISIBLE);
    }

    public void hideSection() {
        itemView.setVisibility(View.GONE);
    }
}
