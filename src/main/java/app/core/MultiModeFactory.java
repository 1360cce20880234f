/*
 * Builds one of three objects from five providers, chosen by mode. Mode 0 collects three maps,
 * passes the fourth provider through unresolved and asks the fifth for a source to make a
 * BuilderResult. Mode 1 resolves context, dispatcher, policy and executor and takes the config
 * from the fifth provider's holder to make an AdRenderer. Any other mode makes a Pinger with a
 * fresh registry.
 */
package app.core;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public final class MultiModeFactory implements ValueSupplier {
    public final Provider first;
    public final Provider second;
    public final Provider third;
    public final Provider fourth;
    public final Provider fifth;
    public final int mode;

    public MultiModeFactory(Provider first, Provider second, Provider third, Provider fourth, Provider fifth, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final Object get() {
        int mode = this.mode;
        // Each mode casts its providers to specific supplier types, so the providers passed in
        // must match the mode they are used with.
        if (mode == 0) {
            Map map = ((MapSupplier) first).get();
            Map map2 = ((MapSupplier) second).get();
            Map map3 = ((MapSupplier) third).get();
            // The fourth provider itself is handed to BuilderResult rather than being resolved
            // here.
            Provider provider = fourth;
            Source source = ((SourceFactory) fifth).provideSource();
            return new BuilderResult(map, map2, map3, provider, source);
        } else if (mode == 1) {
            Context context = (Context) first.get();
            Dispatcher dispatcher = (Dispatcher) second.get();
            Policy policy = (Policy) third.get();
            TaskExecutor executor = (TaskExecutor) fourth.get();
            RendererConfig config = ((AdRendererProvider) fifth).holder.config;
            return new AdRenderer(context, dispatcher, policy, executor, config);
        } else {
            Registry registry = new Registry();
            Context context2 = ((ContextHolder) second).getContext();
            ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) third.get();
            ViewConfig config = ViewConfigDefaults.viewConfig;
            Preconditions.checkNotNull(config);
            return new Pinger(registry, context2, scheduledExecutorService, config, ((IntValueSupplier) fifth).get());
        }
    }
}
