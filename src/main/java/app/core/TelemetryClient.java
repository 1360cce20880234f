/*
 * Client for the ClientTelemetry API. A static block creates one shared ApiClient and its
 * callbacks, and every instance is built with no options and default settings. sendTelemetry wraps
 * the data in a write task that requires the CLIENT_TELEMETRY feature.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.TelemetryData;

public final class TelemetryClient extends GoogleApiBase<ApiOptions> {
  public static final ClientCallbacks CALLBACKS;
  public static final ApiClient<ApiOptions> API;

  static {
    ApiClient.Builder clientBuilder = new ApiClient.Builder<>();
    CALLBACKS = new ClientCallbacks();
    API = new ApiClient<ApiOptions>(
            "ClientTelemetry.API", CALLBACKS, clientBuilder);
  }
  public TelemetryClient(Context context) {
    super(
            context,
            null,
            API,
            ApiOptions.NO_OPTIONS,
            Settings.DEFAULT_SETTINGS);
  }
  public final CallbackPayload<Void> sendTelemetry(final TelemetryData telemetryData) {
    TaskApiCall.Builder builder = new TaskApiCall.Builder();
    builder.features = new Feature[] {ClientTelemetryFeatures.TELEMETRY_FEATURE};
    // With autoResolve false, the task is not set to resolve failures on its own.
    builder.autoResolve = false;
    builder.runner =
            (client, taskCompletionSource) -> {
              // The runner hands the completion source to the client, so the returned payload
              // completes when the client signals it.
              client.sendTelemetryData(telemetryData, taskCompletionSource);
            };

    return this.doWrite(2, builder.build());
  }
}
