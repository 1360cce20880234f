/*
 * Wraps another seek map and shifts the positions of its seek results by the OffsetSource amount;
 * seekability and duration come straight from the delegate.
 */
package app.core;

public final class OffsetSeekMap implements SeekMap {
    public final OffsetSource offset;
    public final SeekMap delegate;

    public OffsetSeekMap(OffsetSource offset, SeekMap delegate) {
        this.offset = offset;
        this.delegate = delegate;
    }

    @Override
    public final boolean isSeekable() {
        return this.delegate.isSeekable();
    }

    @Override
    public final long getDurationUs() {
        return delegate.getDurationUs();
    }

    @Override
    public final RangePair seekTo(long timeUs) {
        RangePair seekTo = delegate.seekTo(timeUs);
        long offsetUs = offset.offsetUs;
        SeekPoint seekPoint = seekTo.first;
        // Only positions move: a delegate point at 2000000 µs and position 500, with offsetUs 100,
        // becomes 2000000 µs and position 600.
        SeekPoint seekPoint2 = new SeekPoint(seekPoint.timeUs, seekPoint.position + offsetUs);
        SeekPoint seekPoint3 = seekTo.second;
        return new RangePair(seekPoint2, new SeekPoint(seekPoint3.timeUs, seekPoint3.position + offsetUs));
    }
}
