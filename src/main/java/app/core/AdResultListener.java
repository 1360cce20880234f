/*
 * Callback contract for a binder interface that receives an ad result, a numeric error code or a
 * remote service status.
 */
package app.core;

import android.os.IInterface;

import com.google.android.gms.internal.ads.zzbew;

public abstract interface AdResultListener
        extends IInterface {
    public abstract void onAdResult(final zzbew adResult);

    public abstract void onErrorCode(final int errorCode);

    public abstract void onStatus(final RemoteServiceInterface remoteServiceInterface);
}
