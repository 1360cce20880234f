/*
 * Supplier whose mode selects what get builds from the delegate's current value. Mode 0 binds a
 * ScheduledValue to the default executor; every other mode resolves a ValueSet into a Set with
 * that executor. Each call fetches from the delegate again, and a null executor or set is rejected
 * through NullChecks.
 */
package app.core;

import java.util.Set;

public final class SwitchingSupplier implements ValueSupplier {
    public final Provider delegate;
    public final int mode;
    public final Object source;

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0: {
                ScheduledValue value = (ScheduledValue) this.delegate.get();
                TaskExecutor executor = ViewConfigDefaults.DEFAULT;
                NullChecks.checkNotNull(executor);
                return new ExecutorBinding<>(value, executor);
            }

            // Every mode other than 0 lands here.
            default: {
                ValueSet valueSet = (ValueSet) this.delegate.get();
                TaskExecutor executor = ViewConfigDefaults.DEFAULT;
                NullChecks.checkNotNull(executor);
                Set set = SystemInfoProvider.resolveSet(valueSet, executor);
                NullChecks.checkNotNull(set);
                return set;
            }

        }
    }

    public SwitchingSupplier(Object source, Provider delegate, int mode) {
        this.mode = mode;
        this.source = source;
        this.delegate = delegate;
    }
}
