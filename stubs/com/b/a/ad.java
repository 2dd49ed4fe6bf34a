package com.b.a;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for Picasso's TargetAction under the shrunk name ImageAdapter uses: a queued load of a
 * request into a target, cached under its key.
 */
public final class ad {
    final ac target;
    final w request;
    final String key;

    public ad(t picasso, ac target, w request, int memoryPolicy, int networkPolicy, Drawable errorDrawable,
              String key, Object tag, int errorResId) {
        this.target = target;
        this.request = request;
        this.key = key;
    }
}
