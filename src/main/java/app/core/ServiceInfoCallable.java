/*
 * Callable, shared through INSTANCE, that builds a ServiceInfo from two values read from zzt.zzs()
 * on each call.
 */
package app.core;

import com.google.android.gms.ads.internal.zzt;

import java.util.concurrent.Callable;

public final class ServiceInfoCallable implements Callable {
    public static final ServiceInfoCallable INSTANCE = new ServiceInfoCallable();

    @Override
    public final Object call() {
        return new ServiceInfo(zzt.zzs().zzb(), zzt.zzs().zzm());
    }
}
