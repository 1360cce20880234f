/*
 * Builds a ProviderResult by pairing the fixed ViewConfigDefaults.DEFAULT config with the context
 * read from the injected context provider. The task executor field is filled once in the
 * constructor with SchedulerProvider.DEFAULT.
 */
package app.core;

import android.content.Context;

/**
 * Creates a {@link ProviderResult} from the default config and the application context.
 */
public final class ContextBoundProvider implements ValueSupplier {
    public final Provider<Context> contextSupplier;
    public final Provider<TaskExecutor> taskExecutorSupplier;

    @Override
    public final Object create() {
        ViewConfig config = ViewConfigDefaults.DEFAULT;
        Preconditions.checkNotNull( config);
        // The cast requires the injected provider to be an ApplicationContextProvider; any other
        // Provider implementation throws ClassCastException here.
        Context context = ((ApplicationContextProvider) contextSupplier).getContext();
        return new ProviderResult( config, context);
    }

    public ContextBoundProvider(Provider<Context> contextSupplier) {
        this.taskExecutorSupplier = SchedulerProvider.DEFAULT;
        this.contextSupplier = contextSupplier;
    }
}
