/*
 * Runs one of two measurement-service calls, chosen by constructor. Mode 0 sends a bundle of
 * default event parameters to a service holder's service with the call's creation time. Mode 1
 * reports an activity as paused to a client holder's service with the call's timestamp.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

public final class ModalTask extends ClientCall {
    public final Object source;
    public final Object payload;
    public final int kind;

    public ModalTask(ClientHolder receiver, Activity payload) {
        super(receiver.client, true);
        this.kind = 1;
        this.source = receiver;
        this.payload = payload;
    }

    public ModalTask(ServiceHolder receiver, Bundle payload) {
        super(receiver, true);
        this.kind = 0;
        this.source = receiver;
        this.payload = payload;
    }

    @Override
    public final void execute() throws RemoteException {
        switch (kind) {
            case 0:
                IMeasurementService service = ((ServiceHolder) source).service;
                ValidatorUtil.checkNotNull(service);
                service.setDefaultEventParameters((Bundle) payload, creationTime);
                return;
            // Every kind other than 0 takes this path, so the source must then be a ClientHolder
            // and the payload an Activity.
            default:
                IMeasurementService clientService = ((ClientHolder) source).client.service;
                ValidatorUtil.checkNotNull(clientService);
                Object unwrap = payload;
                clientService.onActivityPaused(new WrapperHelper<Activity>((Activity) unwrap), this.timestamp);
                return;
        }
    }
}
