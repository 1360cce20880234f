/*
 * Each get() call creates a new HandlerThread that has not been started, named by formatting the
 * stored index with the ExoPlayer:MediaCodecAsyncAdapter: prefix.
 */
package app.core;

import android.os.HandlerThread;

public final class HandlerThreadSupplier implements Provider2 {
    public final int index;

    public HandlerThreadSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object get() {
        int i = index;
        return new HandlerThread(StringFormatter.format(i, "ExoPlayer:MediaCodecAsyncAdapter:"));
    }
}
