/*
 * Number token named ADF_FREQUENCY with the phrase "adf_frequency". Locale.US makes the
 * lowercasing the same on every device locale.
 */
package app.core;

import java.util.Locale;

/**
 * The built-in ADF_FREQUENCY token: a spoken number, read by scripts through the command handler's
 * operand getters.
 */
public final class AdfFrequencyToken extends NumberToken
{
    public AdfFrequencyToken(final LocaleRegistry localeRegistry) {
        super(localeRegistry);
        this.name = "ADF_FREQUENCY";
        this.phrase = "ADF_FREQUENCY".toLowerCase(Locale.US);
    }
}
