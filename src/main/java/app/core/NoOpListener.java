/*
 * Result listener whose only action is casting the result to ResultValue.
 */
package app.core;

public final class NoOpListener implements ResultListener {
    @Override
    public final void onResult(final Object incomingObj) {
        final ResultValue resultValue = (ResultValue) incomingObj;
    }
}
