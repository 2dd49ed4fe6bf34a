package com.google.android.gms.ads;

/**
 * Plain stand-in for the ads SDK's AdListener; onAdLoaded() is called once an ad has loaded.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
