/*
 * Wraps a non-empty list in a ResultList and maps an empty list to null; the input must be an
 * ArrayList, or the cast throws.
 */
package app.core;

import java.util.ArrayList;

public final class ListToResultFunction implements Transformer {
    public static final ListToResultFunction INSTANCE = new ListToResultFunction();

    @Override
    public final Object apply(final Object input) {
        final ArrayList list = (ArrayList) input;
        Object o;
        if (list.isEmpty()) {
            o = null;
        }
        else {
            o = new ResultList(list);
        }
        return o;
    }
}
