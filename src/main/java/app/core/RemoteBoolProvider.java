/*
 * Returns the is_gbid boolean from the ʻ field of the zzcdq held in source.value, read anew on
 * each get.
 */
package app.core;

import com.google.android.gms.internal.ads.zzcdq;

public final class RemoteBoolProvider implements ValueSupplier {

    public final StatusHolder source;

    public RemoteBoolProvider(StatusHolder source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        return ((zzcdq) source.value).ʻ.getBoolean("is_gbid");
    }

}
