/*
 * Same join as IntFormatter: the prefix followed by the int's decimal form.
 */
package app.core;

/**
 * Joins a prefix and an int value into a string (see ValueFormatter).
 */
public final class IntText {
    public static String concat(String prefix, int value) { return ValueFormatter.format(prefix, value); }
}
