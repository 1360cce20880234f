/*
 * Calls the target's onTick every 250 milliseconds on the zzt.zza handler, from start until stop.
 * Each run removes its own pending posts before posting again, so at most one is queued. stop sets
 * the flag, which turns a queued run into a no-op, and delivers one final tick immediately.
 */
package app.core;

import com.google.android.gms.ads.internal.util.zzt;

public final class PollingRunnable implements Runnable {

    public final TickListener target;
    public boolean stopped = false;

    public PollingRunnable(TickListener target) {
        this.target = target;
    }

    @Override
    public final void run() {
        if (!this.stopped) {
            this.target.onTick();
            zzt.zza.removeCallbacks(this);
            zzt.zza.postDelayed(this, 250);
        }
    }

    public final void start() {
        this.stopped = false;
        zzt.zza.removeCallbacks(this);
        zzt.zza.postDelayed(this, 250);
    }

    public final void stop() {
        this.stopped = true;
        this.target.onTick();
    }
}
