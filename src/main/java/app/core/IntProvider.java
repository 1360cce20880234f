/*
 * Abstract int source whose shared INSTANCE comes from IntProviderFactory. DEFAULT is a
 * serializable provider that holds no value and forwards every get call to that shared instance.
 */
package app.core;

import java.io.Serializable;

public abstract class IntProvider {
   public static final DefaultIntProvider DEFAULT = new DefaultIntProvider();
   public static final IntProvider INSTANCE = IntProviderFactory.INSTANCE.create();

   public abstract int get();

   public static final class DefaultIntProvider extends IntProvider implements Serializable {
      @Override
      public final int get() {
         return IntProvider.INSTANCE.get();
      }
   }
}
