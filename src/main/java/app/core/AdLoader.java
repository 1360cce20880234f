package app.core;

import com.google.android.gms.internal.ads.zzbfd;

/**
 * Loads an ad and reports the result to the callback.
 */
public interface AdLoader<AdT> {
    boolean isReady();

    boolean loadAd(zzbfd zzbfdVar, String str, AdRequestInfo adRequestInfo, AdLoadCallback adLoadCallback);
}
