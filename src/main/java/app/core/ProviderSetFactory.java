/*
 * Supplies a new ProviderSet on each get, built from the set of listener-and-executor pairs its
 * provider yields at that moment.
 */
package app.core;

import java.util.Set;

public final class ProviderSetFactory implements ValueSupplier {
    public final Provider<Set<ValueWithExecutor<DataListener>>> setSupplier;

    @Override
    public final Object get() {
        // The provider is cast to SetSupplier before use, so it must be one.
        Set<ValueWithExecutor<DataListener>> values = ((SetSupplier) setSupplier).get();
        return new ProviderSet(values);
    }

    public ProviderSetFactory(Provider<Set<ValueWithExecutor<DataListener>>> provider) {
        setSupplier = provider;
    }
}
