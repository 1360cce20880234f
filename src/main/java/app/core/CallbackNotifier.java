/*
 * Runnable that, while holding the host's lock, hands the stored payload to the host's current
 * listener; if no listener is set when it runs, it does nothing.
 */
package app.core;

public final class CallbackNotifier implements Runnable {
    public final CallbackHost host;
    public final CallbackPayload payload;
    
    @Override
    public final void run() {
        // The null check and the call happen under one lock, so a listener cleared under the same
        // lock is not called after the check.
        synchronized (this.host.lock) {
            if (this.host.listener != null) {
                this.host.listener.onPayload(this.payload);
            }
        }
    }
    
    public CallbackNotifier(final CallbackHost host, final CallbackPayload payload) {
        this.host = host;
        this.payload = payload;
    }
}
