/*
 * Runs one of four tasks chosen by the type code given at construction, casting target to the
 * class that code expects. Code 0 passes an ad request's data to zzt.zzc(), 1 completes a signal
 * holder's listener with true, 2 reads the sticky battery broadcast into a BatteryInfoBundler, and
 * any other code wraps an experiment holder's ids in an ExperimentIdsApplier.
 */
package app.core;

import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.ads.internal.zzt;

import java.util.concurrent.Callable;

public final class TaskCallable implements Callable {
    public final int type;
    public final Object target;

    @Override
    public final Object call() {
        // A target that does not match its type code fails with ClassCastException.
        switch (this.type) {
            case 0: {
                return zzt.zzc().ॱ(((AdRequest) this.target).data);
            }
            case 1: {
                ((SignalHolder) this.target).listener.complete(Boolean.TRUE);
                return null;
            }
            case 2: {
                Intent batteryIntent = ((ContextTaskSupplier) this.target).context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                // With no battery broadcast available, the result is a level of -1.0 and not
                // charging.
                double batteryLevel = -1.0;
                boolean charging = false;
                if (batteryIntent != null) {
                    int status = batteryIntent.getIntExtra("status", -1);
                    double level = (double) batteryIntent.getIntExtra("level", -1);
                    double scale = (double) batteryIntent.getIntExtra("scale", -1);
                    // Level becomes a fraction of scale, for example 45 over 100 gives 0.45.
                    level /= scale;
                    // a status of 2 or 5 counts as charging
                    charging = status == 2 || status == 5;
                    batteryLevel = level;
                }
                return new BatteryInfoBundler(batteryLevel, charging);
            }
            default: {
                return new ExperimentIdsApplier(((ExperimentHolder) this.target).experimentIds);
            }
        }
    }

    public TaskCallable(Object target, int type) {
        this.target = target;
        this.type = type;
    }
}
