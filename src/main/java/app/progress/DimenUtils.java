/*
 * Converts dp and sp sizes to pixels from the given resources' display metrics.
 */
package app.progress;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DimenUtils {

    public static float dpToPx(Resources resources, float dp) {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // The extra 0.5 lets a later int cast round to nearest: 3dp at density 1.5 gives 5.0, so 5
        // px.
        return dp * displayMetrics.density + 0.5f;
    }

    public static float spToPx(Resources resources, float sp) {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return sp * displayMetrics.scaledDensity;
    }

    private DimenUtils() {
    }

}
