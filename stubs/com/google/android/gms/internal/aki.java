package com.google.android.gms.internal;

/**
 * Plain stand-in for the ads SDK's settings manager: one instance, its lock and its client.
 */
public final class aki {
    public static final Object a = new Object();
    private static final aki INSTANCE = new aki();

    public aib b;

    public static aki a() {
        return INSTANCE;
    }
}
