package app.core;

/** Creates a {@link ClockProvider} for type 0 and an {@link AppInfo} for any other type. */
public final class ServiceFactory implements ValueSupplier {
  public final int type;

  public ServiceFactory(int type) {
    this.type = type;
  }

  @Override
  public final Object create() {
    // Only 0 is special. Every other value, including negatives, yields a new AppInfo.
    switch (type) {
      case 0:
        return new ClockProvider(null);
      default:
        return new AppInfo();
    }
  }
}
