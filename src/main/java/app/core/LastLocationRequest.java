/*
 * A remote call that hands a stored location to the client's location service and reports the
 * outcome through a sink built from the result object.
 */
package app.core;

import android.location.Location;

import com.google.android.gms.common.api.Status;

public final class LastLocationRequest implements RemoteCall {

  public final LocationClient client;
  public final Location location;

  @Override
  public final void accept(Object clientObject, Object resultObject) {
    Location location = this.location;

    ClientImpl client = (ClientImpl)clientObject;
    Config config = (Config)resultObject;
    ResultSink sink = new ResultSink(config);
    // getClass() throws NullPointerException before any service call if the client object is null.
    client.getClass();

    // With the feature, the service gets the sink and reports through it; without it, the older
    // call is used and a fixed status is set at once.
    if (client.hasFeature(Features.LAST_LOCATION)) {
      ((LocationService)client.getService()).setLocation(location, sink);
    } else {
      ((LocationService)client.getService()).setLastLocation(location);
      sink.setResult(Status.ˏॱ);
    }
  }

  public LastLocationRequest(LocationClient client, Location location) {
    this.client = client;
    this.location = location;
  }
}
