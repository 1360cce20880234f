/*
 * Returns a value chosen by kind. Kind 0 returns zzt.zzo() and ignores source; any other kind
 * casts source to ContextModule and returns its context.
 */
package app.core;

import com.google.android.gms.ads.internal.zzt;

public final class ValueSupplier2 implements ValueSupplier {
    public final int kind;
    public final Object source;
    public ValueSupplier2(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return zzt.zzo();
            default:
                return ((ContextModule) source).context;
        }
    }
}
