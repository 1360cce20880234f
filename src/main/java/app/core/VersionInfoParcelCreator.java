/*
 * Rebuilds a zzbfk from a parcel. It reads a header that yields an end position, then decodes
 * tagged fields until the parcel reaches that position, and finally passes the four collected
 * values to the constructor.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzbfk;

public final class VersionInfoParcelCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel (final Parcel parcel) {
        int n = ParcelUtil.readHeader(parcel);
        String stringValue = null;
        long longValue = 0L;
        int secondValue = 0;
        int firstValue = 0;
        // Each field header selects its field by its low 16 bits. For example, a header whose low
        // 16 bits are 3 is read as the string.
        while (parcel.dataPosition() < n) {
            final int header = parcel.readInt();
            switch (65535 & header) {
                default: {
                    // Unknown ids are skipped, so extra fields are tolerated. Fields that are
                    // missing keep their defaults of null or zero.
                    ParcelUtil.skipUnknownField(parcel, header);
                    continue;
                }
                case 4: {
                    longValue = ParcelUtil.readLong(parcel, header);
                    continue;
                }
                case 3: {
                    stringValue = ParcelUtil.readString(parcel, header);
                    continue;
                }
                case 2: {
                    secondValue = ParcelUtil.readInt(parcel, header);
                    continue;
                }
                case 1: {
                    firstValue = ParcelUtil.readInt(parcel, header);
                    continue;
                }
            }
        }
        ParcelUtil.finishHeader(parcel, n);
        return new zzbfk(firstValue, secondValue, stringValue, longValue);
    }

    @Override
    public final Object[] newArray (final int n) {
        // Returns a typed zzbfk array of the requested length, for Parcelable array creation.
        return new zzbfk[n];
    }
}
