/*
 * Delivers a single CLOSED event to the registered connection listeners, using the closed flag and
 * the object's lock to keep later calls from sending it again.
 */
package app.core;

import java.util.Set;

public final class ConnectionListenerSet extends ListenerSetBase<ConnectionListener> {
  public boolean closed = false;

  public ConnectionListenerSet(Set<ValueWithExecutor<ConnectionListener>> input) {
    super(input);
  }

  public final synchronized void signalClosed() {
    // Listeners are notified only once
    if (!this.closed) {
      this.notifyListeners(cb -> ((ConnectionListener) cb).onConnectionEvent(ConnectionEvent.CLOSED));
      // The flag is set only after dispatch, so a later signalClosed call on this instance sees
      // true and does nothing.
      this.closed = true;
    }
  }
}
