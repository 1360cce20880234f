/*
 * Declares the CLIENT_TELEMETRY feature at version 1, both alone and wrapped in a one-element
 * array.
 */
package app.core;

import com.google.android.gms.common.Feature;

public final class ClientTelemetryFeatures {
  public static final Feature TELEMETRY_FEATURE =
      new Feature("CLIENT_TELEMETRY", 1L);
  public static final Feature[] TELEMETRY_FEATURES = new Feature[] {TELEMETRY_FEATURE};
}
