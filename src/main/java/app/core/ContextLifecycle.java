/*
 * Start, stop and destroy callbacks, each given a Context that may be null.
 */
package app.core;

import android.content.Context;

import androidx.annotation.Nullable;

public interface ContextLifecycle {

  void onStart(@Nullable Context context);

  void onStop(@Nullable Context context);

  void onDestroy(@Nullable Context context);
  
}
