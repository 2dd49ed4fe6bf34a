package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in bridge: AppCompatDrawableManager under the shrunk name the colour loader calls; it
 * sits in that class's package to reach its drawable lookup.
 */
public final class m {
    private static final m INSTANCE = new m();

    public static m a() {
        return INSTANCE;
    }

    public Drawable a(Context context, int resId, boolean failIfNotKnown) {
        return AppCompatDrawableManager.get().getDrawable(context, resId, failIfNotKnown);
    }
}
