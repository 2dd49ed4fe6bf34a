package com.google.android.gms.ads;

/**
 * Plain stand-in for the ads SDK's AdListener; a() is called once an ad has loaded.
 */
public abstract class a_2 {
    public void a() {
    }
}
