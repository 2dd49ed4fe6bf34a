package com.google.android.gms.internal;

import android.content.Context;

/**
 * Plain stand-in for the ads SDK's set-up callback; nothing calls it back here.
 */
public final class akj {
    public akj(aki manager, Context context) {
    }
}
