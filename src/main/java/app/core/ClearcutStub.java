/*
 * Binder stub that accepts transaction codes 2 through 8, reads each code's arguments from the
 * incoming parcel and writes an empty success reply; any other code returns false.
 */
package app.core;

import android.os.Parcel;

public abstract class ClearcutStub extends BinderStub implements ClearcutService {
    public ClearcutStub() {
        super("com.google.android.gms.gass.internal.clearcut.IGassClearcut");
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
        // Incoming calls are read from the parcel and otherwise ignored.
        switch (i) {
            case 2:
                ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                parcel.readString();
                break;
            case 3:
                break;
            case 4:
                parcel.createIntArray();
                break;
            case 5:
                parcel.createByteArray();
                break;
            case 6:
                parcel.readInt();
                break;
            case 7:
                parcel.readInt();
                break;
            case 8:
                ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                parcel.readString();
                parcel.readString();
                break;
            default:
                return false;
        }
        // Reached only for handled codes; code 3 reads no arguments but still gets the success
        // reply.
        parcel2.writeNoException();
        return true;
    }
}
