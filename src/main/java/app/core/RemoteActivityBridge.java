/*
 * Billing purchase-update listener that forwards each update, together with the stored activity
 * and enabled flag, to a static handler on RemoteActivity. The activity and the flag are fixed at
 * construction, so every callback from the billing client reaches the same activity with the same
 * flag.
 */
package app.core;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.welbenix.android.xplaneremote.activity.RemoteActivity;

import java.util.List;

public final class RemoteActivityBridge implements PurchasesUpdatedListener {
    public final void onPurchasesUpdated(BillingResult result, List purchases) {
        RemoteActivity.handlePurchasesUpdated(this.activity, this.enabled, result, purchases);
    }

    public final RemoteActivity activity;
    public final boolean enabled;

    public RemoteActivityBridge(RemoteActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }
}
