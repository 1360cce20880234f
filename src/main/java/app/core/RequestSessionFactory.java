/*
 * Session factory for LoadedSession and SessionRequest. It hands every construction argument to
 * SessionFactoryBase and supplies only the builder step.
 */
package app.core;

import android.content.Context;

import java.util.concurrent.Executor;

public final class RequestSessionFactory extends SessionFactoryBase<LoadedSession, SessionRequest, ServiceBuilder>
{
    @Override
    public final ComponentBuilderContract createSession (final NetworkModule networkModule, final ContextModule contextModule) {
        // A fresh ServiceBuilder from the inherited factory receives the network and context
        // modules before it is returned as the component builder.
        final ServiceBuilder create = factory.create();
        create.runtime = networkModule;
        create.config = contextModule;
        return create;
    }
    
    public RequestSessionFactory (final Context context, final Executor executor, final ComponentBase component, final SessionLoader<SessionRequest, LoadedSession> loader, final SessionDefaults defaults, final SessionTracker tracker) {
        super(context, executor, component, loader, defaults, tracker);
    }
}
