/*
 * Passes PatternInputFilter a digits-only regex of up to four digits, so a dot, a sign or a fifth
 * digit is refused, and an empty field passes.
 */
package app.core.util;

import com.welbenix.android.xplaneremote.ui.XpdrCodeEditText;

import app.core.support.PatternInputFilter;

/**
 * Accepts an edit only if the resulting text is up to four digits, such as "0200". Digits 8 and 9
 * pass too: formatValue clamps the code, so "9000" becomes "7777".
 */
public final class CodeInputFilter extends PatternInputFilter {
    public CodeInputFilter(XpdrCodeEditText editText) {
        super("^\\d{0,4}$");
    }
}
