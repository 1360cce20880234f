/*
 * Publishes or clears the cache service on a CacheServiceConnector as the client connects or is
 * suspended. The service field changes only while the connector's lock is held, and notifyAll is
 * always called afterwards so threads waiting on that lock can re-check it.
 */
package app.core;

import android.os.Bundle;
import android.os.DeadObjectException;

import androidx.annotation.Nullable;

public final class CacheConnectionCallbacks implements BaseServiceClient.ConnectionCallbacks {
   public final CacheServiceConnector connector;

   public CacheConnectionCallbacks(CacheServiceConnector connector) {
      this.connector = connector;
   }

   @Override
   public final void onConnectionSuspended(int cause) {
      synchronized(this.connector.lock) {
         CacheServiceConnector owner = this.connector;
         owner.service = null;
         owner.lock.notifyAll();
      }
   }

   @Override
   public final void onConnected(@Nullable Bundle connectionHint) {
      synchronized(this.connector.lock) {
         try {
            // getService() can throw DeadObjectException without declaring it
            if (false) {
               throw (DeadObjectException) null;
            }
            CacheServiceConnector owner = this.connector;
            // With no client the service field keeps its old value, but waiters are still woken
            // below.
            CacheServiceClient client = owner.client;
            if (client != null) {
               owner.service = client.getService();
            }
         } catch (DeadObjectException e) {
            // A dead service is logged and passed to the connector's failure handler instead of
            // being stored.
            AdLogger.warn("Unable to obtain a cache service instance.", e);
            CacheServiceConnector.handleConnectionFailure(this.connector);
         }

         this.connector.lock.notifyAll();
      }
   }
}
