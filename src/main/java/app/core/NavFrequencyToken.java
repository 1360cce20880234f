/*
 * Keeps all of NumberToken's matching and only renames it: NAV_FREQUENCY as the name, and its
 * Locale.US lower-case form as the shown phrase.
 */
package app.core;

import java.util.Locale;

/**
 * The built-in NAV_FREQUENCY token: a spoken number, read by scripts through the command handler's
 * operand getters.
 */
public final class NavFrequencyToken extends NumberToken
{
    public NavFrequencyToken(final LocaleRegistry localeRegistry) {
        super(localeRegistry);
        this.name = "NAV_FREQUENCY";
        this.phrase = "NAV_FREQUENCY".toLowerCase(Locale.US);
    }
}
