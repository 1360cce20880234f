/*
 * An immutable pair of an integer index and a millisecond timestamp.
 */
package app.core;

public final class IndexTimestamp{
  public final int index;
  public final long timestampMs;

  public IndexTimestamp(int index, long timestampMs){
    this.index = index;
    this.timestampMs = timestampMs;
  }
}
