/*
 * Deferred builder for AdViewHolder that keeps six providers and resolves them only when get() is
 * called. Each call reads five providers with get(), takes the sixth's value through
 * LazyResult.getResult(), and passes all six to the AdViewHolder constructor in a fixed order.
 * Nothing is cached, so two calls give two separate holders, and callers who need one shared
 * instance must keep it themselves.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.internal.ads.zzcjf;

public final class AdViewHolderFactory implements ValueSupplier {
   public final Provider<ComponentBase> config;
   public final Provider<Context> context;
   public final Provider<String> name;
   public final Provider<RequestHelper> helper;
   public final Provider<SignalStore> store;
   public final Provider<zzcjf> signals;

   /**
    * Holds providers only. Nothing is resolved until get() is called.
    */
   public AdViewHolderFactory(Provider<ComponentBase> config, Provider<Context> context, Provider<String> name, Provider<RequestHelper> helper, Provider<SignalStore> store, Provider<zzcjf> signals) {
      this.config = config;
      this.context = context;
      this.name = name;
      this.helper = helper;
      this.store = store;
      this.signals = signals;
   }

   @Override
   public final Object get() {
      // Each call builds a new AdViewHolder from the providers' current values. The signals
      // provider must be a LazyResult, or the cast throws ClassCastException.
      return new AdViewHolder(this.config.get(), this.context.get(), this.name.get(), this.helper.get(), this.store.get(), ((LazyResult)this.signals).getResult());
   }
}
