/*
 * Runnable that logs how long a signal source ran. It subtracts startTime from the value read
 * through zzt.zzA().ˊ() and passes the line to zze.zza.
 */
package app.core;

import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.zzt;

public final class SignalRuntimeLogger implements Runnable {
    public final SignalSource target;
    public final long startTime;

    public SignalRuntimeLogger(final SignalSource target, final long startTime) {
        this.target = target;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        final SignalSource signalInterface = target;
        final long n = startTime;
        final String canonicalName = signalInterface.getClass().getCanonicalName();
        final long now = zzt.zzA().ˊ();
        // String.valueOf covers a null canonical name, which anonymous classes have; append then
        // writes "null". The extra 40 characters cover the fixed text and the number.
        final StringBuilder sb = new StringBuilder(String.valueOf(canonicalName).length() + 40);
        sb.append("Signal runtime : ");
        sb.append(canonicalName);
        sb.append(" = ");
        // Example: a startTime of 1000 and a reading of 1250 log "Signal runtime : <name> = 250".
        sb.append(now - n);
        zze.zza(sb.toString());
    }
}
