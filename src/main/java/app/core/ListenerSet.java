/*
 * Pairs a listener list with the window index and optional media period that events are aimed at;
 * withMediaPeriod makes copies aimed at a different target.
 */
package app.core;

import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list of {@link ListenerHolder listener holders} together with the window index and
 * media period they are targeted to.
 */
public final class ListenerSet {
    public final CopyOnWriteArrayList<ListenerHolder> listeners;
    public final int windowIndex;
    @Nullable
    public final MediaPeriodId mediaPeriodId;

    /**
     * Creates an instance.
     */
    public ListenerSet() { this(new CopyOnWriteArrayList<>(), 0, null); }

    public ListenerSet(
            CopyOnWriteArrayList<ListenerHolder> listeners,
            int windowIndex,
            @Nullable MediaPeriodId mediaPeriodId) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }

    /**
     * Returns a new instance whose events and callbacks are targeted to the specified media period.
     *
     * @param windowIndex The associated window index.
     * @param mediaPeriodId The associated {@link MediaPeriodId}.
     * @return The new instance.
     */
    @CheckResult
    public ListenerSet withMediaPeriod(int windowIndex, @Nullable MediaPeriodId mediaPeriodId) {
        // The copy shares this instance's list object, so listeners added or removed through any
        // copy are seen by all of them; the copy-on-write list lets them be iterated while others
        // change it.
        return new ListenerSet(listeners, windowIndex, mediaPeriodId);
    }
}
