/*
 * Passes PatternInputFilter a regex of at most three digits and three decimals. "1224" and
 * "122.8001" fail, and an empty field passes.
 */
package app.core.support;

import com.welbenix.android.xplaneremote.ui.ComFrequencyEditText;

/**
 * Accepts an edit only if the resulting text is up to three digits with an optional dot and up to
 * three decimals, so "122.800", an abbreviated "22.5" and the watcher's "12." all pass.
 */
public final class ComFrequencyInputFilter extends PatternInputFilter {
    public ComFrequencyInputFilter(ComFrequencyEditText editText) {
        super("^\\d{0,3}(\\.\\d{0,3})?$");
    }
}
