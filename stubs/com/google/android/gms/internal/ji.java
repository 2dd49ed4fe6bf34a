package com.google.android.gms.internal;

import android.util.Log;

/**
 * Plain stand-in for the ads SDK's logger.
 */
public final class ji {
    public static void c(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
