package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Plain stand-in for the ads SDK's InterstitialAd: a load completes on the main looper and tells
 * the listener; showing it opens a plain full-screen box with the ad unit id. No network, no real
 * ad.
 */
public final class InterstitialAd {
    private boolean loaded;
    private final Context context;
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    /**
     * Whether an ad has loaded and not been shown yet.
     */
    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        TextView box = new TextView(context);
        box.setBackgroundColor(Color.DKGRAY);
        box.setTextColor(Color.WHITE);
        box.setText(adUnitId);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(box);
        dialog.show();
    }
}
