package app.core.support;

import android.text.InputFilter;
import android.text.Spanned;

import com.welbenix.android.xplaneremote.ui.InHgEditText;

public final class InHgInputFilter implements InputFilter {
    public final InHgEditText editText;

    public InHgInputFilter(InHgEditText editText) {
        this.editText = editText;
    }

    /**
     * Accepts an edit only if the resulting text is up to two digits with an optional dot and up to
     * two decimals, so "29.92" and the abbreviations "9.92" and "0.12" all pass.
     * Returning "" drops the edit and null keeps it. Deletions, where end equals start, always pass.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (end > start) {
            String destTxt = dest.toString();
            String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
            if (!resultingTxt.matches("^\\d{0,2}(\\.\\d{0,2})?$")) {
                return "";
            }
        }
        return null;
    }
}
