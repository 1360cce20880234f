/*
 * A static helper whose result on bad input follows AppUtil.parseInt.
 */
package app.core;

/**
 * Reads a status dataref value as an integer (see AppUtil.parseInt).
 */
public final class DataDecoder {
    public static int parseStatus(String value) { return AppUtil.parseInt(value); }
}
