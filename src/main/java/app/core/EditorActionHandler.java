/*
 * Handles the keyboard's Done action for one LED-style edit field by passing the text view to its
 * formatValue method.
 */
package app.core;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.welbenix.android.xplaneremote.ui.LedEditText;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final LedEditText editText;

    public EditorActionHandler(final LedEditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
        // Returning false for other actions leaves them to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.editText.formatValue(view);
            // Returning true marks the Done action as consumed, so default handling for it does
            // not run.
            return true;
        }
        return false;
    }
}
