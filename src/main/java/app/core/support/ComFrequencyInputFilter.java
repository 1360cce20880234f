package app.core.support;

import android.text.InputFilter;
import android.text.Spanned;

import com.welbenix.android.xplaneremote.ui.ComFrequencyEditText;

public final class ComFrequencyInputFilter implements InputFilter {
    public final ComFrequencyEditText editText;

    public ComFrequencyInputFilter(ComFrequencyEditText editText) {
        this.editText = editText;
    }

    /**
     * Accepts an edit only if the resulting text is up to three digits with an optional dot and up to
     * three decimals, so "122.800", an abbreviated "22.5" and the watcher's "12." all pass.
     * Returning "" drops the edit and null keeps it. Deletions, where end equals start, always pass.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (end > start) {
            String destTxt = dest.toString();
            String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
            if (!resultingTxt.matches("^\\d{0,3}(\\.\\d{0,3})?$")) {
                return "";
            }
        }
        return null;
    }
}
