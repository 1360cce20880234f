/*
 * Loads a BatteryInfoBundler asynchronously: it submits a TaskCallable, built from this supplier
 * and kind 2, to the executor and returns the executor's future.
 */
package app.core;

import android.content.Context;

public final class ContextTaskSupplier implements Loader<BatteryInfoBundler> {
    public final TaskExecutor executor;
    public final Context context;


    public ContextTaskSupplier(TaskExecutor executor, Context context) {
        this.executor = executor;
        this.context = context;
    }

    @Override
    public final ResponseFuture<BatteryInfoBundler> load() {
        return this.executor.submit(new TaskCallable(this, 2));
    }
}
