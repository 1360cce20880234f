/*
 * Loads a RequestSignal asynchronously by submitting a ResponseLoader, built from this supplier
 * with kind 1, to the injected TaskExecutor. The context and zzcjf config stay public so that
 * loader can reach them through the supplier it receives.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.internal.ads.zzcjf;

public final class AdRequestSupplier implements Loader<RequestSignal> {
    public final Context appContext;
    public final zzcjf adConfig;
    public final TaskExecutor executor;

    public AdRequestSupplier(TaskExecutor executor, Context context, zzcjf imaConfig) {
        this.executor = executor;
        this.appContext = context;
        this.adConfig = imaConfig;
    }

    @Override
    public final ResponseFuture<RequestSignal> load() {
        TaskExecutor executor = this.executor;
        return executor.submit(new ResponseLoader(this, 1));
    }
}
