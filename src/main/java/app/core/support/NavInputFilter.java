package app.core.support;

import com.welbenix.android.xplaneremote.ui.NavFrequencyEditText;

/**
 * Accepts an edit only if the resulting text is up to three digits with an optional dot and up to
 * two decimals, so "117.95", an abbreviated "10.5" and the watcher's "12." all pass.
 */
public final class NavInputFilter extends PatternInputFilter {
    public NavInputFilter(NavFrequencyEditText editText) {
        super("^\\d{0,3}(\\.\\d{0,2})?$");
    }
}
