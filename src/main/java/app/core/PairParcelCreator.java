/*
 * Reads a zzbkk from a parcel by scanning tagged fields up to the end position given by the
 * header, and allocates zzbkk arrays.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzbkk;

public final class PairParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = ParcelUtil.readHeader(parcel);
    // Any field absent from the parcel leaves its value at 0.
    int first = 0;
    int second = 0;
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // The char cast keeps the header's low 16 bits as the field id. Id 1 fills first and id 2
      // fills second. Any other id is skipped, so unknown fields do not stop the read.
      switch ((char) header) {
        default:
          ParcelUtil.skipField(parcel, header);
          break;
        case 2:
          second = ParcelUtil.readIntField(parcel, header);
          break;
        case 1:
          first = ParcelUtil.readIntField(parcel, header);
      } 
    } 
    // Called with the same end position once scanning stops.
    ParcelUtil.finishHeader(parcel, end);
    return new zzbkk(first, second);
  }
  
  @Override
  public final Object[] newArray(int size) {
    return new zzbkk[size];
  }
}
