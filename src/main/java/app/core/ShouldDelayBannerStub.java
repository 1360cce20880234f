/*
 * Serves the should-delay-banner-rendering listener over binder. Transaction 2 reads a wrapped
 * Runnable, asks the delegate of this object, which must be a BannerDelayer, whether to delay, and
 * replies with no exception followed by 1 or 0. Any other transaction id is reported as unhandled.
 */
package app.core;

import android.os.Parcel;

public abstract class ShouldDelayBannerStub extends BinderStub implements ShouldDelayBannerCallback {
    public static final int NO_FLAGS;

    public ShouldDelayBannerStub() {
        super("com.google.android.gms.ads.internal.formats.client.IShouldDelayBannerRenderingListener");
    }

    // Transaction 2 asks whether banner rendering should be delayed.
    @Override
    public final boolean onTransact(int id, Parcel messageIn, Parcel messageOut) {
        if (id == 2) {
            MeasurementEvent wrapper = MeasurementEvent.Stub.asInterface(messageIn.readStrongBinder());
            int shouldDelay = ((BannerDelayer) this).delegate.shouldDelayBannerRendering((Runnable) WrapperHelper.unwrap(wrapper)) ? 1 : 0;
            messageOut.writeNoException();
            ClassLoader classLoader = ParcelUtils.classLoader;
            messageOut.writeInt(shouldDelay);
            return true;
        }
        return false;
    }

    static {
        NO_FLAGS = 0;
    }
}
