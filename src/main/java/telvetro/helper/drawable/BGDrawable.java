/*
 * Builds a GradientDrawable that is filled with one colour and has every corner rounded by the
 * same radius.
 */
package telvetro.helper.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * Solid background with rounded corners; pad is the corner radius in pixels.
 */
public class BGDrawable extends GradientDrawable {

    public BGDrawable(int color, int pad) {
        super();
        setColor(color);
        setCornerRadius(pad);
    }
}
