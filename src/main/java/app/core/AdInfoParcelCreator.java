/*
 * Rebuilds a zzbah from a parcel laid out as tagged fields. readHeader gives the end position of
 * the object, the loop reads one field key at a time and dispatches on it, and finishHeader is
 * called with that end once the loop stops. Unknown keys are skipped, and fields absent from the
 * parcel keep their defaults of null, 0L or false.
 */
package app.core;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzbah;

public final class AdInfoParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int header = ParcelUtil.readHeader(parcel);
        ParcelFileDescriptor file = null;
        long flag2 = 0L;
        boolean flag3 = false;

        boolean flag5 = false;
        boolean flag6 = false;

        // Each pass consumes exactly one field, so the loop ends when the read position reaches
        // the end offset from readHeader.
        while (parcel.dataPosition() < header) {
            int key = parcel.readInt();
            // The cast to char keeps only the low 16 bits of the key for the switch, while the
            // full key is still passed to each reader.
            switch ((char) key) {
                // @formatting:off
                case 2: file = ParcelUtil.readParcelable(parcel, key, ParcelFileDescriptor.CREATOR); continue;
                case 3: flag3 = ParcelUtil.readBoolean(parcel, key); continue;
                case 4: flag5 = ParcelUtil.readBoolean(parcel, key); continue;
                case 5: flag2 = ParcelUtil.readLong(parcel, key); continue;
                case 6: flag6 = ParcelUtil.readBoolean(parcel, key); continue;
                default: ParcelUtil.skipUnknownField(parcel, key); continue;
                // @formatting:on
            }
        }
        ParcelUtil.finishHeader(parcel, header);
        // Arguments are passed in field-number order 2 to 6, so flag5 (field 4) comes before flag2
        // (field 5).
        return new zzbah(file, flag3, flag5, flag2, flag6);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzbah[size];
    }
}
