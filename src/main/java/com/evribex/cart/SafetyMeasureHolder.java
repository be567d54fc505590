/*
 * Binds one ContentCard to a card view and reports taps on it. bind sets the title and description
 * and has Picasso load the card's image into the image view asynchronously. It then replaces the
 * row's click listener with one that passes this card to the SafetyMeasureListener.
 */
package com.evribex.cart;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.home.SafetyMeasureListener;
import com.evribex.model.ContentCard;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One safety-measure card: title, description and image; a tap goes to the listener.
 */
public class SafetyMeasureHolder extends RecyclerView.ViewHolder {
    private TextView titleText;
    private TextView descText;
    private ImageView image;
    private SafetyMeasureListener listener;

    public SafetyMeasureHolder(View itemView, Activity activity, List<ContentCard> measures, SafetyMeasureListener listener) {
        super(itemView);
        this.listener = listener;
        titleText = itemView.findViewById(R.id.safety_title_txt);
        descText = itemView.findViewById(R.id.safety_desc_txt);
        image = itemView.findViewById(R.id.safety_img);
    }

    public void bind(final ContentCard card) {
        titleText.setText(card.getTitle());
        descText.setText(card.getDescription());
        Picasso.get().load(card.getImage()).into(image);
        // The listener is set in bind rather than in the constructor, so it stays tied to the card
        // currently shown when the holder is recycled for another position.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSafetyMeasureSelected(card);
            }
        });
    }
}
