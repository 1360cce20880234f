/*
 * Wraps another timeline and returns its windows and periods unchanged, except that each one is
 * marked as a placeholder. Both getters first fill the caller's object through the wrapped
 * timeline and then set the flag, so any placeholder value the wrapped timeline wrote is
 * overridden.
 */
package app.core;

public final class ForwardingTimeline extends ForwardingTimelineBase {

    @Override
    public final TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        this.timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
        window.placeholder = true;
        return window;
    }

    @Override
    public final TimelinePeriod getPeriod(int periodIndex, TimelinePeriod period, boolean setIds) {
        this.timeline.getPeriod(periodIndex, period, setIds);
        period.placeholder = true;
        return period;
    }

    public ForwardingTimeline(MediaTimeline timeline) {
        super(timeline);
    }
}
