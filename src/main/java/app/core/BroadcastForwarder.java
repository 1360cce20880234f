/*
 * Receiver that ignores the broadcast's content and posts a HostTask with code 4 to the host's
 * handler, so the work runs on that handler's thread.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class BroadcastForwarder extends BroadcastReceiver {

    public final Host host;

    @Override
    public final void onReceive(Context context, Intent intent) {
        host.handler.post(new HostTask(host, 4));
    }

    public BroadcastForwarder(final Host host) {
        this.host = host;
    }
}
