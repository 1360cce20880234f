/*
 * Pairs a value with an Executor in two final fields, set once by the constructor.
 */
package app.core;

import java.util.concurrent.Executor;

public final class ValueWithExecutor<T> {
  public final T value;
  public final Executor executor;

  public ValueWithExecutor(T t, Executor executor) {
    this.value = t;
    this.executor = executor;
  }
}
