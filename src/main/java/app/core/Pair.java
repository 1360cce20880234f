/*
 * Holds two final values that are compared by content. equals and hashCode both handle null slots,
 * so a pair can serve as a map key as long as its values do not change.
 */
package app.core;

import java.io.Serializable;

/**
 * A 2-tuple of values that may be null.
 *
 * <p>
 * The class is immutable but the values it contains might not be.
 */
public final class Pair<A, B> implements Serializable {

    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // A null argument fails instanceof, so equals(null) is false without either value being
        // touched.
        if (!(o instanceof Pair)) return false;

        //noinspection unchecked
        Pair<A, B> pair = (Pair<A, B>) o;

        // Type arguments are erased, so pairs with equal values are equal whatever their declared
        // types.
        return CommonUtils.safeEquals(this.first, pair.first) &&
                CommonUtils.safeEquals(this.second, pair.second);

    }

    @Override
    public final int hashCode() {
        // A null slot hashes as 0. For example, (null, null) gives 0, and a first value with hash
        // h plus a null second gives 31*h.
        int hash = first == null ? 0 : first.hashCode();
        hash = hash * 31;
        return hash + (second == null ? 0 : second.hashCode());
    }

    @Override
    public final String toString() {
        // A null prints as the word null; e.g. the values "a" and null give (a, null).
        return "(" + first + ", " + second + ")";
    }
}
