/*
 * Builds one of several values on demand, with kind deciding how the three stored objects are cast
 * and combined; nothing is cached, so each getValue call rebuilds its result. The module
 * constructor fixes kind at 4, which falls into the default branch.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.internal.ads.zzcjf;

public final class LazyFactory implements ValueSupplier
{
    public final int kind;
    /**
     * Typed as Object because it holds an AdComponentModule for kind 4 and a provider-like object
     * for the other kinds; the default branch never reads it.
     */
    public final Object source;
    public final Provider primary;
    public final Provider fallback;
    
    public LazyFactory(final AdComponentModule source, final Provider primary, final Provider fallback) {
        super();
        this.kind = 4;
        this.source = source;
        this.primary = primary;
        this.fallback = fallback;
    }
    
    public LazyFactory(final Provider primary, final Provider fallback, final Provider source, final int kind) {
        this.kind = kind;
        this.primary = primary;
        this.fallback = fallback;
        this.source = source;
    }
    
    @Override
    public final Object getValue() {
        switch (this.kind) {
            default: {
                final Context context = ((ContextHolder)this.primary).getContext();
                final zzcjf versionInfo = ((LazyResult)this.fallback).getResult();
                // Built while holding the shared ClientInfo lock; the application context is used
                // when it is non-null, and the given context otherwise.
                synchronized (ClientInfo.LOCK) {
                    final Context applicationContext = context.getApplicationContext();
                    final Context appContext = applicationContext != null ? applicationContext : context;
                    return new ClientInfo(appContext, versionInfo, ClientSingletons.instance.flags.get(Flags.CONFIG_STRING));
                }
            }
            case 3: {
                final DefaultSource defaultSource = (DefaultSource)this.primary.getValue();
                final ViewConfig config = ViewConfigDefaults.DEFAULT;
                Checks.checkNotNull(config);
                // Both sources are obtained before the flag is read, so both providers are invoked
                // even though only one gets wrapped.
                final AlternateSource alternateSource = (AlternateSource)((Provider)this.source).getValue();
                return ClientSingletons.instance.flags.get(Flags.USE_ALTERNATE_SOURCE).booleanValue() ? new ValueWithExecutor<>(alternateSource, config) : new ValueWithExecutor<>(defaultSource, config);
            }
            case 2:
                return new AssembledComponent(((StringProvider)this.primary).provideString(), (Registry)this.fallback.getValue(), ((ConfigSnapshotProvider)this.source).provideSnapshot());
            case 1:
                // The result is discarded; only the call itself is kept, and it runs before the
                // settings are read.
                this.primary.getValue();
                return new SettingsHolder(((SettingsProvider)this.fallback).provideSettings());
            case 0: {
                // All three providers are evaluated whatever the switch says, so a failure in the
                // unused one still propagates.
                final boolean enabled = ((SwitchProvider)this.primary).getValue();
                final Object primaryValue = ((PrimaryValueProvider)this.fallback).getValue();
                final FallbackValue fallbackValue = ((FallbackValueProvider)this.source).getValue();
                return enabled ? primaryValue : fallbackValue;
            }
        }
    }
}
