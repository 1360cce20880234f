/*
 * Acts as the client-side binder proxy for the service broker. getService writes an interface
 * token, the callback binder and an optional request into a parcel, sends transaction 46 and
 * rethrows any exception the reply reports. Both parcels are recycled whatever the outcome.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.GetServiceRequest;

public final class ServiceBrokerProxy implements ServiceBroker {
    public final IBinder binder;

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    @Override
    public final void getService(Callback callback, @Nullable GetServiceRequest getServiceRequest) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                // The callback is cast to RemoteStub to be written as a binder, so it must be one.
                data.writeStrongBinder((RemoteStub) callback);
                // A presence flag of 1 precedes the request; a null request is written as 0.
                if (getServiceRequest != null) {
                    data.writeInt(1);
                    GetServiceRequestCreator.writeToParcel(getServiceRequest, data, 0);
                } else {
                    data.writeInt(0);
                }
                // Flags 0 makes this a two-way call that blocks until the reply parcel is filled
                // in.
                binder.transact(46, data, reply, 0);
                // Turns an exception written by the remote side into one thrown here, before the
                // parcels are recycled.
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public ServiceBrokerProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    // Rethrows the original exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
