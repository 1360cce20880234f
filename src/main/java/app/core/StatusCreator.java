/*
 * Rebuilds a Status from a parcel by reading tagged fields up to the end position that the header
 * gives.
 */
package app.core;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

public final class StatusCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    String str;
    int version = 0;

    // j is the end position; each header i3 is cast to char, which keeps its low 16 bits as the
    // field id.
    int j = ParcelUtil.validateHeader(parcel);
    int statusCode = 0;
    str = null;
    PendingIntent pendingIntent = null;
    ConnectionResult connectionResult = null;
    while (parcel.dataPosition() < j) {
      int i3 = parcel.readInt();
      switch ((char) i3) {
        case 1:
          statusCode = ParcelUtil.readInt(parcel, i3);
          break;
        case 2:
          str = ParcelUtil.readString(parcel, i3);
          break;
        case 3:
          pendingIntent = ParcelUtil.readParcelable(parcel, i3, PendingIntent.CREATOR);
          break;
        case 4:
          connectionResult = ParcelUtil.readParcelable(parcel, i3, ConnectionResult.CREATOR);
          break;

        // Unknown ids are skipped, so they do not stop parsing; id 1000 holds the version.
        default:
          switch ((char) i3) {
            default:
              ParcelUtil.skipField(parcel, i3);
              break;
            case 1000:
              version = ParcelUtil.readInt(parcel, i3);
              break;
          }
      }
    }
    // Reached once the read position is at or past j.
    ParcelUtil.ensureAtEnd(parcel, j);
    // Fields missing from the parcel stay 0 or null.
    return new Status(version, statusCode, str, pendingIntent, connectionResult);
  }

  @Override
  public final Object[] newArray(int i) {
    // Sized array for the Parcelable contract.
    return new Status[i];
  }
}
