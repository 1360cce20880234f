/*
 * Builds a new AdRequest on each create call from four providers. The config and the executor come
 * from get, the ad config is read straight from the third provider's module, and the value wrapper
 * comes from the fourth provider's own create call.
 */
package app.core;

public final class AdRequestFactory<AdT> implements ValueSupplier {
    public final Provider<RequestConfig> configProvider;
    public final Provider<TaskExecutor> executorProvider; //executor
    public final Provider<AdConfig> adConfigProvider;
    public final Provider<ValueWrapper> valueWrapperProvider;

    public AdRequestFactory(Provider<RequestConfig> configProvider, Provider<TaskExecutor> executorProvider, Provider<AdConfig> adConfigProvider, Provider<ValueWrapper> valueWrapperProvider) {
        this.configProvider = configProvider;
        this.executorProvider = executorProvider;
        this.adConfigProvider = adConfigProvider;
        this.valueWrapperProvider = valueWrapperProvider;
    }

    @Override
    public final Object create() {
        // The casts require the last two providers to be AdConfigFactory and ValueWrapperFactory;
        // any other Provider throws ClassCastException.
        return new AdRequest<>(configProvider.get(), executorProvider.get(), ((AdConfigFactory) adConfigProvider).module.adConfig, ((ValueWrapperFactory) valueWrapperProvider).create());
    }
}
