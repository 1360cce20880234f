/*
 * Android IInterface callback for ad events: load failure, load, open, close and an earned reward.
 */
package app.core;

import android.os.IInterface;

import com.google.android.gms.internal.ads.zzbew;

public interface AdCallbackListener extends IInterface {
    void onAdFailed();

    void onAdLoaded();

    void onAdOpened();

    void onAdClosed();

    void onUserEarnedReward(zzbew reward);
}
