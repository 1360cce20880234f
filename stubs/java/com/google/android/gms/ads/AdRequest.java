/*
 * Stand-in for the Google Mobile Ads SDK's ad request (com.google.android.gms.ads.AdRequest), which
 * no registry serves. The app only builds a plain request with no extras.
 */
package com.google.android.gms.ads;

/**
 * Unlike the SDK's AdRequest, this carries no data, and Builder offers only build().
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
