package app.core;

/**
 * Creates a string builder seeded with the given text.
 */
public final class TextBuilder {

    /**
     * Each call returns a new builder, so callers never share one.
     */
    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }
}
