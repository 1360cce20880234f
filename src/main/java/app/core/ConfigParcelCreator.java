/*
 * Rebuilds zzyw objects from an Android Parcel and allocates zzyw arrays, as Parcelable.Creator
 * requires when unparcelling.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzyw;

public final class ConfigParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reading the parcel's fields is left entirely to the zzyw constructor.
        return new zzyw(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzyw[i];
    }
}
