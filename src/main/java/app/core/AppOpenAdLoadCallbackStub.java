/*
 * Receives app-open ad load results over binder and forwards them to the adapter's load callback.
 * Code 1 unwraps the ad binder, using the local object when queryLocalInterface finds one and a
 * proxy otherwise. Code 3 reads an error parcel and converts it to a LoadAdError. Code 2 only
 * consumes an int. Any other code returns false without writing a reply.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.internal.ads.zzbew;

/**
 * Stub implementation of the {@code IAppOpenAdLoadCallback} interface.
 */
public abstract class AppOpenAdLoadCallbackStub extends BinderStub implements AdResultListener {
  public AppOpenAdLoadCallbackStub() {
    super("com.google.android.gms.ads.internal.appopen.client.IAppOpenAdLoadCallback");
  }

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply) {
    if (code == 1) {
      IBinder binder = data.readStrongBinder();
      AppOpenAdInterface ad;
      if (binder == null) {
        ad = null;
      } else {
        IInterface local =
            binder.queryLocalInterface("com.google.android.gms.ads.internal.appopen.client.IAppOpenAd");
        ad = local instanceof AppOpenAdInterface ? (AppOpenAdInterface) local : new AppOpenAdProxy(binder);
      }
      // The cast requires the runtime object to be an AppOpenAdLoadCallbackAdapter, or this line
      // throws ClassCastException. A null loadCallback silently drops the result.
      AppOpenAdLoadCallbackAdapter adapter = (AppOpenAdLoadCallbackAdapter) this;
      if (adapter.loadCallback != null) {
        LoadedAppOpenAd loadedAd = new LoadedAppOpenAd(ad, adapter.adUnitId);
        adapter.loadCallback.onAdLoaded(loadedAd);
      }
    } else if (code == 2) {
      data.readInt();
    } else if (code != 3) {
      return false;
    } else {
      zzbew adError = ParcelUtils.readTyped(data, zzbew.CREATOR);
      AppOpenAdLoadCallbackAdapter adapter = (AppOpenAdLoadCallbackAdapter) this;
      if (adapter.loadCallback != null) {
        LoadAdError error = adError.ͺ();
        adapter.loadCallback.onAdFailedToLoad(error);
      }
    }
    // All three handled codes reach this line, so the caller always gets a success reply for them.
    reply.writeNoException();
    return true;
  }
}
