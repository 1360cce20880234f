/*
 * Seek map for linearly laid out data. The duration is the data size divided by the timeline rate,
 * and a seek maps a time to a byte position in proportion to the data range.
 */
package app.core;

public final class LinearSeekMap implements SeekMap {
    public final LinearModel source;

    public LinearSeekMap(LinearModel source) {
        this.source = source;
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final long getDurationUs() {
        LinearModel model = source;
        Timeline timeline = model.timeline;
        // For example, dataSize 441000 and rate 44100 give 10000000 µs; a zero rate throws
        // ArithmeticException.
        return (model.dataSize * 1000000L) / timeline.rate;
    }

    @Override
    public final RangePair seekTo(long timeUs) {
        long samplePosition = source.timeline.interpolate(timeUs);
        LinearModel model = source;
        long firstPosition = model.firstPosition;
        long lastPosition = model.lastPosition;
        // Scales the sample position into the byte range: first 100, last 1100, samplePosition 50
        // and dataSize 100 give 100 + 50 * 1000 / 100 = 600.
        long estimate = firstPosition + ((samplePosition * (lastPosition - firstPosition)) / model.dataSize);
        // Seeks slightly before the estimated byte position, kept inside the data range.
        long position = AudioConstants.clamp(estimate - 30000, firstPosition, lastPosition - 1);
        SeekPoint seekPoint = new SeekPoint(timeUs, position);
        return new RangePair(seekPoint, seekPoint);
    }
}
