package app.core.support;

import android.text.InputFilter;
import android.text.Spanned;

import com.welbenix.android.xplaneremote.ui.AdfFrequencyEditText;

public final class AdfFrequencyInputFilter implements InputFilter {
    public final AdfFrequencyEditText editText;

    public AdfFrequencyInputFilter(AdfFrequencyEditText editText) {
        this.editText = editText;
    }

    /**
     * Accepts an edit only if the resulting text is up to four digits with an optional dot and one
     * decimal, so the zero-padded "0350.0" and the watcher's "250." both pass.
     * Returning "" drops the edit and null keeps it. Deletions, where end equals start, always pass.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (end > start) {
            String destTxt = dest.toString();
            String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
            if (!resultingTxt.matches("^\\d{0,4}(\\.\\d?)?$")) {
                return "";
            }
        }
        return null;
    }
}
