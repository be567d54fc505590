/*
 * Lists ContentCard entries as full-width safety cards, each bound by a SafetyMeasureHolder that
 * also gets the whole list and the SafetyMeasureListener.
 */
package com.evribex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.cart.SafetyMeasureHolder;
import com.evribex.helper.PreferenceHelper;
import com.evribex.home.SafetyMeasureListener;
import com.evribex.home.ScreenHost;
import com.evribex.model.ContentCard;

import java.util.List;

public class SafetyMeasureAdapter extends RecyclerView.Adapter<SafetyMeasureHolder> {
    private SafetyMeasureListener listener;

    private Activity activity;

    private ScreenHost host;

    private List<ContentCard> safetyMeasures;

    /**
     * Keeps the caller's list by reference; later changes to it are seen on the next count or
     * bind.
     */
    public SafetyMeasureAdapter(Activity activity, List<ContentCard> safetyMeasures, SafetyMeasureListener listener) {
        this.safetyMeasures = safetyMeasures;
        this.activity = activity;
        this.listener = listener;
        this.host = host;
        new PreferenceHelper(activity);
    }

    @Override
    public void onBindViewHolder(@NonNull SafetyMeasureHolder holder, int position) {
        // A null card is fetched but not bound, leaving a reused holder with its earlier content.
        ContentCard safetyMeasure = this.safetyMeasures.get(position);
        if (safetyMeasure != null)
            holder.bind(safetyMeasure);
    }

    @Override
    public int getItemCount() {
        // With no list, the RecyclerView shows no cards.
        if (this.safetyMeasures == null)
            return 0;
        return this.safetyMeasures.size();
    }

    @NonNull
    @Override
    public SafetyMeasureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Same null-root inflation as the promo list, using the full-width safety layout.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.safety_measure_item_full_width_layout, null);
        // Each holder receives the full list, so it can work on entries other than its own.
        return new SafetyMeasureHolder(view, this.activity, this.safetyMeasures, this.listener);
    }
}
