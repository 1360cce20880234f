package app.core.support;

import android.text.InputFilter;
import android.text.Spanned;

import com.welbenix.android.xplaneremote.ui.MBarEditText;

public final class MBarInputFilter implements InputFilter {
    public final MBarEditText editText;

    public MBarInputFilter(MBarEditText editText) {
        this.editText = editText;
    }

    /**
     * Accepts an edit only if the resulting text is up to four digits with an optional dot and up to
     * two decimals, so "1013.21", an abbreviated "13" and the watcher's "992." all pass.
     * Returning "" drops the edit and null keeps it. Deletions, where end equals start, always pass.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (end > start) {
            String destTxt = dest.toString();
            String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
            if (!resultingTxt.matches("^\\d{0,4}(\\.\\d{0,2})?$")) {
                return "";
            }
        }
        return null;
    }
}
