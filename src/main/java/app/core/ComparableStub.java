/*
 * A Comparable whose compareTo always throws a NullPointerException.
 */
package app.core;

public final class ComparableStub implements Comparable {
    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        throw null;
    }
}
