/*
 * Callback that receives a zzbfk result when it is ready.
 */
package app.core;

import com.google.android.gms.internal.ads.zzbfk;

public interface ResultCallback {
  void onResult(zzbfk signupRequest);
}
