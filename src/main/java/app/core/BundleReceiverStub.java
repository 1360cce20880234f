/*
 * Receives a Bundle through Binder transaction 1 and hands it to this object's own onBundle, so a
 * subclass must also implement BundleHandler or the cast throws. Transaction codes above
 * Binder.LAST_CALL_TRANSACTION go to the base class. All other codes must carry this stub's
 * interface descriptor.
 */
package app.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder stub for {@code com.google.android.gms.measurement.api.internal.
 * IBundleReceiver.Stub}.
 */
public class BundleReceiverStub extends Binder implements IInterface {
    public BundleReceiverStub() { attachInterface(this, "com.google.android.gms.measurement.api.internal.IBundleReceiver"); }

    @Override
    public final boolean onTransact(final int transactionId, final Parcel dataIn, final Parcel dataOut, final int flags) throws RemoteException {
        final BundleHandler bi;
        // 16777215 is Binder.LAST_CALL_TRANSACTION; a higher code that the base class does not
        // handle falls through and returns false below.
        if (transactionId > 16777215) {
            if (super.onTransact(transactionId, dataIn, dataOut, flags)) {
                return true;
            }
        } else {
            dataIn.enforceInterface(getInterfaceDescriptor());
        }
        bi = ((BundleHandler) this);
        if (transactionId == 1) {
            final Parcelable.Creator<Bundle> fromParcel = Bundle.CREATOR;
            final int params = ParcelFlags.DEFAULT;
            // A leading int of 0 marks a missing Bundle, and onBundle then receives null.
            final Bundle bundle = dataIn.readInt() == 0 ? null : fromParcel.createFromParcel(dataIn);
            ((BundleHandler) bi).onBundle(bundle);
            dataOut.writeNoException();
            return true;
        }
        return false;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
