/*
 * Binder client for the IMeasurementManager interface that sends a measurement event together with
 * an ad info service as transaction code 2.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;

public final class MeasurementManagerProxy
        extends BaseProxy
        implements MeasurementManager {
    public MeasurementManagerProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.ads.measurement.IMeasurementManager");
    }

    @Override
    public final void sendMeasurement(final MeasurementEvent measurementEvent, final AdInfoService adInfoService) {
        final Parcel parcel = obtainParcel();
        // The remote side reads in the same order as these writes, so the event must come before
        // the service.
        ParcelHelper.write(parcel, measurementEvent);
        ParcelHelper.write(parcel, adInfoService);
        sendTransaction(2, parcel);
    }
}
