/*
 * Reads the string field of the holder's payload, cast to zzcdq, and passes it through
 * NullChecks.checkNotNull before returning it.
 */
package app.core;

import com.google.android.gms.internal.ads.zzcdq;

public final class PayloadSupplier implements ValueSupplier {
    public final StatusHolder source;

    public PayloadSupplier(StatusHolder statusHolder) {
        this.source = statusHolder;
    }

    @Override
    public final Object get() {
        String str = ((zzcdq) this.source.payload).ॱˊ;
        NullChecks.checkNotNull(str);
        return str;
    }
}
