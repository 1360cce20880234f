package app.core;

import android.content.Context;

public final class ServiceFactory3 implements ValueSupplier {

  public final int kind;
  public final Provider source;

  @Override
  public final Object create() {
    switch (kind){
      case 0:
        Context context;
        Context context1;
        ContextHolder contextHolder = (ContextHolder) source;
        context = contextHolder.getContext();
        context1 = context;
        return new ContextProvider(context1);
      default:
        Provider announcer = source;
        SourceHolder holder = (SourceHolder)announcer.get();
        SourceHolder value = holder;
        return new ProviderImpl(value);
    }
  }

  public ServiceFactory3(Provider announcer, int k) {
    this.kind = k;
    this.source = announcer;
  }
}
