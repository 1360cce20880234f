/*
 * Loader whose load submits SignalKey.KEY to the held executor and returns the future it gives
 * back for a SignalTask.
 */
package app.core;

public final class SignalProvider implements Loader<SignalTask>
{
    public final TaskExecutor source;
    
    @Override
    public final ResponseFuture<SignalTask> load() {
        return this.source.submit(SignalKey.KEY);
    }
    
    public SignalProvider(final TaskExecutor source) {
        this.source = source;
    }
}
