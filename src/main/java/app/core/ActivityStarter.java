/*
 * Reports the held activity as destroyed to the measurement service, stamped with this call's
 * timestamp. The service is read from the holder when the call executes, not when it is built.
 */
package app.core;

import android.app.Activity;
import android.os.RemoteException;

public final class ActivityStarter extends ClientCall {
    public final ClientHolder owner;
    public final Activity activity;

    public ActivityStarter(ClientHolder holder, Activity activity) {
        super(holder.client, true);
        owner = holder;
        this.activity = activity;
    }

    @Override
    public final void execute() throws RemoteException {
        Activity unwrap;
        IMeasurementService service = owner.client.service;
        // The holder's client must already have a service set; it is checked for null before the
        // remote call.
        ValidatorUtil.checkNotNull(service);
        IMeasurementService checkedService = service;
        unwrap = activity;
        checkedService.onActivityDestroyed(new WrapperHelper<Activity>(unwrap), this.timestamp);
    }
}
