/*
 * Iterator adapter that turns each Map.Entry from the wrapped iterator into its value.
 */
package app.core;

import java.util.Iterator;
import java.util.Map;

public final class ValueIterator extends TransformIterator {
    public ValueIterator(Iterator iterator) {
        super(iterator);
    }

    @Override
    public final Object extractValue(Object obj) {
        return ((Map.Entry) obj).getValue();
    }
}
