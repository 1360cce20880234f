/*
 * Binder interface for creating ad components remotely: every method takes a MeasurementEvent
 * first and returns a handle for one kind of manager, loader, inspector, listener or viewer. The
 * caller picks the component by which method it calls, and most methods also take an
 * AdapterFactory and an int.
 */
package app.core;

import android.os.IInterface;

import com.google.android.gms.internal.ads.zzbfi;

public interface AdManagerService extends IInterface
{
    AdOverlayHandle createAdOverlay(final MeasurementEvent p0, final int p1);
    
    /**
     * The banner, interstitial and app-open creators share one parameter list, so swapping one
     * call for another still compiles and only changes the kind of manager requested.
     */
    AdManagerHandle createBannerAdManager(final MeasurementEvent p0, final zzbfi p1, final String p2, final AdapterFactory p3, final int p4);
    
    AdManagerHandle createInterstitialAdManager(final MeasurementEvent p0, final zzbfi p1, final String p2, final AdapterFactory p3, final int p4);
    
    AdManagerHandle createAppOpenAdManager(final MeasurementEvent p0, final zzbfi p1, final String p2, final AdapterFactory p3, final int p4);
    
    RewardedAdManagerHandle createRewardedAdManager(final MeasurementEvent p0, final AdapterFactory p1, final int p2);
    
    /**
     * Unlike the banner-style creators above, the search manager takes no AdapterFactory.
     */
    AdManagerHandle createSearchAdManager(final MeasurementEvent p0, final zzbfi p1, final String p2, final int p3);
    
    AdLoaderBuilderHandle createAdLoaderBuilder(final MeasurementEvent p0, final String p1, final AdapterFactory p2, final int p3);
    
    InspectorOptInHandle createAdInspectorOptInManager(final MeasurementEvent p0);
    
    PublisherAdManagerHandle createPublisherAdManager(final MeasurementEvent p0, final AdapterFactory p1, final int p2);
    
    AdInspectorHandle createAdInspector(final MeasurementEvent p0, final AdapterFactory p1, final int p2);
    
    RequestAdLoaderHandle createAdLoaderForRequest(final MeasurementEvent p0, final String p1, final AdapterFactory p2, final int p3);
    
    NativeAdManagerHandle createNativeAdManager(final MeasurementEvent p0, final AdapterFactory p1, final int p2, final NativeAdCallback p3);
    
    VideoListenerHandle createVideoListener(final MeasurementEvent p0, final MeasurementEvent p1);
    
    AdViewerHandle createAdViewer(final MeasurementEvent p0, final MeasurementEvent p1, final MeasurementEvent p2);
}
