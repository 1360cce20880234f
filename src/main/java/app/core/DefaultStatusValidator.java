/*
 * Shared singleton validator that accepts only the status codes 0 through 3.
 */
package app.core;

public final class DefaultStatusValidator implements IntValidator
{
    public static final DefaultStatusValidator INSTANCE;
    
    @Override
    public final boolean isValidStatus (final int n) {
        // Negative values and values of 4 or more return false.
        return n == 0 || n == 1 || n == 2 || n == 3;
    }
    
    static {
        INSTANCE = new DefaultStatusValidator();
    }
}
