/*
 * Builds a new ClientLoader on every get, using one value from each of seven providers plus the
 * shared default view configuration. Each call reads the providers again, so what loaders share
 * depends on those providers. The values are passed in the fixed order of the ClientLoader
 * constructor.
 */
package app.core;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Creates a {@link ClientLoader} from its providers.
 */
public final class ClientFactory implements ValueSupplier {
    public final Provider<ScheduledExecutorService> schedulerProvider;
    public final Provider<String>                   nameProvider;
    public final Provider<ClientConfig>                   clientProvider;
    public final Provider<Context>                          contextProvider;
    public final Provider<VideoController2>            configProvider;
    public final Provider<Clock>                    clockProvider;
    public final Provider<EventBus>                        eventProvider;

    /**
     * The parameters are raw Provider types, so a provider that yields the wrong type only fails
     * when get assigns its value.
     */
    public ClientFactory(
            final Provider scheduler,
            final Provider name,
            final Provider client,
            final Provider context,
            final Provider config,
            final Provider clock,
            final Provider eventBus) {
        this.schedulerProvider = scheduler;
        this.nameProvider      = name;
        this.clientProvider    = client;
        this.contextProvider   = context;
        this.configProvider    = config;
        this.clockProvider     = clock;
        this.eventProvider     = eventBus;
    }

    @Override
    public Object get() {
        final ViewConfig viewConfig = ViewConfigDefaults.DEFAULT;
        Preconditions.checkNotNull(viewConfig);
        final ScheduledExecutorService service = schedulerProvider.get();
        final String name = nameProvider.get();
        final ClientConfig client = clientProvider.get();
        final Context context = contextProvider.get();
        // This provider must be a DirectProvider, and its value comes from provide rather than
        // get; any other provider type throws ClassCastException here.
        final VideoController2 controller = ((DirectProvider) configProvider).provide();
        final Clock clock = clockProvider.get();
        final EventBus eventBus = eventProvider.get();
        return new ClientLoader(viewConfig, service, name, client, context, controller, clock, eventBus);
    }
}
