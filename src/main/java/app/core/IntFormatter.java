/*
 * Boxes the int for ValueFormatter, so prefix "n" and 42 give "n42".
 */
package app.core;

/**
 * Joins a prefix and an int value into a string (see ValueFormatter).
 */
public final class IntFormatter {
    public static String format(String prefix, int value) { return ValueFormatter.format(prefix, value); }
}
