/*
 * Builder that collects modules and optional providers and assembles an AppComponentGraph from
 * them. The four module fields have no setters here, so callers assign them directly before
 * build(). Each build() call creates fresh scheduler, clock, executor, system-info and random
 * providers.
 */
package app.core;

public final class ComponentBuilder implements ComponentBuilderContract {

    public final SignalComponent dependencies;
    public TimeProvider timeProvider;
    public ContextModule contextModule;
    public NetworkModule networkModule;
    public StorageModule storageModule;
    public SchedulerModule schedulerModule;
    public SignalsProvider signalsProvider;

    public ComponentBuilder(final SignalComponent signalComponent) {
        dependencies = signalComponent;
    }

    @Override
    public final ComponentBuilderContract withSignals(final SignalsProvider signalsProvider) {
        this.signalsProvider = signalsProvider;
        return this;
    }

    @Override
    public final ComponentBuilderContract withTimeProvider(final TimeProvider timeProvider) {
        this.timeProvider = timeProvider;
        return this;
    }

    @Override
    public final AppComponent build() {
        // Each of the four modules passes through Checks.requireSet before construction;
        // signalsProvider and timeProvider are not checked and may still be null.
        Checks.requireSet(contextModule, ContextModule.class);
        Checks.requireSet(networkModule, NetworkModule.class);
        Checks.requireSet(storageModule, StorageModule.class);
        Checks.requireSet(schedulerModule, SchedulerModule.class);
        // Argument order must match the AppComponentGraph constructor, and several parameters
        // share similar provider types.
        return new AppComponentGraph(dependencies, schedulerModule, storageModule, new SchedulerProvider(), new ClockProvider(), new ExecutorProvider(), new SystemInfoProvider(), contextModule, networkModule, new RandomProvider(), signalsProvider, timeProvider);
    }
}
