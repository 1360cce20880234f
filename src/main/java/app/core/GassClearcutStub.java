/*
 * Binder proxy for the IGassClearcut interface named by the descriptor string. Each method gets a
 * parcel from the base class, writes its arguments in a fixed order and sends it with a fixed
 * transaction code. The remote side must read the fields in the same order and code.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;

public final class GassClearcutStub extends BaseProxy implements GassClearcut {
  public GassClearcutStub(IBinder remote) {
    super(remote, "com.google.android.gms.gass.internal.clearcut.IGassClearcut");
  }

    @Override
    public final void logEvent(byte[] data) {
        Parcel parcel = this.obtainParcel();
        parcel.writeByteArray(data);
        this.transact(5, parcel);
    }

    @Override
    public final void flush() {
        Parcel parcel = this.obtainParcel();
        // Passing null writes Parcel's marker for a null array and no elements.
        parcel.writeIntArray(null);
        this.transact(4, parcel);
    }

    @Override
    public final void logMeasurement(MeasurementEvent e, String context) {
        Parcel parcel = this.obtainParcel();
        ParcelUtils.writeParcelable(parcel, e);
        parcel.writeString(context);
        // A trailing null string is always written after the context string.
        parcel.writeString(null);
        this.transact(8, parcel);
    }

    @Override
    public final void init() {
        // Sends a parcel that holds only what obtainParcel put in it, with no arguments.
        this.transact(3, this.obtainParcel());
    }

    @Override
    public final void setSampleRate(int rate) {
        Parcel parcel = this.obtainParcel();
        parcel.writeInt(rate);
        this.transact(6, parcel);
    }

    @Override
    public final void setLogLevel(int level) {
        Parcel parcel = obtainParcel();
        parcel.writeInt(level);
        transact(7, parcel);
    }
}
