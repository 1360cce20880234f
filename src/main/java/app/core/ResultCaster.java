/*
 * Shared singleton function that casts its input to CastResult; other types throw
 * ClassCastException.
 */
package app.core;

public final class ResultCaster implements ApplyFunction
{
    public static final ResultCaster INSTANCE;

    @Override
    public final Object apply (final Object o) {
        return (CastResult)o;
    }

    static {
        INSTANCE = new ResultCaster();
    }
}
