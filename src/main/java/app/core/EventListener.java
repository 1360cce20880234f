/*
 * Receives either an integer code or a result paired with its ResultSource.
 */
package app.core;

public interface EventListener<S> {
  void onCode(int code);
  void onResult(S result, ResultSource source);
}
