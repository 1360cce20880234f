package app.core;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.GetServiceRequest;

public final class GetServiceRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int header = ParcelUtil.readHeader(parcel);
        Scope[] scopes = null;
        Bundle bundle = null;
        Account account = null;
        Feature[] apiFeatures = null;
        Feature[] customBridge = null;
        String attribution = null;
        String callingPackage = null;
        IBinder serviceBinder = null;
        int protocolVersion = 0;
        int buildVersion = 0;
        int sessionId = 0;
        int featureSetLength = 0;
        boolean forceTokenRefresh = false;
        boolean runtimePermissionDiff = false;
        while (parcel.dataPosition() < header) {
            int key = parcel.readInt();
            switch ((char) key) {
                // @formatting:off
                case 1: protocolVersion = ParcelUtil.readInt(parcel, key); continue;
                case 2: buildVersion = ParcelUtil.readInt(parcel, key); continue;
                case 3: sessionId = ParcelUtil.readInt(parcel, key); continue;
                case 4: callingPackage = ParcelUtil.readString(parcel, key); continue;
                case 5: serviceBinder = ParcelUtil.readStrongBinder(parcel, key); continue;
                case 6: scopes = ParcelUtil.readTypedArray(parcel, key, Scope.CREATOR); continue;
                case 7: bundle = ParcelUtil.readBundle(parcel, key); continue;
                case '\b': account = ParcelUtil.readParcelable(parcel, key, Account.CREATOR); continue;
                case '\n': apiFeatures = ParcelUtil.readTypedArray(parcel, key, Feature.CREATOR); continue;
                case '\u000b': customBridge = ParcelUtil.readTypedArray(parcel, key, Feature.CREATOR); continue;
                case '\f': forceTokenRefresh = ParcelUtil.readBoolean(parcel, key); continue;
                case '\r': featureSetLength = ParcelUtil.readInt(parcel, key); continue;
                case '\u000e': runtimePermissionDiff = ParcelUtil.readBoolean(parcel, key); continue;
                case '\u000f': attribution = ParcelUtil.readString(parcel, key); continue;
                default: ParcelUtil.skipUnknownField(parcel, key); continue;
                // @formatting:on
            }
        }
        ParcelUtil.finishHeader(parcel, header);
        return new GetServiceRequest(
                protocolVersion,
                buildVersion,
                sessionId,
                callingPackage,
                serviceBinder,
                scopes,
                bundle,
                account,
                apiFeatures,
                customBridge,
                forceTokenRefresh,
                featureSetLength,
                runtimePermissionDiff,
                attribution);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GetServiceRequest[size];
    }

    public static void writeToParcel(GetServiceRequest parcel, Parcel out, int flags) {
        int headerStart = ParcelWriter.writeHeader(out, 20293);
        ParcelWriter.writeInt(out, 1, parcel.ʻ);
        ParcelWriter.writeInt(out, 2, parcel.ʼ);
        ParcelWriter.writeInt(out, 3, parcel.ʽ);
        ParcelWriter.writeString(out, 4, parcel.ˊॱ);
        ParcelWriter.writeIBinder(out, 5, parcel.ˋॱ);
        ParcelWriter.writeTypedArray(out, 6, parcel.ˏॱ, flags);
        ParcelWriter.writeBundle(out, 7, parcel.ͺ);
        ParcelWriter.writeParcelable(out, 8, parcel.ॱˊ, flags);
        ParcelWriter.writeTypedArray(out, 10, parcel.ॱˋ, flags);
        ParcelWriter.writeTypedArray(out, 11, parcel.ॱˎ, flags);
        ParcelWriter.writeBoolean(out, 12, parcel.ॱᐝ);
        ParcelWriter.writeInt(out, 13, parcel.ᐝॱ);
        ParcelWriter.writeBoolean(out, 14, parcel.ʻॱ);
        ParcelWriter.writeString(out, 15, parcel.ʼॱ);
        ParcelWriter.finishHeader(out, headerStart);
    }
}
