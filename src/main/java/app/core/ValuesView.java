/*
 * Collection view of a multimap's values that reads sizes and clears through the multimap, so it
 * always reflects the multimap's current contents.
 */
package app.core;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Map;

public final class ValuesView extends AbstractCollection {
    public final MultimapBase multimap;

    public ValuesView(MultimapBase multimap) {
        this.multimap = multimap;
    }

    @Override
    public final void clear() {
        multimap.clear();
    }

    @Override
    public final Iterator iterator() {
        Map backingMap = multimap.backingMap();
        // Uses the backing map's values iterator when a backing map exists, and otherwise falls
        // back to an IndexedAccessor over the multimap.
        return backingMap != null ? backingMap.values().iterator() : new IndexedAccessor(multimap);
    }

    @Override
    public final int size() {
        return multimap.size();
    }
}
