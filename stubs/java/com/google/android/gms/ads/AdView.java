/*
 * Stand-in for the Google Mobile Ads SDK's banner view (com.google.android.gms.ads.AdView), which
 * no registry serves. It holds only the members the app calls and, instead of fetching an ad,
 * shows a plain placeholder banner once an ad is loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Builds a local banner at once and ignores the request, unlike the SDK, which fetches an ad
 * asynchronously and first requires an ad size and ad unit ID.
 */
public class AdView extends FrameLayout {
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Shows the placeholder banner: a 50 dp grey strip with the word "Ad".
     */
    public void loadAd(AdRequest request) {
        if (destroyed) {
            return;
        }
        removeAllViews();
        TextView banner = new TextView(getContext());
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.LTGRAY);
        int height = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    /** A placeholder has nothing to pause. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }
}
