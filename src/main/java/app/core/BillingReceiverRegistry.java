/*
 * Pairs a Context with a BillingReceiver it creates, and unregisters that receiver from the
 * context on request; a call made when the receiver is not registered only logs a warning.
 */
package app.core;

import android.content.Context;

public final class BillingReceiverRegistry {
    public final Context context;
    public final BillingReceiver receiver;

    public BillingReceiverRegistry(Context context, UpdateListener updateListener) {
        this.context = context;
        this.receiver = new BillingReceiver(this, updateListener);
    }

    public final void unregister() {
        BillingReceiver billingReceiver = this.receiver;
        Context context = this.context;
        // Clearing the flag after unregistering sends a repeated call to the warning instead of a
        // second unregisterReceiver.
        if (billingReceiver.registered) {
            context.unregisterReceiver(billingReceiver.registry.receiver);
            billingReceiver.registered = false;
            return;
        }
        BillingLog.logWarning("BillingBroadcastManager", "Receiver is not registered.");
    }
}
