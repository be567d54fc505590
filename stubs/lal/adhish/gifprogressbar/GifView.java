/*
 * Stand-in for the gifprogressbar library's GifView (lal.adhish, not served by the registry): the
 * loader view of the layouts. The app calls only setImageResource(int); this view shows the
 * resource as a still image (ImageView's own setImageResource) instead of playing a GIF.
 */
package lal.adhish.gifprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
