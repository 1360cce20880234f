/*
 * Supplier whose kind selects the result. Kind 0 wraps the SetFactory's set in a new
 * ConnectionListenerSet on each call. Any other kind returns the context held by a ContextModule.
 */
package app.core;

import java.util.Set;

public final class SupplierAdapter implements ValueSupplier {
    public final Object source;
    public final int kind;

    public SupplierAdapter(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                Set set = ((SetFactory) (Provider) source).get();
                return new ConnectionListenerSet(set);
            default:
                return ((ContextModule) source).context;
        }
    }
}
