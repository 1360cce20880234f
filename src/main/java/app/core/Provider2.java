/*
 * Single-method supplier whose get returns a value of type T.
 */
package app.core;

public interface Provider2<T> {
  public T get();

}
