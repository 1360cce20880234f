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
        Parcelable.Creator<Bundle> fromParcel = Bundle.CREATOR;
        return (parcel.readInt() == 0) ? null : fromParcel.createFromParcel(parcel);
    }
}
