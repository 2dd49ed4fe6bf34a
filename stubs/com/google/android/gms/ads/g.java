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
public final class g {
    public final State a = new State();
    private final Context context;
    private String adUnitId;
    private a_2 listener;

    public g(Context context) {
        this.context = context;
    }

    /**
     * Whether an ad has loaded and not been shown yet.
     */
    public static final class State {
        boolean loaded;

        public boolean a() {
            return loaded;
        }
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(c_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            a.loaded = true;
            if (listener != null) {
                listener.a();
            }
        });
    }

    public void a() {
        a.loaded = false;
        TextView box = new TextView(context);
        box.setBackgroundColor(Color.DKGRAY);
        box.setTextColor(Color.WHITE);
        box.setText(adUnitId);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(box);
        dialog.show();
    }
}
