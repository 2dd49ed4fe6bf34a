package com.google.android.gms.ads;

/**
 * Plain stand-in for the ads SDK's AdRequest and its builder.
 */
public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
