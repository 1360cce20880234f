/*
 * Supplier that returns AdFormat.INTERSTITIAL for kind 0 and, for any other kind, a new AdSize
 * built from fixed arguments on every call.
 */
package app.core;

public final class ValueSupplier3 implements ValueSupplier {
    public final int kind;

    public ValueSupplier3(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return AdFormat.INTERSTITIAL;
            default:
                return new AdSize(13, 14, 1004);
        }
    }
}
