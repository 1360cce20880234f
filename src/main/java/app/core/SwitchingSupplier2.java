/*
 * Returns a value chosen by kind, and reads input only for kind 0. Kind 0 casts input to
 * AdRequestInput and requests a string from zzt.zzp().zzd using its context and its config's ʻ
 * field, rejecting null. Kind 1 builds a ClockProvider with a null argument, kind 2 gives an empty
 * set, and any other kind gives EmptyValues.EMPTY.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.zzcjf;

import java.util.Collections;
import java.util.Set;

public final class SwitchingSupplier2 implements ValueSupplier {
    public final int kind;
    public final Object input;

    public SwitchingSupplier2(Object input, int kind) {
        this.kind = kind;
        this.input = input;
    }

    @Override
    public final Object get() {

        switch (this.kind) {
            case 0:
                AdRequestInput imaInput = (AdRequestInput) this.input;
                // Throws NullPointerException right here if input is null, before the context and
                // config are read.
                imaInput.getClass();
                String queryInfo = zzt.zzp().zzd((Context) imaInput.appContext, ((zzcjf) imaInput.adConfig).ʻ);
                Preconditions.checkNotNull(queryInfo);
                return queryInfo;

            case 1:
                return new ClockProvider(null);

            case 2:
                Set emptySet = Collections.emptySet();
                Preconditions.checkNotNull(emptySet);
                return emptySet;

            default:
                return EmptyValues.EMPTY;
        }
    }
}
