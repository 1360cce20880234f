/*
 * Reads an optional Bundle from a Parcel: a leading int of 0 means null, and any other value means
 * a Bundle follows.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleParcels {
    public static final int defaultFlag;

    static {
        defaultFlag = 0;
        BundleParcels.class.getClassLoader();
    }

    public static Parcelable readBundle(final Parcel parcel) {
        return (parcel.readInt() == 0) ? null : Bundle.CREATOR.createFromParcel(parcel);
    }
}
