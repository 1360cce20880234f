/*
 * Rebuilds a zzj from a parcel. It reads field headers until the end position from validateHeader,
 * stores a Bundle, a Feature array, an int and a ConnectionTelemetryConfiguration by field id,
 * then passes them to the zzj constructor.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.zzj;

public final class TelemetryConfigCreator implements Parcelable.Creator {

  @Override
  public final Object[] newArray(int i) {
    return new zzj[i];
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int j = ParcelUtil.validateHeader(parcel);
    Feature[] afeature = null;
    Bundle bundle = null;
    ConnectionTelemetryConfiguration telemetryConfig = null;
    int version = 0;
    while (parcel.dataPosition() < j) {
      int i3 = parcel.readInt();
      // The char cast keeps the low 16 bits of the header as the field id; ids other than 1 to 4
      // are skipped.
      switch ((char) i3) {
        default:
          ParcelUtil.skipField(parcel, i3);
          break;
        case 1:
          bundle = ParcelUtil.readBundle(parcel, i3);
          break;

        case 2:
          afeature = ParcelUtil.readTypedArray(parcel, i3, Feature.CREATOR);
          break;

        case 3:
          version = ParcelUtil.readInt(parcel, i3);
          break;

        case 4:
          telemetryConfig = ParcelUtil.readParcelable(parcel, i3, ConnectionTelemetryConfiguration.CREATOR);
          break;
      }
    }
    ParcelUtil.ensureAtEnd(parcel, j);
    // Missing fields stay null, or 0 for the int. Constructor order is bundle, features, int,
    // config, which differs from the id order.
    return new zzj(bundle, afeature, version, telemetryConfig);
  }
}
