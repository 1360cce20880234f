/*
 * Declares seeking by timestamp, whether seeking is possible, and the total duration.
 */
package app.core;

public interface SeekMap {
  /**
   * Returns a RangePair for the given timestamp. Durations are in microseconds.
   */
  RangePair seekTo(long pts);
  boolean isSeekable();
  long getDurationUs();
}
