package app.core;

import com.google.android.gms.ads.nonagon.signalgeneration.zzah;

/** Wraps the signal's zza value in a SignalResult, or null when there is no signal. */
public final class AdSignalMapper implements Transformer {

    /**
     * One shared instance; apply keeps no state between calls.
     */
    public static final AdSignalMapper INSTANCE = new AdSignalMapper();

    @Override
    public final Object apply(Object obj) {
        // A non-zzah input throws ClassCastException. A null input still yields a SignalResult,
        // never null.
        zzah snapshot = (zzah) obj;
        return snapshot != null ? new SignalResult(snapshot.zza) : new SignalResult(null);
    }

}
