/*
 * Orders Prioritized items highest priority first, e.g. compare(5, 2) returns 2 - 5 = -3, so the
 * item with 5 sorts ahead.
 */
package app.core;

import java.util.Comparator;

public final class ByPriorityComparator implements Comparator {
    public static final ByPriorityComparator INSTANCE = new ByPriorityComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        Prioritized first = (Prioritized) obj;
        return ((Prioritized) obj2).priority - first.priority;
    }
}
