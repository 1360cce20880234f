/*
 * Rebuilds the text the field would hold after an insertion and tests it against one regex, so
 * each subclass states its whole rule as a single pattern.
 */
package app.core.support;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only if the resulting text matches the field's pattern. Returning "" drops the
 * edit and null keeps it. Deletions, where end equals start, always pass.
 */
public class PatternInputFilter implements InputFilter {
    private final String pattern;

    public PatternInputFilter(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (end > start) {
            String destTxt = dest.toString();
            // Text before dstart, then the inserted span, then text after dend: inserting "2" at 4
            // into "29.9" gives "29.92".
            String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
            // String.matches needs the whole text to match, and it compiles the pattern on every
            // call.
            if (!resultingTxt.matches(pattern)) {
                return "";
            }
        }
        return null;
    }
}
