/*
 * Number token named ALTIMETER_SETTING with the phrase "altimeter_setting". Locale.US makes the
 * lowercasing the same on every device locale.
 */
package app.core;

import java.util.Locale;

/**
 * The built-in ALTIMETER_SETTING token: a spoken number, read by scripts through the command handler's
 * operand getters.
 */
public final class AltimeterSettingToken extends NumberToken
{
    public AltimeterSettingToken(final LocaleRegistry localeRegistry) {
        super(localeRegistry);
        this.name = "ALTIMETER_SETTING";
        this.phrase = "ALTIMETER_SETTING".toLowerCase(Locale.US);
    }
}
