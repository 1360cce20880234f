/*
 * Walks the entries of a MultimapEntries backing map and returns extractEntry's result for each
 * one. It also remembers that entry's value collection so remove can undo it. remove drops the
 * current key and lowers the shared counter by the number of values removed.
 */
package app.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class EntryIterator implements Iterator {
    public final Iterator<Map.Entry> entryIterator;
    public final MultimapEntries map;
    public Collection currentValues;

    public EntryIterator(MultimapEntries multimapEntries) {
        this.map = multimapEntries;
        this.entryIterator = multimapEntries.map.entrySet().iterator();
    }

    @Override
    public final boolean hasNext() {
        return entryIterator.hasNext();
    }

    @Override
    public final Object next() {
        Map.Entry next = this.entryIterator.next();
        this.currentValues = (Collection) next.getValue();
        return this.map.extractEntry(next);
    }

    @Override
    public final void remove() {
        // currentValues is null before the first next and after every remove, so a second remove
        // in a row fails this check.
        SchedulerProvider.checkState(this.currentValues != null, "no calls to next() since the last call to remove()");
        this.entryIterator.remove();
        Counter counter = this.map.counter;
        // The total is lowered before clear, because clearing first would make size return zero
        // and leave the counter too high.
        counter.total -= this.currentValues.size();
        this.currentValues.clear();
        this.currentValues = null;
    }
}
