/*
 * Immutable holder for a single ResultSource reference set at construction.
 */
package app.core;

public final class ValueWrapper {
    public final ResultSource value;

    public ValueWrapper(ResultSource source) {
        this.value = source;
    }
}
