/*
 * A mutable holder for one ad request's id, flags, request info, unit id, config, signals and
 * viewability state.
 */
package app.core;

public final class RequestHolder implements Cloneable {
  public String requestId;
  public boolean isTest;
  public AdRequestInfo adRequest;
  public String adUnitId;
  public AdRequestConfig adConfig;
  public SignalBundle signals;
  public ViewabilityState viewability;
  public boolean isEnabled;

  /**
   * Object.clone makes a shallow copy, so referenced objects are shared with the original.
   */
  @Override
  public final Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
