/*
 * An immutable time range of a type code with start and end in microseconds. The factories fix the
 * type: 0 for ofPosition, -1 for ofStartBounded, -2 for ofEndBounded and -3 for UNSET.
 */
package app.core;

// -9223372036854775807L marks an unset time.
public final class TimeSpec{
  public final int type;
  public final long startUs;
  public final long endUs;

  public TimeSpec(int type, long startUs, long endUs){
    this.type = type;
    this.startUs = startUs;
    this.endUs = endUs;
  }

  public static TimeSpec ofPosition(long endUs){
    // The start is the unset marker, so only the end carries a time.
    return new TimeSpec(0, -9223372036854775807L, endUs);
  }

  public static TimeSpec ofEndBounded(long startUs, long endUs){
    return new TimeSpec(-2, startUs, endUs);
  }

  public static TimeSpec ofStartBounded(long startUs, long endUs){
    return new TimeSpec(-1, startUs, endUs);
  }

  /**
   * The start uses the unset marker, but the end is -1 rather than that marker.
   */
  public static final TimeSpec UNSET = new TimeSpec(-3, -9223372036854775807L, -1L);
}
