/*
 * Answers seek requests for a stream with a constant bitrate. seekTo maps the requested time
 * through the source, then passes the result to BitrateCalculator together with the stored data
 * bounds, bitrate and first-frame offset to get a byte offset.
 */
package app.core;

public final class ConstantBitrateSeekMap implements SeekMap {
  public final SeekSource source;
  public final long durationUs;
  public final long dataStart;
  public final long dataEnd;
  public final long bitrate;
  public final long firstFrameOffset;

  public ConstantBitrateSeekMap(SeekSource source, long durationUs, long dataStart, long dataEnd, long bitrate, long firstFrameOffset) {
    this.source = source;
    this.durationUs = durationUs;
    this.dataStart = dataStart;
    this.dataEnd = dataEnd;
    this.bitrate = bitrate;
    this.firstFrameOffset = firstFrameOffset;
  }

  @Override
  public final boolean isSeekable() {
    // Seeking is reported as possible whatever values were passed in.
    return true;
  }

  @Override
  public final long getDurationUs() {
    return this.durationUs;
  }

  @Override
  public final RangePair seekTo(long timeUs) {
    long position = this.source.map(timeUs);
    long byteOffset = BitrateCalculator.computeOffset(
            position, 0L, this.dataStart, this.dataEnd, this.bitrate, this.firstFrameOffset);
    // The point keeps the caller's timeUs rather than the mapped position, so only the byte offset
    // reflects the mapping.
    SeekPoint softClip = new SeekPoint(timeUs, byteOffset);
    // Both halves of the returned pair hold the same point.
    return new RangePair(softClip, softClip);
  }
}
