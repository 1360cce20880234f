/*
 * Provides a set view of a multimap's entries. contains asks the source map's entry set, and
 * remove drops a key's whole value collection from the backing store and keeps the store's running
 * total in step.
 */
package app.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class EntrySetView extends AbstractSetView {
  public final MultiMapSource source;

  public EntrySetView(MultiMapSource source) {
    this.source = source;
  }

  @Override
  public final Iterator<Map.Entry> iterator() {
    return new EntryIterator(source);
  }

  @Override
  public final boolean contains(Object candidate) {
    Collection entrySet = this.source.map.entrySet();
    // Fails with NullPointerException here if the map returned a null entry set, before the lookup
    // below.
    entrySet.getClass();
    boolean found = false;
    try {
      found = entrySet.contains(candidate);
    } catch (ClassCastException | NullPointerException e) {
      // Incompatible or null candidates count as absent
    }
    return found;
  }

  @Override
  public final boolean remove(Object candidate) {
    // Only candidates that pass the contains check go on to the cast below, so this gate keeps the
    // Map.Entry cast from being reached with an absent candidate.
    if (!this.contains(candidate)) {
      return false;
    } else {
      Map.Entry entry = (Map.Entry) candidate;
      entry.getClass();
      MultiMapStore multiMapStore = this.source.store;
      Object key = entry.getKey();
      Map map = multiMapStore.map;
      map.getClass();

      Object removed = null;
      try {
        removed = map.remove(key);
      } catch (ClassCastException | NullPointerException e) {
        // Incompatible or null keys are ignored
      }
      Collection collection = (Collection) removed;
      if (collection != null) {
        int count = collection.size();
        // Clearing the collection means any code still holding a reference to it sees it as empty.
        collection.clear();
        // Subtracting the size keeps the total in step, for example a count of 10 with 3 removed
        // values becomes 7.
        multiMapStore.count -= count;
      }

      // Returns true once contains has passed, even when the store's map had no collection for the
      // key.
      return true;
    }
  }
}
