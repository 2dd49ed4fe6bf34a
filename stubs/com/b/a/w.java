package com.b.a;

import android.net.Uri;

/**
 * Stand-in for Picasso's Request under the shrunk name ImageAdapter uses: the image to load.
 */
public final class w {
    public final Uri a;

    w(Uri uri) {
        this.a = uri;
    }

    /**
     * Stand-in for Request.Builder: a() says whether there is an image to load.
     */
    public static final class a {
        final Uri uri;

        a(Uri uri) {
            this.uri = uri;
        }

        public boolean a() {
            return uri != null;
        }
    }
}
