/*
 * Passes PatternInputFilter a regex of at most two digits and two decimals. "29.925" and "299"
 * fail, and an empty field passes.
 */
package app.core.support;

import com.welbenix.android.xplaneremote.ui.InHgEditText;

/**
 * Accepts an edit only if the resulting text is up to two digits with an optional dot and up to
 * two decimals, so "29.92" and the abbreviations "9.92" and "0.12" all pass.
 */
public final class InHgInputFilter extends PatternInputFilter {
    public InHgInputFilter(InHgEditText editText) {
        super("^\\d{0,2}(\\.\\d{0,2})?$");
    }
}
