/*
 * Same join as FloatFormatter: the prefix followed by the float's Java string form.
 */
package app.core;

/**
 * Joins a prefix and a float value into a string (see ValueFormatter).
 */
public final class FloatText {
    public static String concat(String prefix, float value) { return ValueFormatter.format(prefix, value); }
}
