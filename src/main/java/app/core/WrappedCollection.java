/*
 * Gives a live view of the values stored under one key of a multimap store, keeping the store's
 * map entry and total count in step with every change. A root view puts its delegate into the map
 * when it goes from empty to non-empty and removes the key when it becomes empty; a view with an
 * ancestor hands both jobs to the ancestor. Before most reads and writes, refreshDelegate picks up
 * a collection another view stored under the key while this one was empty, and a nested view fails
 * if its ancestor's delegate has changed.
 */
package app.core;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

public class WrappedCollection extends AbstractCollection {
    public final WrappedCollection ancestor;
    /**
     * The ancestor's delegate captured at construction, later compared with the ancestor's current
     * delegate to detect that it was replaced.
     */
    public final Collection ancestorDelegate;
    public Collection delegate;
    public final Object key;
    public final MultiMapStore owner;

    public WrappedCollection(MultiMapStore store, Object key, Collection delegate, WrappedCollection ancestor) {
        this.owner = store;
        this.key = key;
        this.delegate = delegate;
        this.ancestor = ancestor;
        this.ancestorDelegate = ancestor == null ? null : ancestor.delegate;
    }

    /**
     * An empty root view adopts whatever collection the map now holds for its key, for example
     * after another view of the same key added the first value; a non-empty root keeps its own
     * delegate.
     */
    final void refreshDelegate() {
        if (this.ancestor != null) {
            this.ancestor.refreshDelegate();
            // A nested view stays valid only while its ancestor still uses the collection it was
            // created from; a swap means this view's delegate is stale.
            if (this.ancestor.delegate != this.ancestorDelegate) {
                throw new ConcurrentModificationException();
            }
        } else if (this.delegate.isEmpty()) {
            Collection collection = (Collection) this.owner.map.get(this.key);
            if (collection != null) {
                this.delegate = collection;
            }
        }
    }

    /**
     * Only the root writes to the map, storing its own delegate under the key.
     */
    final void addToMap() {
        if (this.ancestor != null) {
            this.ancestor.addToMap();
        } else {
            this.owner.map.put(this.key, this.delegate);
        }
    }

    final void removeFromMapIfEmpty() {
        if (this.ancestor != null) {
            this.ancestor.removeFromMapIfEmpty();
        } else if (this.delegate.isEmpty()) {
            this.owner.map.remove(this.key);
        }
    }

    /**
     * Equality, hash code and text all come from the current delegate, so this view equals any
     * collection its delegate equals.
     */
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        refreshDelegate();
        return this.delegate.equals(object);
    }

    public final int hashCode() {
        refreshDelegate();
        return this.delegate.hashCode();
    }

    public final String toString() {
        refreshDelegate();
        return this.delegate.toString();
    }

    public final Iterator iterator() {
        refreshDelegate();
        return new WrappedIterator(this);
    }

    public final int size() {
        refreshDelegate();
        return this.delegate.size();
    }

    public final boolean add(Object obj) {
        refreshDelegate();
        // Emptiness is checked before adding because only the step from empty to one element needs
        // the map entry created.
        boolean isEmpty = this.delegate.isEmpty();
        boolean add = this.delegate.add(obj);
        if (add) {
            // The store keeps a total count across all keys, so each successful single add or
            // remove moves it by exactly one.
            this.owner.size++;
            if (isEmpty) {
                addToMap();
            }
        }
        return add;
    }

    public final boolean remove(Object obj) {
        refreshDelegate();
        boolean remove = this.delegate.remove(obj);
        if (remove) {
            this.owner.size--;
            removeFromMapIfEmpty();
        }
        return remove;
    }

    public final boolean addAll(Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        // size() also refreshes the delegate, which is why it runs first. The count change is the
        // size difference: 2 before and 5 after adds 3 to the store total, even when a set
        // delegate rejected some duplicates.
        int size = size();
        boolean addAll = this.delegate.addAll(collection);
        if (addAll) {
            int size2 = this.delegate.size();
            MultiMapStore store = this.owner;
            store.size = (size2 - size) + store.size;
            if (size == 0) {
                addToMap();
            }
        }
        return addAll;
    }

    public final boolean containsAll(Collection collection) {
        refreshDelegate();
        return this.delegate.containsAll(collection);
    }

    public final boolean removeAll(Collection collection) {
        // An empty argument returns false at once, before any refresh.
        if (collection.isEmpty()) {
            return false;
        }
        int size = size();
        boolean removeAll = this.delegate.removeAll(collection);
        if (removeAll) {
            int size2 = this.delegate.size();
            MultiMapStore store = this.owner;
            // The difference is negative here: 5 before and 2 after subtracts 3 from the store
            // total.
            store.size = (size2 - size) + store.size;
            removeFromMapIfEmpty();
        }
        return removeAll;
    }

    public final boolean retainAll(Collection collection) {
        // Throws NullPointerException for a null argument before anything changes, even when this
        // view is empty.
        collection.getClass();
        int size = size();
        boolean retainAll = this.delegate.retainAll(collection);
        if (retainAll) {
            int size2 = this.delegate.size();
            MultiMapStore store = this.owner;
            store.size = (size2 - size) + store.size;
            removeFromMapIfEmpty();
        }
        return retainAll;
    }

    public final void clear() {
        int size = size();
        // Clearing an empty view does nothing, leaving the store count and the map untouched.
        if (size != 0) {
            this.delegate.clear();
            this.owner.size -= size;
            // The delegate is now empty, so a root view drops its key from the map here.
            removeFromMapIfEmpty();
        }
    }

    public final boolean contains(Object obj) {
        refreshDelegate();
        return this.delegate.contains(obj);
    }
}
