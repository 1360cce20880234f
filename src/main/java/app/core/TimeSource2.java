/*
 * Contract for reading a time in milliseconds, reading a TimeOffset, and applying a given offset
 * to get a new TimeOffset.
 */
package app.core;

public interface TimeSource2 {
    long getTimeMillis();
    TimeOffset getTimeOffset();
    TimeOffset applyOffset(TimeOffset offset);
}
