/*
 * Returns the holder's current component at call time, cast to ComponentValue, so later changes to
 * the holder show through.
 */
package app.core;

public final class DelegatingSupplier implements ValueSupplier
{
    public final ComponentHolder holder;

    public DelegatingSupplier(final ComponentHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object getValue() {
        return (ComponentValue) holder.component;
    }
}
