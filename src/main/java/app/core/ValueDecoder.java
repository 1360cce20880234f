/*
 * Forwards three readings of a dataref string to AppUtil: decode, parseInt and parseFloat.
 */
package app.core;

/**
 * Reads dataref values as numbers (see AppUtil).
 */
public final class ValueDecoder {
    public static int decode(String value) { return AppUtil.decode(value); }

    public static int decodeInt(String value) { return AppUtil.parseInt(value); }

    public static float decodeFloat(String value) { return AppUtil.parseFloat(value); }
}
