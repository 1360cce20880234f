/*
 * Exposes the status holder's state field as an Integer, read again on each get call.
 */
package app.core;

public final class IntValueSupplier implements ValueSupplier<Integer> {
    public final StatusHolder source;

    @Override
    public final Integer get() {
        return this.source.state;
    }

    public IntValueSupplier(StatusHolder status) {
        this.source = status;
    }
}
