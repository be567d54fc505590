/*
 * Placeholder row for a RecyclerView that only wraps the given view; it ignores the activity and
 * does nothing when a keyed result arrives.
 */
package com.evribex.banner;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.common.ItemConsumer;
import com.evribex.common.KeyProvider;

public class BannerPlaceholderViewHolder extends RecyclerView.ViewHolder implements ItemConsumer {

    public BannerPlaceholderViewHolder(View itemView, Activity activity) {
        super(itemView);

    }

    @Override
    public void onResult(KeyProvider data) {

    }
}
