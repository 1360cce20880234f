/*
 * Owns an optional Connection and tears it down under connectionLock, so disconnecting and
 * clearing the field happen as one step for threads that share the holder.
 */
package app.core;

import android.content.Context;
import android.os.Binder;

import androidx.annotation.Nullable;

public final class ConnectionHolder {
    public boolean connected;
    @Nullable
    public Connection connection;
    public final Object connectionLock = new Object();

    public static void disconnect(final ConnectionHolder holder) {
        synchronized (holder.connectionLock) {
            // With no connection nothing is flushed; otherwise pending Binder commands are flushed
            // after the disconnect.
            final Connection t = holder.connection;
            if (t == null) {
                return;
            }
            t.disconnect();
            holder.connection = null;
            Binder.flushPendingCommands();
        }
    }

    public ConnectionHolder(final Context context) {}
}
