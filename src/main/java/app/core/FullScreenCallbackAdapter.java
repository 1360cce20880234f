/*
 * Relays internal full-screen ad events to an optional FullScreenContentCallback by mapping each
 * event to its matching callback method. When no callback was given, every event is ignored.
 */
package app.core;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.internal.ads.zzbew;

public final class FullScreenCallbackAdapter extends AdEventBase {
    @Nullable
    public final FullScreenContentCallback callback;

    public FullScreenCallbackAdapter(@Nullable FullScreenContentCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onAdClicked() {
        // Reads the field once into a local, so the null check and the call use the same
        // reference.
        FullScreenContentCallback callback = this.callback;
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    @Override
    public final void onAdDismissed() {
        FullScreenContentCallback callback = this.callback;
        if (callback != null) {
            // Dismissal and showing map to the full-screen content method names rather than to
            // identically named ones.
            callback.onAdDismissedFullScreenContent();
        }
    }

    @Override
    public final void onAdImpression() {
        FullScreenContentCallback callback = this.callback;
        if (callback != null) {
            callback.onAdImpression();
        }
    }

    @Override
    public final void onAdShown() {
        FullScreenContentCallback callback = this.callback;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
    }

    @Override
    public final void onAdShowFailed(zzbew error) {
        FullScreenContentCallback callback = this.callback;
        if (callback != null) {
            // The internal error is converted by its own accessor before it is handed to the
            // callback.
            callback.onAdFailedToShowFullScreenContent(error.ˏॱ());
        }
    }
}
