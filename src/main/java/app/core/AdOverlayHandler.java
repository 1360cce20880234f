/*
 * Handles overlay messages from a web view in one of two modes, fixed by which constructor was
 * used. Mode 0 reads transparentBackground, blur and blurRadius from the message map, stores them
 * in the shared OverlayState under its lock and marks it ready, then applies the transparency to
 * the web view. Mode 1 logs, makes the web view visible and marks the controller's state as shown.
 */
package app.core;

import android.view.View;

import java.util.Map;

public final class AdOverlayHandler implements MessageHandler {
    public final int kind;
    public final Object target;

    public AdOverlayHandler(OverlayState holder) {
        this.kind = 0;
        this.target = holder;
    }

    public AdOverlayHandler(OverlayController controller) {
        this.kind = 1;
        this.target = controller;
    }

    @Override
    public final void handle(Object target, Map map) {
        int kind = this.kind;
        if (kind == 0) {
            WebViewContext webView = (WebViewContext) target;
            // Only the exact string "1" turns a flag on; a missing key or any other value leaves
            // it false.
            boolean match = "1".equals(map.get("transparentBackground"));
            boolean match2 = "1".equals(map.get("blur"));
            float blurRadius = 0.0F;
            try {
                // A missing blurRadius keeps the radius at 0, and an unparseable one such as "abc"
                // is logged and also leaves 0.0 rather than failing the message.
                if (map.get("blurRadius") != null) {
                    blurRadius = Float.parseFloat((String) map.get("blurRadius"));
                }
            }
            catch (NumberFormatException exception) {
                Logger.error("Fail to parse float", exception);
            }
            OverlayState holder = (OverlayState) this.target;
            // Transparency and the ready flag are written together inside the holder's monitor.
            synchronized (holder) {
                holder.transparent = match;
                holder.ready.set(true);
            }
            OverlayState holder2 = (OverlayState) this.target;
            synchronized (holder2) {
                holder2.blur = match2;
                holder2.blurRadius = blurRadius;
            }
            webView.setTransparentBackground(match);
        }
        else {
            OverlayController overlayController = (OverlayController) this.target;
            WebViewContext webView = (WebViewContext) target;
            overlayController.getClass();
            Logger.info("Showing native ads overlay.");
            webView.getView().setVisibility(View.VISIBLE);
            overlayController.state.shown = true;
        }
    }
}
