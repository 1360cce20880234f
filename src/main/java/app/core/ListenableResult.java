package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A {@code Future} that accepts listeners to run on completion.
 *
 * @param <V> The result type returned by this Future's {@code get} method
 */
public interface ListenableResult<V> extends Future<V> {

  /**
   * Registers a listener to be run on the given executor.
   *
   * @param listener the listener to run when the computation is complete.
   * @param executor the executor to run the listener in.
   */
  void addListener(Runnable listener, Executor executor);
}
