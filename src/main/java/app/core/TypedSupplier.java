/*
 * Supplies one of two fixed values chosen by kind: the APP_OPEN ad format for kind 0, and the
 * default view config for any other kind.
 */
package app.core;

public final class TypedSupplier implements ValueSupplier {
    public final int kind;

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return AdFormat.APP_OPEN;
            default:
                ViewConfig config = ViewConfigDefaults.defaultConfig;
                // A null default config fails this check instead of being returned.
                Checks.checkNotNull(config);
                return config;
        }
    }

    public TypedSupplier(int kind) {
        this.kind = kind;
    }
}
