package com.b.a;

import android.os.Looper;

/**
 * Stand-in for Picasso's Utils under the shrunk name ImageAdapter uses.
 */
public final class ag {
    public static void a() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method call should happen from the main thread.");
        }
    }

    /**
     * The memory-cache key of a request.
     */
    public static String a(w request) {
        return request.a.toString();
    }
}
