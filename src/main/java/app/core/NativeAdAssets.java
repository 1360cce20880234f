/*
 * Holds the assets of one native ad behind the instance lock. create pulls each asset from a
 * unified ad mapper, wrapping the ad source and unwrapping the ad and call-to-action views, then
 * build stores them with native type 6. Text assets go into a string map keyed by names such as
 * "headline" and "body", and the rest into fields. Text getters read back from that map. A
 * RemoteException from the mapper is logged, and null is returned in place of an object.
 */
package app.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;

import java.util.Collections;
import java.util.List;

public final class NativeAdAssets {
    @Nullable
    public String attribution;
    /**
     * Set to 6 by build; an instance made with the plain constructor keeps 0.
     */
    public int nativeType;
    public View adView;
    public View callToActionView;
    public double starRating;
    public String store;
    /**
     * May stay null until getExtras fills it in.
     */
    public Bundle extras;
    public WebViewContext overlayWebView;
    public AdSource nativeAdSource;
    public float mediaAspectRatio;
    public AdObject adObject;
    public VideoControl videoController;
    public WebViewContext webView;
    @Nullable
    public MeasurementEvent mainImage;
    public MeasurementEvent icon;
    public List<?> images;
    public ImageAsset adChoicesIcon;
    public View iconView;
    /**
     * Starts as an empty immutable list rather than null, so callers can iterate it before
     * anything is assigned.
     */
    public List<VideoControl> videoControllers = Collections.emptyList();
    @Nullable
    public WebViewContext secondaryWebView;
    public ImageAsset secondaryIcon;
    public final SimpleArrayMap<String, ImageAssetStub> assetObjects = new SimpleArrayMap<>();
    /**
     * Text assets by name; a key is present only while its value is non-null, because putAsset
     * removes keys that are set to null.
     */
    public final SimpleArrayMap<String, String> assetStrings = new SimpleArrayMap<>();

    public NativeAdAssets() {
    }

    /**
     * Fills a new instance straight from the given values; string assets go through putAsset, so a
     * null string leaves its key absent and its getter returns null.
     */
    public static NativeAdAssets build(
            AdSource nativeAdSource,
            AdObject adObject,
            View view,
            String headline,
            List<?> images,
            String body,
            Bundle extras,
            String callToAction,
            View view2,
            MeasurementEvent icon,
            String store,
            String price,
            double rating,
            ImageAsset adChoicesIcon,
            String advertiser,
            float mediaAspectRatio) {
        // Starts from the plain constructor, so fields not set below keep their defaults, such as
        // the empty video controller list and null web views.
        NativeAdAssets nativeAdAssets = new NativeAdAssets();
        nativeAdAssets.nativeType = 6;
        nativeAdAssets.nativeAdSource = nativeAdSource;
        nativeAdAssets.adObject = adObject;
        nativeAdAssets.adView = view;
        nativeAdAssets.putAsset("headline", headline);
        nativeAdAssets.images = images;
        nativeAdAssets.putAsset("body", body);
        nativeAdAssets.extras = extras;
        nativeAdAssets.putAsset("call_to_action", callToAction);
        nativeAdAssets.callToActionView = view2;
        nativeAdAssets.icon = icon;
        nativeAdAssets.putAsset("store", store);
        nativeAdAssets.putAsset("price", price);
        nativeAdAssets.starRating = rating;
        nativeAdAssets.adChoicesIcon = adChoicesIcon;
        nativeAdAssets.putAsset("advertiser", advertiser);
        synchronized (nativeAdAssets) {
            nativeAdAssets.mediaAspectRatio = mediaAspectRatio;
        }
        return nativeAdAssets;
    }

