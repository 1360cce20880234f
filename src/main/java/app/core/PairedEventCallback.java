/*
 * Event that, when delivered, calls onPositionChanged on the given PlayerEventListener with the
 * first position, the second position and the index, in that order.
 */
package app.core;

public final class PairedEventCallback implements PlayerListenerEvent {
    public final int index;
    public final PlaybackPosition second;
    public final PlaybackPosition first;

    public PairedEventCallback(int index, PlaybackPosition first, PlaybackPosition second) {
        this.index = index;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onEvent(Object obj) {
        ((PlayerEventListener) obj).onPositionChanged(this.first, this.second, this.index);
    }
}
