package app.core;

import com.google.android.gms.internal.ads.zzbfd;

/**
 * The callback accepts any supertype of AdT.
 */
public interface AdLoader<AdT> {
    boolean isReady();

    boolean loadAd(zzbfd zzbfdVar, String str, AdRequestInfo adRequestInfo, AdLoadCallback<? super AdT> adLoadCallback);
}
