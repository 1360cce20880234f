/*
 * Receives app-event calls that arrive over a binder and passes each name/info pair to the wrapped
 * AppEventListener. onTransact unpacks the parcel and then calls onAppEvent, which hands the
 * values straight on.
 */
package app.core;

import android.os.Parcel;

import com.google.android.gms.ads.admanager.AppEventListener;

public final class AppEventListenerStub extends BinderStub implements AppEventBinder {
    public static final int TRANSACTION_onAppEvent = 0;
    public final AppEventListener listener;

    public AppEventListenerStub(AppEventListener appEventListener) {
        super("com.google.android.gms.ads.internal.client.IAppEventListener");
        this.listener = appEventListener;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        // Only transaction code 1 is handled. Any other code returns false, so the caller treats
        // it as unknown.
        if (code != 1) {
            return false;
        }
        // The strings are read in the order the sender wrote them: the event name first, then its
        // info.
        onAppEvent(data.readString(), data.readString());
        reply.writeNoException();
        return true;
    }

    @Override
    public final void onAppEvent(String name, String info) {
        this.listener.onAppEvent(name, info);
    }
}
