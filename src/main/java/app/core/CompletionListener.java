/*
 * A single no-argument callback, notifyComplete, that implementers receive when signalled.
 */
package app.core;

public interface CompletionListener {
  public void notifyComplete();
}
