/*
 * Declares a single start() method with no arguments or result.
 */
package app.core;

public interface Startable {
  void start();
}
