/*
 * Forwards parsing to AppUtil and compares ints. extractDigit flips its index to 3 - index, so
 * index 0 asks AppUtil.digitAt for position 3, counted from the right.
 */
package app.core;

/**
 * Number helpers for the panels.
 */
public final class ValueUtils {
    public static int parseInt(String value) { return AppUtil.parseInt(value); }

    public static boolean isEqual(int a, int b) { return a == b; }

    /**
     * The digit at position index of a four-digit code, counted from the left: extractDigit(1234,
     * 0) is 1.
     */
    public static int extractDigit(int code, int index) { return AppUtil.digitAt(code, 3 - index); }
}
