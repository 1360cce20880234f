/*
 * Builds a new ContextConfig on every get call by fetching a Context and a VideoController2 from
 * its two providers and passing the context with that controller's settings.
 */
package app.core;

import android.content.Context;

public final class DependencyFactory implements ValueSupplier<ContextConfig> {
  public final Provider<Context> contextProvider;
  public final Provider<VideoController2> diProvider;

  @Override
  public ContextConfig get() {
    Context context = ((ContextProvider)this.contextProvider).get();
    VideoController2 di = ((VideoControllerProvider)this.diProvider).get();
    return new ContextConfig(context, di.settings);
  }

  public DependencyFactory(Provider contextProvider, Provider diProvider) {
    this.contextProvider = contextProvider;
    this.diProvider = diProvider;
  }
}
