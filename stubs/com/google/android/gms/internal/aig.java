package com.google.android.gms.internal;

import android.content.Context;

/**
 * Plain stand-in for the ads SDK's client creator; it carries nothing the stand-in uses.
 */
public final class aig {
    public aig(aik factory, Context context) {
    }
}
