/*
 * Yields every value of a MultiMapStore by walking its map entries and, within each entry, that
 * entry's value collection. When the current value iterator runs out, the next entry's iterator is
 * swapped in. Starting from an empty iterator makes the first next() load the first entry.
 * remove() deletes from the current collection, drops the entry once its collection is empty, and
 * decrements the store's shared size counter.
 */
package app.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class MultiMapValueIterator<T> implements Iterator<T> {
  public final MultiMapStore owner;
  public final Iterator<Map.Entry> entryIterator;
  public Object currentKey;
  public Collection currentValues = null;
  public Iterator valueIterator = EmptyIterator.INSTANCE;

  public MultiMapValueIterator(MultiMapStore store) {
    this.owner = store;
    this.entryIterator = store.map.entrySet().iterator();
  }

  @Override
  public final boolean hasNext() {
    // Returns true while entries remain. This presumes each entry's collection holds at least one
    // value, which remove() maintains by dropping emptied entries.
    return this.entryIterator.hasNext() || this.valueIterator.hasNext();
  }

  @Override
  public final T next() {
    if (!this.valueIterator.hasNext()) {
      Map.Entry entry = this.entryIterator.next();
      this.currentKey = entry.getKey();
      this.currentValues = (Collection)entry.getValue();
      this.valueIterator = this.currentValues.iterator();
    } 

    return (T)this.valueIterator.next();
  }

  @Override
  public final void remove() {
    // Must follow a next() call. Removing a collection's last value also removes its map entry, so
    // iteration never later lands on an empty collection.
    this.valueIterator.remove();
    if (this.currentValues.isEmpty()) {
      this.entryIterator.remove();
    } 
    // Keeps the store's total value count in step with the removal.
    --this.owner.size;
  }
}
