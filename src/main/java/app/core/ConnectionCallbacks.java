/*
 * On the first connection, submits a SignalRequestTask on the background executor and attaches a
 * FutureForwarder linking signalTask to that submitted future. Later connections and suspension do
 * nothing.
 */
package app.core;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.zzbak;

public final class ConnectionCallbacks implements ServiceConnector.Callbacks {
    public final ConnectionHolder owner;
    public final zzbak adRequest;
    public final SettableResult signalTask;

    public ConnectionCallbacks(ConnectionHolder connectionHolder, zzbak adRequest, SettableResult settableResult) {
        this.owner = connectionHolder;
        this.adRequest = adRequest;
        this.signalTask = settableResult;
    }

    @Override // ServiceConnector.Callbacks
    public final void onConnected(@Nullable Bundle bundle) {
        // The owner's lock and connected flag let only the first onConnected submit work. If
        // connection is null, the flag stays set and no request is ever sent.
        synchronized (owner.connectionLock) {
            if (owner.connected) {
                return;
            }
            owner.connected = true;
            SignalClient connection = owner.connection;
            if (connection == null) {
                return;
            }
            ResponseFuture future = ViewConfigDefaults.backgroundExecutor.submit(new SignalRequestTask(this, connection, adRequest, signalTask));
            SettableResult task = signalTask;
            // The forwarder is registered on signalTask together with the submitted future and
            // runs on the callback executor.
            task.addListener(new FutureForwarder(task, future), ViewConfigDefaults.callbackExecutor);
        }
    }

    @Override // ServiceConnector.Callbacks
    public final void onConnectionSuspended(int i) {
    }
}
