package com.b.a;

import android.graphics.Bitmap;

/**
 * Stand-in for Picasso's Target under the shrunk name ImageAdapter uses: takes the loaded bitmap.
 */
public interface ac {
    void a(Bitmap bitmap);
}
