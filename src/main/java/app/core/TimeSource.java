package app.core;

/**
 * A StreamSource that also reports and adjusts time in milliseconds.
 */
public interface TimeSource extends StreamSource {
  long getTimeMillis();

  long adjustTime(long timeMillis);

}
