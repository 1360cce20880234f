/*
 * Passes PatternInputFilter a regex of at most four digits and one decimal. "350.25" and "12345"
 * fail, and an empty field passes.
 */
package app.core.support;

import com.welbenix.android.xplaneremote.ui.AdfFrequencyEditText;

/**
 * Accepts an edit only if the resulting text is up to four digits with an optional dot and one
 * decimal, so the zero-padded "0350.0" and the watcher's "250." both pass.
 */
public final class AdfFrequencyInputFilter extends PatternInputFilter {
    public AdfFrequencyInputFilter(AdfFrequencyEditText editText) {
        super("^\\d{0,4}(\\.\\d?)?$");
    }
}
