/*
 * Returns the ConfigValue from the wrapped provider on every call, and stops at
 * Preconditions.checkNotNull when the provider yields null.
 */
package app.core;

public final class CachedSupplier implements ValueSupplier {
    public final Provider<ConfigValue> provider;

    public CachedSupplier(Provider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        ConfigValue config = provider.get();
        Preconditions.checkNotNull(config);
        return config;
    }
}
