/*
 * Builds one of two objects from a provider, chosen by kind.
 */
package app.core;

public final class ServiceFactory3 implements ValueSupplier {

  public final int kind;
  public final Provider source;

  @Override
  public final Object create() {
    switch (kind){
      case 0:
        // Kind 0 casts the provider itself, while every other kind casts the value returned by
        // get().
        ContextHolder contextHolder = (ContextHolder) source;
        return new ContextProvider(contextHolder.getContext());
      default:
        SourceHolder holder = (SourceHolder)source.get();
        return new ProviderImpl(holder);
    }
  }

  public ServiceFactory3(Provider source, int kind) {
    this.kind = kind;
    this.source = source;
  }
}
