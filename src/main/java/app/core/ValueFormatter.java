/*
 * Concatenates with +, so a null prefix or value appears as the text null.
 */
package app.core;

/**
 * Joins a prefix and a value into a string.
 */
public final class ValueFormatter {
    public static String format(String prefix, Object value) {
        return prefix + value;
    }
}
