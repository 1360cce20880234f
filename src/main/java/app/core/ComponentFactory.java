/*
 * Builds one of three component types on each get call. The branch is chosen by the kind fixed at
 * construction, and the shared source is cast to the provider type that branch expects.
 */
package app.core;

public final class ComponentFactory implements ValueSupplier
{
    public final int kind;
    public final Provider source;
    
    @Override
    public final Object get () {
        // Kinds 0 and 1 cast source, so a source of another type throws ClassCastException; any
        // other kind ignores source and wraps the shared default.
        switch (kind) {
            case 0: {
                UtilSupplier utilSupplier = (UtilSupplier) source;
                return new UtilComponent(utilSupplier.get());
            }
            case 1: {
                HolderModule holderModule = (HolderModule) source;
                return new ModuleComponent(holderModule.build());
            }
            default: {
                final DefaultValue defaultValue = ViewConfigDefaults.DEFAULT;
                Preconditions.checkNotNull(defaultValue);
                return new DefaultComponent(defaultValue);
            }
        }
    }
    
    public ComponentFactory (final Provider source, final int kind) {
        this.kind = kind;
        this.source = source;
    }
}
