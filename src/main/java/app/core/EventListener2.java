/*
 * Callback with a single onEvent notification that takes no arguments.
 */
package app.core;

public interface EventListener2<S> {

  void onEvent();
}
