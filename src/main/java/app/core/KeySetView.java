/*
 * Presents an immutable key set backed by a map for lookups and a list for order. Membership asks
 * the map for a non-null value, while iteration, array copying and asList all go through the list.
 * Size is read from the map's size field, so the map and the list must hold the same keys.
 */
package app.core;

import java.util.Iterator;

public final class KeySetView extends ImmutableSetBase {
    public final transient ImmutableMap map;
    public final transient ImmutableList list;

    public KeySetView(ImmutableMap map, ImmutableList list) {
        this.map = map;
        this.list = list;
    }

    @Override
    public final boolean contains(Object obj) {
        return map.get(obj) != null;
    }

    @Override
    public final Iterator iterator() {
        return list.listIterator(0);
    }

    @Override
    public final ImmutableIterator listIterator() {
        return list.listIterator(0);
    }

    @Override
    public final int size() {
        return ((ImmutableMapBase) map).size;
    }

    @Override
    public final int copyIntoArray(Object[] objArr) {
        return list.copyIntoArray(objArr);
    }

    @Override
    public final ImmutableList asList() {
        return list;
    }

    protected boolean isPartialView() {
        throw new AbstractMethodError();
    }
}
