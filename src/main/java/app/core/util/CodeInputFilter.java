package app.core.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.welbenix.android.xplaneremote.ui.XpdrCodeEditText;

public final class CodeInputFilter implements InputFilter {
    public final XpdrCodeEditText editText;

    public CodeInputFilter(XpdrCodeEditText editText) {
        this.editText = editText;
    }

    /**
     * Accepts an edit only if the resulting text is up to four digits, such as "0200". Digits 8 and 9
     * pass too: formatValue clamps the code, so "9000" becomes "7777".
     * Returning "" drops the edit and null keeps it. Deletions, where end equals start, always pass.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (end > start) {
            String destTxt = dest.toString();
            String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
            if (!resultingTxt.matches("^\\d{0,4}$")) {
                return "";
            }
        }
        return null;
    }
}
