/*
 * On a connection failure, clears the shared helper's client and connection while holding the
 * helper's lock, then wakes all threads waiting on that lock so they can see the cleared state.
 */
package app.core;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionFailureListener implements ApiClient.OnConnectionFailedListener {
    public final ConnectionHelper helper;

    @Override
    public final void onConnectionFailed(@NonNull final ConnectionResult result) {
        synchronized (this.helper.lock) {
            final ConnectionHelper connectionHelper = this.helper;
            connectionHelper.client = null;
            if (connectionHelper.connection != null) {
                connectionHelper.connection = null;
            }
            // Without notifyAll, threads waiting on this lock would stay blocked after the
            // failure.
            connectionHelper.lock.notifyAll();
        }
    }

    public ConnectionFailureListener(final ConnectionHelper helper) {
        this.helper = helper;
    }
}
