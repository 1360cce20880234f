/*
 * Supplies one of two values chosen by kind. Kind 0 creates a value from SourceFactory and ignores
 * source. Any other kind returns the context of source, which must then be a ContextModule.
 */
package app.core;

public final class SourceSupplier implements ValueSupplier {
    public final int kind;
    public final Object source;

    public SourceSupplier(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return SourceFactory.create();
            default:
                return ((ContextModule) source).context;
        }
    }

}
