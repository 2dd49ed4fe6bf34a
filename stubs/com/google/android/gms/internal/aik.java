package com.google.android.gms.internal;

/**
 * Plain stand-in for the ads SDK's client factory.
 */
public final class aik {
    private static final aik INSTANCE = new aik();

    public static aik b() {
        return INSTANCE;
    }
}
