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
        this.tagsByKey = "ADF_FREQUENCY";
        this.lowerKey = "ADF_FREQUENCY".toLowerCase(Locale.US);
    }
}
