package app.core;

import java.util.Locale;

/**
 * The built-in ADF_FREQUENCY token: a spoken number, read by scripts through the command handler's
 * operand getters.
 */
public final class ThousandsToken extends NumberToken
{
    public ThousandsToken(final LocaleRegistry localeRegistry) {
        super(localeRegistry);
        this.name = "ADF_FREQUENCY";
        this.phrase = "ADF_FREQUENCY".toLowerCase(Locale.US);
    }
}
