/*
 * Closes what a web view context has open: its overlay controller when present, then either its
 * overlay or its interstitial overlay through zzb.
 */
package app.core;

import com.google.android.gms.ads.internal.overlay.zzl;

import java.util.Map;

public final class CloseOverlayHandler implements GmsgHandler {
    @Override
    public final void handle(Object obj, Map map) {
        WebViewContext webView = (WebViewContext) obj;
        if (webView.getOverlayController() != null) {
            webView.getOverlayController().close();
        }
        zzl overlay = webView.getOverlay();
        // Only one overlay is closed; the interstitial overlay is checked only when getOverlay
        // returns null, and a warning is logged if neither exists.
        if (overlay != null) {
            overlay.zzb();
            return;
        }
        zzl interstitialOverlay = webView.getInterstitialOverlay();
        if (interstitialOverlay != null) {
            interstitialOverlay.zzb();
        } else {
            Logger.warn("A GMSG tried to close something that wasn't an overlay.");
        }
    }
}