    /**
     * Reads every asset from the mapper in a fixed order and hands them to build; the views arrive
     * as wrappers and are unwrapped first.
     */
    public static NativeAdAssets create(UnifiedAdMapper mapper) {
        try {
            AdSource adSource = wrapAdSource(mapper.getAdSource(), mapper);
            AdObject adObject = mapper.getAdObject();
            View adView = unwrap(mapper.getAdView());
            String headline = mapper.getHeadline();
            List images = mapper.getImages();
            String body = mapper.getBody();
            Bundle extras = mapper.getExtras();
            String callToAction = mapper.getCallToAction();
            View callToActionView = unwrap(mapper.getCallToActionView());
            MeasurementEvent icon = mapper.getIcon();
            String store = mapper.getStore();
            String price = mapper.getPrice();
            double starRating = mapper.getStarRating();
            ImageAsset adChoicesIcon = mapper.getAdChoicesIcon();
            String advertiser = mapper.getAdvertiser();
            float mediaAspectRatio = mapper.getMediaAspectRatio();
            NativeAdAssets assets = build(adSource,
                    adObject,
                    adView,
                    headline,
                    images,
                    body,
                    extras,
                    callToAction,
                    callToActionView,
                    icon,
                    store,
                    price,
                    starRating,
                    adChoicesIcon,
                    advertiser,
                    mediaAspectRatio);
            return assets;
        } catch (RemoteException e) {
            Logger.warnWithCause("Failed to get native ad assets from unified ad mapper", e);
            return null;
        }
    }

    /**
     * Null passes through as null; otherwise the wrapped object comes back as an unchecked cast to
     * whatever type the caller assigns it to.
     */
    public static <T> T unwrap(@Nullable MeasurementEvent obj) {
        if (obj == null) {
            return null;
        }
        return WrapperHelper.unwrap(obj);
    }

    /**
     * These getters return the stored references themselves, so a returned list or bundle is the
     * same object this instance holds.
     */
    public final synchronized List<?> getImages() {
        return images;
    }

    public final synchronized List<VideoControl> getVideoControllers() {
        return videoControllers;
    }

    public final synchronized String getHeadline() {
        return getAsset("headline");
    }

    public final synchronized String getBody() {
        return getAsset("body");
    }

    public final synchronized String getCallToAction() { return getAsset("call_to_action"); }

    public final synchronized String getStore() {
        return getAsset("store");
    }

    /**
     * Creates an empty bundle on the first call when none was set, so callers never get null and
     * later changes to it stay with this instance.
     */
    public final synchronized Bundle getExtras() {
        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }

    public final synchronized View getCallToActionView() {
        return callToActionView;
    }

    @Nullable
    public final synchronized MeasurementEvent getMainImage() {
        return mainImage;
    }

    public final synchronized MeasurementEvent getIcon() {
        return icon;
    }

    public final synchronized String getAsset(String str) {
        return assetStrings.get(str);
    }

    /**
     * A null value removes the key instead of storing null; putAsset("price", null) after "price"
     * was "1.99" makes getAsset("price") return null.
     */
    public final synchronized void putAsset(String s, String t) {
        if (t == null) {
            assetStrings.remove(s);
            return;
        }
        assetStrings.put(s, t);
    }

    /**
     * Derives the icon from the first element of images rather than from the adChoicesIcon field,
     * and only when that element is a binder; a null or empty list, or any other element type,
     * gives null.
     */
    @Nullable
    public final ImageAsset getAdChoicesIcon() {
        List<?> list = images;
        if (list == null || list.size() == 0) {
            return null;
        }
        Object obj = images.get(0);
        if (obj instanceof IBinder) {
            return ImageAssetStub.asInterface((IBinder) obj);
        }
        return null;
    }

    public final synchronized int getNativeType() {
        return nativeType;
    }

    public final synchronized AdSource getAdSource() {
        return nativeAdSource;
    }

    public final synchronized AdObject getAdObject() {
        return adObject;
    }

    @Nullable
    public final synchronized VideoControl getVideoController() {
        return videoController;
    }

    public final synchronized WebViewContext getWebView() {
        return webView;
    }

    @Nullable
    public final synchronized WebViewContext getSecondaryWebView() {
        return secondaryWebView;
    }

    /**
     * A null source gives null rather than a wrapper; the mapper may be null and is passed on to
     * the wrapper as is.
     */
    public static WrappedAdSource wrapAdSource(AdSource source, @Nullable UnifiedAdMapper mapper) {
        if (source == null) {
            return null;
        }
        return new WrappedAdSource(source, mapper);
    }
}
