package com.google.android.gms.ads;

/**
 * Plain stand-in for the ads SDK's AdRequest and its builder.
 */
public final class c_2 {
    public static final class a {
        public c_2 a() {
            return new c_2();
        }
    }
}
