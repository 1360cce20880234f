/*
 * Holds an executor, a config, a controller and a name, and hands them to the executor inside a
 * LoadTask built from this supplier.
 */
package app.core;

/** Submits a load task to the executor. */
public final class TaskSupplier implements Loader<SignalResult> {
  public final TaskExecutor factory;
  public final SignalConfig config;
  public final VideoController2 dependency;
  public final String name;

  public TaskSupplier(
      TaskExecutor factory, SignalConfig config, VideoController2 dependency, String str) {
    this.factory = factory;
    this.config = config;
    this.dependency = dependency;
    this.name = str;
  }

  @Override
  public final FutureResult<SignalResult> load() {
    // Each call builds and submits a new LoadTask and returns the executor's future.
    return factory.submit(new LoadTask(this));
  }
}
