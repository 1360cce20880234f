/*
 * Turns a remote IBinder into an AdLoaderBuilderCreator for the creator class named in the
 * constructor. asInterface returns null for a null binder and the local object when the binder
 * lives in this process. Any other binder is wrapped in a new AdLoaderBuilderCreator.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

public final class AdLoaderBuilderCreatorProxy extends RemoteCreator {
   public AdLoaderBuilderCreatorProxy() {
      super("com.google.android.gms.ads.AdLoaderBuilderCreatorImpl");
   }

   @Override
   public final Object asInterface(IBinder binder) {
      AdLoaderBuilderCreator creator;
      if(binder == null) {
         creator = null;
      } else {
         // queryLocalInterface returns an object only when the binder's implementation is in the
         // same process, so that object can be used directly without a proxy.
         IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdLoaderBuilderCreator");
         if(localInterface instanceof AdLoaderBuilderCreator) {
            creator = (AdLoaderBuilderCreator)localInterface;
         } else {
            creator = new AdLoaderBuilderCreator(binder);
         }
      }

      return creator;
   }
}
