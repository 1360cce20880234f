/*
 * Binder that attaches itself as the local interface for the given descriptor and sends incoming
 * transactions to handleTransaction. Subclasses override that method; the base version returns
 * false, so no call is handled.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {
    public RemoteStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are offered to the framework first
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            // When Binder's own handling accepts such a code, that result is returned; otherwise
            // handleTransaction still gets the code.
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // enforceInterface throws SecurityException unless the caller wrote this stub's
            // descriptor first, so handleTransaction only sees matching calls.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return handleTransaction(code, data, reply);
    }

    public boolean handleTransaction(int code, Parcel data, Parcel reply) {
        return false;
    }
}
