package com.google.android.gms.ads;

import android.content.Context;

/**
 * Plain stand-in for the ads SDK's set-up: the first call records the app id; no network.
 */
public final class MobileAds {
    /**
     * The app id the SDK was set up with, or null before that.
     */
    public static String appId;

    public static synchronized void initialize(Context context, String applicationId) {
        if (appId == null) {
            appId = applicationId;
        }
    }
}
