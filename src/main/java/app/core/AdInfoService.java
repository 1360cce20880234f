/*
 * Binder interface through which a caller sets app context, logs events either with an origin and
 * name or as a bare bundle, registers a measurement listener, and reads back ad details and a
 * timestamp.
 */
package app.core;

import android.os.Bundle;
import android.os.IInterface;

/** Binder interface for an AdInfo Service. */
public interface AdInfoService extends IInterface {

  void setAppId(String appId);

  void setScreenName(String screenName);

  long getTimestamp();

  void logEvent(String origin, String name, Bundle params);

  void registerListener(MeasurementEvent listener, String origin, String event);

  String getAdFormat();

  String getAdSourceName();

  String getAdType();

  String getAdUnitId();

  String getMediationId();

  void logEvent(Bundle bundle);
}
