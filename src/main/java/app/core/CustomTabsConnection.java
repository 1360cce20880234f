/*
 * Binding callback for the Custom Tabs service. It stores the connected client in a
 * ControllerHolder and, if a listener is set, opens the listener's URI in a Custom Tab. After
 * launching, it unbinds the service and clears the client, session and connection on the opener's
 * holder. onServiceDisconnected clears only the client and session.
 */
package app.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import java.lang.ref.WeakReference;

public final class CustomTabsConnection extends CustomTabsServiceConnection {

    /**
     * Weak so this connection does not keep the holder alive; both callbacks return early once it
     * is collected.
     */
    public final WeakReference<ControllerHolder> controllerRef;

    @Override
    public final void onCustomTabsServiceConnected(ComponentName name,
            CustomTabsClient client) {
        ControllerHolder holder = controllerRef.get();
        if (holder == null) {
            return;
        }
        holder.client = client;
        // Warmup runs before any launch so the browser can start ahead of the tab.
        client.warmup(0L);
        ConnectionListener listener = holder.listener;
        if (listener != null) {
            CustomTabOpener opener = (CustomTabOpener) listener;
            ControllerHolder openerHolder = opener.holder;
            CustomTabsClient openerClient = openerHolder.client;
            // A session is created at most once per holder and then reused; with no client the
            // builder gets a null session.
            if (openerClient == null) {
                openerHolder.session = null;
            } else if (openerHolder.session == null) {
                openerHolder.session = openerClient.newSession(null);
            }
            CustomTabsSession session = openerHolder.session;
            CustomTabsIntent intent = new CustomTabsIntent.Builder(session).build();
            intent.intent.setPackage(ClockProvider.getCustomTabsPackage(opener.context));
            intent.launchUrl(opener.context, opener.uri);
            // Once the tab is launched the service is no longer needed.
            ControllerHolder boundHolder = opener.holder;
            // The cast requires opener.context to be an Activity, and unbinding goes through that
            // same context.
            Context context = (Activity) opener.context;
            CustomTabsConnection connection = boundHolder.connection;
            // The null check stops a second callback from unbinding twice; clearing connection
            // marks the holder as unbound.
            if (connection != null) {
                context.unbindService(connection);
                boundHolder.client = null;
                boundHolder.session = null;
                boundHolder.connection = null;
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        ControllerHolder holder = controllerRef.get();
        if (holder == null) {
            return;
        }
        holder.client = null;
        holder.session = null;
    }

    public CustomTabsConnection(ControllerHolder holder) {
        controllerRef = new WeakReference<ControllerHolder>(holder);
    }
}
