package app.core;

/**
 * A SeekMap that also reports and adjusts time in milliseconds.
 */
public interface TimeSource extends SeekMap {
  long getTimeMillis();

  long adjustTime(long timeMillis);

}
