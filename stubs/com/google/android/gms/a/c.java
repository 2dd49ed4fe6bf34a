package com.google.android.gms.a;

/**
 * Plain stand-in for the ads SDK's object wrapper: holds an object handed across to the SDK.
 */
public final class c {
    public final Object a;

    private c(Object object) {
        this.a = object;
    }

    public static c a(Object object) {
        return new c(object);
    }
}
