/*
 * Returns a fixed value chosen by kind: the "app_open_ad" string for kind 0, otherwise a new
 * IntTriple of three constants on each call.
 */
package app.core;

public final class AdConfigSupplier implements ValueSupplier
{
    public final int kind;
    
    public AdConfigSupplier(final int kind) {
        this.kind = kind;
    }
    
    @Override public final Object getValue() {
        switch (kind) {
            case 0:
                return "app_open_ad";
            default:
                return new IntTriple(11, 12, 1007);
        }
    }
}
