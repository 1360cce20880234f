/*
 * Returns the owner's reference field as a WeakReference after a non-null check, handing out the
 * reference itself rather than the object it points to.
 */
package app.core;

import java.lang.ref.WeakReference;

public final class WeakOwnerSupplier implements ValueSupplier {
    public final AdRequestInput owner;

    public WeakOwnerSupplier(AdRequestInput weakReferenceProvider) {
        this.owner = weakReferenceProvider;
    }

    @Override
    public final Object get() {
        final WeakReference c = (WeakReference) owner.reference;
        Preconditions.checkNotNull(c);
        return c;
    }
}
