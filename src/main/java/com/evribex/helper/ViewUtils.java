/*
 * Static, stateless helpers for Android views and windows: keeping the soft keyboard hidden for an
 * activity, striking through a TextView's text, and building a two-layer colour drawable that
 * shows as a border.
 */
package com.evribex.helper;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.WindowManager;
import android.widget.TextView;

public class ViewUtils {

    public static void setSoftInputMode(Activity activity) {
        // Acts on the activity's window and replaces any soft-input state set on it before.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static void strikeThrough(TextView txtView) {
        if (txtView != null) {
            // OR-ing in the flag keeps existing paint flags such as underline; a null view is
            // skipped.
            txtView.setPaintFlags(txtView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    // Border layer at the bottom, background layer inset on top of it
    public static LayerDrawable createLayerDrawable(int backgroundColor, int borderColor,
                                   int borderLeft, int borderTop, int borderRight, int borderBottom) {
        Drawable[] layers = new Drawable[2];
        layers[0] = new ColorDrawable(borderColor);
        layers[1] = new ColorDrawable(backgroundColor);
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // Index 1 is the background layer, and its insets are in pixels; for example (0, 0, 0, 2)
        // leaves a 2-pixel strip of borderColor visible along the bottom edge only.
        layerDrawable.setLayerInset(1, borderLeft, borderTop, borderRight, borderBottom);
        return layerDrawable;
    }

}
