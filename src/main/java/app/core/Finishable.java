/*
 * Declares one no-argument finish method for implementers.
 */
package app.core;

public interface Finishable {
    void finish();
}
