/*
 * Hands out the zzcjf stored in a shared AdRequestInput, rereading the holder's field on each
 * call.
 */
package app.core;

import com.google.android.gms.internal.ads.zzcjf;

public final class LazyResult implements ValueSupplier {
   public final AdRequestInput holder;

   public final zzcjf getResult() {
      zzcjf result = (zzcjf)this.holder.value;
      Preconditions.checkNotNull(result);
      return result;
   }

   @Override
   public final Object getValue() {
      // Repeats the getResult lookup, typed as Object for ValueSupplier.
      zzcjf result = (zzcjf)this.holder.value;
      Preconditions.checkNotNull(result);
      return result;
   }

   public LazyResult(AdRequestInput holder) {
      this.holder = holder;
   }
}
