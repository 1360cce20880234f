/*
 * Keeps all of NumberToken's matching and only renames it: DEGREES as the name, and its Locale.US
 * lower-case form as the shown phrase.
 */
package app.core;

import java.util.Locale;

/**
 * The built-in DEGREES token: a spoken number, read by scripts through the command handler's
 * operand getters.
 */
public final class DegreesToken extends NumberToken
{
    public DegreesToken(final LocaleRegistry localeRegistry) {
        super(localeRegistry);
        this.name = "DEGREES";
        this.phrase = "DEGREES".toLowerCase(Locale.US);
    }
}
