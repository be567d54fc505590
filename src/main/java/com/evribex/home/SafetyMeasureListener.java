package com.evribex.home;

import com.evribex.model.ContentCard;

/**
 * Told when a safety-measure card is tapped.
 */
public interface SafetyMeasureListener {
    void onSafetyMeasureSelected(ContentCard card);
}
