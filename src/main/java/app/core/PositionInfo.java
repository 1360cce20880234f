/*
 * Immutable snapshot of playback at one event time. It holds the current and previous timeline,
 * window index and media period, plus the position, content position and total buffered duration
 * in milliseconds. equals compares all ten fields, checking the timelines and period ids through
 * ClockProvider.equal. hashCode hashes the same ten values.
 */
package app.core;

import androidx.annotation.Nullable;

import java.util.Arrays;

public final class PositionInfo {
    /**
     * May be null; equals and hashCode both accept a null here.
     */
    @Nullable
    public final MediaPeriodId mediaPeriodId;
    @Nullable
    public final MediaPeriodId previousMediaPeriodId;
    public final long contentPositionMs;
    public final long eventTimeMs;
    public final long positionMs;
    public final Timeline previousTimeline;
    public final int previousWindowIndex;
    public final Timeline timeline;
    public final long totalBufferedDurationMs;
    public final int windowIndex;

    @Override
    public final boolean equals(@Nullable Object obj) {
        boolean result = false;
        if (this == obj) {
            return true;
        }
        // Requires an exact class match rather than instanceof; because the class is final, the
        // two agree.
        if (obj == null || PositionInfo.class != obj.getClass()) {
            return false;
        }
        PositionInfo other = (PositionInfo) obj;
        // Primitive fields are compared first, so the ClockProvider.equal calls run only when all
        // six numbers match.
        if (this.eventTimeMs == other.eventTimeMs && this.windowIndex == other.windowIndex && this.positionMs == other.positionMs && this.previousWindowIndex == other.previousWindowIndex && this.contentPositionMs == other.contentPositionMs && this.totalBufferedDurationMs == other.totalBufferedDurationMs && ClockProvider.equal(this.timeline, other.timeline) && ClockProvider.equal(this.mediaPeriodId, other.mediaPeriodId) && ClockProvider.equal(this.previousTimeline, other.previousTimeline) && ClockProvider.equal(this.previousMediaPeriodId, other.previousMediaPeriodId)) {
            result = true;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // The values are boxed into an array so Arrays.hashCode can combine them; a null period id
        // contributes 0.
        return Arrays.hashCode(new Object[]{Long.valueOf(this.eventTimeMs), this.timeline, Integer.valueOf(this.windowIndex), this.mediaPeriodId, Long.valueOf(this.positionMs), this.previousTimeline, Integer.valueOf(this.previousWindowIndex), this.previousMediaPeriodId, Long.valueOf(this.contentPositionMs), Long.valueOf(this.totalBufferedDurationMs)});
    }

    /**
     * Stores each argument as given, with no copying or range checks.
     */
    public PositionInfo(long eventTimeMs, Timeline timeline, int windowIndex, @Nullable MediaPeriodId mediaPeriodId, long positionMs, Timeline previousTimeline, int previousWindowIndex, @Nullable MediaPeriodId previousMediaPeriodId, long contentPositionMs, long totalBufferedDurationMs) {
        this.eventTimeMs = eventTimeMs;
        this.timeline = timeline;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
        this.positionMs = positionMs;
        this.previousTimeline = previousTimeline;
        this.previousWindowIndex = previousWindowIndex;
        this.previousMediaPeriodId = previousMediaPeriodId;
        this.contentPositionMs = contentPositionMs;
        this.totalBufferedDurationMs = totalBufferedDurationMs;
    }
}
