/*
 * Parcelable.Creator for zzaah. createFromParcel calls zzaah's Parcel constructor and newArray
 * returns a typed zzaah array of the given size.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzaah;

public final class ParcelableFactory implements Parcelable.Creator {
  @Override
  public final Object[] newArray(int size) {
    return new zzaah[size];
  }

  @Override
  public final Object createFromParcel(Parcel source) {
    return new zzaah(source);
  }
}
