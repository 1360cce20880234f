/*
 * Builds one of two task types on each create call, chosen by the type code given at construction.
 * Code 0 builds an AdRequestTask from all six providers, and any other code builds a
 * ScheduledSignalTask. The six providers are positional slots whose expected value types differ
 * between the two branches, so the caller must wire them to match the code it passes, or the casts
 * throw ClassCastException.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbfi;

import java.util.concurrent.ScheduledExecutorService;

public final class ServiceFactory2 implements ValueSupplier {
    public final Provider contextProvider;
    public final Provider adParcelProvider;
    public final Provider stringProvider;
    public final Provider optionsProvider;
    public final Provider initializerProvider;
    public final Provider loggerProvider;

    public final int type;

    public ServiceFactory2(Provider contextProvider, Provider adParcelProvider, Provider stringProvider, Provider optionsProvider, Provider initializerProvider, Provider loggerProvider, int type) {
        this.contextProvider = contextProvider;
        this.adParcelProvider = adParcelProvider;
        this.stringProvider = stringProvider;
        this.optionsProvider = optionsProvider;
        this.initializerProvider = initializerProvider;
        this.loggerProvider = loggerProvider;
        this.type = type;
    }

    @Override
    public final Object create() {
        switch(type) {
            case 0: {
                // Here each provider's value is cast in order to Context, zzbfi, String,
                // RequestOptions, RequestInitializer and RequestLogger.
                Context context = (Context)this.contextProvider.get();
                zzbfi adParcel = (zzbfi)this.adParcelProvider.get();
                String param2String = (String)this.stringProvider.get();
                RequestOptions options = (RequestOptions)this.optionsProvider.get();
                RequestInitializer initializer = (RequestInitializer)this.initializerProvider.get();
                RequestLogger logger = (RequestLogger)this.loggerProvider.get();
                return new AdRequestTask(context, adParcel, param2String, options, initializer, logger);
            }
            default: {
                // This branch never reads contextProvider; it takes the runner from
                // TaskRunners.DEFAULT and checks that it is not null.
                TaskRunner runner = TaskRunners.DEFAULT;
                Preconditions.checkNotNull(runner);
                // In this branch the second slot must yield a ScheduledExecutorService and the
                // fourth slot a Context.
                ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService)this.adParcelProvider.get();
                String param2String = (String)this.stringProvider.get();
                Context context = (Context)this.optionsProvider.get();
                // initializerProvider itself must be a VideoControllerFactory; the controller
                // comes from provideController, not from get.
                VideoController2 controller = ((VideoControllerFactory) this.initializerProvider).provideController();
                ComponentBase component = (ComponentBase)this.loggerProvider.get();
                return new ScheduledSignalTask(runner, scheduledExecutorService, param2String, context, controller, component);
            }
        }
    }
}
