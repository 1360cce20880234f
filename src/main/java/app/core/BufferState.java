/*
 * Holds buffering thresholds in microseconds and a shared buffer pool, and decides whether enough
 * media is buffered to start or resume playback. reset clears the counters and empties the pool,
 * while softReset clears only the counters.
 */
package app.core;

public final class BufferState {
    public int bufferedCount;
    public boolean started;
    public final BufferPool pool = new BufferPool();
    public long minBufferUs = 15000000;
    public long maxBufferUs = 30000000;
    public long minPlaybackUs = 2500000;
    public long minRebufferUs = 5000000;

    public final void resetState(boolean full) {
        this.bufferedCount = 0;
        this.started = false;
        if (full) {
            BufferPool bufferPool = this.pool;
            synchronized (bufferPool) {
                synchronized (bufferPool) {
                    // The pool is trimmed only when it held entries, so resetting an already empty
                    // pool does no extra work.
                    int oldCount = bufferPool.count;
                    bufferPool.count = 0;
                    if (oldCount > 0) {
                        bufferPool.trim();
                    }
                }
            }
        }
    }

    public final void reset() {
        resetState(true);
    }

    /**
     * With the defaults, 3,000,000 us of buffered media passes during normal playback because it
     * needs 2,500,000. It fails while rebuffering because that needs 5,000,000. A threshold of
     * zero or below always passes.
     */
    public final synchronized boolean isThresholdReached(long durationUs, boolean isRebuffering) {
        long minimumDurationUs;
        if (isRebuffering) {
            minimumDurationUs = this.minRebufferUs;
        } else {
            minimumDurationUs = this.minPlaybackUs;
        }
        return minimumDurationUs <= 0 || durationUs >= minimumDurationUs;
    }

    public final void softReset() {
        resetState(false);
    }
}
