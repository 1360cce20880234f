/*
 * Closed int range with step 1, where first above last means empty. equals and hashCode treat all
 * empty ranges as one value: 5..1 equals 1..0, and both hash to -1. Non-empty ranges compare by
 * both ends, and 2..4 hashes to 31*2+4 = 66.
 */
package app.core;

/**
 * A range of ints between two numbers; both ends are included in the range.
 */
public final class IntRange extends IntProgression implements ClosedRange {

    @Override
    public final boolean equals(Object other) {
        return other instanceof IntRange && (isEmpty() && ((IntRange) other).isEmpty() || first == ((IntRange) other).first && last == ((IntRange) other).last);
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        } else {
            return 31 * first + last;
        }
    }

    public final boolean isEmpty() {
        return first > last;
    }

    @Override
    public final String toString() {
        // Empty ranges print as written, e.g. 5..1, not in a shared empty form.
        return first + ".." + last;
    }

    public static final Companion companion = new Companion();
    /**
     * 1..0 is used because any range whose first is above its last is empty.
     */
    public static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(final int start, final int endInclusive) {
        super(start, endInclusive, 1);
    }

    public static final class Companion {
    }

    @Override
    public final Comparable getEndInclusive() {
        return last;
    }

    @Override
    public final Comparable getStart() {
        return first;
    }
}
