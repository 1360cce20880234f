/*
 * Binder proxy that asks a remote creator for a native ad view. It sends three parcelables plus a
 * fixed int and returns the binder read from the reply.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;

public final class NativeAdViewCreatorStub extends BaseProxy implements NativeAdViewCreator {
  public NativeAdViewCreatorStub(IBinder remote) {
    super(remote, "com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegateCreator");
  }

  @Override
  public final IBinder createNativeAdView(MeasurementEvent first, MeasurementEvent second, MeasurementEvent third) {
    Parcel data = this.obtainParcel();
    ParcelUtils.writeParcelable(data, first);
    ParcelUtils.writeParcelable(data, second);
    ParcelUtils.writeParcelable(data, third);
    data.writeInt(214106000);
    // This call waits for a reply parcel, unlike a call made with no result.
    Parcel reply = this.transactForResult(1, data);
    IBinder binder = reply.readStrongBinder();
    // The reply is recycled only after the binder has been read from it.
    reply.recycle();
    return binder;
  }
}
