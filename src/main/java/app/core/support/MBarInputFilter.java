package app.core.support;

import com.welbenix.android.xplaneremote.ui.MBarEditText;

/**
 * Accepts an edit only if the resulting text is up to four digits with an optional dot and up to
 * two decimals, so "1013.21", an abbreviated "13" and the watcher's "992." all pass.
 */
public final class MBarInputFilter extends PatternInputFilter {
    public MBarInputFilter(MBarEditText editText) {
        super("^\\d{0,4}(\\.\\d{0,2})?$");
    }
}
