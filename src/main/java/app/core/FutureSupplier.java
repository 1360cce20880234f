/*
 * Loader that, on each load, passes the stored String future, Functions.IDENTITY and the stored
 * executor to ExecutorProvider.transform and returns what it produces.
 */
package app.core;

import java.util.concurrent.Executor;

public final class FutureSupplier implements Loader {

    public final ResponseFuture<String> future;
    public final Executor executor;

    @Override
    public final ResponseFuture load() {
        return ExecutorProvider.transform(future, Functions.IDENTITY, executor);
    }

    public FutureSupplier(final ResponseFuture<String> future, final Executor executor) {
        this.future = future;
        this.executor = executor;
    }
}
