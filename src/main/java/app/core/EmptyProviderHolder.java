/*
 * Loads the shared EmptyResults.EMPTY value through ExecutorProvider.immediateFuture, without
 * submitting any work to an executor.
 */
package app.core;

/**
 * A singleton {@link Loader} for {@link EmptyResults#EMPTY}.
 *
 */
public final class EmptyProviderHolder implements Loader<EmptyResults> {

    public static final EmptyProviderHolder INSTANCE = new EmptyProviderHolder();

    @Override
    public ResponseFuture<EmptyResults> load() {
        return ExecutorProvider.immediateFuture(EmptyResults.EMPTY);
    }
}
