package app.core;

/** Holds a mutable long value. */
public final class LongBox {
  /**
   * Unsynchronized; starts at zero like any long field.
   */
  public long value;

  public LongBox() {}
}
