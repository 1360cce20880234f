/*
 * A binder proxy bound to the IFlagRetrieverSupplierProxy interface descriptor, with transaction
 * handling inherited from BaseProxy.
 */
package app.core;

import android.os.IBinder;

public final class FlagRetrieverProxy extends BaseProxy {
  public FlagRetrieverProxy(IBinder binder) {
    super(binder, "com.google.android.gms.ads.internal.flags.IFlagRetrieverSupplierProxy");
  }
}
