/*
 * A ClearcutStub whose overridden callbacks, covering connection changes, status, payloads and
 * events, all do nothing, for callers that need a callback object but ignore its results.
 */
package app.core;

public final class NoOpResultCallback extends ClearcutStub {
    @Override
    public final void onConnected() {
    }

    @Override
    public final void onConnectionFailed(int code) {
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void onStatus(int status) {
    }

    @Override
    public final void onPayload(byte[] payload) {
    }

    @Override
    public final void onEvent(MeasurementEvent measurementEvent, String name) {
    }
}
