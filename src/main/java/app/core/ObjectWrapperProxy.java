/*
 * Wraps a remote binder for IObjectWrapper calls, giving BinderProxy the binder and that interface
 * descriptor.
 */
package app.core;

import android.os.IBinder;

public final class ObjectWrapperProxy extends BinderProxy implements MeasurementEvent {
  public ObjectWrapperProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
  }
}
