package app.core;

import android.view.KeyEvent;
import android.widget.TextView;

import com.welbenix.android.xplaneremote.ui.LedEditText;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final LedEditText editText;

    public EditorActionHandler(final LedEditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE. Returning false for other actions leaves them to
        // default handling.
        if (actionId == 6) {
            this.editText.formatValue(view);
            return true;
        }
        return false;
    }
}
