/*
 * Gives threads a volatile stop flag: shutdown() sets it from any thread, and the subclass's run
 * loop reads it.
 */
package app.core;

/**
 * A connection thread that runs until shutdown() sets stopped. Subclasses name themselves.
 */
public abstract class NamedThreadBase extends Thread {
    protected volatile boolean stopped;

    public void shutdown() {
        this.stopped = true;
    }
}
