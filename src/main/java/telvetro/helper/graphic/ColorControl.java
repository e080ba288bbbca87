/*
 * Colours drawables: SRC_IN keeps each pixel's alpha from the drawable and takes the colour from
 * the given one, so the shape stays.
 */
package telvetro.helper.graphic;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class ColorControl {

    /**
     * Tints the given drawable in place. mutate() keeps the tint off other drawables loaded from
     * the same resource.
     */
    public static void drawableTint(Drawable d, int color) {
        d.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
