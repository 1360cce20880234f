/*
 * Forwards an app event to a remote listener over a binder: both strings go into a parcel in order
 * and are sent as transaction code 1.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;

public final class AppEventListenerProxy extends BaseProxy implements AppEventBinder {
    public AppEventListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAppEventListener");
    }

    @Override
    public final void onAppEvent(String str, String str2) {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        parcel.writeString(str2);
        transact(1, parcel);
    }
}
