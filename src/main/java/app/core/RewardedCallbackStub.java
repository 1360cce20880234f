/*
 * A binder stub that decodes incoming transaction codes and forwards success, failure or error to
 * the listener of the adapter held by the concrete callback.
 */
package app.core;

import android.os.Parcel;

import com.google.android.gms.internal.ads.zzbew;

public abstract class RewardedCallbackStub extends BinderStub implements RewardedCallback {
  public RewardedCallbackStub() {
    super("com.google.android.gms.ads.internal.mediation.client.rtb.IRewardedCallback");}

  @Override public final boolean onTransact(int i, Parcel data, Parcel reply) {
    switch (i) {
      // Because of the cast, any subclass must be a RewardedAdCallback, or dispatch throws
      // ClassCastException.
      case 2:
        ((RewardedAdCallback) this).adapter.listener.onSuccess();
        break;
      case 3:
        String e = data.readString();
        ((RewardedAdCallback) this).adapter.listener.onFailure(0, e);
        break;
      case 4:zzbew error = ParcelUtils.read(data, zzbew.CREATOR);
        ((RewardedAdCallback) this).adapter.listener.onError(error);
        break;
      // Unknown codes return false and leave reply unwritten; handled codes write the no-exception
      // header.
      default:return false;
    }
    reply.writeNoException();
    return true;
  }
}
