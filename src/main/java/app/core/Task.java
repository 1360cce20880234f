/*
 * A single execute method, with no arguments and no result, for work to be run.
 */
package app.core;

public interface Task {
  public abstract void execute();
}
