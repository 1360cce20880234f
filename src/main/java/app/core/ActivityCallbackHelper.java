/*
 * Forwards a billing result to the static handler on RemoteActivity, together with the activity
 * captured at construction.
 */
package app.core;

import com.android.billingclient.api.BillingResult;
import com.welbenix.android.xplaneremote.activity.RemoteActivity;

public final class ActivityCallbackHelper
{
    public final RemoteActivity activity;
    
    public final void dispatch (final BillingResult billingResult) {
        // The activity is passed explicitly because handleResult is static.
        RemoteActivity.handleResult(activity, billingResult);
    }
    
    public ActivityCallbackHelper (final RemoteActivity activity) {
        this.activity = activity;
    }
}
