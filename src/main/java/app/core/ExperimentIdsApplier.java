/*
 * Writes the held experiment ids into a JSON payload under "eid" as one comma-joined string, so
 * ids a and b become "a,b". A JSONException is only logged.
 */
package app.core;

import android.text.TextUtils;

import com.google.android.gms.ads.internal.util.zze;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** {@link BundleSource} implementation that adds experiment ids to a payload. */
public final class ExperimentIdsApplier implements BundleSource {
  public final List<String> experimentIds;

  public ExperimentIdsApplier(List<String> experimentIds) {
    this.experimentIds = experimentIds;
  }

  @Override
  public final void apply(Object o) {
    // apply requires a JSONObject; any other type fails this cast.
    JSONObject payload = (JSONObject) o;
    try {
      payload.put("eid", TextUtils.join(",", experimentIds));
    } catch (JSONException e) {
      zze.zza("Failed putting experiment ids.");
    }
  }
}
