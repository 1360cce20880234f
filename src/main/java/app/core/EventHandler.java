/*
 * Dispatches web view messages in one of three modes fixed at construction. Mode 0 records click
 * data on a Finishable target and fetches the URL in the "u" key, with a ClickListener attached to
 * the result. Mode 1 turns "action" messages into reward grants or video start and complete
 * callbacks. Any other mode forwards "_ac" events to an ad holder kept through a weak reference,
 * optionally finishing it when a flag is on.
 */
package app.core;

import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzces;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class EventHandler implements MessageHandler {
    public final Object target;
    public final int kind;

    public EventHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Holds the ad holder weakly, so this handler does not keep it alive; once it has been
     * collected, events are dropped.
     */
    public EventHandler(AdHolder holder) {
        this.kind = 2;
        this.target = new WeakReference<>(holder);
    }

    @Override
    public final void handle(Object target, Map map) {
        int kind = this.kind;
        if (kind == 0) {
            WebViewContext webView = (WebViewContext) target;
            Finishable clickTarget = (Finishable) this.target;
            ClickHelper.populate(map, clickTarget);
            String strValue = (String) map.get("u");
            // Without a URL nothing is fetched, though the click data has already been populated
            // above.
            if (strValue == null) {
                Logger.warn("URL missing from click GMSG.");
                return;
            }
            ExecutorProvider.addCallback(ClickHelper.buildUrl(webView, strValue), new ClickListener(webView), ViewConfigDefaults.viewConfig);
        } else if (kind != 1) {
            WeakReference weakReference = (WeakReference) this.target;
            AdHolder adHolder = (AdHolder) weakReference.get();
            if (adHolder != null && "_ac".equals((String) map.get("eventName"))) {
                adHolder.adListener.onAdClicked();
                if (Experiments.flags.store.get(FlagKeys.AD_CLICK_TRACKING).booleanValue()) {
                    adHolder.finishable.finish();
                }
            }
        } else {
            String strValue2 = (String) map.get("action");
            // The reward stays null, and rewardGranted is still called with null, when the amount
            // fails to parse or the type is empty; amount "5" with type "coins" gives
            // zzces("coins", 5).
            zzces reward = null;
            if ("grant".equals(strValue2)) {
                try {
                    // A missing amount also reaches the catch, because Integer.parseInt throws
                    // NumberFormatException for null.
                    int amount = Integer.parseInt((String) map.get("amount"));
                    String type = (String) map.get("type");
                    if (!TextUtils.isEmpty(type)) {
                        reward = new zzces(type, amount);
                    }
                }
                catch (NumberFormatException exception) {
                    Logger.warnWithCause("Unable to parse reward amount.", exception);
                }
                RewardListener rewardListener = (RewardListener) this.target;
                rewardListener.rewardGranted(reward);
            } else if ("video_start".equals(strValue2)) {
                ((RewardListener) this.target).onVideoStarted();
            } else if ("video_complete".equals(strValue2)) {
                ((RewardListener) this.target).onVideoCompleted();
            }
        }
    }
}
