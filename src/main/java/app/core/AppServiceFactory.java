/*
 * Builds a new ContextService on each createService call from the holder's context field, cast to
 * Context; the holder is fixed at construction.
 */
package app.core;

import android.content.Context;

/** Creates a ContextService from the holder's context. */
public final class AppServiceFactory implements ValueSupplier {

    public final AdRequestInput holder;

    @Override
    public final Object createService() {
        return new ContextService((Context) holder.context);
    }

    public AppServiceFactory(AdRequestInput holder) {
        this.holder = holder;
    }

}
