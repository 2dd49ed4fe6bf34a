package android.support.v4.c;

import android.support.v4.graphics.ColorUtils;

/**
 * Stand-in bridge: ColorUtils.setAlphaComponent under the shrunk name the colour loader calls.
 */
public final class a_2 {
    public static int b(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
