/*
 * Number token for radio frequencies: it reduces its normalized text to a trailing number, maps it
 * into the 118.0 to 136.99 band and spells the resulting string out as words.
 */
package app.core;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AviationFrequency extends NumberToken
{
    private static final Pattern trailingNumberPattern;
    
    @Override
    public String getNormalizedText() {
        String digits = super.getNormalizedText().trim();
        // The pattern can match empty text at the end, so find succeeds even with no trailing
        // digits; "1122.5" yields "22.5", while "abc" yields "", which then fails to parse.
        final Matcher matcher = AviationFrequency.trailingNumberPattern.matcher(digits);
        if (matcher.find()) {
            digits = matcher.group(1);
        }
        // If parsing fails, frequency stays 0.0, is lifted to 100.0 below, and is clamped like any
        // other value.
        double frequency = 0.0;
        try {
            frequency = Double.parseDouble(digits);
        }
        catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        // a value given without its leading "1" (e.g. 22.5) means 122.5
        if (frequency < 100.0) {
            frequency += 100.0;
        }
        // After AppUtil.normalize the value is clamped between 118.0 and 136.99 and turned into a
        // string by concatenation.
        return "" + Math.max(118.0, Math.min(AppUtil.normalize(frequency), 136.99));
    }
    
    @Override
    public String getWords() {
        return this.convertToWords(this.getNormalizedText());
    }
    
    public AviationFrequency(final LocaleRegistry localeRegistry) {
        super(localeRegistry);
        this.name = "COM_FREQUENCY";
        this.phrase = "COM_FREQUENCY".toLowerCase(Locale.US);
    }
    
    static {
        trailingNumberPattern = Pattern.compile("(\\d{0,2}(?:\\.\\d+)?)$");
    }
}
