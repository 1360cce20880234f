/*
 * Wires a graph of providers once, in the constructor. The context and the name become fixed
 * suppliers. Each state provider is built from a factory over earlier providers and the shared
 * component's suppliers, then wrapped by CachingProvider.cache. Every factory takes provider
 * fields assigned above it, so the order of assignments has to follow those dependencies. After
 * construction all fields are final.
 */
package app.core;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Builds the cached providers from a shared component, a context and a name.
 */
public final class AppComponents {

    public final InstanceSupplier appContext;
    public final InstanceSupplier dbName;
    public final InstanceProvider<RepositoryState> repoProvider;
    public final InstanceProvider<TimeSource> clockProvider;
    public final SessionStore sessionStore;
    public final InstanceProvider<ConfigState> configProvider;
    public final InstanceProvider<GateState> gateProvider;
    public final InstanceProvider<ServiceState> serviceProvider;

    // @formatting:off
    public AppComponents(SignalComponent signalCore, Context context, String s) {
        this.appContext = (InstanceSupplier) InstanceSupplier.of(context);
        InstanceProvider<AppInfo> appInfoSupplier = signalCore.appInfoSupplier;
        InstanceProvider<StatusInfo> statusSupplier = signalCore.statusSupplier;
        // sessionStore is built directly rather than through CachingProvider, and the same
        // instance is handed to the service factory below.
        sessionStore =
                new SessionStore(this.appContext, appInfoSupplier, statusSupplier);
        // configProvider depends only on the shared component's app info supplier, so it can be
        // built before the clock and service providers.
        configProvider = CachingProvider.cache(new SingleArgFactory(appInfoSupplier, 2));
        clockProvider = CachingProvider.cache(SharedProviders.TIME_SOURCE);
        InstanceProvider<Executor> executorSupplier = signalCore.executorSupplier;
        InstanceSupplier componentRegistry = signalCore.componentRegistry;
        // serviceProvider needs sessionStore, configProvider and clockProvider, so it comes after
        // them. gateProvider and repoProvider in turn take it as input.
        serviceProvider =
                CachingProvider.cache(
                        new ServiceStateFactory(
                                this.appContext,
                                executorSupplier,
                                componentRegistry,
                                sessionStore,
                                configProvider,
                                clockProvider));
        gateProvider =
                CachingProvider.cache(
                        new TripleArgFactory(
                                serviceProvider,
                                configProvider,
                                clockProvider, 1));
        // dbName wraps the constructor's string argument, and only repoProvider receives it.
        dbName = (InstanceSupplier) InstanceSupplier.ofValue(s);
        repoProvider =
                CachingProvider.cache(
                        new RepositoryFactory(
                                dbName,
                                serviceProvider,
                                this.appContext,
                                configProvider,
                                clockProvider));
    }
    // @formatting:on
}
