/*
 * Decodes Binder transactions sent under the ad-listener interface descriptor and turns each known
 * code into a call on the matching AdEventListener method, which subclasses implement.
 */
package app.core;

import android.os.Parcel;

import com.google.android.gms.internal.ads.zzbew;

public abstract class AdListenerStub extends BinderStub implements AdEventListener
{
    public AdListenerStub() {
        super("com.google.android.gms.ads.internal.client.IAdListener");
    }
    
    @Override
    public final boolean onTransact(int n, final Parcel parcel, final Parcel parcel2) {
        // Codes 1 to 8 end by writing a no-exception reply and returning true; code 3 is accepted
        // with no callback, and any other code returns false without touching the reply.
        switch (n) {
            default:
                return false;
            case 1:
                this.onAdClosed();
                break;
            case 2:
                this.onAdFailedToLoad(parcel.readInt());
                break;
            case 3:
                break;
            case 4:
                this.onAdLeftApplication();
                break;
            case 5:
                this.onAdOpened();
                break;
            case 6:
                this.onAdClicked();
                break;
            case 7:
                this.onAdImpression();
                break;
            case 8:
                this.onAdErrors(ParcelUtils.readTypedObject(parcel, zzbew.CREATOR));
                break;
        }
        parcel2.writeNoException();
        return true;
    }
}
