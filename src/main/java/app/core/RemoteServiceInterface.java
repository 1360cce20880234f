/*
 * Binder interface for a remote service: read status and config, register callback and listener,
 * send requests, toggle enabled.
 */
package app.core;

import android.os.IInterface;

public interface RemoteServiceInterface extends IInterface {
    RemoteStatus getStatus();

    RemoteConfig getConfig();

    void setCallback(ServiceCallback callback);

    void sendRequest(RequestData request, RequestCallback callback);

    void setListener(ServiceListener listener);

    void setEnabled(boolean enabled);
}
