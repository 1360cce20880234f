/*
 * A single-method callback; each call carries the updated DataRefSpec.
 */
package app.core;

/**
 * Told of each update of the datarefs it is registered for, on the receiver's worker threads.
 */
public interface DataRefListener {
    void update(DataRefSpec spec);
}
