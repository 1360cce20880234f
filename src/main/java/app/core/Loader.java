package app.core;

/** Abstraction that loads a {@link BundleSource}. */
public interface Loader<S extends BundleSource<?>> {

  /** Returns a {@link ResponseFuture} that resolves with the result of the operation. */
  ResponseFuture<S> load();
}
