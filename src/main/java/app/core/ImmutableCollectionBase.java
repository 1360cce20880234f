/*
 * Base for read-only collections: every mutator throws UnsupportedOperationException, and
 * iteration comes from the subclass's createIterator. toArray either fills the caller's array
 * through copyIntoArray, or copies a range of a backing array when a subclass exposes one through
 * getInternalArray, getOffset and getLength.
 */
package app.core;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public abstract class ImmutableCollectionBase extends AbstractCollection<Object> implements Serializable {

    @Override
    public Iterator<Object> iterator() {
        return createIterator();
    }

    @Override
    public abstract boolean contains(Object obj);

    @Override
    public final Object[] toArray() {
        return toArray(EMPTY_ARRAY);
    }

    @Override
    public final Object[] toArray(Object[] objArr) {
        // Forces a NullPointerException on a null argument before any sizing work.
        objArr.getClass();
        int size = size();
        int length = objArr.length;
        // A too-small array is never filled in place: the result is either a range copy of the
        // backing array or a new array of the argument's component type with exactly size() slots.
        if (length < size) {
            Object[] internalArray = getInternalArray();
            if (internalArray != null) {
                // The copy covers indexes from getOffset up to getLength, exclusive, in a new
                // array of the argument's runtime type.
                return Arrays.copyOfRange(internalArray, getOffset(), getLength(), objArr.getClass());
            }
            objArr = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), size);
        } else if (length > size) {
            // A larger array gets a null just past the last element, e.g. size 3 into length 5
            // sets index 3 to null and leaves indexes 4 onward as they were.
            objArr[size] = null;
        }
        copyIntoArray(objArr);
        return objArr;
    }

    /**
     * Null means no backing array is exposed, so toArray falls back to copyIntoArray.
     */
    Object[] getInternalArray() {
        return null;
    }

    int copyIntoArray(Object[] objArr) {
        throw null;
    }

    int getOffset() {
        throw new UnsupportedOperationException();
    }

    int getLength() {
        throw new UnsupportedOperationException();
    }

    abstract boolean isPartial();

    public ImmutableList asList() {
        throw null;
    }

    @Override
    @Deprecated
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean addAll(Collection<? extends Object> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean removeAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean retainAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    public abstract ImmutableIterator createIterator();

    /**
     * Passed by toArray(), so a non-empty collection always yields a fresh array; an empty one
     * returns this shared array itself.
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];
}
