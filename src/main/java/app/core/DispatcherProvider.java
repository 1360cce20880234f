/*
 * Loads a Dispatcher asynchronously: each load submits a new DispatcherCallable, built with this
 * provider, to the TaskExecutor and returns the future that the executor gives back.
 */
package app.core;

import android.content.Context;

public final class DispatcherProvider implements Loader<Dispatcher> {
    public final TaskExecutor dispatcher;
    public final Context                       context;

    public DispatcherProvider(
            final TaskExecutor executor,
            final Context                       context) {
        this.dispatcher = executor;
        this.context    = context;
    }

    @Override
    public ResponseFuture<Dispatcher> load() {
        return dispatcher.submit(new DispatcherCallable(DispatcherProvider.this));
    }
}
