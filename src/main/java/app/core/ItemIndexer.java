/*
 * Maps an item to an integer index chosen by each implementation.
 */
package app.core;

public interface ItemIndexer<T> {
    int indexOf(T item);
}
