package app.core;

/** Flags controlling client side instrumentation for CUI monitoring. */
public final class CuiMonitorFlags {

  /**
   * Sample rate of client-side CUI monitoring sessions.
   */
  public static final FlagDefinition<Double> CUI_MONITORING_SAMPLE_RATE =
      FlagDefinition.defineDouble("gads:cui_monitoring_session_sample_rate", 0.0003);

  /**
   * Whether client-side CUI monitoring is enabled.
   */
  public static final FlagDefinition<Boolean> CUI_MONITORING_ENABLED =
      FlagDefinition.defineBoolean("gads:cui_monitoring_enabled", false);
}
