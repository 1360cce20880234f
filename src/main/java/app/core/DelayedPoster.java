/*
 * Posts PollTimer.tickTask at once and PollTimer.delayedTask 200 ms later on PollTimer's shared
 * handler; it does nothing while that handler is null.
 */
package app.core;

import android.os.Handler;

public final class DelayedPoster implements Runnable {
    @Override
    public final void run() {
        Handler handler = PollTimer.handler;
        if (handler != null) {
            handler.post(PollTimer.tickTask);
            PollTimer.handler.postDelayed(PollTimer.delayedTask, 200L);
        }
    }
}
