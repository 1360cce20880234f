/*
 * Parcelable creator that rebuilds zzaak objects from a parcel and allocates zzaak arrays of the
 * requested size, with every slot left null.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzaak;

public final class ParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new zzaak(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzaak[size];
    }
}
